/*
 * Lets the user choose a language (English or Hindi) and a theme (light or dark), saves the choice
 * and opens MainActivity. On Android 6 and later it first asks for a set of runtime permissions.
 * The visible check icons are the only record of the current selection: onCreate sets the
 * defaults, each option row's tap handler swaps the icons within its pair, and the Continue
 * handler reads them back. Continue writes theme, first_time and lang to private shared
 * preferences, applies the chosen locale to the base context's resources, then starts MainActivity
 * and closes this screen.
 */
package com.fensabex.railways.pnr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Locale;

public class Lang_Theme extends AppCompatActivity {

    private LinearLayout englishLayout, hindiLayout, continueLayout, lightLayout, darkLayout;
    private ImageView englishCheck, hindiCheck, lightCheck, darkCheck;
    /**
     * Private preferences file whose name also appears in LiveStatus, so both screens read and
     * write the same values.
     */
    private SharedPreferences preferences;
    /**
     * The base resources' Configuration, kept so the Continue handler can change its locale and
     * push it back.
     */
    Configuration configuration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang__theme);

        // If even one of the eight permissions is missing, all eight are requested together. Below
        // API 23 permissions are granted at install, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&

                (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS)
                                != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED

                )) {

            // The request is asynchronous: onCreate keeps building the screen without waiting for
            // the user's answer.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.RECORD_AUDIO
                    }, 10
            );

        }


        Toolbar toolbar = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.language_theme));

        preferences = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
         configuration = getBaseContext().getResources().getConfiguration();


        englishLayout = findViewById(R.id.layoutEnglish);
        hindiLayout = findViewById(R.id.layoutHindi);
        continueLayout = findViewById(R.id.layoutContinue);
        lightLayout = findViewById(R.id.layoutLightTheme);
        darkLayout = findViewById(R.id.layoutDarkTheme);

        englishCheck = findViewById(R.id.checkEnglish);
        hindiCheck = findViewById(R.id.checkHindi);
        lightCheck = findViewById(R.id.checkLight);
        darkCheck = findViewById(R.id.checkDark);


        // Sets the defaults to English and light. Continue derives the choice from these
        // visibilities, so exactly one icon per pair must stay visible.
        englishCheck.setVisibility(View.VISIBLE);
        hindiCheck.setVisibility(View.INVISIBLE);
        lightCheck.setVisibility(View.VISIBLE);
        darkCheck.setVisibility(View.INVISIBLE);


        // This handler and the Hindi one form a radio-style pair: each shows its own icon and
        // hides the other.
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishCheck.setVisibility(View.VISIBLE);
                hindiCheck.setVisibility(View.INVISIBLE);
            }
        });


        hindiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishCheck.setVisibility(View.INVISIBLE);
                hindiCheck.setVisibility(View.VISIBLE);
            }
        });


        // The theme pair works the same way as the language pair, independently of it.
        lightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightCheck.setVisibility(View.VISIBLE);
                darkCheck.setVisibility(View.INVISIBLE);
            }
        });


        darkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightCheck.setVisibility(View.INVISIBLE);
                darkCheck.setVisibility(View.VISIBLE);
            }
        });


        continueLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                String language;
                // Example: after a tap on the Hindi row the English icon is INVISIBLE, so the
                // language becomes "hi".
                if (englishCheck.getVisibility() == View.VISIBLE) {
                    language = "en";
                } else {
                    language = "hi";
                }

                String theme;
                // Any state other than the light icon being visible maps to "dark".
                if (lightCheck.getVisibility() == View.VISIBLE) {
                    theme = "light";
                } else {
                    theme = "dark";
                }

                if (language == null) {
                    Toast.makeText(Lang_Theme.this, "Please select a Language first.", Toast.LENGTH_SHORT).show();
                } else if (theme == null) {
                    Toast.makeText(Lang_Theme.this, "Please select a Theme first.", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                    // Each value uses its own editor with a synchronous commit, so all three are
                    // stored before MainActivity starts. first_time is written as true.
                    preferences.edit().putString("theme", theme).commit();
                    preferences.edit().putBoolean("first_time", true).commit();
                    preferences.edit().putString("lang", language).commit();

                    // Changes the JVM default locale and the base resources' configuration, so
                    // strings MainActivity loads afterwards resolve in the chosen language.
                    Locale locale = new Locale(language);
                    Locale.setDefault(locale);
                    configuration.locale = locale;
                    getBaseContext().getResources().updateConfiguration(configuration,
                            getBaseContext().getResources().getDisplayMetrics());


                    // finish removes this screen from the back stack, so pressing Back in
                    // MainActivity does not return here.
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
}
