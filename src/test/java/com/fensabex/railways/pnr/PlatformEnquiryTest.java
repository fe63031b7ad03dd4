/*
 * Tests the platform enquiry screen, which answers on the same activity instead of starting
 * another. enter types a train and submits, and the reply fills the station spinner in place.
 * Picking a station shows the expected platform and the train's first and last stations, and
 * picking position 0 hides the platform layout. An unknown train ends with the something_wrong
 * error dialog once the loading dialog is replaced.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformEnquiryTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /**
     * Returns the same enquiry screen, because results appear on it rather than on a started
     * activity.
     */
    private PlatformEnquiry enter(String train) {
        PlatformEnquiry enquiry = Robolectric.buildActivity(PlatformEnquiry.class).setup().get();
        ((AutoCompleteTextView) enquiry.findViewById(R.id.train_input)).setText(train);
        enquiry.findViewById(R.id.submit).performClick();
        return enquiry;
    }

    @Test
    public void chosenStationShowsItsPlatformForTheTrain() {
        PlatformEnquiry enquiry = enter("TAMIL NADU EXP - 12621");
        Spinner stations = enquiry.findViewById(R.id.station_spinner);
        Screens.waitUntil(() -> stations.getAdapter() != null);
        // The reply for 12621 fills five spinner entries; selecting position 2 gives Agra Cantt.
        assertEquals(5, stations.getAdapter().getCount());
        stations.setSelection(2);
        Screens.waitUntil(() -> enquiry.findViewById(R.id.platform_layout).getVisibility() == View.VISIBLE);
        // Besides the platform sentence, the layout shows the train's first and last stations.
        assertEquals("Train No. 12621 is expected on Platform No. 3 at Agra Cantt (AGC)", text(enquiry, R.id.expected_platform));
        assertEquals("New Delhi (NDLS)", text(enquiry, R.id.first_station));
        assertEquals("Chennai Central (MAS)", text(enquiry, R.id.last_station));
        stations.setSelection(4);
        // The text changes only after the new reply, so the test waits for the MAS suffix before
        // comparing the whole sentence.
        Screens.waitUntil(() -> text(enquiry, R.id.expected_platform).endsWith("(MAS)"));
        assertEquals("Train No. 12621 is expected on Platform No. 5 at Chennai Central (MAS)", text(enquiry, R.id.expected_platform));
        // Position 0 acts as no station, and selecting it hides the platform layout again.
        stations.setSelection(0);
        Screens.waitUntil(() -> enquiry.findViewById(R.id.platform_layout).getVisibility() == View.GONE);
    }

    @Test
    public void unknownTrainShowsTheErrorDialog() {
        PlatformEnquiry enquiry = enter("NO SUCH TRAIN - 99999");
        // The loading dialog shows first; the error dialog replaces it when the reply comes.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // This dialog is checked by its message, not its title.
        assertEquals(enquiry.getString(R.string.something_wrong),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
