/*
 * Acts as a gate on every launch: a missing "first_time" flag means the first run. In that case it
 * opens Lang_Theme and finishes without building its own view. Otherwise it applies the saved
 * language before inflating the layout, then adds the home fragment.
 */
package com.fensabex.railways.pnr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fensabex.railways.pnr.Fragments.FragmentLive;

import java.util.Locale;

/**
 * The launcher: on the first run it opens the language and theme choice; afterwards it shows the
 * home grid in the saved language.
 */
public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        // The default false makes an absent flag count as the first run; finish removes this
        // screen from the back stack, and return skips setContentView.
        if (!preferences.getBoolean("first_time", false)) {
            startActivity(new Intent(this, Lang_Theme.class));
            finish();
            return;
        }
        // The locale has to be set before setContentView so the layout inflates with the strings
        // of the saved language, "en" when none is stored.
        Locale locale = new Locale(preferences.getString("lang", "en"));
        Locale.setDefault(locale);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);
        // After a recreation, the fragment manager restores the fragment already added; adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, FragmentLive.newInstance()).commit();
        }
    }
}
