/*
 * Tests PNR lookup against the shared server. submit fills and submits the entry screen and
 * returns it for tests that expect no navigation. open follows PnrStatusResult and waits until
 * either the train label is filled or an alert dialog appears. The tests check the shown fields
 * for two PNRs, that a one-digit PNR starts nothing, the error dialog and inert buttons for an
 * unknown PNR, and the row buttons for live status, refund, share and route. inDays builds the
 * expected journey dates relative to the day the test runs.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /**
     * Returns the entry screen itself, so a caller can check whether anything was started.
     */
    private PnrStatus submit(String pnr) {
        PnrStatus entry = Robolectric.buildActivity(PnrStatus.class).setup().get();
        ((AutoCompleteTextView) entry.findViewById(R.id.pnr_input)).setText(pnr);
        entry.findViewById(R.id.submit).performClick();
        return entry;
    }

    private PnrStatusResult open(String pnr) {
        PnrStatusResult result = Screens.follow(submit(pnr), PnrStatusResult.class);
        // Waiting on either the label or a dialog lets one helper serve both known and unknown
        // PNRs.
        Screens.waitUntil(() -> text(result, R.id.train_label).length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return result;
    }

    /**
     * Shifts today by the given days, negative for the past, and formats it as dd-MM-yyyy to match
     * the journey date label.
     */
    private static String inDays(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void eachPnrShowsItsTrainAndStatuses() {
        PnrStatusResult first = open("2401234567");
        assertEquals("MUMBAI RAJDHANI (12951)", text(first, R.id.train_label));
        assertEquals("MMCT (Mumbai Central)", text(first, R.id.boarding_label));
        assertEquals("NDLS (New Delhi)", text(first, R.id.destination_label));
        assertEquals("3A", text(first, R.id.class_label));
        assertEquals(inDays(1), text(first, R.id.journey_date_label));
        assertEquals("CNF/B3/45", text(first, R.id.booking_status_label));
        assertEquals("10", text(first, R.id.coach_position));
        assertEquals(first.getString(R.string.chart_not_prepared), text(first, R.id.chart_status));

        PnrStatusResult second = open("8123456789");
        assertEquals("BHOPAL SHATABDI (12002)", text(second, R.id.train_label));
        assertEquals("CC", text(second, R.id.class_label));
        // This PNR's journey was yesterday, and its chart is prepared.
        assertEquals(inDays(-1), text(second, R.id.journey_date_label));
        // For this PNR the current status label is checked rather than the booking status.
        assertEquals("CNF/C4/61", text(second, R.id.current_status_label));
        assertEquals(second.getString(R.string.chart_prepared), text(second, R.id.chart_status));
    }

    @Test
    public void oneCharacterStartsNothing() {
        // A one-character PNR makes submit start no activity.
        assertNull(shadowOf(submit("2")).getNextStartedActivity());
    }

    @Test
    public void unknownPnrShowsTheErrorDialogAndNoActions() {
        PnrStatusResult result = open("1234567890");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(result.getString(R.string.oops), shadowOf(dialog).getTitle().toString());
        // For an unknown PNR the details stay INVISIBLE, and the two clicks below must start
        // nothing.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.train_details_1).getVisibility());
        result.findViewById(R.id.live_status_1).performClick();
        result.findViewById(R.id.route_1).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void rowsOpenLiveStatusRouteRefundAndShare() {
        PnrStatusResult result = open("4405678912");
        result.findViewById(R.id.live_status_1).performClick();
        Intent live = shadowOf(result).getNextStartedActivity();
        assertEquals(LiveStatusResult.class.getName(), live.getComponent().getClassName());
        // The live status intent carries the train number under the "src" extra.
        assertEquals("12301", live.getStringExtra("src"));

        result.findViewById(R.id.refund_1).performClick();
        assertEquals(RefundBookTicket.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result.findViewById(R.id.share_1).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT holds the text; passing shared as the assert
        // message prints it on failure.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("HOWRAH RAJDHANI (12301) from HWH (Howrah Jn) To CNB (Kanpur Central) on " + inDays(0)));
        assertTrue(shared, shared.contains("RAC 3"));

        result.findViewById(R.id.route_1).performClick();
        TimeTable table = Screens.follow(result, TimeTable.class);
        // Waits until the time table shows a train name before comparing it.
        Screens.waitUntil(() -> ((TextView) table.findViewById(R.id.trainname)).getText().length() > 0);
        assertEquals("HOWRAH RAJDHANI", ((TextView) table.findViewById(R.id.trainname)).getText().toString());
    }
}
