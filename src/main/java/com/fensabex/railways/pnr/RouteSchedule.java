package com.fensabex.railways.pnr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Train picker for the route schedule: TimeTable_Activity's picker (the trains of the station
 * database), opening RouteScheduleResult with the picked train's number as "trainname".
 */
public class RouteSchedule extends TimeTable_Activity {

    /** The pref that keeps the last entry, and the screen's title. */
    String entryKey = "src_route";
    int titleId = R.string.route;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(titleId));
        trainInput.setText(prefs.getString(entryKey, ""));
    }

    /*
     * stores the entry and, when it reads "NAME - NUMBER", opens the screen for that train
     */
    @Override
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
