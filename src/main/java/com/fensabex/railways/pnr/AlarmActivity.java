package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import unnamed.AlarmPagerAdapter;

/**
 * Hosts two tabs, one to set a geofence alarm and one to list the saved alarms, paged by a
 * ViewPager.
 */
public class AlarmActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofencealarms_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        ActionBar actionBar = g();
        actionBar.a(true);
        actionBar.b(true);
        g().a(getResources().getString(R.string.geofencealarm));

        final TabLayout tabLayout = (TabLayout)findViewById(R.id.app_bar_tabs);
        tabLayout.a(tabLayout.a().a(getResources().getString(R.string.action_setgeofencealarm)));
        tabLayout.a(tabLayout.a().a(getResources().getString(R.string.action_saved_geofencealarm)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is given the tab count, so the tabs must be added before this line.
        final AlarmPagerAdapter adapter = new AlarmPagerAdapter(f(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This keeps the tab indicator in step with swiping, while the listener below keeps the
        // pager in step with tab taps.
        viewPager.a(new TabLayout.g(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.c() {
            @Override
            public void a(TabLayout.f tab) {
                viewPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.f tab) {

            }

            @Override
            public void c(TabLayout.f tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
