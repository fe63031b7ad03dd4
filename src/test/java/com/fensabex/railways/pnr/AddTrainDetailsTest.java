/*
 * Robolectric tests that drive the booking flow as a user would. They fill AddTrainDetails, add
 * passengers through SelectPessenger and AddPessanger, tick one and proceed, then check the text
 * BookTicketResult shows. A second test checks that an incomplete journey form opens nothing.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddTrainDetailsTest {
    /** Adds a passenger through the add button and its form, then comes back to the list. */
    static void addPassenger(SelectPessenger list, String name, String age, String contact) {
        list.findViewById(R.id.add_pessanger).performClick();
        // Screens.follow gives the screen the click started, here the passenger form.
        AddPessanger form = Screens.follow(list, AddPessanger.class);
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_age)).setText(age);
        ((TextView) form.findViewById(R.id.et_contact)).setText(contact);
        form.findViewById(R.id.submit).performClick();
        // The form closes only when the save passed its checks, so this also proves that the
        // passenger was accepted.
        assertTrue(form.isFinishing());
        // A pause followed by a resume stands in for the return from the form, so the list gets
        // the resume callback it would get on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
    }

    /** The list's row on screen at the position, after the list has laid its rows out. */
    static View row(ListView list, int position) {
        // Runs pending main-thread work first; without the measure and layout the list has no
        // child views, and getChildAt returns null. Child index equals position only while the
        // list is scrolled to the top.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void journeyAndOnlyTheTickedPassengerReachTheSummary() {
        AddTrainDetails form = Robolectric.buildActivity(AddTrainDetails.class).setup().get();
        ((TextView) form.findViewById(R.id.et_source)).setText("NEW DELHI - NDLS");
        ((TextView) form.findViewById(R.id.et_destination)).setText("BHOPAL JN - BPL");
        AutoCompleteTextView train = form.findViewById(R.id.et_trainnumber);
        // The first suggestion is the train the summary expects: "BHOPAL SHATABDI - 12002".
        train.setText((String) train.getAdapter().getItem(0));
        form.findViewById(R.id.auto_class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        // The date is read as the form filled it in, so the expected text does not depend on the
        // day the test runs.
        String date = ((TextView) form.findViewById(R.id.et_date)).getText().toString();
        form.findViewById(R.id.submit).performClick();

        SelectPessenger list = Screens.follow(form, SelectPessenger.class);
        addPassenger(list, "Asha Rao", "34", "9800000001");
        addPassenger(list, "Ravi Kumar", "61", "9800000002");
        ListView rows = list.findViewById(R.id.pessenger_list);
        assertEquals(2, rows.getAdapter().getCount());
        list.findViewById(R.id.proceed).performClick();
        // With two passengers but none ticked, proceeding starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        // Ticks only the second row, Ravi Kumar, so the summary must list him alone.
        row(rows, 1).findViewById(R.id.check).performClick();
        list.findViewById(R.id.proceed).performClick();
        BookTicketResult result = Screens.follow(list, BookTicketResult.class);
        assertEquals("Train: BHOPAL SHATABDI - 12002\nFrom: NEW DELHI - NDLS\nTo: BHOPAL JN - BPL\n"
                + "Class: CC\nQuota: GN\nDate: " + date,
                ((TextView) result.findViewById(R.id.journey)).getText().toString());
        ListView chosen = result.findViewById(R.id.pessenger_list);
        assertEquals(1, chosen.getAdapter().getCount());
        assertEquals("Ravi Kumar, age 61, 9800000002", chosen.getAdapter().getItem(0));
    }

    @Test
    public void incompleteJourneyStartsNothing() {
        AddTrainDetails form = Robolectric.buildActivity(AddTrainDetails.class).setup().get();
        ((TextView) form.findViewById(R.id.et_source)).setText("NEW DELHI - NDLS");
        ((TextView) form.findViewById(R.id.et_destination)).setText("BHOPAL JN - BPL");
        ((TextView) form.findViewById(R.id.et_trainnumber)).setText("12002");
        // No class is chosen and the train is typed as a bare number instead of picked, so
        // submitting must start nothing.
        form.findViewById(R.id.submit).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
