/*
 * Lists overtime records for one employee, whose ID is read from a static getter on MainActivity
 * when the view is created. The records come from GetAllOVerTimeBy_Employee with the mode "USER"
 * and go straight into an OverTimeAdapter, with no delete handling. onAttach stores the host
 * activity, and onViewCreated sets the title.
 */
package com.garsarix.bala.stkineticsfingerprint;

import Adapters.OverTimeAdapter;

import DataObject.OverTime;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class ViewOverTimeActivity extends Fragment {
    private OverTimeAdapter OverTimeAdapter;
    private ArrayList<OverTime> _OTdata;
    private ListView _lstEmpview;
    private FragmentActivity myContext;
    private SearchView _sv;
    String[] getNormalusers;
    View view;
    boolean normaluser = false;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_viewovertime, container, false);
        SQLDatabaseHelper DB = new SQLDatabaseHelper(getActivity().getApplicationContext());

        _lstEmpview = view.findViewById(R.id.lstEmployee);
        _sv = view.findViewById(R.id.sv);
        // The ID is read only here, so a later change in MainActivity shows only after the view is
        // recreated.
        String empID = MainActivity.getOTEmployeeID();
        // Opens a helper instance just for this query.
        _OTdata = DB.GetAllOVerTimeBy_Employee(empID,"USER");
        OverTimeAdapter = new OverTimeAdapter(getActivity().getApplicationContext(), _OTdata);
        _lstEmpview.setAdapter(OverTimeAdapter);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("View OverTime");
    }
}
