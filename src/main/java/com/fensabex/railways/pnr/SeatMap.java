/*
 * Lists eight coach types in the shared list layout and opens SeatMapImage for the tapped one,
 * passing its position as the string extra "itempos". SeatMapImage picks a drawable by that index,
 * so the order of the values here must match its branches.
 */
package com.fensabex.railways.pnr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wang.avi.AVLoadingIndicatorView;

public class SeatMap extends BaseActivity {

	AVLoadingIndicatorView loadingIndicator;
	ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allwithlistview);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);	
		getSupportActionBar().setTitle(getResources().getString(R.string.seatinfo));
		listView=findViewById(R.id.listViewRoute);
		loadingIndicator=findViewById(R.id.loadingindicator);
		// Nothing loads on this screen, so the indicator from the reused layout is hidden at once.
		loadingIndicator.setVisibility(View.GONE);
		String[] values=new String[]{"First Class AC(Type 1)","First Class AC(Type 2)","AC 2 Tier(Type 1)","AC 2 Tier(Type 2)","AC 3 Tier","Sleeper Class","Second Seating","Second Seating - Shatabdi"};
		ArrayAdapter<String> listAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,android.R.id.text1,values);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SeatMap.this, SeatMapImage.class);
				// Sent as a string, which SeatMapImage parses back with Integer.parseInt.
				intent.putExtra("itempos", String.valueOf(position));
				startActivity(intent);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
}
