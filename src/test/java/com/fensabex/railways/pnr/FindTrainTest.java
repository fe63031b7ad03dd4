/*
 * Tests the search for trains between two stations and the screens a result row leads to. search
 * fills the FindTrain form, follows the Trainresult screen and waits for either a list adapter or
 * an alert dialog, so found, empty and failing searches all return. row and trains read rows
 * straight from the adapter, so they reflect the current sort and filter. The tests cover the
 * listing, fares under their classes, the speed sort and the text filter together, rows without
 * reserved classes, the row buttons for live status, availability, fares by date and route, and
 * the date picker on the availability screen.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindTrainTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    private Trainresult search(String from, String to) {
        FindTrain form = Robolectric.buildActivity(FindTrain.class).setup().get();
        ((AutoCompleteTextView) form.findViewById(R.id.sourceStation)).setText(from);
        ((AutoCompleteTextView) form.findViewById(R.id.destinationStation)).setText(to);
        form.findViewById(R.id.submit).performClick();
        Trainresult result = Screens.follow(form, Trainresult.class);
        ListView list = result.findViewById(R.id.lv_result);
        // A failing search produces a dialog instead of an adapter, so waiting on either lets one
        // helper serve every case.
        Screens.waitUntil(() -> list.getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return result;
    }

    private View row(Trainresult result, int position) {
        ListView list = result.findViewById(R.id.lv_result);
        // A null convertView makes each call inflate a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> trains(Trainresult result) {
        List<String> names = new ArrayList<>();
        ListView list = result.findViewById(R.id.lv_result);
        // Names are collected in adapter order, so the list shows the order after any sort or
        // filter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(result, i), R.id.trainname));
        }
        return names;
    }

    @Test
    public void listsTheTrainsFromOneStationToTheOther() {
        Trainresult down = search("MUMBAI CENTRAL - MMCT", "NEW DELHI - NDLS");
        assertEquals(List.of("MUMBAI RAJDHANI - 12951"), trains(down));
        View rajdhani = row(down, 0);
        // Four texts joined by spaces let one assert cover both times and both station codes.
        assertEquals("17:00 08:32 MMCT NDLS", text(rajdhani, R.id.depature) + " " + text(rajdhani, R.id.arived)
                + " " + text(rajdhani, R.id.DpaturePlace) + " " + text(rajdhani, R.id.ArivalPlace));
        assertEquals("1384 Km 15:32 Hrs", text(rajdhani, R.id.distance_text_value) + " " + text(rajdhani, R.id.time_text_value));

        assertEquals(List.of("NDLS MMCT RAJDHANI - 12952"), trains(search("NEW DELHI - NDLS", "MUMBAI CENTRAL - MMCT")));
        // A pair of stations with no trains gives an adapter with zero rows, not a dialog.
        assertEquals(List.of(), trains(search("CHENNAI CENTRAL - MAS", "HOWRAH JN - HWH")));

        // An unknown station code gives the error_fetching_data dialog, and the test checks its
        // title.
        Trainresult unknown = search("NOWHERE - XYZ", "NEW DELHI - NDLS");
        assertEquals(unknown.getString(R.string.error_fetching_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void faresSitUnderTheirClassesAndTheListSortsAndFilters() {
        Trainresult result = search("NEW DELHI - NDLS", "AGRA CANTT - AGC");
        assertEquals(List.of("BHOPAL SHATABDI - 12002", "TAMIL NADU EXP - 12621"), trains(result));
        // 195 km on a superfast train: 3E 244 + 40 + 45 + 5% GST, SL 88 + 20 + 30.
        View tamilNadu = row(result, 1);
        // 244 + 40 + 45 = 329, and 5% of that is 16.45, giving 345.45, shown as 345; SL adds no
        // GST: 88 + 20 + 30 = 138.
        assertEquals("345 138", text(tamilNadu, R.id.value3e) + " " + text(tamilNadu, R.id.ValueSL));

        // 73 km/h against 106 km/h: ascending by number, not by text.
        result.findViewById(R.id.btn_menu).performClick();
        // The menu button is clicked first, and the item click is then delivered straight to
        // onMenuItemClick with a RoboMenuItem carrying the action_speed id.
        result.onMenuItemClick(new RoboMenuItem(R.id.action_speed));
        assertEquals(List.of("TAMIL NADU EXP - 12621", "BHOPAL SHATABDI - 12002"), trains(result));

        ((TextView) result.findViewById(R.id.input_filter)).setText("shatabdi");
        // The lower-case filter still matches the upper-case name, so the filter ignores case, and
        // the one row left comes from the sorted list.
        assertEquals(List.of("BHOPAL SHATABDI - 12002"), trains(result));
    }

    @Test
    public void aSortBetweenTwoFiltersKeepsItsOrder() {
        Trainresult result = search("NEW DELHI - NDLS", "AGRA CANTT - AGC");
        TextView filter = result.findViewById(R.id.input_filter);
        // "1" matches both trains, the speed sort then reverses them, and "12" still matches both;
        // the assert checks that filtering again keeps the speed order rather than the order the
        // search returned.
        filter.setText("1");
        result.onMenuItemClick(new RoboMenuItem(R.id.action_speed));
        filter.setText("12");
        assertEquals(List.of("TAMIL NADU EXP - 12621", "BHOPAL SHATABDI - 12002"), trains(result));
    }

    @Test
    public void aTrainWithoutReservedClassesIsListedWithoutFaresOrQueryButtons() {
        Trainresult result = search("VADODARA JN - BRC", "MUMBAI CENTRAL - MMCT");
        assertEquals(List.of("NDLS MMCT RAJDHANI - 12952", "BRC MMCT PASSENGER - 59050"), trains(result));
        ListView list = result.findViewById(R.id.lv_result);
        View passenger = list.getAdapter().getView(1, null, list);
        // The passenger train has no reserved classes, so its fare button is GONE.
        assertEquals(View.GONE, passenger.findViewById(R.id.btn_fare).getVisibility());
        // The same view, reused for the Rajdhani, shows its buttons again.
        View rajdhani = list.getAdapter().getView(0, passenger, list);
        assertEquals(View.VISIBLE, rajdhani.findViewById(R.id.btn_avalbilty).getVisibility());
    }

    /**
     * Clicks the given button on the first row and idles the main looper so the dialog fragment is
     * committed. It then finds the fragment by its "Sample Fragment" tag, picks spinner position 2
     * and submits. The fragment is returned.
     */
    private DialogFragment seatDialog(Trainresult result, int button) {
        row(result, 0).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("Sample Fragment");
        ((Spinner) dialog.getView().findViewById(R.id.classspinner)).setSelection(2);   // THIRD AC
        dialog.getView().findViewById(R.id.submit).performClick();
        return dialog;
    }

    @Test
    public void aListedTrainsButtonsOpenItsStatusRouteAndAvailability() {
        Trainresult result = search("MUMBAI CENTRAL - MMCT", "NEW DELHI - NDLS");
        row(result, 0).findViewById(R.id.btn_liveStatus).performClick();
        // The live status button hands the row's train number to LiveStatusResult, read back from
        // its trainNumber field.
        assertEquals("12951", Screens.follow(result, LiveStatusResult.class).trainNumber);

        seatDialog(result, R.id.btn_avalbilty);
        CurrentSeatQueryResult current = Screens.follow(result, CurrentSeatQueryResult.class);
        // Waits until the status text is filled; with 390 booked against 380 seats, 10 are already
        // waitlisted, so the expected position is 11.
        Screens.waitUntil(() -> text(current, R.id.current_status).length() > 0);
        // Today's run: 390 of 380 third AC general seats are booked.
        assertEquals("GNWL 11 3A", text(current, R.id.current_status) + " "
                + text(current, R.id.travel_class));

        seatDialog(result, R.id.btn_fare);
        SeatQueryResult seats = Screens.follow(result, SeatQueryResult.class);
        ListView days = seats.findViewById(R.id.list_trainname);
        // The fare screen lists six days, and its first row is today, formatted by date(0).
        Screens.waitUntil(() -> days.getAdapter().getCount() == 6);
        View today = days.getAdapter().getView(0, null, days);
        assertEquals(date(0) + " GNWL 11", text(today, R.id.bookingvalues_tv) + " " + text(today, R.id.refvalues_tv));

        // Route opens the train's time table; later refreshes still ask for the same train.
        seats.findViewById(R.id.route).performClick();
        TimeTable route = Screens.follow(seats, TimeTable.class);
        Screens.waitUntil(() -> text(route, R.id.trainname).equals("MUMBAI RAJDHANI"));
        // After next, the waited-for first row is five days from today, and the train number shown
        // is still the one that was searched, even after the route screen was opened.
        seats.findViewById(R.id.next).performClick();
        Screens.waitUntil(() -> days.getAdapter().getCount() == 6
                && text(days.getAdapter().getView(0, null, days), R.id.bookingvalues_tv).equals(date(5)));
        assertEquals("12951", text(seats, R.id.trainvalues_tv));
        assertEquals("AVAILABLE 380", text(days.getAdapter().getView(0, null, days), R.id.refvalues_tv));

        seats.findViewById(R.id.button1).performClick();
        // The button with id button1 starts AddTrainDetails.
        assertEquals(AddTrainDetails.class.getName(), shadowOf(seats).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void availabilityKeepsItsTrainAfterTheRouteAndPadsAPickedDate() {
        Trainresult result = search("MUMBAI CENTRAL - MMCT", "NEW DELHI - NDLS");
        seatDialog(result, R.id.btn_avalbilty);
        CurrentSeatQueryResult current = Screens.follow(result, CurrentSeatQueryResult.class);
        Screens.waitUntil(() -> text(current, R.id.current_status).length() > 0);
        current.findViewById(R.id.route).performClick();
        Screens.follow(current, TimeTable.class);

        // Starts tomorrow and steps forward until both day and month are single digits, so the
        // picked date needs zero padding in both; for 5 July the text begins "05-07-".
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfMonth() > 9 || day.getMonthValue() > 9) {
            day = day.plusDays(1);
        }
        current.findViewById(R.id.btn_action).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String padded = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // The picked date must show with padding, and the train name must still be the searched
        // train after the route screen was opened.
        Screens.waitUntil(() -> text(current, R.id.journey_date).equals(padded));
        assertEquals("12951 - MUMBAI RAJDHANI", text(current, R.id.train_name));
    }

    /**
     * Calendar.add carries over month and year ends, and Locale.ENGLISH keeps month abbreviations
     * the same whatever the default locale is.
     */
    static String date(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime());
    }
}
