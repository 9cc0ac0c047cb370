/*
 * Fragment that edits one existing attendance entry. The fields and the record key are prefilled
 * from values that MainActivity exposes through static getters. Tapping the time fields opens
 * 24-hour pickers. Save runs signup: validate both checks the form and computes the Workedhours
 * and OTHours fields. A Runnable then waits three seconds behind a progress dialog and writes the
 * entry with InsertAttendance. On success it logs an audit entry and replaces this screen with
 * ViewTimesheetActivity. The Runnable reads the fields that validate set, so validate must run
 * first.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Attendance;
import DataObject.AuditLogClass;
import DataObject.Employee;
import DataObject.OverTime;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateAttendanceActivity extends Fragment {

    private static final String TAG = "Modify Attendance";
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    DatePickerDialog Dpicker;
    TimePickerDialog picker;
    ProgressDialog progressDialog;
    /**
     * OTHours and Workedhours hold millisecond counts as strings; they are set by validate and
     * read when the record is saved.
     */
    String OTHours, Remarks;
    String Dateformat, Workedhours,TotalWorkingHours;
    /**
     * Key of the entry being edited, taken from MainActivity in Clear and set as the id of the
     * Attendance that is written.
     */
    int KeyID;
    /**
     * Action label used in the audit entry written after a successful update.
     */
    String Action="Modify Timesheet Activity";

    EditText txtEmpID,txtDate,txtTimeIn,txtTimeOut,txtRemark,txtEmpname;
    Button btnSave,btnView;
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_timesheetentry, container, false);

        txtEmpID=view.findViewById(R.id.txt_EmpID);
        btnSave=view.findViewById(R.id.btn_Save);
        btnView=view.findViewById(R.id.btn_View);
        txtDate=view.findViewById(R.id.txt_Date);
        txtTimeIn=view.findViewById(R.id.txt_TimeIn);
        txtTimeOut=view.findViewById(R.id.txt_TimeOut);
        txtRemark=view.findViewById(R.id.txt_Remarks);

        Clear();

        txtTimeIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//Get the current time
                final Calendar cldr = Calendar.getInstance();
                int hour = cldr.get(Calendar.HOUR_OF_DAY);
                int minutes = cldr.get(Calendar.MINUTE);
