/*
 * Builds a passenger picker from records saved in shared preferences, where "passenger_count"
 * holds the record count and each key "passenger"+i holds a serialized list of strings. onCreate
 * reads the records into a checkable list, and onResume reads them again into the same adapter, so
 * records added on the AddPessanger screen show up on return. Checked rows build up in the
 * adapter's selected list. The proceed button sends that list to BookTicketResult. A row's delete
 * icon removes the record from preferences and from both lists after the user confirms.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ObjectSerializer;

public class SelectPessenger extends BaseActivity {
	/**
	 * Created in onCreate on both the success path and the failure path, so onResume and the
	 * proceed listener can always dereference it.
	 */
	PassengerAdapter adapter;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pessenger);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		
		getSupportActionBar().setTitle(getResources().getString(R.string.select_pessenger));
		prefs = getSharedPreferences("com.greenEyeDevelopers.trainlocation",
				Context.MODE_PRIVATE);

		ListView list = findViewById(R.id.pessenger_list);
		try {
			// Keys are numbered from 1 up to the count, so a count of 3 reads "passenger1",
			// "passenger2" and "passenger3". A missing key passes "" to the deserializer.
			int size = prefs.getInt("passenger_count", 0);
			List<ArrayList<String>> passengers = new ArrayList<>();
			for (int i = 1; i <= size; i++)
				passengers.add((ArrayList<String>) ObjectSerializer
						.deserialize(prefs.getString("passenger" + i, "")));
			// Drops every null the deserializer returned, so each adapter row is a real list.
			passengers.removeAll(Collections.singleton(null));
			// If any entry fails to deserialize, the catch below shows an empty list instead.
			adapter = new PassengerAdapter(this, passengers);
			list.setAdapter(adapter);
		} catch (Exception e) {
			adapter = new PassengerAdapter(this, new ArrayList<ArrayList<String>>());
			list.setAdapter(adapter);
		}

		Button proceed = findViewById(R.id.proceed);
		proceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until at least one passenger is checked.
				if (adapter.getSelected().size() == 0)
					;
				else {
					Intent i = new Intent(SelectPessenger.this,
							BookTicketResult.class);
					Bundle b = new Bundle();
					// The adapter's own selected list goes in under "pessenger", inside a bundle
					// stored as the "BUNDLE" extra, so the receiver must read both keys.
					b.putSerializable("pessenger", adapter.getSelected());
					i.putExtra("BUNDLE", b);
					startActivity(i);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the first display reads preferences twice.
		// After that it refreshes the rows without recreating the adapter, which keeps the current
		// selection.
		super.onResume();
		try {
			int size = prefs.getInt("passenger_count", 0);
			List<ArrayList<String>> passengers = new ArrayList<>();
			for (int i = 1; i <= size; i++)
				passengers.add((ArrayList<String>) ObjectSerializer
						.deserialize(prefs.getString("passenger" + i, "")));
			passengers.removeAll(Collections.singleton(null));
			// An entry that fails to deserialize throws before this and is swallowed by the catch.
			adapter.setPassengers(passengers);
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the add-passenger screen. On return, onResume picks up whatever it saved.
	 */
	public void submit(View v) {
		Intent i = new Intent(this, AddPessanger.class);
		startActivity(i);
	}

	/**
	 * Each row is a list of strings. Elements 1 to 3 are displayed, and element 0 forms part of
	 * the preference key removed on delete.
	 */
	public class PassengerAdapter extends BaseAdapter {
		List<ArrayList<String>> passengers = new ArrayList<>();
		/**
		 * contains and remove use ArrayList.equals, which compares element by element. A reloaded
		 * row with the same strings therefore still shows as ticked, even though it is a new
		 * object.
		 */
		ArrayList<ArrayList<String>> selected = new ArrayList<>();
		Context context;
		LayoutInflater inflater;
		SharedPreferences prefs;

		public PassengerAdapter(Context context,
				List<ArrayList<String>> objects) {
			try {
				this.passengers.addAll(objects);
				this.context = context;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				prefs = this.context.getSharedPreferences(
						"com.greenEyeDevelopers.trainlocation",
						Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setPassengers(List<ArrayList<String>> objects) {
			// Empties the list in place, so the list object the adapter holds stays the same.
			passengers.removeAll(passengers);
			passengers.addAll(objects);
			notifyDataSetChanged();
		}

		public ArrayList<ArrayList<String>> getSelected() {
			return selected;
		}

		@Override
		public int getCount() {
			return passengers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so the tick, listener and texts are reset for each position on every
		 * call.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				try {
					convertView = inflater.inflate(R.layout.pessenger_list_row,
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TextView tv1 = convertView.findViewById(R.id.ticket_no);
			TextView tv2 = convertView.findViewById(R.id.name);
			TextView tv3 = convertView
					.findViewById(R.id.contact_no);
			ImageView imgRemove = convertView.findViewById(R.id.img_remove);
			AppCompatCheckBox check = convertView.findViewById(R.id.check);
			// The old listener is detached before the tick is restored. Otherwise setChecked on a
			// recycled view would fire the previous row's listener and add or remove the wrong
			// passenger.
			check.setOnCheckedChangeListener(null);
			check.setChecked(selected.contains(passengers.get(position)));
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked)
								selected.add(passengers.get(position));
							else
								selected.remove(passengers.get(position));
						}
					});
			
			imgRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("ResourceType")
				public void onClick(View view) {
					AlertDialog.Builder builder;
					// The Material alert theme is applied only on API 21 and above. Older versions
					// get the default dialog theme.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					    builder = new AlertDialog.Builder(SelectPessenger.this, android.R.style.Theme_Material_Dialog_Alert);
					} else {
					    builder = new AlertDialog.Builder(SelectPessenger.this);
					}
					builder.setTitle(getResources().getString(R.string.delete))
					.setMessage(getResources().getString(R.string.removed_passenger))
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes the key built from element 0 of the row, using commit so the
							// write finishes before the list changes. The stored passenger count
							// is left unchanged.
							prefs.edit().remove("passenger" + passengers.get(position).get(0)).commit();
							// passengers.remove(position) returns the removed row. That row is
							// then also taken out of selected, so a deleted passenger is never
							// sent on by the proceed button.
							selected.remove(passengers.remove(position));
							notifyDataSetChanged();
								dialog.dismiss();
							}}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
							    public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
				}
			});
			// Element 1 goes to the ticket number view, element 2 to the name and element 3 to the
			// contact number. A row needs at least four elements.
			tv1.setText(passengers.get(position).get(1));
			tv2.setText(passengers.get(position).get(2));
			tv3.setText(passengers.get(position).get(3));
			return convertView;
		}
	}

}
