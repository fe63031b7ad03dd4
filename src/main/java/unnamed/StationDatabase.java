/*
 * createDatabase fills the two tables that onCreate defines, and does so once. openDatabase must
 * run before getTrainCursor or getStationTable, because database is only set there. Both readers
 * sort by name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The app's own train and station database, filled once from the asset railway_data.txt
 * (lines "T|number|name" for trains and "S|name|latitude|longitude" for stations).
 */
public class StationDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "railway.db";
	private static final String DATA_ASSET = "railway_data.txt";
	private final Context context;
	private SQLiteDatabase database;

	public StationDatabase(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE trains (_id INTEGER PRIMARY KEY, number TEXT, name TEXT)");
		db.execSQL("CREATE TABLE stations (_id INTEGER PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Loads the shipped data into the database when it is still empty. */
	public void createDatabase() {
		SQLiteDatabase db = getWritableDatabase();
		// Emptiness is judged by the trains table alone.
		if (DatabaseUtils.queryNumEntries(db, "trains") > 0) {
			return;
		}
		// All inserts commit together. An IOException jumps past setTransactionSuccessful, so
		// endTransaction rolls everything back and the next call tries again.
		db.beginTransaction();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_ASSET), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// "T|12002|BHOPAL SHATABDI" splits into 3 fields. A blank line gives [""] and is
				// skipped, as is any line with another tag or field count. split drops trailing
				// empty fields, so "S|name||" has 2 fields and is skipped.
				String[] f = line.trim().split("\\|");
				ContentValues values = new ContentValues();
				if (f[0].equals("T") && f.length == 3) {
					values.put("number", f[1]);
					values.put("name", f[2]);
					db.insert("trains", null, values);
				} else if (f[0].equals("S") && f.length == 4) {
					values.put("name", f[1]);
					values.put("latitude", f[2]);
					values.put("longitude", f[3]);
					db.insert("stations", null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			// Rethrown unchecked so the caller does not have to handle IOException.
			throw new IllegalStateException("cannot read " + DATA_ASSET, e);
		} finally {
			db.endTransaction();
		}
	}

	public void openDatabase() {
		database = getReadableDatabase();
	}

	public void closeDatabase() {
		close();
	}

	/**
	 * The trains, on the first row (null when there is none); callers read only
	 * column 4, "TRAIN NAME - NUMBER".
	 */
	public Cursor getTrainCursor() {
		// Column 4 joins name and number, for example "BHOPAL SHATABDI - 12002"; the caller owns
		// the cursor and must close it.
		Cursor cursor = database.rawQuery("SELECT _id, number, name, NULL, name || ' - ' || number FROM trains ORDER BY name", null);
		if (cursor.moveToFirst()) {
			return cursor;
		}
		cursor.close();
		return null;
	}

	/** Each station as [name, latitude, longitude]. */
	public ArrayList<ArrayList<String>> getStationTable() {
		ArrayList<ArrayList<String>> table = new ArrayList<ArrayList<String>>();
		Cursor cursor = database.rawQuery("SELECT name, latitude, longitude FROM stations ORDER BY name", null);
		while (cursor.moveToNext()) {
			ArrayList<String> row = new ArrayList<String>();
			row.add(cursor.getString(0));
			row.add(cursor.getString(1));
			row.add(cursor.getString(2));
			table.add(row);
		}
		cursor.close();
		return table;
	}
}
