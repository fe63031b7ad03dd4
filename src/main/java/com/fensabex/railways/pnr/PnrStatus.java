/*
 * Takes a PNR from the user and opens PnrStatusResult with it. The last entered text is restored
 * from the shared preferences file also used by PlatformEnquiry, under the key "pnr". A tap on the
 * field's right-hand drawable clears it. submit starts the result screen only for input longer
 * than one character, but saves the text in every case.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class PnrStatus extends BaseActivity {

    protected static final String TAG = PnrStatus.class.getSimpleName();
    AutoCompleteTextView pnrInput;
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_status);

        Toolbar toolbar = findViewById(R.id.action_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.pnr_status)); //set Title of Toolbar

        prefs = getSharedPreferences(
        "com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        pnrInput = findViewById(R.id.pnr_input);
        pnrInput.setText(prefs.getString("pnr", ""));
        pnrInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same clear-on-tap rule as PlatformEnquiry: a press within the right drawable's
                // width from the right edge clears the field.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getX() >= (pnrInput.getWidth() - pnrInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        pnrInput.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });

        // Reads the device's ANDROID_ID and prints it to standard output; nothing else here uses
        // it.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("android_id:::::::::::" + android_id);
    }

    public void submit(View view) {

        Intent intent = new Intent(PnrStatus.this, PnrStatusResult.class);
        // A single character or empty input opens nothing. The full text, untrimmed, is passed as
        // the "pnr" extra.
        if (pnrInput.getText().toString().length() > 1) {
            intent.putExtra("pnr", pnrInput.getText().toString());
            startActivity(intent);
        }
        // Saved even when no screen was opened, so the field reopens with whatever was last typed.
        prefs.edit().putString("pnr", pnrInput.getText().toString()).commit();
    }

}
