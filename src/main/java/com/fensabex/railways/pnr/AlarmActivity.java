/*
 * Hosts two tabs, one to set a geofence alarm and one to list saved alarms, over a ViewPager fed
 * by AlarmPagerAdapter. The page-change listener moves the selected tab when the user swipes, and
 * the tab listener moves the pager when a tab is tapped, keeping the two in step both ways.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import unnamed.AlarmPagerAdapter;

public class AlarmActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofencealarms_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.geofencealarm));

        final TabLayout tabLayout = findViewById(R.id.app_bar_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.action_setgeofencealarm)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.action_saved_geofencealarm)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // Both tabs are added before this line, so getTabCount() gives the adapter a count of 2.
        final AlarmPagerAdapter adapter = new AlarmPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Only selecting a tab moves the pager; unselecting and reselecting do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
