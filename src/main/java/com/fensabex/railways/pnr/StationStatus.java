/*
 * Lets the user pick a station from an autocomplete list filled from the bundled asset
 * "station_list.json", a JSON array of strings. The last input is restored from and saved to the
 * "src4" preference. submit opens StationStatusResult with the trimmed text, but only when that
 * text contains "-".
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import android.support.v4.content.ContextCompat;

public class StationStatus extends BaseActivity {

	List<String> stations = new ArrayList<>();
	SharedPreferences prefs;
	AutoCompleteTextView stationInput;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_status);
		
		// On API 21 and above, the status bar is drawn by the window and coloured transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
	    }
		
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation",
				Context.MODE_PRIVATE);
		
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getSupportActionBar().setTitle(getResources().getString(R.string.station_status));

		stationInput = findViewById(R.id.station_input);
		
		// Restores the text saved by the previous submit, or an empty field on first use.
		stationInput.setText(prefs.getString("src4", ""));
		stationInput.setOnTouchListener(new View.OnTouchListener() {
			
			// a tap on the right-hand drawable clears the input
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;
				boolean done = false;

				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// Index 2 of getCompoundDrawables is the right-hand drawable. With a width of
					// 400 and a drawable 48 wide, a touch at x >= 352 clears the text. Returning
					// true then consumes the touch, while false lets the field handle it normally.
					if(event.getX() >= (stationInput.getWidth() - stationInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
				        stationInput.getText().clear();
				        done = true;
				    };
				}
				return done; 
			}
		});

		try {
			InputStream is = getAssets().open("station_list.json");
			// available() is taken as the whole asset size, and the buffer is filled with a single
			// read.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(json);
				for (int i = 0; i < jsonArray.length(); i++) {
					stations.add(jsonArray.getString(i));
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, stations);
				// Suggestions appear after the first typed character.
				stationInput.setThreshold(1);
				stationInput.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void submit(View v) {

		try{
		Intent i = new Intent(this, StationStatusResult.class);

		if (stationInput.getText().toString().length() < 2)
			;
		// Only text containing "-" is sent on, the same "name - code" form the result screen
		// splits on.
		if (stationInput.getText().toString().trim().contains("-")) {
			i.putExtra("src", stationInput.getText().toString().trim());
			startActivity(i);
	}
		}catch(Exception e){}
				// Runs after the try, so the text is saved whether or not the result screen was
				// started.
				prefs.edit().putString("src4", stationInput.getText().toString()).commit();
	}
}
