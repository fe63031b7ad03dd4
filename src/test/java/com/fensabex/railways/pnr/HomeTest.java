/*
 * Tests the home screen and its first-run flow. The first launch of MainActivity finishes at once
 * and starts Lang_Theme, where a language tile and a theme tile are clicked before Continue leads
 * back to MainActivity; a later launch in the same test stays open with the same choices. The
 * theme and language dialogs finish the home screen and start a new one, which choose builds and
 * returns so each switch can be checked on the fresh screen. Every tile and the booking card must
 * start their own screen, and each started screen must set up without failing.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity firstRun(int language, int theme) {
        MainActivity launcher = launch();
        // A first launch finishes at once and leaves Lang_Theme as its next started activity.
        assertTrue(launcher.isFinishing());
        Lang_Theme choice = Screens.follow(launcher, Lang_Theme.class);
        choice.findViewById(language).performClick();
        choice.findViewById(theme).performClick();
        choice.findViewById(R.id.layoutContinue).performClick();
        return Screens.follow(choice, MainActivity.class);
    }

    private String label(MainActivity home, int tile) {
        // Each tile is a ViewGroup whose first child is its label.
        return ((TextView) ((ViewGroup) home.findViewById(tile)).getChildAt(0)).getText().toString();
    }

    private boolean dark(MainActivity home) {
        View page = ((ViewGroup) home.findViewById(R.id.container)).getChildAt(0);
        int color = ((ColorDrawable) page.getBackground()).getColor();
        // The page counts as dark when red + green + blue is below 384, an average under 128;
        // white sums to 765 and is light, black sums to 0 and is dark.
        return Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 128;
    }

    @Test
    public void firstRunChoosesHindiAndDarkThenLaterLaunchesGoHome() {
        MainActivity home = firstRun(R.id.layoutHindi, R.id.layoutDarkTheme);
        assertTrue(dark(home));
        assertEquals("पीएनआर स्थिति", label(home, R.id.lPnrStatus));
        MainActivity again = launch();
        // A second launch that does not finish shows that the first-run choice was kept.
        assertFalse(again.isFinishing());
        assertEquals("पीएनआर स्थिति", label(again, R.id.lPnrStatus));
    }

    /**
     * Clicks the icon to open its alert dialog and clicks the chosen button, then idles the main
     * looper so posted work runs. The home screen must be finishing, and the MainActivity it
     * started is built from its intent and returned.
     */
    private MainActivity choose(MainActivity home, int icon, int button) {
        home.findViewById(icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeDialogsSwitchThemeAndLanguage() {
        MainActivity home = firstRun(R.id.layoutEnglish, R.id.layoutLightTheme);
        assertFalse(dark(home));
        assertEquals("PNR Status", label(home, R.id.lPnrStatus));
        // In both dialogs the asserts expect the negative button to choose dark or Hindi and the
        // positive button to choose light or English.
        home = choose(home, R.id.theme, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dark(home));
        home = choose(home, R.id.theme, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dark(home));
        home = choose(home, R.id.lang, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("पीएनआर स्थिति", label(home, R.id.lPnrStatus));
        home = choose(home, R.id.lang, DialogInterface.BUTTON_POSITIVE);
        assertEquals("PNR Status", label(home, R.id.lPnrStatus));
    }

    @Test
    public void everyTileAndTheCardOpenTheirScreens() {
        MainActivity home = firstRun(R.id.layoutEnglish, R.id.layoutLightTheme);
        // LinkedHashMap keeps insertion order, so tiles are clicked in the listed order.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.lTimeTable, TimeTable_Activity.class);
        tiles.put(R.id.lLiveTrainStatus, LiveStatus.class);
        tiles.put(R.id.lPnrStatus, PnrStatus.class);
        tiles.put(R.id.lTrainFare, TrainFare.class);
        tiles.put(R.id.lFindTrain, FindTrain.class);
        tiles.put(R.id.lSeatAvailability, SeatAvailablity.class);
        tiles.put(R.id.lRouteSchedule, RouteSchedule.class);
        tiles.put(R.id.lStationStatus, StationStatus.class);
        tiles.put(R.id.lPlatformEnquiry, PlatformEnquiry.class);
        tiles.put(R.id.lCoachLocator, CoachLocator.class);
        tiles.put(R.id.lTrainCancelled, Traincancelled_pager.class);
        tiles.put(R.id.lTrainRescheduled, TrainRescheduled.class);
        tiles.put(R.id.lTrainDiverted, TrainDiverted.class);
        tiles.put(R.id.lSeatMap, SeatMap.class);
        tiles.put(R.id.lRefundBookTicket, RefundBookTicket.class);
        tiles.put(R.id.lMealCharge, MealCharge.class);
        tiles.put(R.id.lSetAlarm, AlarmActivity.class);
        tiles.put(R.id.lRailwayHelpline, RailwayHelpline.class);
        tiles.put(R.id.bookticket, AddTrainDetails.class);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            home.findViewById(tile.getKey()).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(tile.getValue().getName(), started.getComponent().getClassName());
            // Setting up each started screen from its intent makes a screen that fails to create
            // fail the test; the raw Class cast lets the wildcard class go to buildActivity.
            Robolectric.buildActivity((Class) tile.getValue(), started).setup();
        }
    }
}
