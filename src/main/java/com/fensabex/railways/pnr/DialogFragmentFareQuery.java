/*
 * Shows a title-less dialog where the user picks a travel class from a spinner and reads the
 * matching fare in a text view. The class labels and the fare strings arrive as two string lists
 * in the fragment arguments, under "cl_array" and "fares_array". The static appContext must be set
 * before onCreateView runs, because both the preferences lookup and the spinner adapter use it.
 * Each selection maps its label to a fixed slot in the fare list, and the close icon dismisses the
 * dialog.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This Dialog Fragment appears when user wants to see the fare of trains.
 * Here user can select he class of tick for which he wants to query.
 */

@SuppressLint("NewApi")
public class DialogFragmentFareQuery extends DialogFragment {
    Spinner classSpinner;
    SharedPreferences prefs;
    /**
     * Static, so one context is shared by every instance of this dialog; onCreateView reads it for
     * the preferences and the adapter, so it must be non-null by then.
     */
    static Context appContext;
    TextView fareText;
    ArrayList<String> classNames;
    /**
     * Read by fixed slot per class label, not by spinner position, so its order must match the
     * slots used in the selection listener.
     */
    ArrayList<String> fareValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asking for no title has to happen before the dialog content is shown, which is why it
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_year, container, false);
        try {
            classNames = getArguments().getStringArrayList("cl_array");
            fareValues = getArguments().getStringArrayList("fares_array");
            prefs = appContext.getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            ImageView close = view.findViewById(R.id.imageClose);
            // The spinner lists exactly the labels passed in "cl_array", in their given order.
            ArrayAdapter<String> classDataAdapter = new ArrayAdapter<String>(appContext, android.R.layout.simple_list_item_1, classNames);
            classDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fareText = view.findViewById(R.id.farevalue);
            classSpinner = view.findViewById(R.id.classspinner);
            classSpinner.setAdapter(classDataAdapter);
            classSpinner.setSelection(0);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Slots are chosen by label, not by position. For example, "SLEEPER CLASS"
                    // reads slot 5 and "FIRST CLASS" reads slot 6. A label that matches none of
                    // the eight leaves the previous fare text in place.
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

            // The close icon only dismisses; nothing is saved.
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        } catch (Exception e) {
        }

        // An exception during setup is caught with no action, so the view is returned with
        // whatever was wired before the failure.
        return view;
    }

}
