package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ObjectSerializer;

/**
 * Form that adds one passenger for SelectPessenger: it is kept as the next "passenger<N>" pref,
 * a serialized list [N, age, name, contact number], and "passenger_count" becomes N.
 */
public class AddPessanger extends BaseActivity {

	private EditText nameView, ageView, contactView;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_pessanger);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.add_pessanger));
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation",
				Context.MODE_PRIVATE);

		nameView = findViewById(R.id.et_name);
		ageView = findViewById(R.id.et_age);
		contactView = findViewById(R.id.et_contact);
	}

	/**
	 * Called when the user saves the passenger. A name and an age are needed; the screen closes
	 * once the passenger is stored.
	 */
	public void submit(View view) {
		String name = nameView.getText().toString().trim();
		String age = ageView.getText().toString().trim();
		if (name.length() == 0 || age.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.enter_pessenger), Toast.LENGTH_SHORT).show();
			return;
		}
		// Removed passengers leave their number unused, so the next one is always count + 1.
		int count = prefs.getInt("passenger_count", 0) + 1;
		ArrayList<String> passenger = new ArrayList<String>();
		passenger.add(String.valueOf(count));
		passenger.add(age);
		passenger.add(name);
		passenger.add(contactView.getText().toString().trim());
		try {
			prefs.edit().putString("passenger" + count, ObjectSerializer.serialize(passenger))
					.putInt("passenger_count", count).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
