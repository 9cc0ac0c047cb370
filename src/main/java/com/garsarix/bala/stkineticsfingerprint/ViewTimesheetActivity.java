/*
 * Shows the attendance rows for one employee and lets the user delete a single row after
 * confirming. The employee ID and name come from static getters on MainActivity when the view is
 * created, and they fill the header labels. BindAdapter then loads that employee's rows into a
 * TimesheetAdapter. Its showDialog callback refuses rows whose EmpID matches the "Username"
 * preference. Otherwise it stores the row ID and EmpID for the shared dialog listener, which
 * deletes by row ID, reloads the rows, writes an audit entry and refreshes the adapter.
 */
package com.garsarix.bala.stkineticsfingerprint;

import Adapters.TimesheetAdapter;

import DataObject.Attendance;
import DataObject.AuditLogClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

public class ViewTimesheetActivity extends Fragment {
    private TimesheetAdapter _TimeSheetAdapter;
    private List<Attendance> _attdentancedata;
    private FragmentActivity myContext;
    View view;
    /**
     * RemoveID holds the attendance row ID from showDialog; -1 is the reset value after either
     * button.
     */
    Integer RemoveID;
    Integer SharedID;
    DialogInterface.OnClickListener dialogClickListener;
    String RemoveEmpID;
    /**
     * A fixed action label, written into every audit entry made from this screen.
     */
    String Action = "Attendance List";
    String Remarks;
    String Dateformat;
    String EmpID;
    String EmpName;
    private ListView _lstEmpview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_timesheetview, container, false);
        _lstEmpview = view.findViewById(R.id.lstEmployee);
        EmpID = MainActivity.getTimsheetEmployeeID();
        EmpName = MainActivity.getTimeSheetEmployeeName();
        TextView EmpIDLabel = view.findViewById(R.id.txtEmpID);
        TextView lblEmpname = view.findViewById(R.id.txtEmpname);
        EmpIDLabel.setText(EmpID);
        lblEmpname.setText(EmpName);

//region Delete Data Confirmation

        dialogClickListener =new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both dialog buttons share this listener, and which tells them apart; any other
                // value does nothing.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        {
                            SQLDatabaseHelper DB = new SQLDatabaseHelper(getActivity().getApplicationContext());
                            // The delete takes the row ID as a string, so the Integer is converted
                            // first.
                            DB.DeleteTimeSheetByID(Integer.toString(RemoveID));
                            // Reloads the rows for the EmpID stored from the callback, so the list
                            // shows what remains for that employee.
                            _attdentancedata = DB.GetTimeSheetByEmpID(RemoveEmpID);
                            Remarks = "Timesheet Deleted. EmpID:"+RemoveEmpID;
                            // kk is the hour of day, 00 to 23. Seconds follow the minutes after
                            // a space.
                            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                            DB.InsertAuditLog(new AuditLogClass(Dateformat,Action,Remarks));
                            // Refreshes the existing adapter in place instead of building a new
                            // one.
                            _TimeSheetAdapter.updateUsers( _attdentancedata);
                            // Clears the selection so a stale row ID is not reused.
                            RemoveID = -1;
                            RemoveEmpID= "";
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "TimeSheet Deleted Successfully", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }

                    case DialogInterface.BUTTON_NEGATIVE:
                        {
                            // Only RemoveID is reset here; RemoveEmpID keeps its value until the
                            // next selection overwrites it.
                            RemoveID = -1;
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                }
            }
        };
//endregion
        BindAdapter(EmpID);


        return view;
    }

    public void BindAdapter(String EmployeeID){
        SQLDatabaseHelper DB = new SQLDatabaseHelper(getActivity().getApplicationContext());
        _attdentancedata = DB.GetTimeSheetByEmpID(EmployeeID);
        _TimeSheetAdapter = new TimesheetAdapter(getActivity().getApplicationContext(), _attdentancedata,myContext,new DialogshowInterface() {
            @Override
            public void showDialog(int ID, String EmpID) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Reads the "Username" preference, or an empty string when none is stored.
                String Username = preferences.getString("Username", "");
                // TextUtils.equals also accepts null on either side. For example, Username "E01"
                // and a row EmpID of "E01" show the toast and open no dialog.
                if(TextUtils.equals(Username, EmpID))
                {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), "You can't modify your TimeSheet", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    // Within showDialog, EmpID is the callback parameter, which shadows the field
                    // of the same name.
                    RemoveID = ID;
                    RemoveEmpID = EmpID;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Confirm to Delete the Selected attendance for Employee ID:"+EmpID).setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();

                }


            }

            @Override
            public void SendEmail(String message) {

            }
        });
        // Replaces whatever adapter the list held before.
        _lstEmpview.setAdapter(_TimeSheetAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("View TimeSheet");
    }
}
