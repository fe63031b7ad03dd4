/*
 * Lets the user pick a train for the timetable: an autocomplete field is prefilled with the last
 * entry and offers suggestions read from StationDatabase's train cursor. submit stores the entry
 * in the preferences file that TimeTable reads, under "src5" to refill this field and under
 * "traincode" for TimeTable. It opens TimeTable only when the entry contains a '-', the separator
 * that TimeTable splits on.
 */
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


public class TimeTable_Activity extends BaseActivity {
    protected static final String TAG = TimeTable_Activity.class.getSimpleName();

    AutoCompleteTextView trainInput;

    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
    * fills the input with the last entry and offers suggestions from the station database
    */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_table_home_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_time_table));



        prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        trainInput = findViewById(R.id.trainname);
        trainInput.setText(prefs.getString("src5",""));
        trainInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; a press whose x
                // falls within that drawable's width of the right edge clears the text and
                // consumes the event, and any other touch returns false so that normal editing
                // goes on.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(event.getX() >= (trainInput.getWidth() - trainInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        trainInput.getText().clear();
                        return true;
                    }
                }
                return false;
            }
        });

        try{
            List<String> trainAutoComplete = new ArrayList<String>();

            StationDatabase dbhelper = new StationDatabase(TimeTable_Activity.this);
            dbhelper.createDatabase();
            dbhelper.openDatabase();
            Cursor cursor = dbhelper.getTrainCursor();
            // The do-while reads the current row before its first moveToNext, so the cursor must
            // already sit on a row; column 4 supplies each suggestion.
            if (cursor != null) {
                do {
                    trainAutoComplete.add(cursor.getString(4));
                    System.out.println("get station:::::::::::::::"+cursor.getString(4));
                } while (cursor.moveToNext());
                cursor.close();
            }
            dbhelper.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, trainAutoComplete);
            // Suggestions appear after one typed character.
            trainInput.setThreshold(1);
            trainInput.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * stores the entry and opens the time table when the entry contains a '-'
    * */
    public void submit(View view) {

        Intent intent = new Intent(this, TimeTable.class);
        // commit writes synchronously, so both values are stored before TimeTable starts and reads
        // "traincode".
        prefs.edit().putString("src5", trainInput.getText().toString().trim()).commit();
        prefs.edit().putString("traincode", trainInput.getText().toString().trim()).commit();
        if(trainInput.getText().toString().length()<=1){
        }
        // Entries without a '-' are saved but open nothing.
        if(trainInput.getText().toString().trim().contains("-")){


            startActivity(intent);
        }

    }
}
