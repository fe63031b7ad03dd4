/*
 * Builds the station database from the shipped data and checks its train cursor and station table.
 * createDatabase is called twice to show that a second call on an existing database still leaves
 * it ready for openDatabase.
 */
package com.fensabex.railways.pnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StationDatabase;

@RunWith(RobolectricTestRunner.class)
public class StationDatabaseTest {
    @Test
    public void trainCursorAndStationTableHoldTheShippedData() {
        StationDatabase db = new StationDatabase(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.createDatabase();
        db.openDatabase();
        ArrayList<String> trains = new ArrayList<>();
        // The do-while reads the current row first, so the cursor must come back already
        // positioned on its first row; an empty cursor would fail here.
        Cursor cursor = db.getTrainCursor();
        do {
            trains.add(cursor.getString(4));
        } while (cursor.moveToNext());
        assertEquals(7, trains.size());
        assertTrue(trains.contains("MUMBAI RAJDHANI - 12951"));
        ArrayList<ArrayList<String>> stations = db.getStationTable();
        assertEquals(8, stations.size());
        assertEquals("Agra Cantt", stations.get(0).get(0));
        // Values come back as strings; column 1 of the Agra Cantt row parses to 27.1573, checked
        // within 1e-6.
        assertEquals(27.1573, Double.parseDouble(stations.get(0).get(1)), 1e-6);
        db.close();
    }
}
