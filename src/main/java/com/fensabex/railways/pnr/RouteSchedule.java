package com.fensabex.railways.pnr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.StationDatabase;

/**
 * Train picker for the route schedule: offers the trains of the station database and opens
 * RouteScheduleResult with the picked train's number as "trainname".
 */
public class RouteSchedule extends BaseActivity {

    AutoCompleteTextView trainInput;
    /** The pref that keeps the last entry, and the screen's title. */
    String entryKey = "src_route";
    int titleId = R.string.route;

    SharedPreferences prefs;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_table_home_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(titleId));

        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        trainInput = (AutoCompleteTextView) findViewById(R.id.trainname);
        trainInput.setText(prefs.getString(entryKey, ""));
        trainInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                // a tap on the right drawable clears the entry
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && event.getX() >= (trainInput.getRight() - trainInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    trainInput.getText().clear();
                    return true;
                }
                return false;
            }
        });

        try {
            List<String> trainAutoComplete = new ArrayList<String>();
            StationDatabase dbhelper = new StationDatabase(this);
            dbhelper.createDatabase();
            dbhelper.openDatabase();
            Cursor cursor = dbhelper.getAllStations();
            if (cursor != null) {
                do {
                    trainAutoComplete.add(cursor.getString(4));
                } while (cursor.moveToNext());
            }
            dbhelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, trainAutoComplete);
            trainInput.setThreshold(1);
            trainInput.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /*
     * stores the entry and, when it reads "NAME - NUMBER", opens the screen for that train
     */
    public void submit(View view) {
        String train = trainInput.getText().toString().trim();
        prefs.edit().putString(entryKey, train).commit();
        if (train.contains("-")) {
            startActivity(trainIntent(train, train.substring(train.lastIndexOf("-") + 1).trim()));
        }
    }

    /** The route of the picked train, by its number. */
    Intent trainIntent(String picked, String number) {
        return new Intent(this, RouteScheduleResult.class).putExtra("trainname", number);
    }
}
