/*
 * Collects a travel class and a quota for a seat-availability query, then opens a result screen.
 * newInstance stores the caller's context in a static field and the class labels in the arguments;
 * onCreateView fills the class spinner from them. On submit, the class label is turned into a
 * short code saved under "classopt", and the quota is saved under "quata". Then the preference
 * "tag" decides between SeatQueryResult ("seat") and CurrentSeatQueryResult (anything else). The
 * activity then starts and the dialog closes.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * This Dialog Fragment appears when user wants to see the available
 * seats of trains.
 * Here user can select the class of seat and quota between
 * a particular date for which he wants to query.
 */
@SuppressLint("NewApi")
public class DialogFragmentSeatQuery extends DialogFragment {
    String[] quotaNames;
    Spinner classSpinner;
    Spinner quotaSpinner;
    ArrayList<String> classNames;
    SharedPreferences prefs;
    /**
     * Static, so the most recent newInstance call sets it for every instance.
     */
    static Context appContext;


    /**
     * Sole way shown to supply the class list; the key used here must match the one read back in
     * onCreateView.
     */
    public static DialogFragmentSeatQuery newInstance(Context context, ArrayList<String> classNames) {
        DialogFragmentSeatQuery frag = new DialogFragmentSeatQuery();
        appContext = context;
        Bundle args = new Bundle();
        args.putStringArrayList("cl_array", classNames);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_seat, container, false);
        try {
            classNames = getArguments().getStringArrayList("cl_array");
            // Uses the same preferences file name as the other screens, so values written here are
            // visible to them.
            prefs = getActivity().getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            ImageView close = view.findViewById(R.id.imageClose);

            classSpinner = view.findViewById(R.id.classspinner);
            ArrayAdapter<String> classDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, classNames);
            classDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            classSpinner.setAdapter(classDataAdapter);
            classSpinner.setSelection(0);


            quotaSpinner = view.findViewById(R.id.quotalist);
            // The quota position later indexes quotaNames, so the spinner entries and the
            // quotalist array must be in the same order.
            quotaSpinner.setSelection(0);
            Button Submit = view.findViewById(R.id.submit);

            quotaNames = getResources().getStringArray(R.array.quotalist);

            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            Submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = null;
                    if (prefs.getString("tag", "").equals("seat")) {
                        intent = new Intent(getActivity(), SeatQueryResult.class);
                        // Only the "seat" path passes the class list on to the next screen.
                        intent.putStringArrayListExtra("class_array", classNames);
                    } else {
                        intent = new Intent(getActivity(), CurrentSeatQueryResult.class);
                    }


                    String classString = null;
                    String item = classSpinner.getSelectedItem().toString();
                    // Label to code, ignoring case: "THIRD AC" gives "3A" and "sleeper class"
                    // gives "SL". Any label not among the seven checked, including "SECOND
                    // SEATING", falls through to "2S".
                    if (item.equalsIgnoreCase("FIRST AC"))
                        classString = "1A";
                    else if (item.equalsIgnoreCase("SECOND AC"))
                        classString = "2A";
                    else if (item.equalsIgnoreCase("THIRD AC"))
                        classString = "3A";
                    else if (item.equalsIgnoreCase("3 AC ECONOMY"))
                        classString = "3E";
                    else if (item.equalsIgnoreCase("AC CHAIR CAR"))
                        classString = "CC";
                    else if (item.equalsIgnoreCase("FIRST CLASS"))
                        classString = "FC";
                    else if (item.equalsIgnoreCase("SLEEPER CLASS"))
                        classString = "SL";
                    else
                        classString = "2S";
                    // commit writes synchronously, so the value is stored before the next activity
                    // is started.
                    prefs.edit().putString("classopt", classString).commit();

                    // The stored quota is the array entry at the spinner's position; selecting
                    // position 2 stores quotaNames[2].
                    prefs.edit().putString("quata", quotaNames[quotaSpinner.getSelectedItemPosition()]).commit();
                    startActivity(intent);
                    // Closing after starting the activity leaves no dialog behind when the user
                    // returns.
                    dismiss();
                }
            });
        } catch (Exception e) {
        }
        return view;
    }
}
