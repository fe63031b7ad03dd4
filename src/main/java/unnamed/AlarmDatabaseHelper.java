/*
 * Keeps geofence alarms in one SQLite table and hands them to the list screens. insertAlarm writes
 * a row, getAllAlarms reads every row back as a list of five strings, and deleteAlarm removes rows
 * by uuid; the two write methods close the database after their call.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class AlarmDatabaseHelper extends SQLiteOpenHelper {

	public AlarmDatabaseHelper(Context context) {
		// Raising version 1 makes onUpgrade drop the table, losing every stored alarm.
		super(context, "AlarmDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is text and there is no key or unique rule, so the same uuid can be stored
		// twice; deleteAlarm then removes all such rows.
		db.execSQL("create table IF NOT EXISTS alarm_records (uuid text, station_name text, radius text, station_lat text, station_long text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS alarm_records");
		onCreate(db);
	}

	public boolean insertAlarm(String uuid, String stationName, String radius,
			String station_lat, String station_long) throws JSONException {

		boolean result = false;

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("uuid", uuid);
			contentValues.put("station_name", stationName);
			contentValues.put("radius", radius);
			contentValues.put("station_lat", station_lat);
			contentValues.put("station_long", station_long);

			db.insert("alarm_records", null, contentValues);

			db.close();
			result = true;
		} catch (Exception e) {
			System.out.println("Exception::: " + e.getMessage());
		}

		return result;
	}

	public ArrayList<ArrayList<String>> getAllAlarms() {

		ArrayList<ArrayList<String>> alarms = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from alarm_records", null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			ArrayList<String> alarm = new ArrayList<>();
			// Indexes 0 to 4 of each row hold uuid, name, radius, latitude and longitude, in that
			// order.
			alarm.add(cursor.getString(cursor.getColumnIndex("uuid")));
			alarm.add(cursor.getString(cursor.getColumnIndex("station_name")));
			alarm.add(cursor.getString(cursor.getColumnIndex("radius")));
			alarm.add(cursor.getString(cursor.getColumnIndex("station_lat")));
			alarm.add(cursor.getString(cursor.getColumnIndex("station_long")));
			alarms.add(alarm);
			cursor.moveToNext();
		}
		cursor.close();

		return alarms;
	}

	public boolean deleteAlarm(String uuid) {
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();

		try {
			db.delete("alarm_records", "uuid = ?", new String[] { uuid });
			db.close();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}
