/*
 * Checks the live status flow: a train typed into LiveStatus and submitted opens LiveStatusResult,
 * whose stop list is read once its adapter appears and whose header names the train, while an
 * empty entry starts no screen.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    @Test
    public void pickedTrainListsItsStopsWithActualTimes() {
        LiveStatus picker = Robolectric.buildActivity(LiveStatus.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.station_name)).setText("MUMBAI RAJDHANI - 12951");
        picker.findViewById(R.id.submit).performClick();
        LiveStatusResult result = Screens.follow(picker, LiveStatusResult.class);
        ListView stops = result.findViewById(R.id.listViewLive);
        Screens.waitUntil(() -> stops.getAdapter() != null);
        // The server's reply for 12951 gives three stops, and the first is the starting station.
        assertEquals(3, stops.getAdapter().getCount());
        View first = stops.getAdapter().getView(0, null, stops);
        assertEquals("Mumbai Central (MMCT) Station",
                ((TextView) first.findViewById(R.id.ticket_train_schedule_row_textView_station)).getText().toString());
        // 12951 leaves at 17:00 and runs 15 minutes late in the server's data.
        assertEquals("17:15", ((TextView) first.findViewById(R.id.ticket_train_schedule_row_textView_actualDeparture)).getText().toString());
        // The position header starts with the train name.
        assertTrue(((TextView) result.findViewById(R.id.trainPosition)).getText().toString().startsWith("MUMBAI RAJDHANI"));
    }

    @Test
    public void emptyEntryStartsNothing() {
        LiveStatus picker = Robolectric.buildActivity(LiveStatus.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.station_name)).setText("");
        picker.findViewById(R.id.submit).performClick();
        // An empty entry starts nothing, so the next started intent is null.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
