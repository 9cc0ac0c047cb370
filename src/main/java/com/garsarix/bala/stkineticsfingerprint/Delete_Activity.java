/*
 * Lets the user wipe all attendance records after a Yes/No confirmation. Tapping the image button
 * opens an AlertDialog whose two buttons share one listener. On Yes, the attendance table is
 * emptied and reseeded through the SQLite helper, an audit entry naming the stored user is
 * written, and a toast confirms. On No, only a cancel toast is shown.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.AuditLogClass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Date;

public class Delete_Activity extends Fragment {
    ImageButton imageButton;
    DialogInterface.OnClickListener dialogClickListener;
    /**
     * Action is fixed in the constructor and reused for every audit entry; the other three values
     * are refilled on each confirmed clear.
     */
    String Action,Remarks,Username,Dateformat;
    Integer ID;
    public Delete_Activity(){

        Action ="Clear or Delete all attendance data";
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.delete_view,container,false);
        imageButton = view.findViewById(R.id.imageButton1);


        final SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
        // One listener serves both buttons and tells them apart by the which code, so any other
        // button code falls through the switch and does nothing.
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The table is emptied before it is reseeded, and the audit entry is
                        // written after both calls, so a throw in either call skips the log entry
                        // and the toast.
                        dbhelper.DeleteAttendance();
                        dbhelper.ReseedAttendanceTable();
                        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                        // An absent Username preference gives an empty string, so the remark then
                        // reads "User: Cleared all the attendance".
                        Username=sharedPreferences.getString("Username","");
                        Dateformat=(String) DateFormat.format("yyyy/MM/dd kk:mm ss",new Date());
                        Remarks="User:"+Username+" Cleared all the attendance";
                        AuditLogClass alc = new AuditLogClass(Dateformat,Action,Remarks);
                        dbhelper.InsertAuditLog(alc);
                        Toast toast= Toast.makeText(getActivity().getApplicationContext(), "Cleared Successfully !!!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        Toast toast1= Toast.makeText(getActivity().getApplicationContext(), "Cancelled !!!", Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();
                        break;
                }
            }
        };
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() is used here rather than the application context, because a dialog
                // needs an activity context to show its window.
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you Sure Want to Clear the Data?,Once Delete, Can't Retrieve Back!!..Do you want to Proceed")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Reset Attendance");
    }

}
