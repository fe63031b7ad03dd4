/*
 * Collects a seat-availability or route query. onCreate fills train suggestions from
 * StationDatabase and station suggestions from the array_station.json asset. It also sets up class
 * and quota spinners that start with a disabled hint row, and restores the last source and
 * destination from shared preferences. submit takes one of two paths: with the train field empty
 * it starts Trainresult with source, destination and date extras. With a train given, it validates
 * every field and writes the whole query into shared preferences before starting SeatQueryResult.
 * The date field opens a picker through onClick, which keeps year, month and day in fields that
 * submit reads.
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
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import unnamed.StationDatabase;

public class SeatAvailablity extends BaseActivity implements View.OnClickListener{

	Spinner classSpinner,quotaSpinner;
	AutoCompleteTextView trainField,srcField,dstField,dateField;
	/**
	 * Codes run parallel to the spinner entries after the hint, so spinner position p maps to
	 * index p-1.
	 */
	String[] classCodes,quotaCodes;
	/**
	 * Last chosen date, defaulting to today at the end of onCreate; month is zero-based as in
	 * Calendar and gets +1 wherever it is stored or sent.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Station suggestions from the asset; submit uses the trimmed text after the last dash of a
	 * chosen entry as the station code.
	 */
	List<String>stations=new ArrayList<String>();
	SharedPreferences prefs;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.seatquery);
        Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);	
		getSupportActionBar().setTitle(getResources().getString(R.string.seatava));
        prefs=getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        trainField=findViewById(R.id.TrainNoorNameeditText);
	    // Clears the field when a press lands on the right-hand compound drawable (index 2 in
	    // left, top, right, bottom order). With a width of 600 and a 48-wide icon, presses at x
	    // 552 or more clear the text and are consumed. Other presses return false, so normal
	    // editing continues.
	    trainField.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) { 
	             final int DRAWABLE_RIGHT = 2;
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    if (event.getX() < trainField.getWidth() 
	                    		- trainField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
	
	                } else{
	                trainField.getText().clear();
	                return true;
	                }
	             }
	            return false;
	        }
	    });	
	    try{
	    	List trainResults=new ArrayList<String>();
	    	// Train suggestions come from column 4 of the cursor; any exception here only costs
	    	// the suggestions, because the empty catch lets the rest of setup continue.
	    	StationDatabase trainDatabase = new StationDatabase(this);
	    	trainDatabase.createDatabase();
	    	trainDatabase.openDatabase();
	    	Cursor trainCursor =trainDatabase.getTrainCursor();
	    	// The do-while reads before moving, so it depends on getTrainCursor returning a cursor
	    	// already placed on a row; an empty cursor would fail here and the catch leaves the
	    	// field without suggestions.
	    	if (trainCursor != null){
	    		do{
	    			trainResults.add(trainCursor.getString(4));
	    			System.out.println("get station:::::::::::::::"+trainCursor.getString(4));
	    		}while(trainCursor.moveToNext());
	    		trainCursor.close();
	    	}
	    	trainDatabase.closeDatabase();
	    	ArrayAdapter<String> trainAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,trainResults);
	    	// A threshold of 1 shows suggestions after a single typed character.
	    	trainField.setThreshold(1);
	    	trainField.setAdapter(trainAdapter);
	    }catch(Exception e){}      
		
		
        classCodes=getResources().getStringArray(R.array.classcodes);
        String[] classNames=getResources().getStringArray(R.array.classname);
        List<String> coaches = new ArrayList<String>();
        coaches.add("Select Class");
        
        // Exactly the first eight class names are listed, so R.array.classname needs at least
        // eight entries and classCodes must line up with them in the same order.
        coaches.add(classNames[0]);
        coaches.add(classNames[1]);
        coaches.add(classNames[2]);
        coaches.add(classNames[3]);
        coaches.add(classNames[4]);
        coaches.add(classNames[5]);
        coaches.add(classNames[6]);
        coaches.add(classNames[7]);
        // Row 0 holds the hint text: isEnabled makes it unselectable in the dropdown, and
        // getDropDownView draws it gray and every other row black. The spinner still starts on the
        // hint, which submit checks for.
        ArrayAdapter<String> adapterClass = new ArrayAdapter<String>(this,R.layout.spinner_txt,R.id.spinnertxt, coaches) {
			@Override
		    public boolean isEnabled(int position){
		        if(position ==0)
		        {
		            // Disable the first item from Spinner
		            // First item will be use for hint
		            return false;
		        }
		        else
		        {
		            return true;
		        }
		    }

			@Override
		    public View getDropDownView(int position, View convertView,
                    ViewGroup parent) {
		            View view = super.getDropDownView(position, convertView, parent);
		            TextView tv = view.findViewById(R.id.spinnertxt);
		            
		            if(position == 0){
		                // Set the hint text color gray
		                tv.setTextColor(Color.GRAY);
		            }
		            else {
		                tv.setTextColor(Color.BLACK);
		            }
		            return view;
		     }
        };
        classSpinner=findViewById(R.id.spinnerclass);
        classSpinner.setAdapter(adapterClass);
        
        quotaCodes=getResources().getStringArray(R.array.quotacodes);
        String[] quotaOpts=getResources().getStringArray(R.array.quotaplaceholder);
        List<String> quota= new ArrayList<String>();
        quota.add("Select Quota");
        // Unlike the classes, every quota placeholder is added, so quotaCodes needs at least as
        // many entries as quotaplaceholder for the position-1 lookup in submit.
        Collections.addAll(quota, quotaOpts);
        
        
        // Same hint handling as the class adapter: row 0 is disabled and drawn gray.
        ArrayAdapter<String> adapterquota = new ArrayAdapter<String>(this,R.layout.spinner_txt,R.id.spinnertxt, quota) {
			@Override
		    public boolean isEnabled(int position){
		        if(position ==0)
		        {
		            // Disable the first item from Spinner
		            // First item will be use for hint
		            return false;
		        }
		        else
		        {
		            return true;
		        }
		    }

			@Override
		    public View getDropDownView(int position, View convertView,
                    ViewGroup parent) {
		            View view = super.getDropDownView(position, convertView, parent);
		            TextView tv = view.findViewById(R.id.spinnertxt);
		            
		            if(position == 0){
		                // Set the hint text color gray
		                tv.setTextColor(Color.GRAY);
		            }
		            else {
		                tv.setTextColor(Color.BLACK);
		            }
		            return view;
		     }
        };
        quotaSpinner=findViewById(R.id.spinnerquota);
        quotaSpinner.setAdapter(adapterquota);
        // Preselects the first real quota instead of the hint row.
        quotaSpinner.setSelection(1);
        srcField=findViewById(R.id.srcTextView);
        // Restores the source saved as "src1" by the route path of submit; the field stays empty
        // when nothing was saved.
        srcField.setText(prefs.getString("src1", ""));
        srcField.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) { 
	             final int DRAWABLE_RIGHT = 2;
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    if (event.getX() < srcField.getWidth() 
	                    		- srcField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
	
	                } else{
	                	srcField.getText().clear();
	                return true;
	                }
	             }
	            return false;
	        }
	    });
        dstField=findViewById(R.id.dstTextView);
        // Restores the destination saved as "dst1" by the route path of submit.
        dstField.setText(prefs.getString("dst1", ""));
        dstField.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) { 
	             final int DRAWABLE_RIGHT = 2;
	                if (event.getAction() == MotionEvent.ACTION_DOWN) {
	                    if (event.getX() < dstField.getWidth() 
	                    		- dstField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
	
	                	
	                } else{
	                dstField.getText().clear();
	                return true;
	                }
	             }
	            return false;
	        }
	    });
        dateField=findViewById(R.id.dateTextView);
		// open the date picker when the date field is clicked
		dateField.setOnClickListener(this);
		prefs=getSharedPreferences("com.greenEyeDevelopers.trainlocation", MODE_PRIVATE);
        try{
        	// Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and
        	// parses it as a JSON array of strings. A single adapter then serves both station
        	// fields, and any failure leaves them without suggestions.
        	InputStream is = getAssets().open("array_station.json");
        	byte[] bytes=new byte[is.available()];
        	is.read(bytes);
        	is.close();
        	JSONArray array=null;
        
        	String jsonText=new String(bytes, "UTF-8");
        	array=new JSONArray(jsonText);

            
            for(int i=0;i<array.length();i++)
            stations.add(array.getString(i));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,stations);
            srcField.setThreshold(1);
            srcField.setAdapter(adapter);
            dstField.setThreshold(1);
            dstField.setAdapter(adapter);
            
         }
        catch(Exception e){}
		// set current date into Date Picker
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);		
    }
	/**
	 * Branches on the train field: empty means a route search, text without a dash is rejected
	 * with a toast, and text with a dash means a seat query.
	 */
	public void submit(View view)//submitBtn click event
	{
		String trainentered=trainField.getText().toString().trim();
		if(trainentered.trim().isEmpty()){
			try{
			Intent intent= new Intent(SeatAvailablity.this,Trainresult.class);
			// A route search needs both station fields to be at least two characters long and to
			// contain a dash; otherwise the tap has no visible effect.
			if(srcField.getText().toString().length()>=2 && dstField.getText().toString().length()>=2
					&& srcField.getText().toString().trim().contains("-") && dstField.getText().toString().trim().contains("-"))
			{	
				intent.putExtra("src", srcField.getText().toString());
				intent.putExtra("dst", dstField.getText().toString());
				// An empty date field sends "ZZ" for day and month and no year extra, while the
				// default or picked date is still saved to preferences below.
				if(dateField.getText().toString().trim().length()>0){
					intent.putExtra("day", String.valueOf(day));
					intent.putExtra("month", String.valueOf(month+1));
					intent.putExtra("year", String.valueOf(year));}
				else{intent.putExtra("day", "ZZ");
				     intent.putExtra("month", "ZZ");
				}
				prefs.edit().putString("day", String.valueOf(day)).commit();
				prefs.edit().putString("month", String.valueOf(month+1)).commit();
				prefs.edit().putString("year", String.valueOf(year)).commit();
				// The hint row stores "ZZ" as the class; otherwise position p stores
				// classCodes[p-1], so position 1 stores the first code.
				if(classSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Class"))
					prefs.edit().putString("classopt", "ZZ").commit();
				else prefs.edit().putString("classopt", classCodes[classSpinner.getSelectedItemPosition()-1]).commit();
				System.out.println("mDay:::::::::::::::"+day);
				System.out.println("mMonth:::::::::::::::"+month);
				System.out.println("destination:::::::::::::::"+dstField.getText().toString());
				startActivity(intent);
				// Saved after startActivity so that the next visit to this screen refills the
				// station fields in onCreate.
				prefs.edit().putString("src1", srcField.getText().toString()).commit();
				prefs.edit().putString("dst1", dstField.getText().toString()).commit();
			}
			}catch(Exception e){};
		}
		else if(!trainentered.contains("-")){
			Toast.makeText(SeatAvailablity.this,getResources().getString(R.string.reentertrain),Toast.LENGTH_SHORT).show();
			
		}else{
		if(srcField.getText().toString().length()>=2 && dstField.getText().toString().length()>=2)
		{
			if(srcField.getText().toString().trim().contains("-") && dstField.getText().toString().trim().contains("-")){
		
			// Position 0 is the hint, so each spinner must be on a real entry before the codes at
			// position-1 are read below.
			if(classSpinner.getSelectedItemPosition()<1){
				Toast.makeText(SeatAvailablity.this,getResources().getString(R.string.selectclass),Toast.LENGTH_SHORT).show();
				return;
			}
			if(quotaSpinner.getSelectedItemPosition()<1){
				Toast.makeText(SeatAvailablity.this,getResources().getString(R.string.selectquota),Toast.LENGTH_SHORT).show();
				return;
			}
			// Fewer than two characters in the date field counts as no date chosen.
			if(dateField.getText().toString().trim().length()<2){
				Toast.makeText(SeatAvailablity.this,getResources().getString(R.string.selectdate),Toast.LENGTH_SHORT).show();
				return;
			}
			// Each code is the trimmed text after the last dash: "Alpha Town - ALP" gives "ALP",
			// and the train entry "Some Express - 12001" gives traincode "12001" and trainname
			// "Some Express".
			String srccode=srcField.getText().toString().substring(srcField.getText().toString().lastIndexOf("-")+1,srcField.getText().toString().length()).trim();
			String dstcode=dstField.getText().toString().substring(dstField.getText().toString().lastIndexOf("-")+1,dstField.getText().toString().length()).trim();
			String traincode=trainentered.substring(trainentered.lastIndexOf("-")+1,trainentered.length()).trim();
			String trainname=trainentered.substring(0,trainentered.lastIndexOf("-")).trim();
			System.out.println("----:::: srccode:: "+srccode);
			System.out.println("----:::: dstcode:: "+dstcode);
			System.out.println("----:::: traincode:: "+traincode);
			System.out.println("----:::: trainname:: "+trainname);
			System.out.println("----:::: day:: "+String.valueOf(day));
			System.out.println("----:::: month:: "+String.valueOf(month+1));
			System.out.println("----:::: quata:: "+quotaCodes[quotaSpinner.getSelectedItemPosition()-1]);
			// The intent below carries no extras, so everything the query needs is written to
			// these preference keys, each committed synchronously before startActivity runs.
			prefs.edit().putString("srccode", srccode).commit();
			prefs.edit().putString("dstcode", dstcode).commit();
			prefs.edit().putString("traincode", traincode).commit();
			prefs.edit().putString("trainname", trainname).commit();
			prefs.edit().putString("day", String.valueOf(day)).commit();
			prefs.edit().putString("month", String.valueOf(month+1)).commit();
			prefs.edit().putString("year", String.valueOf(year)).commit();
			prefs.edit().putString("withclass", "yes").commit();
			prefs.edit().putString("tag", "seat").commit();
			prefs.edit().putString("quata", quotaCodes[quotaSpinner.getSelectedItemPosition()-1]).commit();
			prefs.edit().putString("classopt", classCodes[classSpinner.getSelectedItemPosition()-1]).commit();
			startActivity(new Intent(SeatAvailablity.this,SeatQueryResult.class));
			}
			else{
				Toast.makeText(SeatAvailablity.this, getResources().getString(R.string.dash), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(SeatAvailablity.this,getResources().getString(R.string.entervalidstation),Toast.LENGTH_LONG).show();
		}
	  }
		
	}
	@Override
	public void onClick(View v) {
		  // Opens a picker at the last chosen date; the minimum is now minus one second, so today
		  // stays selectable while earlier days are not.
		  DatePickerDialog datePickerDialog=new DatePickerDialog(this, // create DatePickerDialog
		 new DatePickerDialog.OnDateSetListener() {  // provide the listener to be notified
		 public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay){ 
		view.setMinDate(System.currentTimeMillis() - 1000);
		// store the data in one string and set it to text
		day=pickedDay;
		month=pickedMonth;
		year=pickedYear;
		dateField.setText(new StringBuilder().append(pickedDay<10?"0"+String.valueOf(pickedDay):pickedDay)
		.append("-").append((pickedMonth + 1)<10?"0"+ String.valueOf(pickedMonth+1):pickedMonth + 1).append("-")
		.append(pickedYear).toString());

		}
		}, year, month, day); 
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();

	}

}
