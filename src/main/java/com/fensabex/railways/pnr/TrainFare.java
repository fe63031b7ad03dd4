/*
 * Collects a train, source and destination stations, class, quota and travel date for a fare
 * lookup, and passes them to TrainFareDetails. onCreate fills the train suggestions from a
 * StationDatabase cursor and the station suggestions from a bundled JSON asset, fills source and
 * destination from saved preferences and sets the date field to today. Clicking the date field
 * runs onClick, whose picker updates the year, month and day fields; submit sends those values
 * later. submit checks each input and starts TrainFareDetails only when every check passes.
 */
package com.fensabex.railways.pnr;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import unnamed.StationDatabase;

public class TrainFare extends BaseActivity implements View.OnClickListener {

	/**
	 * Runs parallel to the class display names: spinner position p maps to classCodes[p-1],
	 * because position 0 is the prompt.
	 */
	String[] classCodes;
	/**
	 * Indexed the same way as classCodes, with position 0 of the quota spinner as the prompt.
	 */
	String[] quotaCodes;
	Spinner classSpinner;
	Spinner quotaSpinner;
	AutoCompleteTextView sourceField;
	AutoCompleteTextView trainField;
	AutoCompleteTextView destField;
	AutoCompleteTextView dateField;
	/**
	 * The chosen travel date; month is zero-based as in Calendar, so submit adds one before
	 * sending it.
	 */
	private int year,month,day;
	SharedPreferences prefs;
	List<String> classList = new ArrayList<String>();
	List<String> quotaList = new ArrayList<String>();
	List<String> stations = new ArrayList<>();
	List<String> dbTrains = new ArrayList<>();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fareform);
		Toolbar toolbar = findViewById(R.id.plain_toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.trainfarepage));
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
		trainField = findViewById(R.id.trainField);
		// Index 2 of getCompoundDrawables is the right drawable, in the order left, top, right,
		// bottom.
		trainField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A touch inside the right drawable's width clears the text and consumes the
					// event.
					if (event.getX() >= (trainField.getWidth() - trainField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						trainField.getText().clear();
						consumed = true;
					}
				}
				return consumed;
			}
		});
		// Any failure while opening or reading the database is swallowed, which leaves the train
		// field without suggestions.
		try {
			StationDatabase database = new StationDatabase(this);
			database.createDatabase();
			database.openDatabase();
			Cursor cursor = database.getTrainCursor();
			// The do-while reads the current row before the first moveToNext, so the cursor must
			// already sit on its first row; column 4 supplies each suggestion.
			if (cursor != null) {
				do {
					dbTrains.add(cursor.getString(4));
					System.out.println("get station:::::::::::::::" + cursor.getString(4));
				} while (cursor.moveToNext());
				cursor.close();
			}
			database.closeDatabase();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, dbTrains);
			// A threshold of 1 shows suggestions after the first typed character.
			trainField.setThreshold(1);
			trainField.setAdapter(adapter);
		}catch (Exception e){}
		classCodes = getResources().getStringArray(R.array.classcodes);
		String[] classNames = getResources().getStringArray(R.array.classdisplaynames);
		classList.add("Select Class");
		// Exactly eight class names are copied, so the array needs at least eight entries, and any
		// beyond the eighth are not offered.
		classList.add(classNames[0]);
		classList.add(classNames[1]);
		classList.add(classNames[2]);
		classList.add(classNames[3]);
		classList.add(classNames[4]);
		classList.add(classNames[5]);
		classList.add(classNames[6]);
		classList.add(classNames[7]);
		ArrayAdapter<String> classAdapter = new ArrayAdapter<String>(this,R.layout.spinner_drop_down_item_layout, R.id.textview, classList) {
			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					return false;
				} else {
					return true;
				}
			}
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View mView = super.getDropDownView(position, convertView, parent);
				TextView mTextView = mView.findViewById(R.id.textview);
				if (position == 0) {
					mTextView.setTextColor(Color.GRAY);
				} else {
					mTextView.setTextColor(Color.BLACK);
				}
				return mView;
			}
		};
		classSpinner = findViewById(R.id.classSpinner);
		classSpinner.setAdapter(classAdapter);
		quotaCodes = getResources().getStringArray(R.array.quotacodes);
		String[] quotaNames = getResources().getStringArray(R.array.quotadisplaynames);
		quotaList.add("Select Quota");
		// Unlike the classes, every quota name in the array is added.
		Collections.addAll(quotaList, quotaNames);
		ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(this,R.layout.spinner_drop_down_item_layout, R.id.textview, quotaList) {
			@Override
			public boolean isEnabled(int position) {
				if (position == 0) {
					return false;
				} else {
					return true;
				}
			}
			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View mView = super.getDropDownView(position, convertView, parent);
				TextView mTextView = mView.findViewById(R.id.textview);
				if (position == 0) {
					mTextView.setTextColor(Color.GRAY);
				} else {
					mTextView.setTextColor(Color.BLACK);
				}
				return mView;
			}
		};
		quotaSpinner = findViewById(R.id.quotaSpinner);
		quotaSpinner.setAdapter(quotaAdapter);
		// Selects the first real quota, so the quota check in submit passes unless the user
		// changes it.
		quotaSpinner.setSelection(1);
		sourceField = findViewById(R.id.srcField);
		sourceField.setText(prefs.getString("src", ""));
		sourceField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() >= (sourceField.getWidth() - sourceField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						sourceField.getText().clear();
						consumed = true;
					}
				}
				return consumed;
			}
		});
		destField = findViewById(R.id.destField);
		destField.setText(prefs.getString("dst", ""));
		destField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getX() >= (destField.getWidth() - destField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						destField.getText().clear();
						consumed = true;
					}
				}
				return consumed;
			}
		});
		dateField=findViewById(R.id.dateField);
		// The field starts at today's date in dd-MM-yyyy, matching the year, month and day set at
		// the end of onCreate.
		dateField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()));
		dateField.setOnClickListener(this);
		try {
			// Reads the whole asset into one buffer sized by available() and parses it as a JSON
			// array of station strings. Any failure leaves both station fields without
			// suggestions.
			InputStream inputStream = getAssets().open("array_station.json");
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			String json = new String(buffer, "UTF-8");
			JSONArray array = new JSONArray(json);
			for (int counter = 0; counter < array.length(); counter++) {
				stations.add(array.getString(counter));
			}
			// One adapter serves both the source and the destination field.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, stations);
			sourceField.setThreshold(1);
			sourceField.setAdapter(adapter);
			destField.setThreshold(1);
			destField.setAdapter(adapter);
		} catch (Exception e) {}
		final Calendar c=Calendar.getInstance();
		year=c.get(Calendar.YEAR);
		month=c.get(Calendar.MONTH);
		day=c.get(Calendar.DAY_OF_MONTH);

	}
	/**
	 * Every nested check must pass: the train text is non-empty and contains '-', source and
	 * destination are at least two characters and contain '-', and a real class and quota are
	 * selected. A failed check or an exception returns without any message.
	 */
	public void submit(View view) {
		String trainDetails=trainField.getText().toString().trim();
		boolean trainEmpty=trainDetails.trim().isEmpty();
		try {
			if (!trainEmpty) {
				if (trainDetails.contains("-")) {
					if (sourceField.getText().toString().length() >= 2) {
						if (destField.getText().toString().length() >= 2) {
							if (sourceField.getText().toString().trim().contains("-")) {
								if (destField.getText().toString().trim().contains("-")) {
									if (classSpinner.getSelectedItemPosition() >= 1) {
										if (quotaSpinner.getSelectedItemPosition() >= 1) {
											Intent intent = new Intent(TrainFare.this, TrainFareDetails.class);
											intent.putExtra("train_name_no", trainDetails.trim());
											intent.putExtra("src", sourceField.getText().toString().trim());
											intent.putExtra("dst", destField.getText().toString().trim());
											// Example: a picked day 5 in month index 2 sends day
											// "5" and month "3". An empty date field sends "ZZ"
											// for all three values.
											if(dateField.getText().toString().trim().length() > 0 ){
												intent.putExtra("day", String.valueOf(day));
												intent.putExtra("month", String.valueOf(month + 1));
												intent.putExtra("year", String.valueOf(year));
											}else{
												intent.putExtra("day", "ZZ");
												intent.putExtra("month", "ZZ");
												intent.putExtra("year", "ZZ");
											}
											// The minus one skips the prompt entry: position 1
											// sends classCodes[0].
											intent.putExtra("class", classCodes[classSpinner.getSelectedItemPosition() - 1]);
											intent.putExtra("quota",quotaCodes[quotaSpinner.getSelectedItemPosition()-1]);
											startActivity(intent);
										}
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){}
	}
	@Override
	public void onClick(View view) {
		DatePickerDialog datePickerDialog =new  DatePickerDialog(TrainFare.this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year_, int month_, int dayOfMonth) {
				// Changing the minimum date here affects only the picker that just returned the
				// choice.
				view.setMinDate(System.currentTimeMillis() - 1000);
				day=dayOfMonth;
				month=month_;
				year=year_;
				// Pads day and month with a zero: day 7 with month_ 8 gives "07-09-" followed by
				// the year.
				dateField.setText((dayOfMonth < 10 ?"0"+String.valueOf(dayOfMonth):dayOfMonth)+"-"+(month_+1<10?"0"+String.valueOf(month_+1):month_+1)+"-"+year_);
			}
		},year,month,day);
		// The minimum date is one second before now, so days before today can't be picked.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}
}
