package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StringListAdapter;

/**
 * Railway helpline numbers: each row of the railway_helplines array is a service and its number.
 */
public class RailwayHelpline extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.string_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.railway_helpline_title));

		ListView list = (ListView) findViewById(R.id.string_list);
		list.setAdapter(new StringListAdapter(this, new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(R.array.railway_helplines)))));
	}
}
