/*
 * Shows two pages, fully and partially cancelled trains, in a ViewPager tied to a TabLayout, and
 * swaps each tab's icon between an active and an inactive drawable to mark the current page.
 * setupPager must run before setupWithViewPager so that the tabs are created from the adapter's
 * pages. resetTabIcons must follow, because getTabAt returns null until the tabs exist.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.content.ContextCompat;
import unnamed.TabFragmentAdapter;

public class Traincancelled_pager extends BaseActivity {
    public ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Indexed by tab position; both tabs share the same pair of drawables.
     */
    private int[] inactiveIcons = {R.drawable.tab4, R.drawable.tab4};
    private int[] activeIcons = {R.drawable.tab5, R.drawable.tab5};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traincancelled_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getResources().getString(R.string.action_traincancellation));

        viewPager = findViewById(R.id.viewpager);
        setupPager(viewPager);
        // Update the tab icons while the pager scrolls.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // position is the leftmost visible page, so while dragging from page 0 to page 1
                // it stays 0 and the icons flip only once page 1 fills the screen.
                if (position == 0) {
                    tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);
                    tabLayout.getTabAt(0).setIcon(activeIcons[0]);

                } else if (position == 1) {
                    tabLayout.getTabAt(1).setIcon(activeIcons[1]);
                    tabLayout.getTabAt(0).setIcon(inactiveIcons[0]);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        resetTabIcons();

    }

    private void setupPager(ViewPager viewPager) {
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new TrainCancelled_Fully(), "Fully");
        adapter.addFragment(new TrainCancelled_partially(), "Partially");

        viewPager.setAdapter(adapter);
    }

    private void resetTabIcons() {
        // Sets the starting state, page 0 active, before any scroll callback has run.
        tabLayout.getTabAt(0).setIcon(activeIcons[0]);
        tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);

    }
}
