/*
 * Drives the coach position screens under Robolectric against a server started once for the class.
 * Each test types a train into the picker, clicks submit and follows the detail screen the picker
 * starts. One test reads the coach list row by row. Another stops the shared Volley request queue
 * so the detail screen can be torn down while its request is still held. The last checks the
 * no-data dialog for a train that has no coach order.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoachLocatorTest {
    /**
     * BeforeClass runs once before the first test, so all three tests share one server.
     */
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /**
     * Builds and sets up the picker, types the train and clicks submit, then returns the detail
     * screen that Screens.follow takes from the picker; the text uses the "NAME - NUMBER" form
     * typed everywhere here.
     */
    private CoachLocatorDetails open(String train) {
        CoachLocator picker = Robolectric.buildActivity(CoachLocator.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.trainname)).setText(train);
        picker.findViewById(R.id.submit).performClick();
        return Screens.follow(picker, CoachLocatorDetails.class);
    }

    @Test
    public void pickedTrainListsItsCoachesInOrder() {
        CoachLocatorDetails details = open("NDLS MMCT RAJDHANI - 12952");
        ListView coaches = details.findViewById(R.id.coach_position_list);
        // The adapter is set only when the reply has been handled, so rows are read only after it
        // is non-null.
        Screens.waitUntil(() -> coaches.getAdapter() != null);
        StringBuilder order = new StringBuilder();
        // Each row is inflated through getView with no recycled view, and its label is appended
        // with a trailing space, which is why the expected string ends in a space.
        for (int i = 0; i < coaches.getAdapter().getCount(); i++) {
            order.append(((TextView) coaches.getAdapter().getView(i, null, coaches).findViewById(R.id.screenRow_label)).getText()).append(' ');
        }
        assertEquals("ENG SLR B8 B7 B6 B5 B4 B3 B2 B1 PC A4 A3 A2 A1 H1 SLR ", order.toString());
        assertEquals("NDLS MMCT RAJDHANI", text(details, R.id.coach_position_nametv));
        assertEquals("New Delhi (NDLS)", text(details, R.id.source_station));
        assertEquals("Mumbai Central (MMCT)", text(details, R.id.destination_station));
    }

    @Test
    public void leavingWhileLoadingClosesTheLoadingDialogAndDropsTheReply() {
        Set<Integer> events = ConcurrentHashMap.newKeySet();
        // The listener is added before the queue stops, so it sees the REQUEST_QUEUED and
        // REQUEST_FINISHED events that the test waits on below; a concurrent set is used because
        // the listener and the waiting test need not run on one thread.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.addRequestEventListener((request, event) -> events.add(event));
        queue.stop();   // the network holds the request until the screen is gone
        CoachLocator picker = Robolectric.buildActivity(CoachLocator.class).setup().get();
        ((AutoCompleteTextView) picker.findViewById(R.id.trainname)).setText("NDLS MMCT RAJDHANI - 12952");
        picker.findViewById(R.id.submit).performClick();
        // The detail screen is built from the intent the picker started, so it receives the chosen
        // train.
        ActivityController<CoachLocatorDetails> details = Robolectric.buildActivity(CoachLocatorDetails.class,
                shadowOf(picker).getNextStartedActivity()).setup();
        // At this point the latest dialog is the loading dialog that the detail screen opens while
        // its request is held.
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.waitUntil(() -> events.contains(RequestQueue.RequestEvent.REQUEST_QUEUED));
        // Pause, stop and destroy, in that order, stand for leaving the screen; the loading dialog
        // must already be closed when they return.
        details.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Restarting the queue lets the held request finish; after REQUEST_FINISHED the destroyed
        // screen's list must still have no adapter, so the late reply was not applied.
        queue.start();
        Screens.waitUntil(() -> events.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
        assertNull(((ListView) details.get().findViewById(R.id.coach_position_list)).getAdapter());
    }

    @Test
    public void trainWithoutCoachOrderShowsTheNoDataDialog() {
        CoachLocatorDetails details = open("COROMANDEL EXP - 12841");
        String noData = details.getString(R.string.no_data_found_head);
        // Waits until the latest alert dialog carries the no-data title taken from resources.
        Screens.waitUntil(() -> noData.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(0, ((ListView) details.findViewById(R.id.coach_position_list)).getCount());
    }
}
