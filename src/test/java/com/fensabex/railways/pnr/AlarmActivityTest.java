/*
 * Robolectric tests of the station alarm screen. Alarms are added through the form and read back
 * from the history tab. A simulated GPS fix that crosses a fence starts an intent, which is then
 * run through GeofenceTransitionsIntentService so its notification can be checked. Other tests
 * cover deleting an alarm, rejecting incomplete input, waiting for the first fix when no location
 * is known, and removing the screen's location listener on destroy.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AlarmActivity open() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // The add button shows up only after the screen finishes loading, so tests wait for it
        // before using the form.
        Screens.waitUntil(() -> screen.findViewById(R.id.ga_btn_addfence) != null);
        return screen;
    }

    /** Types the station, sets the seek bar and taps Add, as a user would. */
    private static void add(AlarmActivity screen, String station, int kms) {
        ((AutoCompleteTextView) screen.findViewById(R.id.et_stationCode)).setText(station);
        ((SeekBar) screen.findViewById(R.id.sb_kmsetter)).setProgress(kms);
        screen.findViewById(R.id.ga_btn_addfence).performClick();
    }

    /** Opens the history tab and reads each row as "station, distance". */
    private static List<String> history(AlarmActivity screen) {
        ((TabLayout) screen.findViewById(R.id.app_bar_tabs)).getTabAt(1).select();
        ListView list = screen.findViewById(R.id.savedAlarmLocationList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.fragment_alarm_row_textView_stationName)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.fragment_alarm_row_textView_distance)).getText());
        }
        return rows;
    }

    /** Puts the device at a place and returns the service intent a fence fired, if any. */
    private Intent moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Idling the main looper lets the listeners and fences react to the fix; the next started
        // service is the fence's intent, or null when no fence fired.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    private Notification run(Intent fired) {
        // Runs the service on the fired intent directly; the screen's notification is read under
        // id 0.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, fired).create().handleIntent();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void addedAlarmsAreListedAndTheFormResets() {
        AlarmActivity screen = open();
        add(screen, "Agra Cantt", 3);
        add(screen, "Bhopal Jn", 2);
        assertEquals("", ((TextView) screen.findViewById(R.id.et_stationCode)).getText().toString());
        assertEquals(List.of("Agra Cantt, 3 Kms", "Bhopal Jn, 2 Kms"), history(screen));
    }

    @Test
    public void nearingTheStationNotifiesItsNameAndLeavingItTheExit() {
        AlarmActivity screen = open();
        add(screen, "Agra Cantt", 3);
        add(screen, "Bhopal Jn", 2);
        // About 5 km away, outside the 3 km radius, so no fence fires.
        assertNull(moveTo(27.20, 77.99)); // about 5 km north of Agra Cantt
        Notification near = run(moveTo(27.17, 77.99)); // about 1.4 km from it
        assertEquals("You are 1.4 KMS away from Agra Cantt station.", near.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The alarm that fired leaves the history, and Bhopal Jn stays.
        assertEquals(List.of("Bhopal Jn, 2 Kms"), history(screen));
        // Going back out of the fence fires it again, this time with the exit text.
        assertEquals("Exited", run(moveTo(27.20, 77.99)).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Every listener that asks LocationManager for updates now. */
    private Set<Object> listening() {
        return new HashSet<>(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners());
    }

    @Test
    public void withoutAKnownLocationTheDistanceWaitsForTheFirstFix() {
        AlarmActivity screen = open();
        add(screen, "Agra Cantt", 3);
        Intent fired = moveTo(27.17, 77.99);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // With no last known location on any provider, the service cannot work out the distance
        // when it runs.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        Set<Object> before = listening();
        // No notification comes straight away; it arrives with the next fix below.
        assertNull(run(fired));

        moveTo(27.17, 77.99);
        Notification near = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("You are 1.4 KMS away from Agra Cantt station.", near.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // An empty history shows a single placeholder row, "Not available,  - ".
        assertEquals(List.of("Not available,  - "), history(screen));
        // The listener set is the same as before the wait, so the one added to wait for the fix is
        // gone again.
        assertEquals(before, listening());
    }

    @Test
    public void closingTheScreenEndsItsLocationUpdates() {
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        Screens.waitUntil(() -> controller.get().findViewById(R.id.ga_btn_addfence) != null);
        add(controller.get(), "Agra Cantt", 3);
        add(controller.get(), "Bhopal Jn", 2);
        int whileOpen = listening().size();
        controller.pause().stop().destroy();
        assertEquals(whileOpen - 1, listening().size());   // the fences stay with the device
    }

    @Test
    public void deletedAlarmLeavesTheListAndItsFenceNoLongerFires() {
        AlarmActivity screen = open();
        add(screen, "Agra Cantt", 3);
        history(screen);
        ListView list = screen.findViewById(R.id.savedAlarmLocationList);
        // Deletes the only alarm through its row's own delete button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.fragment_alarm_row_delete_button).performClick();
        assertEquals(List.of("Not available,  - "), history(screen));
        add(screen, "Bhopal Jn", 2);
        // After this move no fence intent starts, so the deleted alarm's fence is gone and Bhopal
        // Jn's fence does not fire at this point.
        assertNull(moveTo(27.1573, 77.9906));
    }

    @Test
    public void addWithoutAStationOrADistanceSavesNothing() {
        AlarmActivity screen = open();
        // An empty station, the partial name "Agra" and a distance of 0 are all rejected, so the
        // history stays at its placeholder.
        add(screen, "", 3);
        add(screen, "Agra", 3);
        add(screen, "Agra Cantt", 0);
        assertEquals(List.of("Not available,  - "), history(screen));
    }
}
