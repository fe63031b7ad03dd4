package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.h;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.q;

import java.util.ArrayList;
import java.util.List;
import stubserver.StubServer.Reply;

/** A train's schedule: JSON for TimeTable, PlatformEnquiry and CoachLocatorDetails; HTML for RouteScheduleResult. */
final class Schedules {
    private Schedules() {}

    /**
     * GET http://primary-api.example|railinfo.example/api/newtrainschedule?trainNum=N
     * {"trainNumber":"12951","trainName":"..","daysRunning":"Runs On: MON TUE ..",
     *  "coachPosition":"ENG   SLR   H1 ..","scheduleData":[{"stationName":"Mumbai Central (MMCT)",
     *  "stationCode":"MMCT","arrivalTime":"Source","departureTime":"17:00","distance":"0",
     *  "avgDelay":"0","platform":"3","day":"1"}, ...]}; an unknown train: 404.
     */
    static Reply schedule(Data d, String trainNum) {
        Data.Train t = d.train(trainNum);
        if (t == null) return Reply.json(404, StubServer.error("Train " + trainNum + " not found"));
        List<String> rows = new ArrayList<>();
        for (Data.Stop s : t.stops)
            rows.add(obj("stationName", q(d.label(s.code)), "stationCode", q(s.code),
                    "arrivalTime", q(s.arr != null ? s.arr : "Source"),
                    "departureTime", q(s.dep != null ? s.dep : "Destination"),
                    "distance", q(s.km), "avgDelay", q(s.avgDelay), "platform", q(s.platform), "day", q(s.day)));
        return Reply.json(obj("trainNumber", q(t.number), "trainName", q(t.name),
                "daysRunning", q("Runs On: " + t.daysText()),
                "coachPosition", q(String.join("   ", t.coaches)),
                "scheduleData", arr(rows)));
    }

    /**
     * POST http://www.indianrail.gov.in/cgi_bin/inet_trnnum_cgi.cgi, form lccp_trnname=N.
     * A page with table.table_border_both: a title row, a column-header row, then one row a stop
     * (code, name, arrival day, arrival, departure day, departure, halt, distance, platform).
     * An unknown train gets a page without that table.
     */
    static Reply routePage(Data d, String trainNum) {
        Data.Train t = d.train(trainNum);
        StringBuilder b = new StringBuilder("<html><head><title>Train Schedule</title></head><body>\n");
        if (t == null) {
            b.append("<p class=\"error\">Train number ").append(h(trainNum)).append(" is not valid.</p>\n");
            return Reply.html(b.append("</body></html>\n").toString());
        }
        b.append("<table class=\"table_border_both\">\n<tr><td colspan=\"9\">").append(t.number).append(' ')
                .append(h(t.name)).append(" - Runs On: ").append(t.daysText()).append("</td></tr>\n")
                .append("<tr><td>Station Code</td><td>Station Name</td><td>Day</td><td>Arrival</td><td>Day</td>")
                .append("<td>Departure</td><td>Halt</td><td>Distance</td><td>Platform</td></tr>\n");
        for (Data.Stop s : t.stops) {
            String halt = s.arr != null && s.dep != null ? (s.depMin() - s.arrMin()) + " min" : "--";
            b.append("<tr><td>").append(s.code).append("</td><td>").append(h(d.stations.get(s.code).name))
                    .append("</td><td>Day ").append(s.day).append("</td><td>").append(s.arr != null ? s.arr : "Source")
                    .append("</td><td>Day ").append(s.day).append("</td><td>").append(s.dep != null ? s.dep : "Destination")
                    .append("</td><td>").append(halt).append("</td><td>").append(s.km).append(" km</td><td>")
                    .append(s.platform).append("</td></tr>\n");
        }
        return Reply.html(b.append("</table>\n</body></html>\n").toString());
    }
}
