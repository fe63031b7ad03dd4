package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StringListAdapter;

/**
 * Meal prices on board: each row of the meal_charges array is a meal and its price.
 */
public class MealCharge extends BaseActivity {
	/** The screen's title and the array of its rows. */
	int titleId = R.string.meal_charge_title;
	int rowsId = R.array.meal_charges;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.string_list);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(titleId));

		ListView list = findViewById(R.id.string_list);
		list.setAdapter(new StringListAdapter(this, new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(rowsId)))));
	}
}
