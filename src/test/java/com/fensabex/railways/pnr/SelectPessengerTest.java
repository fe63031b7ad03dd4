/*
 * Exercises the saved-passenger list. Passengers are added through
 * AddTrainDetailsTest.addPassenger, then a checked row is removed through its confirmation dialog.
 * The list outlives the screen, so a fresh SelectPessenger must show what the first one left
 * behind. The second test plants an unreadable entry in shared preferences and expects an empty
 * list that still works. In both tests, proceeding with no passenger checked starts nothing.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectPessengerTest {
    private static String name(ListView list, int position) {
        return ((TextView) AddTrainDetailsTest.row(list, position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void removedPassengerIsGoneForGoodAndNotBooked() {
        SelectPessenger list = Robolectric.buildActivity(SelectPessenger.class).setup().get();
        AddTrainDetailsTest.addPassenger(list, "Asha Rao", "34", "");
        AddTrainDetailsTest.addPassenger(list, "Ravi Kumar", "61", "");
        ListView rows = list.findViewById(R.id.pessenger_list);
        // The first row is checked before it is removed, which also shows that the check does not
        // carry over to the row that moves up into position 0.
        AddTrainDetailsTest.row(rows, 0).findViewById(R.id.check).performClick();
        AddTrainDetailsTest.row(rows, 0).findViewById(R.id.img_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is applied only after the main looper runs, so counts and names are read
        // after this point.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Ravi Kumar", name(rows, 0));
        // Ravi Kumar was never checked, so proceeding below has nobody to book and must not start
        // a screen.
        assertFalse(((CheckBox) AddTrainDetailsTest.row(rows, 0).findViewById(R.id.check)).isChecked());
        list.findViewById(R.id.proceed).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());

        // A new screen instance reloads the stored list: Asha Rao stays gone and Meena Das is
        // appended after Ravi Kumar.
        SelectPessenger again = Robolectric.buildActivity(SelectPessenger.class).setup().get();
        AddTrainDetailsTest.addPassenger(again, "Meena Das", "45", "");
        ListView left = again.findViewById(R.id.pessenger_list);
        assertEquals(2, left.getAdapter().getCount());
        assertEquals("Ravi Kumar", name(left, 0));
        assertEquals("Meena Das", name(left, 1));
    }

    @Test
    public void anUnreadableStoredPassengerLeavesAnEmptyListThatStillWorks() {
        // The stored count says there is one passenger, but the passenger1 string cannot be read
        // as one, so the screen has to skip it instead of failing.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.greenEyeDevelopers.trainlocation", 0).edit()
                .putInt("passenger_count", 1).putString("passenger1", "abcd").commit();
        SelectPessenger list = Robolectric.buildActivity(SelectPessenger.class).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.pessenger_list)).getAdapter().getCount());
        // Proceeding on the empty list must not start another screen.
        list.findViewById(R.id.proceed).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
