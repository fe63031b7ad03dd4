/*
 * Lets the user pick a train for a live-status lookup. Train names from StationDatabase are loaded
 * into an autocomplete field. The field is prefilled with the last entry saved under "src5", and a
 * tap on its right-hand icon clears it. submit opens LiveStatusResult with the typed text only
 * when the text passes a simple format check, and saves the text back under "src5" either way.
 */
package com.fensabex.railways.pnr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.StationDatabase;

public class LiveStatus extends BaseActivity {

    SharedPreferences preferences;
    AutoCompleteTextView trainInput;
    /**
     * Suggestion list for the autocomplete field, filled once from column 4 of the train cursor.
     */
    List<String> trains = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);


        // setStatusBarColor exists only from Lollipop. Clearing the translucent flag and adding
        // the system-bar-backgrounds flag are needed for the colour to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }


        preferences = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_liveStatus));


        preferences = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);

        trainInput = findViewById(R.id.station_name);
        // Restores the last submitted text, or leaves the field empty when nothing has been saved.
        trainInput.setText(preferences.getString("src5", ""));
        trainInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns the drawables in the order left, top, right,
                // bottom, so index 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;

                boolean handled = false;

                // A touch on the right-hand drawable clears the input
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // X is measured from the view's left edge. With a width of 600 and an icon 48
                    // wide, a press at x ≥ 552 clears the text. Any other touch returns false so
                    // normal editing still happens.
                    if (event.getX() < (trainInput.getWidth() - trainInput.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {

                    } else {
                        trainInput.getText().clear();
                        handled = true;
                    }
                }
                return handled;
            }

        });


        StationDatabase db;
        try {
            db = new StationDatabase(this);
            // The database is created before it is opened. Any failure lands in the catch, and the
            // screen then shows without suggestions.
            db.createDatabase();
            db.openDatabase();

            Cursor cursor = db.getTrainCursor();

            if (cursor != null) {
                // The do-while reads the current row before the first moveToNext, so the returned
                // cursor must already be positioned on a row.
                do {
                    trains.add(cursor.getString(4));

                    System.out.println("get station:::::::::::::::" + cursor.getString(4));

                } while (cursor.moveToNext());
                cursor.close();

            }
            db.closeDatabase();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, trains);
            // A threshold of 1 shows suggestions after a single typed character.
            trainInput.setThreshold(1);
            trainInput.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void submit(View view) {
        try {

            Intent intent = new Intent(this, LiveStatusResult.class);

            // Only text of at least two characters that contains a hyphen opens the result screen,
            // for example "A-B". The extra carries the untrimmed text.
            if (trainInput.getText().toString().length() >= 2) {
                if (trainInput.getText().toString().trim().contains("-")) {
                    intent.putExtra("src", trainInput.getText().toString());
                    startActivity(intent);
                }
            }

        } catch (Exception e) {

        }
        // Runs outside the try, so the text is saved even when no navigation happened, and it is
        // restored on the next visit.
        preferences.edit().putString("src5", trainInput.getText().toString()).commit();

    }

    @Override
    public void onBackPressed() {

        Log.d("CDA", "onBackPressed Called");

        finish();

        super.onBackPressed();
    }
}
