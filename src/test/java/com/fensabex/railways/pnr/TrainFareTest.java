/*
 * Fills the fare form with a fixed train and station pair, picks a class spinner position, submits
 * and follows to the fare details screen. fares waits until the total's value has text, because
 * the values arrive later from the stub server.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainFareTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    private TrainFareDetails fares(int classPosition) {
        TrainFare form = Robolectric.buildActivity(TrainFare.class).setup().get();
        ((AutoCompleteTextView) form.findViewById(R.id.trainField)).setText("MUMBAI RAJDHANI - 12951");
        ((AutoCompleteTextView) form.findViewById(R.id.srcField)).setText("MUMBAI CENTRAL - MMCT");
        ((AutoCompleteTextView) form.findViewById(R.id.destField)).setText("NEW DELHI - NDLS");
        ((Spinner) form.findViewById(R.id.classSpinner)).setSelection(classPosition);
        form.findViewById(R.id.submit).performClick();
        TrainFareDetails details = Screens.follow(form, TrainFareDetails.class);
        // Text in the total's value is taken as the sign that the reply has been shown.
        Screens.waitUntil(() -> text(details, R.id.fare_value12).length() > 0);
        return details;
    }

    @Test
    public void faresFollowTheClassAndTheDistance() {
        // 1384 km: third AC at 1.35 a km, second AC at 1.90 a km.
        TrainFareDetails thirdAc = fares(3);
        // 1384 km times 1.35 is 1868.4, expected here as ₹1868.
        assertEquals("Base Fare ₹1868", text(thirdAc, R.id.fare_type1) + " " + text(thirdAc, R.id.fare_value1));
        assertEquals("Total Fare", text(thirdAc, R.id.fare_type12));
        assertEquals("MUMBAI RAJDHANI - 12951", text(thirdAc, R.id.trainNameView));

        TrainFareDetails secondAc = fares(2);
        // 1384 times 1.90 is 2629.6, expected as ₹2630, so the shown fare is rounded to the
        // nearest rupee rather than cut down.
        assertEquals("Base Fare ₹2630", text(secondAc, R.id.fare_type1) + " " + text(secondAc, R.id.fare_value1));
    }
}
