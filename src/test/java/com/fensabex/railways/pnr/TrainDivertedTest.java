/*
 * Loads today's diversions from the stub server into a list and checks the one row's train,
 * endpoints, and diverted-from and diverted-to stations. It then taps the row's layout to open the
 * timetable and waits for the train's name to appear there.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainDivertedTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    @Test
    public void listsTodaysDiversionsAndATapOpensTheTrainsTimeTable() {
        TrainDiverted screen = Robolectric.buildActivity(TrainDiverted.class).setup().get();
        ListView list = screen.findViewById(R.id.gridview);
        Screens.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The texts keep the screen's own bracket formats, including the space before the closing
        // bracket after a station code.
        assertEquals("12301 [HOWRAH RAJDHANI]", text(row, R.id.trainno));
        assertEquals("HWH", text(row, R.id.source));
        assertEquals("NDLS", text(row, R.id.destination));
        assertEquals("Kanpur Central [CNB ]", text(row, R.id.divertedfrom));
        assertEquals("New Delhi [NDLS ]", text(row, R.id.divertedto));

        // The tap goes to the row's item_layout view, whose click is what starts the timetable.
        row.findViewById(R.id.item_layout).performClick();
        TimeTable table = Screens.follow(screen, TimeTable.class);
        TextView name = table.findViewById(R.id.trainname);
        Screens.waitUntil(() -> name.getText().length() > 0);
        assertEquals("HOWRAH RAJDHANI", name.getText().toString());
    }
}
