/*
 * Types a train into the timetable picker, submits and follows to the TimeTable screen. It then
 * checks the name, stops and running days drawn from the stub server. Opening two trains in one
 * test shows that each screen keeps its own data. An unknown train brings up an error dialog whose
 * positive button asks again, and a fresh dialog is expected after that.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    private TimeTable open(String train) {
        TimeTable_Activity picker = Robolectric.buildActivity(TimeTable_Activity.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.trainname)).setText(train);
        picker.findViewById(R.id.submit).performClick();
        return Screens.follow(picker, TimeTable.class);
    }

    private String stop(TimeTable table, int position) {
        // Instead of relying on layout, a holder is created with view type 0 and bound for the
        // position, so any row can be read without scrolling.
        RecyclerView list = table.findViewById(R.id.schedule_table);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        // The result is the station name, a space and the departure time, so callers match only on
        // its start.
        return ((TextView) holder.itemView.findViewById(R.id.stationNameTV)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.departureTV)).getText();
    }

    @Test
    public void eachTrainShowsItsOwnNameDaysAndStops() {
        TimeTable rajdhani = open("MUMBAI RAJDHANI - 12951");
        Screens.waitUntil(() -> ((RecyclerView) rajdhani.findViewById(R.id.schedule_table)).getAdapter() != null);
        assertEquals("MUMBAI RAJDHANI", ((TextView) rajdhani.findViewById(R.id.trainname)).getText().toString());
        assertEquals(3, ((RecyclerView) rajdhani.findViewById(R.id.schedule_table)).getAdapter().getItemCount());
        assertTrue(stop(rajdhani, 0).startsWith("Mumbai Central (MMCT)"));
        // A running day is marked by a background on that day's view; here the Sunday view has
        // one.
        assertNotNull(rajdhani.findViewById(R.id.sunview).getBackground());

        TimeTable howrah = open("HOWRAH RAJDHANI - 12301");
        Screens.waitUntil(() -> ((RecyclerView) howrah.findViewById(R.id.schedule_table)).getAdapter() != null);
        assertEquals("HOWRAH RAJDHANI", ((TextView) howrah.findViewById(R.id.trainname)).getText().toString());
        assertTrue(stop(howrah, 1).startsWith("Kanpur Central (CNB)"));
        assertNotNull(howrah.findViewById(R.id.satview).getBackground());
        // The Saturday view has a background and the Sunday view has none, so the day marks follow
        // the train that was opened.
        assertNull(howrah.findViewById(R.id.sunview).getBackground());
    }

    @Test
    public void unknownTrainShowsTheErrorDialogAndRetryAsksAgain() {
        TimeTable table = open("NO SUCH TRAIN - 99999");
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The expected title is read from resources through the screen, so the check follows the
        // historyfetchproblemtitle string.
        assertEquals(table.getString(R.string.historyfetchproblemtitle),
                org.robolectric.Shadows.shadowOf(first).getTitle().toString());
        // The positive button asks the server again; the unknown train fails again and raises
        // another dialog.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for a different instance, not just any dialog, tells the retry's dialog apart
        // from the first one.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
