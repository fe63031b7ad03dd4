/*
 * Shows the same title-less fare dialog, but this code gives the class spinner no adapter and no
 * argument lists. Each selected label is matched against eight class names. The fare shown comes
 * from the static fareValues list at a fixed slot for that label. Preferences come from the static
 * appContext, which must be set before the view is created.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This Dialog Fragment appears when user wants to see the fare of trains.
 * Here user can select he class of tick for which he wants to query.
 */

@SuppressLint("NewApi")
public class DialogFragmentFareQueryWithClass extends DialogFragment {
    Spinner classSpinner;
    SharedPreferences prefs;
    /**
     * Static and shared by all instances; onCreateView fails before wiring any listener if this is
     * null when the view is created.
     */
    static Context appContext;
    TextView fareText;
    String[] classNames;
    /**
     * Static, so it holds one list for all instances. "SECOND SEATING" reads index 7, so the list
     * needs eight entries for every label to resolve.
     */
    static ArrayList<String> fareValues;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog is shown, so the title is removed before the content appears.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_years, container, false);
        try {

            prefs = appContext.getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            ImageView close = view.findViewById(R.id.imageClose);

            fareText = view.findViewById(R.id.farevalue);
            classSpinner = view.findViewById(R.id.classspinner);

            classSpinner.setSelection(0);
            classNames = getResources().getStringArray(R.array.classlist);

            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // As in the argument-driven variant, "SLEEPER CLASS" maps to slot 5 and "FIRST
                    // CLASS" to slot 6. Unmatched labels leave the text unchanged.
                    if (classSpinner.getSelectedItem().equals("FIRST AC")) {
                        fareText.setText(fareValues.get(0));
                    } else if (classSpinner.getSelectedItem().equals("SECOND AC")) {
                        fareText.setText(fareValues.get(1));
                    } else if (classSpinner.getSelectedItem().equals("THIRD AC")) {
                        fareText.setText(fareValues.get(2));
                    } else if (classSpinner.getSelectedItem().equals("3 AC ECONOMY")) {
                        fareText.setText(fareValues.get(3));
                    } else if (classSpinner.getSelectedItem().equals("AC CHAIR CAR")) {
                        fareText.setText(fareValues.get(4));
                    } else if (classSpinner.getSelectedItem().equals("FIRST CLASS")) {
                        fareText.setText(fareValues.get(6));
                    } else if (classSpinner.getSelectedItem().equals("SLEEPER CLASS")) {
                        fareText.setText(fareValues.get(5));
                    } else if (classSpinner.getSelectedItem().equals("SECOND SEATING")) {
                        fareText.setText(fareValues.get(7));
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Closing only dismisses the dialog.
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        } catch (Exception e) {
        }

        // Returned even if setup threw, since the catch does nothing.
        return view;
    }

}
