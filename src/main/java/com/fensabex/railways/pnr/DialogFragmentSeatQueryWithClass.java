/*
 * Asks only for a quota before a seat-availability query, leaving any previously stored class
 * choice untouched. The same "tag" preference as the class variant chooses between SeatQueryResult
 * and CurrentSeatQueryResult. The chosen quota is written under "quata" before the activity
 * starts. The static appContext must be set before the view is created.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * This Dialog Fragment appears when user wants to see the available
 * seats between a particular date.
 * Here user can select the quota for which he wants to query.
 */

@SuppressLint("NewApi")
public class DialogFragmentSeatQueryWithClass extends DialogFragment {
    String[] quotaNames;

    Spinner quotaSpinner;

    SharedPreferences prefs;
    /**
     * Static and shared; it must be non-null when onCreateView runs, or setup stops before the
     * submit button is wired.
     */
    static Context appContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_datepick, container, false);
        try {


            prefs = appContext.getSharedPreferences("com.greenEyeDevelopers.trainlocation", Context.MODE_PRIVATE);
            ImageView close = view.findViewById(R.id.imageClose);

            quotaSpinner = view.findViewById(R.id.quotalist);
            // The selected position indexes quotaNames directly, so the spinner's entries must
            // follow the quotalist array order.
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
                    // Any tag other than "seat", including a missing one that reads as empty,
                    // opens CurrentSeatQueryResult.
                    if (prefs.getString("tag", "").equals("seat")) {
                        intent = new Intent(getActivity(), SeatQueryResult.class);
                    } else {
                        intent = new Intent(getActivity(), CurrentSeatQueryResult.class);
                    }
                    // Committed synchronously so the result screen sees the new quota.
                    prefs.edit().putString("quata", quotaNames[quotaSpinner.getSelectedItemPosition()]).commit();
                    startActivity(intent);
                    dismiss();
                }
            });
        } catch (Exception e) {
        }
        return view;
    }
}
