package com.fensabex.railways.pnr;

import android.os.Bundle;

public class SeatMapImage extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zoom tv = new Zoom(this);
		// Expects the "itempos" extra; any position above 6 shows the last image.
		int itempos=Integer.parseInt(getIntent().getStringExtra("itempos"));
		if(itempos==0)tv.setImageResource(R.drawable.acltone);
		else if(itempos==1)tv.setImageResource(R.drawable.acltwo);
		else if(itempos==2)tv.setImageResource(R.drawable.actoone);
		else if(itempos==3)tv.setImageResource(R.drawable.actotwo);
		else if(itempos==4)tv.setImageResource(R.drawable.acthree);
		else if(itempos==5)tv.setImageResource(R.drawable.sleeper);
		else if(itempos==6)tv.setImageResource(R.drawable.seating);
		else tv.setImageResource(R.drawable.shatabdi);
		// Allows up to four times zoom on the layout image.
		tv.setMaxZoom(4f);
		setContentView(tv);
	}
}
