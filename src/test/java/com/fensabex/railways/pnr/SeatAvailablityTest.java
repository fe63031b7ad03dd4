/*
 * Fills the seat-availability form with a fixed train and station pair, chooses a class spinner
 * position and, where needed, picks tomorrow in the date picker, then submits. With class and date
 * both set, the form starts the query result screen, whose day list is filled from the stub server
 * and read after waiting. If the class is left at position 0 or the date is never picked, the form
 * shows a toast and starts nothing. form must run before pickTomorrow, because pickTomorrow clicks
 * that form's date field.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeatAvailablityTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /**
     * classPosition indexes the class spinner; these tests use 0 for no class chosen and 3 for
     * third AC.
     */
    private SeatAvailablity form(int classPosition) {
        SeatAvailablity form = Robolectric.buildActivity(SeatAvailablity.class).setup().get();
        ((AutoCompleteTextView) form.findViewById(R.id.TrainNoorNameeditText)).setText("MUMBAI RAJDHANI - 12951");
        ((AutoCompleteTextView) form.findViewById(R.id.srcTextView)).setText("MUMBAI CENTRAL - MMCT");
        ((AutoCompleteTextView) form.findViewById(R.id.dstTextView)).setText("NEW DELHI - NDLS");
        ((Spinner) form.findViewById(R.id.spinnerclass)).setSelection(classPosition);
        return form;
    }

    private static void pickTomorrow(SeatAvailablity form) {
        // Clicking the date field opens a DatePickerDialog, which is then read back as the latest
        // dialog.
        form.findViewById(R.id.dateTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow is computed from the current clock, so the test does not depend on the day it
        // runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the date listener update the form before the caller
        // submits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteredTrainShowsItsAvailabilityFromThePickedDate() {
        SeatAvailablity form = form(3);   // THIRD AC
        pickTomorrow(form);
        form.findViewById(R.id.submit).performClick();
        SeatQueryResult result = Screens.follow(form, SeatQueryResult.class);
        ListView days = result.findViewById(R.id.list_trainname);
        // Waiting for all 6 rows lets the asynchronous reply finish filling the list before any
        // row is read.
        Screens.waitUntil(() -> days.getAdapter().getCount() == 6);
        // The first row is the picked date: 380 seats less 250 booked gives the AVAILABLE 130
        // expected below.
        View first = days.getAdapter().getView(0, null, days);
        // Tomorrow's run has 250 of its 380 third AC general seats booked.
        assertEquals(FindTrainTest.date(1) + " AVAILABLE 130", ((TextView) first.findViewById(R.id.bookingvalues_tv)).getText()
                + " " + ((TextView) first.findViewById(R.id.refvalues_tv)).getText());
        // The header shows only the station codes, MMCT and NDLS, not the full labels typed into
        // the fields.
        assertEquals("MMCT NDLS", ((TextView) result.findViewById(R.id.stationvalues_tv)).getText() + " "
                + ((TextView) result.findViewById(R.id.destinationvalues_tv)).getText());
    }

    @Test
    public void aMissingClassOrDateIsAskedFor() {
        SeatAvailablity noClass = form(0);
        pickTomorrow(noClass);
        noClass.findViewById(R.id.submit).performClick();
        // Position 0 counts as no class chosen even though a date was picked, so the toast asks
        // for the class and no screen starts.
        assertEquals(noClass.getString(R.string.selectclass), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noClass).getNextStartedActivity());

        SeatAvailablity noDate = form(3);
        // This form never had its date picked, so the date toast is expected instead of the class
        // one.
        noDate.findViewById(R.id.submit).performClick();
        assertEquals(noDate.getString(R.string.selectdate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noDate).getNextStartedActivity());
    }
}
