/*
 * Runs the station board. board picks a station from the picker's own suggestion list by its code,
 * submits, follows to the result screen and waits for its list adapter. Each test then reads the
 * rows, the title count and the timings from the stub server. The last test taps a row through to
 * that train's timetable, which loads its own data.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StationStatusTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /** Picks the suggestion (from station_list.json) that ends with the code, submits, waits for the board. */
    private StationStatusResult board(String code) {
        StationStatus picker = Robolectric.buildActivity(StationStatus.class).setup().get();
        AutoCompleteTextView input = picker.findViewById(R.id.station_input);
        ListAdapter suggestions = input.getAdapter();
        // Every suggestion is scanned, and the last one ending in the code wins. If none matches,
        // the field is left untouched and the submit still goes ahead.
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Matching on the dash and space before the code stops a label that merely ends in the
            // same letters from being picked.
            if (suggestions.getItem(i).toString().endsWith("- " + code)) {
                input.setText(suggestions.getItem(i).toString());
            }
        }
        picker.findViewById(R.id.submit).performClick();
        StationStatusResult result = Screens.follow(picker, StationStatusResult.class);
        Screens.waitUntil(() -> ((ListView) result.findViewById(R.id.list_view)).getAdapter() != null);
        return result;
    }

    @Test
    public void pickedStationListsItsTrains() {
        StationStatusResult result = board("AGC");
        ListView list = result.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((TextView) result.findViewById(R.id.titleView)).getText().toString().startsWith("Agra Cantt (AGC): 2 trains"));
        // 12621 reaches Agra at 01:10 on its second day and runs 90 minutes late in the server's data.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("12621 TAMIL NADU EXP", text(first, R.id.text_view_trainno));
        assertEquals("01:10", text(first, R.id.text_view_shedule));
        assertEquals("90 min", text(first, R.id.text_view_delay));
        assertEquals("02:40", text(first, R.id.text_view_esttime));
        assertEquals("3", text(first, R.id.text_view_platform));
    }

    @Test
    public void stationWithoutTrainsShowsAnEmptyBoard() {
        // The name holds dashes: the code is the text after the last one.
        StationStatusResult result = board("VSG");
        assertEquals(0, ((ListView) result.findViewById(R.id.list_view)).getAdapter().getCount());
        // The title still reports a count, 0 trains, and an empty reply raises no error dialog.
        assertTrue(((TextView) result.findViewById(R.id.titleView)).getText().toString().startsWith("Vasco-da-Gama (VSG): 0 trains"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rowTapOpensThatTrainsTimeTable() {
        StationStatusResult result = board("AGC");
        ListView list = result.findViewById(R.id.list_view);
        // The click on the row view at position 1 is what starts the timetable for that row's
        // train.
        list.getAdapter().getView(1, null, list).performClick();
        TimeTable table = Screens.follow(result, TimeTable.class);
        // The timetable fetches its own data, so the name stays empty until that reply arrives.
        Screens.waitUntil(() -> ((TextView) table.findViewById(R.id.trainname)).getText().length() > 0);
        assertEquals("BHOPAL SHATABDI", ((TextView) table.findViewById(R.id.trainname)).getText().toString());
    }
}
