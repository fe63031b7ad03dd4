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

/**
 * Station search screen that fills an autocomplete box from the station database and passes the
 * chosen entry to LiveStatusResult.
 */
public class LiveStatus extends BaseActivity {

    SharedPreferences preferences;
    AutoCompleteTextView stationInput;
    List<String> stations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);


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

        stationInput = findViewById(R.id.station_name);
        // Restores the last submitted text, which submit stores under "src5".
        stationInput.setText(preferences.getString("src5", ""));
        stationInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 in getCompoundDrawables is the right-hand drawable; if none is set, the
                // width lookup throws on a down event.
                final int DRAWABLE_RIGHT = 2;

                boolean action = false;

                // A touch on the right-hand drawable clears the input
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch at or right of the drawable's left edge counts as a tap on the clear
                    // icon and consumes the event.
                    if (event.getX() < (stationInput.getWidth() - stationInput.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width())) {

                    } else {
                        stationInput.getText().clear();
                        action = true;
                    }
                }
                return action;
            }

        });


        StationDatabase db;
        try {
            db = new StationDatabase(this);
            db.createDatabase();
            db.openDatabase();

            Cursor cursor1 = db.getStations();

            if (cursor1 != null) {
                // The loop reads before it advances, so it relies on getStations returning a
                // cursor already on its first row; column 4 holds the text shown in the suggestion
                // list.
                do {
                    stations.add(cursor1.getString(4));

                    System.out.println("get station:::::::::::::::" + cursor1.getString(4));

                } while (cursor1.moveToNext());
                cursor1.close();

            }
            db.closeDatabase();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, stations);
            // A threshold of 1 shows suggestions after the first typed character.
            stationInput.setThreshold(1);
            stationInput.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void submit(View view) {
        try {

            Intent intent = new Intent(this, LiveStatusResult.class);

            // Only input of two or more characters that contains a hyphen, as in a picked
            // suggestion, opens the result screen; other text is ignored without notice.
            if (stationInput.getText().toString().length() >= 2) {
                if (stationInput.getText().toString().trim().contains("-")) {
                    intent.putExtra("src", stationInput.getText().toString());
                    startActivity(intent);
                }
            }

        } catch (Exception e) {

        }
        // The text is saved even when no search started, so the next visit restores whatever was
        // typed.
        preferences.edit().putString("src5", stationInput.getText().toString()).commit();

    }

    @Override
    public void onBackPressed() {

        Log.d("CDA", "onBackPressed Called");

        // finish is called before the default back handling, which also finishes the activity.
        finish();

        super.onBackPressed();
    }
}
