/*
 * Opens the list of eight coach types and taps rows. Each tap must start the image screen, whose
 * zoom view shows the drawable for that coach. pictureOfRow chains the tap, the intent check and
 * the start of the image screen. It must be given the SeatMap that owns the list, because that is
 * where the started intent is recorded.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeatMapTest {
    private int pictureOfRow(SeatMap seatMap, ListView list, int row) {
        // performItemClick takes the row view, its position and an id; the position is passed as
        // the id too.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(seatMap).getNextStartedActivity();
        assertEquals(SeatMapImage.class.getName(), intent.getComponent().getClassName());
        SeatMapImage image = Robolectric.buildActivity(SeatMapImage.class, intent).setup().get();
        Zoom zoom = (Zoom) shadowOf(image).getContentView();
        // getCreatedFromResId reports which drawable resource made the image, so the checks
        // compare resource ids rather than pixels.
        return shadowOf(zoom.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachCoachTypeShowsItsOwnSeatMap() {
        SeatMap seatMap = Robolectric.buildActivity(SeatMap.class).setup().get();
        ListView list = seatMap.findViewById(R.id.listViewRoute);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Sleeper Class", list.getAdapter().getItem(5));
        assertEquals(R.drawable.acltone, pictureOfRow(seatMap, list, 0));
        assertEquals(R.drawable.sleeper, pictureOfRow(seatMap, list, 5));
        assertEquals(R.drawable.shatabdi, pictureOfRow(seatMap, list, 7));
    }
}