// time picker dialog
                picker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                // The hour is padded to two digits but the minute is not, so 9:05
                                // is shown as "09:5".
                                String stringTime = String.valueOf(sHour);
                                if (sHour < 10) {
                                    stringTime = "0" + sHour;
                                }
                                txtTimeIn.setText(stringTime + ":" + sMinute);
                            }
                        }, hour, minutes, true);
                picker.show();
            }
        });

        txtTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the current time
                final Calendar cldr = Calendar.getInstance();
                int hour = cldr.get(Calendar.HOUR_OF_DAY);
                int minutes = cldr.get(Calendar.MINUTE);
                // time picker dialog
                picker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                String stringTime = String.valueOf(sHour);
                                if (sHour < 10) {
                                    stringTime = "0" + sHour;
                                }
                                txtTimeOut.setText(stringTime + ":" + sMinute);
                            }
                        }, hour, minutes, true);
                picker.show();
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        return view;

    }
    /**
     * Resets every field, then refills them when MainActivity holds an employee ID. In that case
     * the ID field is disabled, so only that employee's entry can be edited. The View button stays
     * disabled on this screen.
     */
    private void Clear(){
        txtEmpID.setText("");
        txtRemark.setText("");
        txtDate.setText("");
        txtTimeIn.setText("");
        txtTimeOut.setText("");
        btnSave.setEnabled(true);
        btnView.setEnabled(false);

        if (MainActivity.getTimsheetEmployeeID() != null){
            txtEmpID.setText(MainActivity.getTimsheetEmployeeID());
            txtEmpID.setEnabled(false);
            txtDate.setText(MainActivity.getTimeSheetCreatedDate());
            txtTimeIn.setText(MainActivity.getTimeIn());
            txtTimeOut.setText(MainActivity.getTimeOut());
            KeyID=MainActivity.getID();

        }
        txtRemark.setFocusable(true);
    }

    /**
     * Nothing is written unless validate passes. Save stays disabled while the delayed update runs
     * and is enabled again only on failure, because success leaves this screen.
     */
    public void signup() {
        Log.d(TAG, "Signup");
        final SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getContext().getApplicationContext());
        if (!validate()) {
            onSignupFailed();
            return;
        }
        btnSave.setEnabled(false);
        progressDialog = new ProgressDialog(getActivity(), R.style.CircularProgress1);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating Attendance...");
        progressDialog.show();
        // The write happens 3000 ms later on the thread that created the Handler, with the
        // progress dialog shown in the meantime.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Leaving the screen before the delay ends cancels the update.
                        if (!isAdded()) {
                            progressDialog.dismiss();
                            return;
                        }
                        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
                        // The audit remark names the stored username, or the literal "Username"
                        // when none is saved.
                        String username = preferences.getString("Username", "Username");

                        Attendance aobj = new Attendance();

                        aobj.set_id(KeyID);
                        aobj.set_EMPID(txtEmpID.getText().toString());
                        aobj.set_CREATEDDATE(txtDate.getText().toString());
                        aobj.set_START_DATE_TIME(txtTimeIn.getText().toString());
                        aobj.set_TO_DATE_TIME(txtTimeOut.getText().toString());
                        aobj.set_WORKED_HOURS(Workedhours);
                        aobj.set_OT(OTHours);
                        aobj.set_ATTENDANCE_REMARKS(txtRemark.getText().toString());
                        // The "OUT" argument is passed with the full entry, including the
                        // recomputed worked and overtime values.
                        boolean success = dbhelper.InsertAttendance(aobj,"OUT");
                        if (success) {
                            Remarks="Employee Attendance Manually Updated. EmpID: "+txtEmpID.getText().toString()+ " CreatedBy: "+username;
                            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                            AuditLogClass alog = new AuditLogClass(Dateformat, Action,Remarks);
                            dbhelper.InsertAuditLog(alog);
                            UpdateAttendanceActivity.this.onSignupSuccess();
                        } else
                            UpdateAttendanceActivity.this.onSignupFailed();
                        progressDialog.dismiss();
                    }
                }, 3000);
    }

    /**
     * Replaces the content container with the timesheet list, so the user sees the updated
     * entries.
     */
    public void onSignupSuccess() {
        Toast.makeText(getActivity().getBaseContext(), "Attendance Manually Updated Successfully", Toast.LENGTH_LONG).show();
        ViewTimesheetActivity fragment=new ViewTimesheetActivity();
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content,fragment);
        fragmentTransaction.commit();

    }
    public void onSignupFailed() {
        Toast.makeText(getActivity().getBaseContext(), "Update attendance failed", Toast.LENGTH_LONG).show();
        btnSave.setEnabled(true);
    }

    /**
     * Checks run in a set order. An entry must already exist for this employee and date, or the
     * method returns at once. Blank ID, date and remarks are then marked, but checking goes on.
     * Missing in or out times, or weekend work without overtime, return early. Only when all
     * checks get that far are Workedhours and OTHours computed.
     */
    public boolean validate() {

        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());

        String EmployeeID = txtEmpID.getText().toString();
        String edate = txtDate.getText().toString();
        String estime = txtTimeIn.getText().toString();
        String eetime = txtTimeOut.getText().toString();
        String eremarks = txtRemark.getText().toString();
        boolean valid = true;
        Employee empobj = dbhelper.ValidateEmployee(EmployeeID);

        // Uses the typed date string as given; if no entry matches, the ID field shows why and no
        // other field is checked.
        List<Attendance> list = dbhelper.ValidateAttendanceList(EmployeeID, edate);
        if (list.isEmpty()) {
            Toast.makeText(getActivity().getBaseContext(), "Attendance Entry Not Exist", Toast.LENGTH_LONG).show();
            txtEmpID.setError("Entry Not Exist for the Date:" + edate);
            return false;
        }
        txtEmpID.setError(null);
        if (EmployeeID.isEmpty())
        {
            valid = false;
            txtEmpID.setError("Select  the date of attendance");
        } else {
            valid = true;
            txtEmpID.setError(null);
        }

        if (edate.isEmpty())
        {
            valid = false;
            txtDate.setError("Select  the date of attendance");
        } else {
            txtDate.setError(null);
        }
        if (eremarks.isEmpty()){
            valid = false;
            txtRemark.setError("Enter Remarks");
        }
        else
        {
            txtRemark.setError(null);
        }
        boolean isWeekEnd;
        boolean isOtProvided;
        if (estime.isEmpty()) {
            valid = false;
            txtTimeIn.setError("Enter valid InTime");
            return valid;
        } else {
            // A date not in dd/MM/yyyy counts as no weekend.
            isWeekEnd = TimeSheetCalculation.IsWeekEndByDate(edate);
            // Overtime counts as granted when the entry date falls within any of the employee's
            // overtime periods, bounds included. A period whose dates cannot be parsed gives null
            // dates, and DateFallBetween then returns false.
            List<OverTime> lot = dbhelper.GetAllOVerTimeBy_Employee(EmployeeID, "USER");
            isOtProvided = false;
            for (OverTime ot : lot) {
                java.text.DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date fdate = format.parse(ot.get_StartDate(), new ParsePosition(0));
                Date tdate = format.parse(ot.get_EndDate(), new ParsePosition(0));
                Date currdate = format.parse(edate, new ParsePosition(0));
                if (TimeSheetCalculation.DateFallBetween(fdate, tdate, currdate)) {
                    isOtProvided = true;
                }
            }
            if (isWeekEnd && !isOtProvided) {
                Toast.makeText(getActivity().getBaseContext(), "Weekend overtime not provided for this employee.", Toast.LENGTH_LONG).show();
                txtTimeIn.setError("Weekend OverTime Not Provided for this employee");
                valid = false;
                return valid;
            } else {
                txtTimeIn.setError(null);
            }
        }
        if (eetime.isEmpty()) {
            valid = false;
            txtTimeOut.setError("Enter valid OutTime");
            return valid;

        } else {
            txtTimeOut.setError(null);
        }
        if (!estime.isEmpty() && !eetime.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date sDate = simpleDateFormat.parse(estime, new ParsePosition(0));
            Date eDate = simpleDateFormat.parse(eetime, new ParsePosition(0));
            // Overtime is measured from the employee's shift end time to the out time. Without one,
            // shiftEndTime is null and TimeDiffByLong gives 0.
            Date shiftEndTime = simpleDateFormat.parse(String.valueOf(empobj.get_ENDTIME()), new ParsePosition(0));
            // Worked time is out minus in, and it must reach at least one full hour. In 09:00 and
            // out 09:45 gives 0 hours and is rejected, as is an out time earlier than the in time.
            long worked = TimeSheetCalculation.TimeDiffByLong(sDate, eDate);
            long ot = TimeSheetCalculation.TimeDiffByLong(shiftEndTime, eDate);
            int hours  = (int) (worked / (1000 * 60 * 60));
            if (hours <= 0) {
                valid = false;
                txtTimeIn.setError("Enter valid InTime");
                txtTimeOut.setError("Enter valid OutTime");
                return valid;
            }

            // With in 09:00, out 19:30 and a shift end of 18:00, worked is 37800000 ms. A weekend
            // entry with overtime stores all of that as overtime and "0" worked. A weekday with
            // overtime keeps 37800000 worked and 5400000 overtime. A weekday without overtime
            // stores "0" overtime. Weekend entries without overtime were already rejected.
            if (isWeekEnd && isOtProvided) {
                Workedhours = "0";
                OTHours = Long.toString(worked);
            } else if (!isWeekEnd && isOtProvided) {
                Workedhours = Long.toString(worked);
                // An out time before the shift end would be negative, so it is stored as "0".
                OTHours = ot < 0 ? "0" : Long.toString(ot);
            } else
            if (!isWeekEnd && !isOtProvided) {
                OTHours = "0";
                Workedhours = Long.toString(worked);
            }

        }
        return valid;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets the host activity title each time the view is created.
        getActivity().setTitle("Modify Timesheet Entry");
    }
}
