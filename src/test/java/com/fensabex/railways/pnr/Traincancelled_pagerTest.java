/*
 * Robolectric tests of the cancelled-trains pager. Each test builds the activity and reads the
 * lists of its TrainCancelled_Fully and TrainCancelled_partially tab fragments. The list helper
 * waits until a tab's ListView has an adapter. Rows are built straight from that adapter, and
 * tapping a row's route layout opens a TimeTable whose train name is checked. Tab icons are
 * checked before and after each selection, and a last test repeats the counts under a Hindi
 * default locale.
 */
package com.fensabex.railways.pnr;

import static com.fensabex.railways.pnr.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Traincancelled_pagerTest {
    /**
     * Runs once before any test of the class, so every test shares the one server started through
     * Screens.
     */
    @BeforeClass
    public static void server() {
        Screens.startServer();
    }

    /** The tab's list once its trains are in. */
    private ListView list(Traincancelled_pager pager, Class<? extends Fragment> tab) {
        // A one-element array is used because the lambda may only capture effectively final
        // locals, yet it must hand the found list out.
        ListView[] found = new ListView[1];
        Screens.waitUntil(() -> {
            // Every fragment is scanned on each check, and a matching fragment whose view is not
            // yet created is skipped. The condition holds only once the list exists and has an
            // adapter.
            for (Fragment f : pager.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null)
                    found[0] = f.getView().findViewById(R.id.trainListView);
            return found[0] != null && found[0].getAdapter() != null;
        });
        return found[0];
    }

    private int icon(TabLayout tabs, int tab) {
        // The shadow drawable's getCreatedFromResId gives the drawable resource the icon was made
        // from, so it can be compared with R.drawable ids.
        return shadowOf(tabs.getTabAt(tab).getIcon()).getCreatedFromResId();
    }

    /** Draws the screen a second later: the pager's page slide moves on as frames are drawn. */
    private void drawLater(Traincancelled_pager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = pager.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the row and returns the train name the time table it opens shows. */
    private String timeTableOf(Traincancelled_pager pager, View row) {
        row.findViewById(R.id.layout_routelayout).performClick();
        TimeTable table = Screens.follow(pager, TimeTable.class);
        TextView name = table.findViewById(R.id.trainname);
        // The name may still be empty when the time table opens, so the test waits for text before
        // reading it.
        Screens.waitUntil(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    @Test
    public void eachTabListsItsOwnTrainsAndOpensTheirTimeTables() {
        Traincancelled_pager pager = Robolectric.buildActivity(Traincancelled_pager.class).setup().get();
        ListView fully = list(pager, TrainCancelled_Fully.class);
        assertEquals(2, fully.getAdapter().getCount());
        // Rows are made straight from the adapter with no recycled view, not taken from the
        // laid-out list.
        View row = fully.getAdapter().getView(0, null, fully);
        assertEquals("12302 (NDLS HWH RAJDHANI)", text(row, R.id.tvtrainCode));
        assertEquals("NDLS", text(row, R.id.tvSource));
        assertEquals("HWH", text(row, R.id.tvDestination));
        assertEquals("NDLS HWH RAJDHANI", timeTableOf(pager, row));

        ListView partially = list(pager, TrainCancelled_partially.class);
        assertEquals(1, partially.getAdapter().getCount());
        row = partially.getAdapter().getView(0, null, partially);
        assertEquals("12621 (TAMIL NADU EXP)", text(row, R.id.tvtrainCode));
        assertEquals("Bhopal Jn (BPL)]", text(row, R.id.tvfromdate));
        assertEquals("Chennai Central (MAS)]", text(row, R.id.tvtodate));
        assertEquals("TAMIL NADU EXP", timeTableOf(pager, row));
    }

    @Test
    public void switchingTabsSwapsTheirIcons() {
        Traincancelled_pager pager = Robolectric.buildActivity(Traincancelled_pager.class).setup().get();
        TabLayout tabs = pager.findViewById(R.id.tabs);
        assertEquals(R.drawable.tab5, icon(tabs, 0));
        assertEquals(R.drawable.tab4, icon(tabs, 1));
        // Selecting tab 1 moves the tab5 icon to it; drawLater runs the looper and draws a frame
        // first so the swap is visible.
        tabs.getTabAt(1).select();
        drawLater(pager);
        assertEquals(R.drawable.tab5, icon(tabs, 1));
        assertEquals(R.drawable.tab4, icon(tabs, 0));
        tabs.getTabAt(0).select();
        drawLater(pager);
        assertEquals(R.drawable.tab5, icon(tabs, 0));
        assertEquals(R.drawable.tab4, icon(tabs, 1));
    }

    @Test
    public void cancelledTrainsAreFoundWhateverTheDeviceLanguage() {
        Locale before = Locale.getDefault();
        // The finally block restores the saved default, so a failing assertion does not leave the
        // Hindi locale for later tests in the same JVM.
        Locale.setDefault(new Locale("hi"));
        try {
            Traincancelled_pager pager = Robolectric.buildActivity(Traincancelled_pager.class).setup().get();
            assertEquals(2, list(pager, TrainCancelled_Fully.class).getAdapter().getCount());
            assertEquals(1, list(pager, TrainCancelled_partially.class).getAdapter().getCount());
        } finally {
            Locale.setDefault(before);
        }
    }
}
