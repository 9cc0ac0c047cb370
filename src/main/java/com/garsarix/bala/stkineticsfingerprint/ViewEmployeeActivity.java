/*
 * Shows a searchable list of employees and lets the user delete one after confirming. onCreateView
 * inflates the layout, wires the search box to BindAdapter, builds one shared dialog listener,
 * then binds the full list. Each BindAdapter call queries SQLDatabaseHelper, builds a new
 * EmployeeAdapter and gives it a callback. That callback stores the tapped row in RemoveID and
 * RemoveEmpID, which the dialog listener later reads to delete the employee and their
 * fingerprints, write an audit entry and refresh the list. onAttach runs before onCreateView, so
 * myContext is already set when the adapter is built.
 */
package com.garsarix.bala.stkineticsfingerprint;

import Adapters.EmployeeAdapter;

import DataObject.AuditLogClass;
import DataObject.Employee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

public class ViewEmployeeActivity extends Fragment {
    private EmployeeAdapter EmpAdapter;
    private ArrayList<Employee> _Empdata;
    private ListView _lstEmpview;
    private FragmentActivity myContext;
    private SearchView _sv;
    View view;
    /**
     * RemoveID and RemoveEmpID carry the row picked in showDialog until a dialog button is
     * pressed; either button resets RemoveID to 0.
     */
    Integer RemoveID;
    Integer SharedID;
    DialogInterface.OnClickListener dialogClickListener;
    String RemoveEmpID;
    /**
     * A fixed action label, written into every audit entry made from this screen.
     */
    String Action = "Employee List";
    String Remarks;
    String Dateformat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_viewemployee, container, false);

        _lstEmpview = view.findViewById(R.id.lstEmployee);
        _sv = view.findViewById(R.id.sv);
        // Clears the query without submitting it, so the box starts empty.
        _sv.setQuery("", false);

        _sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String filterText) {
                try{
                    // Non-blank text is passed to BindAdapter as the filter. Blank or
                    // whitespace-only text lists all employees again.
                    if(filterText.trim().length() > 0) {
                        BindAdapter(filterText);
                    }
                    else
                        BindAdapter("ALL");
                }catch (Exception ex){

                }
                // Returning true marks the change as handled; filtering already happens on every
                // keystroke.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since nothing
                // extra is needed on submit.
                return false;
            }
        });

//region Delete Data Confirmation

        dialogClickListener =new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which tells the buttons apart, because both buttons share this listener; any
                // other value falls through with no action.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        {
                            SQLDatabaseHelper DB = new SQLDatabaseHelper(getActivity().getApplicationContext());
                            DB.DeleteEmployeeByEMPID(RemoveEmpID);
                            DB.DeleteFingerPrintByEMPID(RemoveEmpID);
                            // The reload always uses "ALL", so an active search filter is dropped
                            // and the full list shows after a delete.
                            _Empdata = DB.GetAllEmployee("ALL");
                            Remarks = "Employee Deleted. EmpID:"+RemoveEmpID;
                            // kk is the hour of day, 00 to 23. Seconds follow the minutes after
                            // a space.
                            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                            DB.InsertAuditLog(new AuditLogClass(Dateformat,Action,Remarks));
                            // Refreshes the existing adapter with the new data instead of building
                            // a new one.
                            EmpAdapter.updateUsers( _Empdata);
                            // Clears the selection so a stale ID is not carried into the next
                            // dialog.
                            RemoveID = 0;
                            RemoveEmpID= "";
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Employee Deleted Successfully", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }

                    case DialogInterface.BUTTON_NEGATIVE:
                        {
                            RemoveID = 0;
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                }
            }
        };
//endregion
        BindAdapter("ALL");


        return view;
    }

    public void BindAdapter(String EmpName){
        SQLDatabaseHelper DB = new SQLDatabaseHelper(getActivity().getApplicationContext());
        _Empdata = DB.GetAllEmployee(EmpName);
        // A new adapter is built on every call, including every search keystroke, and each one
        // captures this fragment through the callback.
        EmpAdapter = new EmployeeAdapter(getActivity().getApplicationContext(), _Empdata,myContext,new DialogshowInterface() {
            @Override
            public void showDialog(int ID, String EmpID) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Reads the ID saved under the "ID" key in default shared preferences, or 0 when
                // none is stored.
                SharedID = preferences.getInt("ID", 0);
                // SharedID is unboxed, so this compares numbers. For example, a saved ID of 5 and
                // a tapped row ID of 5 show the toast and open no dialog.
                if(SharedID == ID)
                {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), "You can't remove yourID", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    RemoveID = ID;
                    RemoveEmpID = EmpID;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Both buttons use dialogClickListener, which reads the RemoveID and
                    // RemoveEmpID values set just above.
                    builder.setMessage("Confirm to Delete the Current Employee ID:"+EmpID).setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();


                }


            }

            @Override
            public void SendEmail(String message) {

            }
        });
        // Replaces whatever adapter the list held before.
        _lstEmpview.setAdapter(EmpAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("View Employees");
    }
}
