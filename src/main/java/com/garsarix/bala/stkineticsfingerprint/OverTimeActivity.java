/*
 * Fragment that collects an employee's overtime period and remark, checks it, and saves it as an
 * OverTime record through SQLDatabaseHelper. onCreateView binds the fields and buttons. The two
 * date fields open pickers that write day/month/year text, which validate later parses with a
 * matching pattern. Saving runs validate first, which also rejects any day that overlaps the
 * employee's stored overtime. After a fixed delay, it builds the record from the fields and
 * inserts it. Clear resets the form and, when MainActivity holds an employee, locks the ID and
 * name to that employee.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.OverTime;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OverTimeActivity  extends Fragment{
    private static final String TAG = "CreateOT";
    ProgressDialog progressDialog;
    Button btnSave,btnView;
    /**
     * Existing overtime rows for the entered employee, reloaded by validate on each save attempt
     * once the date range passes the reversed-range check.
     */
    ArrayList<OverTime> OtList;
    EditText txtEmpID,txtEmpname,txtStartDate,txtEndDate,txtRemarks;
    /**
     * Today's date, refreshed on each date-field tap and used as the picker's initial selection;
     * both pickers share these fields.
     */
    private int mYear, mMonth,mHour, mMinute, mDay;
    /**
     * Every day from start to end of the range being saved, as built by validate for the overlap
     * check.
     */
    List<Date> DateCollection;
    DatePickerDialog Dpicker;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_overtime, container, false);

        txtEmpID =  rootView.findViewById(R.id.txt_EmpID);
        txtEmpname = rootView.findViewById(R.id.txt_Empname);
        txtStartDate = rootView.findViewById(R.id.txt_StartDate);
        txtEndDate = rootView.findViewById(R.id.txt_EndDate);
        txtRemarks = rootView.findViewById(R.id.txt_Remarks);
        btnSave = rootView.findViewById(R.id.btn_Save);
        btnView = rootView.findViewById(R.id.btn_View);

        // Runs after the views are bound, so a form opened for a chosen employee starts with that
        // employee's ID and name filled in and locked.
        Clear();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               signup();
            }
        });
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the last shown screen in MainActivity before swapping; the transaction
                // replaces the content container without adding to the back stack.
                MainActivity.setLastfragment("VIEWOT");
                ViewOverTimeActivity fragment = new ViewOverTimeActivity();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content, fragment);
                fragmentTransaction.commit();
            }
        });
        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                Dpicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1: day 5 with
                                // monthOfYear 2 gives "5/3/" followed by the year. Single-digit
                                // day or month values still parse under validate's dd/MM/yyyy
                                // pattern, because SimpleDateFormat accepts fewer digits when
                                // parsing separated fields.
                                txtStartDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                Dpicker.show();
            }
        });
        txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                Dpicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Writes the same day/month/year text as the start field, so both
                                // strings parse with one formatter.
                                txtEndDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                Dpicker.show();
            }
        });
        return rootView;
    }
    public void signup() {
        Log.d(TAG, "Create OT");
        final SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getContext().getApplicationContext());
        if (!validate()) {
            onSignupFailed();
            return;
        }
        // Disabled so repeated taps cannot queue a second insert during the delay; onSignupFailed
        // turns it back on, and success re-enables it through Clear.
        btnSave.setEnabled(false);
        progressDialog= new ProgressDialog(getActivity(),
                R.style.CircularProgress1);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating OverTime...");
        progressDialog.show();

        // The Handler is created on the thread handling the click, the UI thread, so the run body
        // executes there after 3000 ms and may touch the views directly.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Leaving the screen before the delay ends cancels the save.
                        if (!isAdded()) {
                            progressDialog.dismiss();
                            return;
                        }
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
                        // Falls back to the literal "Username" when no user name has been stored.
                        final String CreatedBY = settings.getString("Username", "Username");
                        // Creation stamp as year/month/day followed by the time on a 24-hour
                        // clock.
                        final String CreatedDate = DateFormat.format("yyyy/MM/dd kk:mm", new Date()).toString();
                        OverTime overTime = new OverTime();
                        overTime.set_EmpID(txtEmpID.getText().toString());
                        overTime.set_Empname(txtEmpname.getText().toString());
                        overTime.set_StartDate(txtStartDate.getText().toString());
                        overTime.set_EndDate(txtEndDate.getText().toString());
                        overTime.set_Remark(txtRemarks.getText().toString());
                        overTime.set_CreateBy(CreatedBY);
                        overTime.set_CreatedDate(CreatedDate);

                        // InsertOverTime's boolean chooses the success or failure path; the
                        // progress dialog is dismissed either way.
                        if(dbhelper.InsertOverTime(overTime))
                            onSignupSuccess();
                            else
                            onSignupFailed();

                            progressDialog.dismiss();
                    }
                },3000);
    }

    public void onSignupSuccess( ) {
        Toast.makeText(getActivity().getBaseContext(), "OverTime Created Successfully", Toast.LENGTH_LONG).show();
        // Clear empties the form and re-enables Save, ready for the next entry.
        Clear();
    }

    public void onSignupFailed() {
        Toast.makeText(getActivity().getBaseContext(), "Create OverTime failed", Toast.LENGTH_LONG).show();
        // Re-enabling is needed because signup disabled Save before the delayed insert; validation
        // failures also reach here, when Save was never disabled.
        btnSave.setEnabled(true);
    }
    private void Clear()
    {
        txtEmpID.setText("");
        txtEmpname.setText("");
        txtStartDate.setText("");
        txtEndDate.setText("");
        txtRemarks.setText("");
        btnSave.setEnabled(true);
        // A non-null employee from MainActivity pre-fills ID and name and makes them read-only, so
        // new entries go to that employee only.
        if(MainActivity.getOTEmployeeID() !=null) {
            txtEmpID.setText(MainActivity.getOTEmployeeID());
            txtEmpname.setText(MainActivity.getOTEmployeeName());
            txtEmpID.setEnabled(false);
            txtEmpname.setEnabled(false);
        }
        txtRemarks.setFocusable(true);


    }
    /**
     * Returns false when a field is empty, the day difference is negative, or any day of the new
     * range falls within a stored overtime entry of the same employee; field problems appear as
     * EditText errors, an overlap as a toast.
     */
    public boolean validate() {
        boolean valid = true;
        SQLDatabaseHelper sqlDatabaseHelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
        String EmpID = txtEmpID.getText().toString();
        String Empname = txtEmpname.getText().toString();
        String StartDate = txtStartDate.getText().toString();
        String EndDate = txtEndDate.getText().toString();
        String Remarks = txtRemarks.getText().toString();

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Each parse gets a fresh ParsePosition; on text that does not match the pattern, such as
        // an empty field, parse returns null instead of throwing.
        ParsePosition pos = new ParsePosition(0);
        Date dStartDate= formatter.parse(StartDate, pos);

        ParsePosition pos1 = new ParsePosition(0);
        Date dEndDate= formatter.parse(EndDate, pos1);

        // A negative difference is treated below as a reversed range and blocks the save.
        long Daysdiff =  TimeSheetCalculation.DaysDiffByLong(dStartDate,dEndDate);

        if (EmpID.isEmpty()  ) {
            txtEmpID.setError("at least 3 characters");
            valid = false;
        }else {
            txtEmpID.setError(null);
        }

        if (Empname.isEmpty()  ) {
            txtEmpname.setError("at least 3 characters");
            valid = false;
        }else {
            txtEmpname.setError(null);
        }
        if (Remarks.isEmpty()) {
            txtRemarks.setError("Enter Remarks");
            valid = false;
        } else {
            txtRemarks.setError(null);
        }
        if (StartDate.isEmpty() ) {
            txtStartDate.setError("Select  Start date ");
            valid = false;
        } else {
            txtStartDate.setError(null);
        }

        if (EndDate.isEmpty() ) {
            txtEndDate.setError("Select  End date ");
            valid = false;
        } else {
            txtEndDate.setError(null);
        }

        if (Daysdiff <0) {
            txtStartDate.setError("Please check the Date");
            txtEndDate.setError("Please check the Date");
            valid = false;
        } else {
            txtStartDate.setError(null);
            txtEndDate.setError(null);

        // Stored overtime for this employee, looked up with the "USER" argument as given.
        OtList = sqlDatabaseHelper.GetAllOVerTimeBy_Employee(EmpID,"USER");

            /* Convert Days to Date COLLECTION Start*/
            TimeSheetCalculation.toIntExact(Daysdiff);

            // Each date of the new range is tested against every stored range; with 3 stored
            // entries and a 5-day range, that is up to 15 DateFallBetween calls.
            DateCollection = TimeSheetCalculation.GetDateListofDatesByDate(dStartDate,dEndDate);

            for (OverTime overtime : OtList) {
                ParsePosition Startpos = new ParsePosition(0);
                Date ArrayDateStart = formatter.parse(overtime.get_StartDate(), Startpos);

                ParsePosition Endpos = new ParsePosition(0);
                Date ArrayDateEnd = formatter.parse(overtime.get_EndDate(), Endpos);

                for(Date dtCol : DateCollection)
                {
                    boolean res = TimeSheetCalculation.DateFallBetween(ArrayDateStart,ArrayDateEnd,dtCol);
                    if(res)
                    {valid=false;
                        Toast.makeText(getActivity().getBaseContext(), "Some of the Dates Overlap with existing OT Dates", Toast.LENGTH_LONG).show();
                        // Returns on the first overlapping day, so one toast appears however many
                        // days collide.
                        return valid;
                    }
                }
            }
               /* Convert Days to Date COLLECTION END*/
        }
        return valid;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The title is set on the hosting activity each time this fragment's view is created.
        getActivity().setTitle("Create OverTime");
    }
}
