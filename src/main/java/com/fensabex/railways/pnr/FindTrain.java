/*
 * Search screen for trains between two stations on an optional date. The source and destination
 * fields are prefilled from the saved "src" and "dst" preferences and offer autocomplete from a
 * JSON array of station strings in the assets. The date fields start at today and are replaced by
 * the date picker. submit checks both stations and starts Trainresult with the stations and the
 * date, or "ZZ" markers when no date was picked. It also stores the stations and date in
 * preferences for later screens and visits.
 */
package com.fensabex.railways.pnr;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class FindTrain extends BaseActivity implements View.OnClickListener {
    AutoCompleteTextView sourceText, dateText, destinationText;
    SharedPreferences prefs;
    /**
     * Filled once in onCreate from the asset file; the two autocomplete fields share one adapter
     * over it.
     */
    List<String> stationNames = new ArrayList<String>();
    /**
     * Zero-based as in Calendar; submit adds one before sending it on.
     */
    private int month = 0;
    private int year = 0;
    private int day = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findtrain);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.traintitle));
        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
        sourceText = findViewById(R.id.sourceStation);
        // Restores the last submitted source, or leaves the field empty on first use.
        sourceText.setText(prefs.getString("src", ""));
        sourceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                // A touch on the right-hand drawable clears the field
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // For a field 500 px wide with a 48 px icon, touches at x below 452 pass
                    // through to normal editing, and touches from 452 onward clear the text.
                    if (event.getX() < (sourceText.getWidth() - sourceText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        return false;
                    } else {
                        sourceText.getText().clear();
                        return true;
                    }

                }
                return false;
            }
        });
        destinationText = findViewById(R.id.destinationStation);
        destinationText.setText(prefs.getString("dst", ""));
        destinationText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                // A touch on the right-hand drawable clears the field
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getX() < (destinationText.getWidth() - destinationText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        return false;
                    } else {
                        destinationText.getText().clear();
                        return true;
                    }

                }
                return false;
            }
        });
        dateText = findViewById(R.id.dateofjourney);
        // The activity itself is the click listener, so its onClick opens the date picker.
        dateText.setOnClickListener(this);

        try {
            prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            InputStream is = getAssets().open("array_station.json");
            // available() is taken as the whole file size and read in a single call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Each array element must be a string; the station list keeps the file's order.
            JSONArray jsonArray = new JSONArray(new String(buffer, "UTF-8"));

            for (int i = 0; i < jsonArray.length(); i++) {

                stationNames.add(jsonArray.getString(i));
            }
            ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line, stationNames);

            // Suggestions appear after one typed character.
            sourceText.setThreshold(1);
            sourceText.setAdapter(stationAdapter);

            destinationText.setThreshold(1);
            destinationText.setAdapter(stationAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to today, so the stored date is today's date unless the user picks another.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }


    public void submit(View v) {
        try {
            Intent intent = new Intent(this, Trainresult.class);

            // Both fields need two or more characters and a dash: "AB" is rejected, "A-B" passes.
            // If either check fails, nothing happens.
            if (sourceText.getText().toString().length() >= 2 && destinationText.getText().toString().length() >= 2 && sourceText.getText().toString().trim().contains("-") && destinationText.getText().toString().trim().contains("-")) {
                intent.putExtra("src", sourceText.getText().toString());
                intent.putExtra("dst", destinationText.getText().toString());
                // With a date shown, picking the 5th of March sends day "5" and month "3". With no
                // date, day and month are "ZZ" and no year extra is sent.
                if (dateText.getText().toString().trim().length() > 0) {
                    intent.putExtra("day", String.valueOf(day));
                    intent.putExtra("month", String.valueOf(month + 1));
                    intent.putExtra("year", String.valueOf(year));
                } else {
                    intent.putExtra("day", "ZZ");
                    intent.putExtra("month", "ZZ");
                }

                // Saved whether or not a date was picked, so the stored date falls back to today
                // or the last pick.
                prefs.edit().putString("day", String.valueOf(day)).commit();
                prefs.edit().putString("month", String.valueOf(month + 1)).commit();
                prefs.edit().putString("year", String.valueOf(year)).commit();
                // Resets any class code left by a seat query.
                prefs.edit().putString("classopt", "ZZ").commit();

                System.out.println("source:::::::::::::::" + sourceText.getText().toString());
                System.out.println("destination:::::::::::::::" + destinationText.getText().toString());
                startActivity(intent);
                // Saved only after a valid submit, so the next visit prefills these stations.
                prefs.edit().putString("src", sourceText.getText().toString()).commit();
                prefs.edit().putString("dst", destinationText.getText().toString()).commit();
            }
        } catch (Exception e) {
        }


    }


    @Override
    public void onClick(View v) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(FindTrain.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                view.setMinDate(System.currentTimeMillis() - 1000);
                // Keeps the picker's zero-based month; the display and submit add one.
                day = dayOfMonth;
                month = monthOfYear;
                FindTrain.this.year = year;
                // Shown as day-month-year without padding, for example "5-3-" followed by the
                // year.
                dateText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, year, month, day);

        // Setting the minimum one second before now keeps today selectable while earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }
}
