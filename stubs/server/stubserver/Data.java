package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The data set in stubs/data (see each file's header) and the sums made on it. */
final class Data {
    /** Class codes in the order of the app's "classes" flags (the "fares" list: Trains.FARES). */
    static final List<String> CLASSES = Arrays.asList("1A", "2A", "3A", "3E", "CC", "SL", "FC", "2S");
    //                           1A    2A    3A    3E    CC    SL    FC    2S
    static final double[] RATE = {3.20, 1.90, 1.35, 1.25, 1.10, 0.45, 1.50, 0.25}; // rupees per km
    static final int[] RESERVATION = {60, 50, 40, 40, 40, 20, 50, 15};
    static final int[] SUPERFAST = {75, 45, 45, 45, 45, 30, 75, 15};
    static final int[] CATERING = {350, 300, 300, 300, 200, 0, 0, 0};                // RAJ and SHT only
    static final boolean[] AC = {true, true, true, true, true, false, false, false};  // GST 5%
    static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter DMY_IN = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter DMONY = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("dd-MMM-yyyy").toFormatter(Locale.US);

    static final class Station { String name, code; double lat, lng; }

    static final class Stop {
        String code, arr, dep, platform; int day, km, avgDelay;
        /** Minutes from 00:00 of the origin day, at arrival (or departure at the origin). */
        int arrMin() { return (day - 1) * 1440 + minutes(arr != null ? arr : dep); }
        int depMin() { return (day - 1) * 1440 + minutes(dep != null ? dep : arr); }
    }

    static final class Train {
        String number, name, days, type; List<String> classes, coaches; int delay; boolean pantry;
        List<Stop> stops = new ArrayList<>();
        int index(String code) {
            for (int i = 0; i < stops.size(); i++) if (stops.get(i).code.equals(code)) return i;
            return -1;
        }
        boolean runsOn(LocalDate originDate) { return days.charAt(originDate.getDayOfWeek().getValue() - 1) != '0'; }
        /** The origin's departure date of the run that is at stop i on date d. */
        LocalDate origin(int i, LocalDate d) { return d.minusDays(stops.get(i).day - 1); }
        String daysText() {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 7; i++) if (days.charAt(i) != '0') b.append(b.length() > 0 ? " " : "").append(DAYS[i]);
            return b.toString();
        }
    }

    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, Train> trains = new LinkedHashMap<>();
    final Map<String, String[]> pnrs = new HashMap<>();
    final Map<String, Map<String, Integer>> seats = new HashMap<>();   // "train|class" -> quota -> seats
    final Map<String, Integer> booked = new HashMap<>();               // "train|class|quota|yyyy-mm-dd"
    final List<String[]> exceptions = new ArrayList<>();                // [type, date, train, ...]

    static Data load(Path dir) throws IOException {
        Data d = new Data();
        LocalDate today = LocalDate.now();
        for (String[] f : rows(dir.resolve("stations.txt"))) {
            Station s = new Station();
            s.name = f[0]; s.code = f[1]; s.lat = Double.parseDouble(f[2]); s.lng = Double.parseDouble(f[3]);
            d.stations.put(s.code, s);
        }
        Train t = null;
        for (String[] f : rows(dir.resolve("trains.txt"))) {
            if (f[0].equals("T")) {
                t = new Train();
                t.number = f[1]; t.name = f[2]; t.days = f[3];
                t.classes = Arrays.asList(f[4].split(",")); t.coaches = Arrays.asList(f[5].split(","));
                t.delay = Integer.parseInt(f[6]); t.pantry = f[7].equals("1"); t.type = f[8];
                d.trains.put(t.number, t);
            } else {
                Stop s = new Stop();
                s.code = f[1]; s.arr = f[2].equals("-") ? null : f[2]; s.dep = f[3].equals("-") ? null : f[3];
                s.day = Integer.parseInt(f[4]); s.km = Integer.parseInt(f[5]); s.platform = f[6];
                s.avgDelay = Integer.parseInt(f[7]);
                t.stops.add(s);
            }
        }
        for (String[] f : rows(dir.resolve("seats.txt"))) {
            Map<String, Integer> q = new LinkedHashMap<>();
            for (String p : f[2].split(",")) q.put(p.split(":")[0], Integer.parseInt(p.split(":")[1]));
            d.seats.put(f[0] + "|" + f[1], q);
        }
        for (String[] f : rows(dir.resolve("bookings.txt")))
            d.booked.merge(f[0] + "|" + f[1] + "|" + f[2] + "|" + today.plusDays(Integer.parseInt(f[3])),
                    Integer.parseInt(f[4]), Integer::sum);
        for (String[] f : rows(dir.resolve("pnrs.txt"))) d.pnrs.put(f[0], f);
        for (String[] f : rows(dir.resolve("exceptions.txt"))) {
            f[1] = today.plusDays(Integer.parseInt(f[1])).toString();
            d.exceptions.add(f);
        }
        return d;
    }

    /** Non-blank, non-comment lines of a data file, split on '|'. */
    static List<String[]> rows(Path file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) out.add(line.split("\\|", -1));
        }
        return out;
    }

    /** A train from "12951" or "NAME - 12951" (the text after the last '-'); null if unknown. */
    Train train(String text) {
        return text == null ? null : trains.get(text.substring(text.lastIndexOf('-') + 1).trim());
    }

    /** A station from "NDLS" or "NEW DELHI - NDLS"; null if unknown. */
    Station station(String text) {
        return text == null ? null : stations.get(text.substring(text.lastIndexOf('-') + 1).trim().toUpperCase(Locale.ROOT));
    }

    /** "New Delhi (NDLS)", the form the station fields of the JSON replies use. */
    String label(String code) { return stations.get(code).name + " (" + code + ")"; }

    /** Seats of a class and quota on one run; null when the train has no such class or quota. */
    Integer seats(Train t, String cls, String quota) {
        Map<String, Integer> q = seats.get(t.number + "|" + cls);
        return q == null ? null : q.get(quota);
    }

    int booked(Train t, String cls, String quota, LocalDate originDate) {
        return booked.getOrDefault(t.number + "|" + cls + "|" + quota + "|" + originDate, 0);
    }

    /** "AVAILABLE 45" while seats are left, else the next waiting-list number, e.g. "GNWL 12". */
    static String status(int seats, int booked, String quota) {
        return booked < seats ? "AVAILABLE " + (seats - booked) : quota + "WL " + (booked - seats + 1);
    }

    static final String[] FARE_TYPES = {"Base Fare", "Reservation Charge", "Superfast Charge", "Catering Charge",
            "Tatkal Charge", "Dynamic Fare", "Total Concession", "Fuel Amount", "Other Charge", "Net Fare", "GST",
            "Total Fare"};

    /**
     * The twelve fare rows (FARE_TYPES) for a class over km kilometres. Rajdhani and Shatabdi
     * trains add catering and a dynamic part of 10% of the base for each tenth of the quota's
     * seats already booked (at most 50%); TQ adds a Tatkal charge, SS (senior) a 40% concession.
     */
    static long[] fare(Train t, String cls, int km, String quota, int seats, int booked) {
        int c = CLASSES.indexOf(cls);
        boolean premium = t.type.equals("RAJ") || t.type.equals("SHT");
        long[] f = new long[12];
        f[0] = Math.round(RATE[c] * km);
        f[1] = RESERVATION[c];
        f[2] = t.type.equals("EXP") ? 0 : SUPERFAST[c];
        f[3] = premium ? CATERING[c] : 0;
        f[4] = quota.equals("TQ") ? Math.round(f[0] * (cls.equals("2S") ? 0.1 : 0.3)) : 0;
        f[5] = premium && seats > 0 ? Math.round(f[0] * 0.1 * Math.min(5, booked * 10 / seats)) : 0;
        f[6] = quota.equals("SS") ? Math.round(f[0] * 0.4) : 0;
        f[9] = f[0] + f[1] + f[2] + f[3] + f[4] + f[5] - f[6] + f[7] + f[8];
        f[10] = AC[c] ? Math.round(f[9] * 0.05) : 0;
        f[11] = f[9] + f[10];
        return f;
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    static String hhmm(int minutes) {
        int m = ((minutes % 1440) + 1440) % 1440;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** The moment a run that left its origin on originDate is minutes past the origin day's 00:00. */
    static LocalDateTime at(LocalDate originDate, int minutes) {
        return originDate.atStartOfDay().plusMinutes(minutes);
    }

    /** A date as the app sends it: d-M-yyyy (zero padded or not); null if it is not one. */
    static LocalDate date(String s) {
        try { return s == null ? null : LocalDate.parse(s.trim(), DMY_IN); } catch (Exception e) { return null; }
    }
}
