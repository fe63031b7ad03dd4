package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.q;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import stubserver.StubServer.Reply;

/** PNR status (PnrStatusResult, through HttpFetcher). */
final class Pnrs {
    private Pnrs() {}

    /**
     * GET http://api.confirmtkt.com/api/pnr/status/PNR
     * {"PassengerStatus":[{"BookingStatus":"CNF/B3/45","CurrentStatus":"CNF/B3/45","CoachPosition":"10"}, ...],
     *  "TrainName":"MUMBAI RAJDHANI","TrainNo":"12951","Doj":"06-03-2025","Class":"3A",
     *  "BoardingStationName":"Mumbai Central","BoardingPoint":"MMCT","ReservationUptoName":"New Delhi",
     *  "ReservationUpto":"NDLS","ChartPrepared":"false"}
     * Doj is today plus the PNR's day offset; the chart is prepared from four hours before the
     * train leaves the boarding station; CoachPosition is the place of the passenger's coach
     * counted from the engine (ENG = 0), "-" without a coach. An unknown PNR: 404.
     */
    static Reply status(Data d, String pnr) {
        String[] f = d.pnrs.get(pnr.trim());
        if (f == null) return Reply.json(404, StubServer.error("PNR " + pnr + " not found"));
        Data.Train t = d.trains.get(f[1]);
        Data.Stop boarding = t.stops.get(t.index(f[4]));
        LocalDate doj = LocalDate.now().plusDays(Integer.parseInt(f[2]));
        LocalDateTime leaves = doj.atStartOfDay().plusMinutes(Data.minutes(boarding.dep));
        boolean chart = !LocalDateTime.now().isBefore(leaves.minusHours(4));
        String[] booking = f[6].split(","), current = f[7].split(",");
        List<String> passengers = new ArrayList<>();
        for (int i = 0; i < booking.length; i++) {
            String[] parts = current[i].split("/");
            int coach = parts.length > 1 ? t.coaches.indexOf(parts[1]) : -1;
            passengers.add(obj("BookingStatus", q(booking[i]), "CurrentStatus", q(current[i]),
                    "CoachPosition", q(coach < 0 ? "-" : String.valueOf(coach))));
        }
        return Reply.json(obj("PassengerStatus", arr(passengers), "TrainName", q(t.name), "TrainNo", q(t.number),
                "Doj", q(doj.format(Data.DMY)), "Class", q(f[3]),
                "BoardingStationName", q(d.stations.get(f[4]).name), "BoardingPoint", q(f[4]),
                "ReservationUptoName", q(d.stations.get(f[5]).name), "ReservationUpto", q(f[5]),
                "ChartPrepared", q(chart)));
    }
}
