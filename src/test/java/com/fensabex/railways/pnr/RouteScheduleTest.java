/*
 * Types a train label into the route picker, submits, and follows the intent it fires to the route
 * result screen, which is filled from the local stub server. Both tests take this path through
 * open. Replies arrive on the main looper, so each check first waits through Screens.waitUntil.
 * One test reads the stop rows from the adapter. The other expects the error dialog for an unknown
 * train and expects the screen to close when the negative button is pressed.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RouteScheduleTest {
    /**
     * The server is started once for the whole class, before any screen sends a request.
     */
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    private RouteScheduleResult open(String train) {
        RouteSchedule picker = Robolectric.buildActivity(RouteSchedule.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.trainname)).setText(train);
        picker.findViewById(R.id.submit).performClick();
        return Screens.follow(picker, RouteScheduleResult.class);
    }

    @Test
    public void pickedTrainListsItsStopsWithTimes() {
        RouteScheduleResult route = open("HOWRAH RAJDHANI - 12301");
        ListView stops = route.findViewById(R.id.listViewRoute);
        // The adapter is set only once the reply has been delivered, so reading its count before
        // then would fail.
        Screens.waitUntil(() -> stops.getAdapter() != null);
        assertEquals(3, stops.getAdapter().getCount());
        // Rows are built straight from the adapter with no view to reuse; position 1 is the middle
        // of the three stops.
        View kanpur = stops.getAdapter().getView(1, null, stops);
        assertEquals("CNB Kanpur Central", text(kanpur, R.id.stationNameTV));
        assertEquals("03:00 Day 2", text(kanpur, R.id.arrivalTV));
        assertEquals("03:05 Day 2", text(kanpur, R.id.departureTV));
        assertEquals("HWH Howrah Jn", text(stops.getAdapter().getView(0, null, stops), R.id.stationNameTV));
    }

    @Test
    public void unknownTrainShowsTheErrorDialogAndCancelCloses() {
        RouteScheduleResult route = open("NO SUCH TRAIN - 99999");
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(route.getString(R.string.opps), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The test polls for finishing instead of asserting it at once after the click.
        Screens.waitUntil(route::isFinishing);
    }
}
