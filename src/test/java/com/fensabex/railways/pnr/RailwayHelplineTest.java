/*
 * Opens the helpline screen and checks that its list shows one row for each entry of the
 * railway_helplines array, with the second row reading the security helpline and its number.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RailwayHelplineTest {
    @Test
    public void listsEachServiceWithItsNumber() {
        RailwayHelpline screen = Robolectric.buildActivity(RailwayHelpline.class).setup().get();
        ListView list = screen.findViewById(R.id.string_list);
        // The expected count is read from the array itself, so adding or removing a helpline does
        // not break this check.
        assertEquals(screen.getResources().getStringArray(R.array.railway_helplines).length, list.getAdapter().getCount());
        assertEquals("Security helpline (RPF) - 182", ((TextView) AddTrainDetailsTest.row(list, 1).findViewById(R.id.screenRow_label)).getText().toString());
    }
}
