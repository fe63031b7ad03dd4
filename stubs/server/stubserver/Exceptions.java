package stubserver;

import static stubserver.StubServer.h;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import stubserver.StubServer.Reply;

/**
 * Cancelled, partially cancelled, diverted and rescheduled trains (TrainCancelled_Fully,
 * TrainCancelled_partially, TrainDiverted, TrainRescheduled), from exceptions.txt.
 * POST https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC|ED|ER
 * and /mntes/q?opt=ExcpTrains&subOpt=show (partially cancelled); form excpDate=dd-MMM-yyyy
 * (EC, EPC; absent = today). The page holds one table.table-bordered.table-condensed.table-striped:
 * a title row, the header rows each parser skips (EC 1, EPC 2, ED 2, ER 1), then one row a train
 * of that date; no such train: the table without train rows. The train cell is
 * <span>number</span> <a>name</a> plus the <font> cells each parser reads. A date that does not
 * parse, or another opt: 404.
 */
final class Exceptions {
    private Exceptions() {}

    static Reply page(Data d, Map<String, String> p) {
        String type = "ExcpTrains".equals(p.get("opt")) && "show".equals(p.get("subOpt")) ? "EPC"
                : "MainMenu".equals(p.get("opt")) && "excep".equals(p.get("subOpt")) ? p.get("excpType") : null;
        if (type == null || !type.matches("EC|EPC|ED|ER")) return Reply.notFound();
        String posted = p.get("excpDate");
        LocalDate date = LocalDate.now();
        if (posted != null && !posted.trim().isEmpty()) {
            date = Data.date(posted);   // d-M-yyyy, else dd-MMM-yyyy with an English month ("Sep" or "Sept")
            for (Locale l : new Locale[] {Locale.US, Locale.UK}) {
                try {
                    if (date == null) date = LocalDate.parse(posted.trim(), Data.DMONY.withLocale(l));
                } catch (Exception e) {
                    // try the next
                }
            }
            if (date == null) return Reply.notFound();
        }
        String day = date.format(Data.DMONY);
        StringBuilder b = new StringBuilder("<html><body>\n<table class=\"table table-bordered table-condensed table-striped\">\n");
        switch (type) {
            case "EC":
                b.append("<tr><td colspan=\"3\">Fully Cancelled Trains on ").append(day).append("</td></tr>\n")
                        .append("<tr><th>Train</th><th>Type</th><th>Start Date</th></tr>\n");
                break;
            case "EPC":
                b.append("<tr><td colspan=\"4\">Partially Cancelled Trains on ").append(day).append("</td></tr>\n")
                        .append("<tr><th>Train</th><th>Type</th><th>Start Date</th><th>Cancelled Between</th></tr>\n")
                        .append("<tr><th></th><th></th><th></th><th>From / To</th></tr>\n");
                break;
            case "ED":
                b.append("<tr><td colspan=\"4\">Diverted Trains on ").append(day).append("</td></tr>\n")
                        .append("<tr><th>Train</th><th>Type</th><th>Start Date</th><th>Diverted Between</th></tr>\n")
                        .append("<tr><th></th><th></th><th></th><th>From / To</th></tr>\n");
                break;
            default:
                b.append("<tr><td colspan=\"5\">Rescheduled Trains on ").append(day).append("</td></tr>\n")
                        .append("<tr><th>Train</th><th>Type</th><th>Start Date</th><th>Rescheduled Departure</th><th>Delay</th></tr>\n");
                break;
        }
        for (String[] e : d.exceptions) {
            if (!e[0].equals(type) || !e[1].equals(date.toString())) continue;
            Data.Train t = d.trains.get(e[2]);
            String ends = t.stops.get(0).code + "-" + t.stops.get(t.stops.size() - 1).code;
            b.append("<tr><td><span>").append(t.number).append("</span> <a href=\"#\">").append(h(t.name)).append("</a> ");
            switch (type) {
                case "EC":
                    b.append("<br><font>").append(kind(t)).append("</font> <font>").append(t.daysText())
                            .append("</font> <font>").append(ends).append("</font></td><td>Fully Cancelled</td><td>")
                            .append(day).append("</td></tr>\n");
                    break;
                case "EPC":
                    b.append("<font>").append(ends).append("</font></td><td>Partially Cancelled</td><td>").append(day)
                            .append("</td><td>[<span>").append(h(d.label(e[3]))).append("</span>] to [<span>")
                            .append(h(d.label(e[4]))).append("</span>]</td></tr>\n");
                    break;
                case "ED":
                    b.append("<font>").append(kind(t)).append("</font> <font>").append(ends)
                            .append("</font></td><td>Diverted</td><td>").append(day).append("</td><td><font>")
                            .append(h(d.stations.get(e[3]).name)).append("</font> <span>").append(e[3])
                            .append("</span> to <font>").append(h(d.stations.get(e[4]).name)).append("</font> <span>")
                            .append(e[4]).append("</span></td></tr>\n");
                    break;
                default:
                    int late = Integer.parseInt(e[3]);
                    b.append("<font>").append(ends).append("</font></td><td>Rescheduled</td><td>").append(day)
                            .append("</td><td>")
                            .append(Data.at(date, t.stops.get(0).depMin() + late).format(Data.DMONY)).append(' ')
                            .append(Data.hhmm(t.stops.get(0).depMin() + late)).append("</td><td>")
                            .append(String.format("%02d:%02d", late / 60, late % 60)).append("</td></tr>\n");
                    break;
            }
        }
        return Reply.html(b.append("</table>\n</body></html>\n").toString());
    }

    static String kind(Data.Train t) {
        switch (t.type) {
            case "RAJ": return "Rajdhani";
            case "SHT": return "Shatabdi";
            case "SF": return "Superfast";
            default: return "Express";
        }
    }
}
