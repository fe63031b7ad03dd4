package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.error;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.q;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer.Reply;

/**
 * Seat availability and fares. Seats left = the seats of a train's class and quota (seats.txt)
 * minus those booked on that run (bookings.txt); fares come from the distance and the class.
 */
final class Seats {
    private Seats() {}

    /** What a query names, checked; problem says why it cannot be answered. */
    static final class Query {
        Data.Train train; int from, to; String cls, quota; LocalDate date; Integer seats; String problem;

        Query(Data d, String trainNo, String src, String dst, String dateText, String cls, String quota) {
            this.train = d.train(trainNo);
            this.cls = cls == null ? "" : cls.trim().toUpperCase();
            this.quota = quota == null ? "" : quota.trim().toUpperCase();
            this.date = Data.date(dateText);
            Data.Station a = d.station(src), b = d.station(dst);
            if (train == null) { problem = "Train " + trainNo + " not found"; return; }
            from = a == null ? -1 : train.index(a.code);
            to = b == null ? -1 : train.index(b.code);
            seats = d.seats(train, this.cls, this.quota);
            if (from < 0 || to <= from) problem = "Train " + train.number + " does not run from " + src + " to " + dst;
            else if (!train.classes.contains(this.cls)) problem = "Class " + cls + " is not available on train " + train.number;
            else if (seats == null) problem = "Quota " + quota + " is not available in class " + cls + " of train " + train.number;
            else if (date == null) problem = "Bad journey date " + dateText;
        }

        /** The date the run that is at the boarding station on day leaves its origin. */
        LocalDate origin(LocalDate day) { return train.origin(from, day); }
        int km() { return train.stops.get(to).km - train.stops.get(from).km; }
    }

    /**
     * GET http://api.indianrails.in/seat?trainNo=N&dt=DD-MM-YYYY&sourceStation=CODE
     *     &destinationStation=CODE&class=CC&quota=GN (SeatQueryResult)
     * {"clusterStation":[{"trainNo":"12951","dt":"05-03-2025","sourceStation":"MMCT",
     *  "destinationStation":"NDLS"}],"seatAvailability":[{"date":"05-03-2025","status":"GNWL 11"},
     *  ... six days from dt]}; status "AVAILABLE n", "<quota>WL n", "TRAIN NOT RUNNING" or
     * "TRAIN DEPARTED". Unknown train, stations, class or quota, or a bad date:
     * {"errorMessage":"..."} (HTTP 200, the form the app checks for).
     */
    static Reply seat(Data d, Map<String, String> p) {
        Query r = new Query(d, p.get("trainNo"), p.get("sourceStation"), p.get("destinationStation"), p.get("dt"),
                p.get("class"), p.get("quota"));
        if (r.problem != null) return Reply.json(error(r.problem));
        List<String> days = new ArrayList<>();
        for (int k = 0; k < 6; k++) {
            LocalDate day = r.date.plusDays(k);
            String status = day.isBefore(LocalDate.now()) ? "TRAIN DEPARTED"
                    : !r.train.runsOn(r.origin(day)) ? "TRAIN NOT RUNNING"
                    : Data.status(r.seats, d.booked(r.train, r.cls, r.quota, r.origin(day)), r.quota);
            days.add(obj("date", q(day.format(Data.DMY)), "status", q(status)));
        }
        String cluster = obj("trainNo", q(r.train.number), "dt", q(r.date.format(Data.DMY)),
                "sourceStation", q(r.train.stops.get(r.from).code), "destinationStation", q(r.train.stops.get(r.to).code));
        return Reply.json(obj("clusterStation", arr(List.of(cluster)), "seatAvailability", arr(days)));
    }

    /**
     * GET http://api.confirmtkt.com/api/trains/N/availability?source=CODE&destination=CODE
     *     &doj=DD-MM-YYYY&travelclass=3A&quota=GN (CurrentSeatQueryResult)
     * {"ConfirmTktStatus":"Probable","CurrentStatus":"GNWL 11","Prediction":"40%","TravelClass":"3A"}:
     * confirmation chance 100% while seats are left, else 95% less 5% a waiting-list place (at
     * least 5%); "Confirm" at 100%, "Probable" from 60%, else "No Chance". Anything that cannot be
     * answered (unknown train, class, quota, stations, a bad date or one the train does not run): 404.
     */
    static Reply availability(Data d, String trainNo, Map<String, String> p) {
        Query r = new Query(d, trainNo, p.get("source"), p.get("destination"), p.get("doj"),
                p.get("travelclass"), p.get("quota"));
        if (r.problem == null && !r.train.runsOn(r.origin(r.date)))
            r.problem = "Train " + r.train.number + " does not run on " + r.date.format(Data.DMY);
        if (r.problem != null) return Reply.json(404, error(r.problem));
        int booked = d.booked(r.train, r.cls, r.quota, r.origin(r.date));
        int chance = booked < r.seats ? 100 : Math.max(5, 95 - 5 * (booked - r.seats + 1));
        return Reply.json(obj("ConfirmTktStatus", q(chance == 100 ? "Confirm" : chance >= 60 ? "Probable" : "No Chance"),
                "CurrentStatus", q(Data.status(r.seats, booked, r.quota)), "Prediction", q(chance + "%"),
                "TravelClass", q(r.cls)));
    }

    /**
     * GET http://api.indianrails.in/fare?trainNo=N&dt=DD-MM-YYYY&sourceStation=CODE
     *     &destinationStation=CODE&class=3A&quota=GN (TrainFareDetails)
     * {"fareDetail":[{"fareType":"Base Fare","fare":"1868"}, ... 12 rows, Data.FARE_TYPES]};
     * the dynamic part follows the General-quota bookings of that run. Unknown train, stations,
     * class or quota, a bad date or one the train does not run: {"error":"<why> - 404"} (the app
     * shows the text before the last '-').
     */
    static Reply fare(Data d, Map<String, String> p) {
        Query r = new Query(d, p.get("trainNo"), p.get("sourceStation"), p.get("destinationStation"), p.get("dt"),
                p.get("class"), p.get("quota"));
        if (r.problem == null && !r.train.runsOn(r.origin(r.date)))
            r.problem = "Train " + r.train.number + " does not run on " + r.date.format(Data.DMY);
        if (r.problem != null) return Reply.json(obj("error", q(r.problem + " - 404")));
        Integer general = d.seats(r.train, r.cls, "GN");
        long[] f = Data.fare(r.train, r.cls, r.km(), r.quota, general == null ? 0 : general,
                d.booked(r.train, r.cls, "GN", r.origin(r.date)));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < f.length; i++) rows.add(obj("fareType", q(Data.FARE_TYPES[i]), "fare", q(f[i])));
        return Reply.json(obj("fareDetail", arr(rows)));
    }
}
