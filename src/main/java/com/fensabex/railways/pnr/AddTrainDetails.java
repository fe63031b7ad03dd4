/*
 * Collects a journey's train, source, destination, class, quota and date on one form, saves them
 * to shared preferences and then opens SelectPessenger. onCreate restores the three text fields
 * from earlier saved values. It loads station suggestions from a JSON asset and train suggestions
 * from StationDatabase. It sets class and quota pickers whose chosen index keeps classCode and
 * quotaCode in step with the shown name. The date field shows today and changes through a date
 * picker that writes the year, month and day fields. submit, which has a click handler's
 * signature, checks the text fields and commits each value under its own key.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import unnamed.StationDatabase;

public class AddTrainDetails extends BaseActivity {

	/**
	 * Each of the three autocomplete fields clears itself when touched on its right-hand compound
	 * drawable.
	 */
	private AutoCompleteTextView trainNumberView,sourceStationView,destinationView;
	private EditText dateView,classView,quotaView;
	/**
	 * Parallel arrays from resources. The name at an index is shown and the code at the same index
	 * is stored, so each name/code pair of arrays must share length and order.
	 */
	private CharSequence[] classNames,classCodes,quotaNames, quotaCodes;
	SharedPreferences prefs;
	Calendar calendar;
	/**
	 * Last chosen date, with the month zero-based as Calendar and DatePicker give it. These values
	 * seed the picker each time it opens.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Codes of the current class and quota choices, written to preferences by submit.
	 */
	String classCode = "",quotaCode = "";

	/**
	 * Station names read from the JSON asset. One adapter over this list serves both station
	 * fields.
	 */
	List<String> stationList= new ArrayList<String>();

	@Override
	@SuppressLint("ResourceType")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_train_details);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.Irctc_details));
		// Every value this screen restores and saves uses this one private preferences file.
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation",
				Context.MODE_PRIVATE);

		classNames = getResources().getStringArray(
				R.array.irctc_class_names);
		classCodes = getResources().getStringArray(
				R.array.irctc_class_codes);

		quotaNames = getResources().getStringArray(
				R.array.irctc_quota_names);
		quotaCodes = getResources().getStringArray(
				R.array.irctc_quota_codes);


		sourceStationView = findViewById(R.id.et_source);
		sourceStationView.setText(prefs.getString("Irctc_source", ""));
		// A touch-down whose x lies within the width of the right compound drawable clears the
		// text and consumes the event. Index 2 is right in the left, top, right, bottom order.
		// Other touches return false, so normal editing goes on. For example, with a 600 px view
		// and a 48 px drawable, a tap at x 552 or more clears the field.
		sourceStationView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() >= (sourceStationView.getWidth() - sourceStationView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						sourceStationView.getText().clear();
						return true;
					}
				}
				return false;
			}
		});
		destinationView = findViewById(R.id.et_destination);
		destinationView.setText(prefs.getString("Irctc_dest", ""));
		// Same clear-on-right-drawable behaviour as the source field.
		destinationView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() >= (destinationView.getWidth() - destinationView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						destinationView.getText().clear();
						return true;
					}
				}
				return false;
			}
		});

		// Reads the whole asset into one buffer sized by available() and parses it as a JSON array
		// of strings. If any step throws, both station fields are left without suggestions.
		try {
			AssetManager am = getAssets();
			InputStream is = am.open("array_station.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String json = null;
			json = new String(buffer, "UTF-8");

			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				stationList.add(array.getString(i));
			}
			ArrayAdapter stationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, stationList);
			// A threshold of 1 makes suggestions appear after the first typed character.
			sourceStationView.setThreshold(1);
			sourceStationView.setAdapter(stationAdapter);
			destinationView.setThreshold(1);
			destinationView.setAdapter(stationAdapter);
		}
		catch (Exception e){}


		classView = findViewById(R.id.auto_class);
		// Starts at index 6 of the class arrays. Name and code are set together, so submit has a
		// code even if the picker is never opened.
		classView.setText(classNames[6]);
		classCode = (String) classCodes[6];
		classView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(AddTrainDetails.this);

				ab.setTitle(getResources().getString(R.string.select_class));
				// The tapped item index i picks both the shown name and the stored code from the
				// parallel arrays.
				ab.setItems(classNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						classView.setText(classNames[i]);
						classCode = (String) classCodes[i];
						dialogInterface.dismiss();
					}
				});

				ab.show();
			}
		});


		quotaView = findViewById(R.id.auto_quota);
		// Quota starts at the first entry, with name and code set together.
		quotaView.setText(quotaNames[0]);
		quotaCode = (String) quotaCodes[0];
		quotaView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(AddTrainDetails.this);

				ab.setTitle(getResources().getString(R.string.select_quota));
				ab.setItems(quotaNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						quotaView.setText(quotaNames[i]);

						quotaCode = (String) quotaCodes[i];
						dialogInterface.dismiss();
					}
				});

				ab.show();
			}
		});


		trainNumberView = findViewById(R.id.et_trainnumber);
		trainNumberView.setText(prefs.getString("Irctc_trainno", ""));
		// Same clear-on-right-drawable behaviour for the train field.
		trainNumberView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() >= (trainNumberView.getWidth() - trainNumberView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						trainNumberView.getText().clear();
						return true;
					}
				}
				return false;
			}
		});


		// Copies column 4 of each cursor row into the suggestion list. The do-while reads the
		// current row before moving, so it expects a non-null cursor to be positioned on a row
		// already. Any exception leaves the train field without suggestions.
		try {

			List<String> trains = new ArrayList<String>();

			StationDatabase mySQLiteHelper = new StationDatabase(this);
			mySQLiteHelper.createDatabase();
			mySQLiteHelper.openDatabase();
			Cursor cursor = mySQLiteHelper.getTrainCursor();
			if (cursor != null) {
				do {
					trains.add(cursor.getString(4));
					System.out.println("get station:::::::::::::::" + cursor.getString(4));
				} while (cursor.moveToNext());
				cursor.close();
			}
			mySQLiteHelper.close();

			ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, trains);
			trainNumberView.setThreshold(1);
			trainNumberView.setAdapter(adapter);


		}catch (Exception e){}


		dateView = findViewById(R.id.et_date);
		dateView.setText(prefs.getString("Irctc_date", ""));
		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the stored year, month and day. Its minimum date is one
				// second before now, so days before today cannot be picked.
				DatePickerDialog mDatePicker = new DatePickerDialog(
						AddTrainDetails.this, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker datepicker,
										  int selectedyear, int selectedmonth, int selectedday) {
						datepicker.setMinDate(System.currentTimeMillis() - 1000);
						day = selectedday;
						month = selectedmonth;
						year = selectedyear;

						// The month is zero-based, so one is added for display. For example, day
						// 5, month 2 and year Y give "5-3-Y".
						dateView.setText(day + "-" + (month + 1) + "-" + year);
					}
				}, year, month, day);
				mDatePicker.getDatePicker().setMinDate(
						System.currentTimeMillis() - 1000);
				mDatePicker.show();

			}
		});
		// Seeds the date fields with today, so the first picker opens there. The text shown is
		// day-month-year with the month plus one, and it replaces the value restored from
		// preferences above.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateView.setText(day + "-" + (month + 1) + "-" + year);

		AlertDialog.Builder builder;
		// From Lollipop on, the dialog uses the Material alert overlay theme; older versions use
		// the default builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this,
					android.R.style.ThemeOverlay_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		// This notice is shown on every creation of the screen. Its only button dismisses it.
		builder.setTitle(getResources().getString(R.string.alert_invalid_data_title))
				.setMessage(getResources().getString(R.string.alert_irctc_data_desc))
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						})
				.setIcon(android.R.drawable.ic_dialog_alert).show();


	}

	/**
	 * Called when the user submits the form. Saves the journey details and
	 * opens the passenger selection when the input is valid.
	 */
	public void submit(View view) {

		// Each of the three text fields needs at least two characters and a hyphen. The check
		// looks only at the text, so any text of that shape passes. When it fails, nothing is
		// saved and nothing is shown.
		if (sourceStationView.getText().toString().length() >= 2
				&& destinationView.getText().toString().length() >= 2
				&& trainNumberView.getText().toString().length() >= 2
				&& sourceStationView.getText().toString().contains("-")
				&& destinationView.getText().toString().contains("-")
				&& trainNumberView.getText().toString().contains("-")) {

			// Each value is committed in its own synchronous edit. Text fields are trimmed, and
			// class and quota store codes rather than names.
			prefs.edit()
					.putString("Irctc_trainno",
							trainNumberView.getText().toString().trim())
					.commit();
			prefs.edit()
					.putString("Irctc_source",
							sourceStationView.getText().toString().trim())
					.commit();
			prefs.edit()
					.putString("Irctc_dest",
							destinationView.getText().toString().trim())
					.commit();

			prefs.edit()
					.putString("Irctc_class", classCode)
					.commit();
			prefs.edit()
					.putString("Irctc_quota", quotaCode)
					.commit();
			prefs.edit()
					.putString("Irctc_date",
							dateView.getText().toString().trim())
					.commit();
			System.out.println("class name:::::::::"+ prefs.getString("Irctc_class", ""));
			System.out.println("class quota:::::::::"+ prefs.getString("Irctc_quota", ""));

			// Reached only after every value has been committed.
			Intent intent = new Intent(this, SelectPessenger.class);
			startActivity(intent);

		}
	}

}
