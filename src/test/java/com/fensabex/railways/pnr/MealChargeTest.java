/*
 * Checks that MealCharge shows one list row for each entry of the meal_charges array and that the
 * first row reads "Tea - ₹ 10".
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
public class MealChargeTest {
    @Test
    public void listsEachMealWithItsPrice() {
        MealCharge screen = Robolectric.buildActivity(MealCharge.class).setup().get();
        ListView list = screen.findViewById(R.id.string_list);
        assertEquals(screen.getResources().getStringArray(R.array.meal_charges).length, list.getAdapter().getCount());
        // The row is inflated by AddTrainDetailsTest.row, a static helper shared across test
        // classes.
        assertEquals("Tea - ₹ 10", ((TextView) AddTrainDetailsTest.row(list, 0).findViewById(R.id.screenRow_label)).getText().toString());
    }
}
