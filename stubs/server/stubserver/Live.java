package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.error;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.q;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import stubserver.StubServer.Reply;

/** Live views: the trains due at a station today, and a train's running status. */
final class Live {
    private Live() {}

    /**
     * GET http://api.indianrails.in/livestation?station=CODE (StationStatusResult).
     * {"titleString":"New Delhi (NDLS): 3 trains on 05-03-2025","scheduleData":[{"trainNumber":
     * "12951 MUMBAI RAJDHANI","scheduledTime":"08:32","delay":"15 min","estimatedTime":"08:47",
     * "platformNo":"3"}, ...]}: every train whose run calls at the station today, by time (arrival,
     * or departure at its origin); estimated = scheduled + the train's delay. A station no train
     * calls at: an empty list. CODE must be a station's code alone; anything else: 404.
     */
    static Reply station(Data d, String code) {
        Data.Station st = code == null ? null : d.stations.get(code);
        if (st == null) return Reply.json(404, error("Station " + code + " not found"));
        LocalDate today = LocalDate.now();
        TreeMap<String, String> rows = new TreeMap<>();   // sorted by "HH:MM number"
        for (Data.Train t : d.trains.values()) {
            int i = t.index(st.code);
            if (i < 0 || !t.runsOn(t.origin(i, today))) continue;
            Data.Stop s = t.stops.get(i);
            int min = s.arr != null ? s.arrMin() : s.depMin();
            rows.put(Data.hhmm(min) + " " + t.number, obj("trainNumber", q(t.number + " " + t.name),
                    "scheduledTime", q(Data.hhmm(min)), "delay", q(late(t.delay)),
                    "estimatedTime", q(Data.hhmm(min + t.delay)), "platformNo", q(s.platform)));
        }
        return Reply.json(obj("titleString", q(d.label(st.code) + ": " + rows.size() + " trains on " + today.format(Data.DMY)),
                "scheduleData", arr(new ArrayList<>(rows.values()))));
    }

    /**
     * GET http://api.indianrails.in/livestatus?trainNo=N[&date=dd-MM-yyyy] (for LiveStatusResult):
     * the run that leaves its origin on date (default today). N may also be "NAME - N".
     * <pre>
     * {"trainNo":"12951","trainName":"MUMBAI RAJDHANI","startDate":"05-03-2025","delay":"15",
     *  "position":"Departed Vadodara Jn (BRC) at 21:31, 15 min late",
     *  "route":[{"station":"Mumbai Central (MMCT)","stationCode":"MMCT","day":"1","distance":"0",
     *            "schArr":"Source","schDep":"17:00","actArr":"Source","actDep":"17:15",
     *            "status":"Departed, 15 min late","avgSpeed":"0","platform":"3"}, ...]}
     * </pre>
     * route[] keys -> the app's row keys: station->station, schArr->sch_arr, schDep->sch_dep,
     * actArr->act_arr, actDep->act_dep, status->train_status, avgSpeed->avg_spped, platform->platform.
     * Actual = scheduled + the train's delay; "Source"/"Destination" where there is no arrival/
     * departure. status is "Departed", "Arrived", "Yet to depart" or "Yet to arrive" as of now,
     * then ", N min late" or ", on time". avgSpeed (km/h) is over the leg from the previous stop.
     * Errors (HTTP 404): {"errorMessage":"..."} for an unknown train, a bad date or a date the
     * train does not leave its origin.
     */
    static Reply train(Data d, String trainNo, String dateText) {
        Data.Train t = d.train(trainNo);
        if (t == null) return Reply.json(404, error("Train " + trainNo + " not found"));
        LocalDate start = dateText == null || dateText.isEmpty() ? LocalDate.now() : Data.date(dateText);
        if (start == null) return Reply.json(404, error("Bad date " + dateText));
        if (!t.runsOn(start))
            return Reply.json(404, error("Train " + t.number + " does not run on " + start.format(Data.DMY)));
        LocalDateTime now = LocalDateTime.now();
        String lateness = t.delay > 0 ? ", " + t.delay + " min late" : ", on time";
        String position = "Yet to start from " + d.label(t.stops.get(0).code) + ", expected at "
                + Data.hhmm(t.stops.get(0).depMin() + t.delay) + lateness;
        List<String> route = new ArrayList<>();
        for (int i = 0; i < t.stops.size(); i++) {
            Data.Stop s = t.stops.get(i);
            String status;
            if (s.dep != null && !Data.at(start, s.depMin() + t.delay).isAfter(now)) {
                status = "Departed";
                position = "Departed " + d.label(s.code) + " at " + Data.hhmm(s.depMin() + t.delay) + lateness;
            } else if (s.arr != null && !Data.at(start, s.arrMin() + t.delay).isAfter(now)) {
                status = "Arrived";
                position = "Arrived at " + d.label(s.code) + " at " + Data.hhmm(s.arrMin() + t.delay) + lateness;
            } else {
                status = s.arr == null ? "Yet to depart" : "Yet to arrive";
            }
            String speed = "0";
            if (i > 0) {
                Data.Stop p = t.stops.get(i - 1);
                speed = String.valueOf(Math.round((s.km - p.km) * 60.0 / Math.max(1, s.arrMin() - p.depMin())));
            }
            route.add(obj("station", q(d.label(s.code)), "stationCode", q(s.code), "day", q(s.day),
                    "distance", q(s.km),
                    "schArr", q(s.arr != null ? s.arr : "Source"), "schDep", q(s.dep != null ? s.dep : "Destination"),
                    "actArr", q(s.arr != null ? Data.hhmm(s.arrMin() + t.delay) : "Source"),
                    "actDep", q(s.dep != null ? Data.hhmm(s.depMin() + t.delay) : "Destination"),
                    "status", q(status + lateness), "avgSpeed", q(speed), "platform", q(s.platform)));
        }
        return Reply.json(obj("trainNo", q(t.number), "trainName", q(t.name), "startDate", q(start.format(Data.DMY)),
                "delay", q(t.delay), "position", q(position), "route", arr(route)));
    }

    static String late(int minutes) { return minutes > 0 ? minutes + " min" : "On time"; }
}
