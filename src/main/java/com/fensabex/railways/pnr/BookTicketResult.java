/*
 * Builds the booking summary once, in onCreate, from two sources. The journey comes from the
 * shared prefs file and fills the six placeholders of the journey_details string in a fixed order:
 * train, source, destination, class, quota, date. The passengers come from the starting intent,
 * and each becomes one text row in a plain list. The intent must carry the "BUNDLE" extra; without
 * it, reading the passengers fails with a null pointer.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The booking summary: the journey kept by AddTrainDetails in the "Irctc_*" prefs and the
 * passengers ticked on SelectPessenger (extra "BUNDLE", entry "pessenger").
 */
public class BookTicketResult extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_ticket_result);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.booking_summary));
		// Same prefs file that AddPessanger and the other screens write; a key that was never
		// stored shows as an empty string in the summary.
		SharedPreferences prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation",
				Context.MODE_PRIVATE);

		((TextView) findViewById(R.id.journey)).setText(getResources().getString(R.string.journey_details,
				prefs.getString("Irctc_trainno", ""), prefs.getString("Irctc_source", ""),
				prefs.getString("Irctc_dest", ""), prefs.getString("Irctc_class", ""),
				prefs.getString("Irctc_quota", ""), prefs.getString("Irctc_date", "")));

		// Each passenger is [key number, age, name, contact number], as AddPessanger stores it.
		ArrayList<ArrayList<String>> passengers = (ArrayList<ArrayList<String>>) getIntent()
				.getBundleExtra("BUNDLE").getSerializable("pessenger");
		ArrayList<String> rows = new ArrayList<String>();
		// Index 2 is the name, 1 the age and 3 the contact, so index 0, the key number, is not
		// shown; for example, ["2", "61", "Ravi Kumar", "9800000002"] becomes "Ravi Kumar, age 61,
		// 9800000002".
		for (ArrayList<String> passenger : passengers)
			rows.add(getResources().getString(R.string.pessenger_row, passenger.get(2), passenger.get(1), passenger.get(3)));
		ListView list = findViewById(R.id.pessenger_list);
		// ArrayAdapter with simple_list_item_1 shows each string as it is; an empty passenger list
		// gives an empty list.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
