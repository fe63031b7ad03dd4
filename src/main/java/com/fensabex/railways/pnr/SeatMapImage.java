/*
 * Shows the seat-layout image for the coach index that SeatMap sends as "itempos", inside a Zoom
 * view that becomes the whole content.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;

public class SeatMapImage extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Zoom zoomView = new Zoom(this);
		int itempos=Integer.parseInt(getIntent().getStringExtra("itempos"));
		// Indexes 0 to 6 select their own drawables; 7 and any other value fall through to the
		// last one.
		if(itempos==0)zoomView.setImageResource(R.drawable.acltone);
		else if(itempos==1)zoomView.setImageResource(R.drawable.acltwo);
		else if(itempos==2)zoomView.setImageResource(R.drawable.actoone);
		else if(itempos==3)zoomView.setImageResource(R.drawable.actotwo);
		else if(itempos==4)zoomView.setImageResource(R.drawable.acthree);
		else if(itempos==5)zoomView.setImageResource(R.drawable.sleeper);
		else if(itempos==6)zoomView.setImageResource(R.drawable.seating);
		else zoomView.setImageResource(R.drawable.shatabdi);
		// Zooming is capped at four times.
		zoomView.setMaxZoom(4f);
		setContentView(zoomView);
	}
}
