/*
 * Lists saved geofence alarms from AlarmDatabaseHelper in a ListView. It reloads them whenever the
 * fragment becomes visible, so alarms saved after the view was built still show up.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import unnamed.AlarmDatabaseHelper;
import unnamed.GeofenceAlarmAdapter;

public class AlarmHistory_Tab2 extends Fragment {

    GeofenceAlarmAdapter historyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_savedgeofencelocation, container, false);
        ListView lv = rootView.findViewById(R.id.savedAlarmLocationList);

        // The adapter is kept in a field so setUserVisibleHint can hand it fresh data later.
        historyAdapter = new GeofenceAlarmAdapter(getActivity(), new AlarmDatabaseHelper(getActivity()).getAllAlarms());
        lv.setAdapter(historyAdapter);


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView; onCreateView then loads the alarms itself.
        if (isVisibleToUser && historyAdapter != null) {
            // Reload the saved alarms
            historyAdapter.updateAlarms(new AlarmDatabaseHelper(getActivity()).getAllAlarms());
            System.out.println("--:Fragment Visible:--");
        }
    }

}
