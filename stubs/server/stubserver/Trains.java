package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import stubserver.StubServer.Reply;

/** Trains between two stations (Trainresult, through HttpFetcher). */
final class Trains {
    private Trains() {}

    /** Class codes in the order of the app's "fares" list. */
    static final List<String> FARES = Arrays.asList("1A", "2A", "3A", "CC", "SL", "3E", "2S", "FC");

    /**
     * GET http://api.indianrails.in/findtrains?fromStation=CODE&toStation=CODE
     * {"trainData":[{"trainName":"MUMBAI RAJDHANI","trainNumber":"12951","departureTime":"17:00",
     *  "arrivalTime":"08:32","duration":"15.32","originStation":"Mumbai Central (MMCT)",
     *  "destinationStation":"New Delhi (NDLS)","daysOfWeek":"1111111","classes":"11100000",
     *  "distance":"1384","trainType":"RAJ","avgSpeed":"90","pantry":"1","fares":["..", 8 in all]}]}
     * for every train that calls at both stations in that order; origin/destination are the two
     * stations asked for, daysOfWeek the weekdays (Mon..Sun) it leaves fromStation, classes in
     * the order 1A,2A,3A,3E,CC,SL,FC,2S and fares in the order 1A,2A,3A,CC,SL,3E,2S,FC, as
     * TrainListAdapter reads them (fare = General quota total, "0" where there is no such class;
     * no fares at all for a train with no reserved class).
     * No train: {"trainData":[]}. An unknown station: 404 (HttpFetcher gives null).
     */
    static Reply find(Data d, String from, String to) {
        Data.Station a = d.station(from), b = d.station(to);
        if (a == null || b == null) return Reply.json(404, StubServer.error("Unknown station"));
        List<String> out = new ArrayList<>();
        for (Data.Train t : d.trains.values()) {
            int i = t.index(a.code), j = t.index(b.code);
            if (i < 0 || j <= i) continue;
            Data.Stop s = t.stops.get(i), e = t.stops.get(j);
            int minutes = e.arrMin() - s.depMin(), km = e.km - s.km;
            char[] days = new char[7];
            for (int k = 0; k < 7; k++) days[(k + s.day - 1) % 7] = t.days.charAt(k);
            StringBuilder classes = new StringBuilder();
            List<String> fares = new ArrayList<>();
            for (String c : Data.CLASSES) classes.append(t.classes.contains(c) ? '1' : '0');
            if (classes.indexOf("1") >= 0)
                for (String c : FARES) fares.add(q(t.classes.contains(c) ? Data.fare(t, c, km, "GN", 0, 0)[11] : 0));
            out.add(obj("trainName", q(t.name), "trainNumber", q(t.number), "departureTime", q(s.dep),
                    "arrivalTime", q(e.arr), "duration", q(String.format("%02d.%02d", minutes / 60, minutes % 60)),
                    "originStation", q(d.label(a.code)), "destinationStation", q(d.label(b.code)),
                    "daysOfWeek", q(new String(days)), "classes", q(classes), "distance", q(km),
                    "trainType", q(t.type), "avgSpeed", q(Math.round(km * 60.0 / minutes)),
                    "pantry", q(t.pantry ? "1" : "0"), "fares", arr(fares)));
        }
        return Reply.json(obj("trainData", arr(out)));
    }
}
