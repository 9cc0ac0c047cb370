/*
 * A fragment for entering one attendance record by hand. The user fills an employee ID, which is
 * prefilled and locked when MainActivity holds one, then picks a date and in and out times from
 * picker dialogs and presses Save. signup first calls validate, which rejects overlaps with stored
 * records, missing fields, weekend dates with no covering overtime range, worked time under one
 * hour and exceeded overtime. Along the way validate fills the Workedhours and OTHours fields.
 * After a three-second delay, signup reads the form and those two fields into an Attendance,
 * inserts it and writes an audit log entry. validate must run before the insert because the insert
 * reads the hour fields that validate sets.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Attendance;
import DataObject.AuditLogClass;
import DataObject.Employee;
import DataObject.EmployeeOT;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RegisterTimesheetActivity extends Fragment{

    private  static final String TAG="Manual Attendance";
    /**
     * Action label stored in each audit log entry that is written after a successful insert.
     */
    String Action = "Manual Timesheet Activity";
    EditText txtEmpname,txtEmpID,txtDate,txtTimeIn,txtTimeOut,txtRemark;
    Spinner SpRole;
    Button btnSave,btnView;
    private int mYear,mMonth,mDay,mHour,mMinute;
    DatePickerDialog Dpicker;
    TimePickerDialog picker;
    ProgressDialog progressDialog;
    /**
     * Worked and overtime durations as millisecond strings. validate writes them and signup's
     * delayed insert reads them, so they hold the values from the latest validation that reached
     * the hour calculation.
     */
    String Workedhours,OTHours;
    String TotalWorkingHours;
    /**
     * Timestamp and text of the audit log entry; both are rebuilt inside signup each time an
     * insert succeeds.
     */
    String   Dateformat,Remarks;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.activity_timesheetentry,container,false);
        txtEmpID=v.findViewById(R.id.txt_EmpID);
        btnSave=v.findViewById(R.id.btn_Save);
        btnView=v.findViewById(R.id.btn_View);
        txtDate=v.findViewById(R.id.txt_Date);
        txtTimeIn=v.findViewById(R.id.txt_TimeIn);
        txtTimeOut=v.findViewById(R.id.txt_TimeOut);
        txtRemark=v.findViewById(R.id.txt_Remarks);

        // Resets the form so the view starts empty, with Save enabled and the employee ID
        // prefilled where one is available.
        Clear();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Viewing employees swaps this fragment out of the R.id.content container; nothing
                // typed here is kept.
                ViewEmployeeActivity fragment=new ViewEmployeeActivity();
                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content,fragment);
                ft.commit();
            }
        });


        txtTimeIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                int currentHour = c.get(Calendar.HOUR_OF_DAY);
                int currentMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                picker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String hour1 = String.valueOf(hourOfDay);
                                // Zero-pads so the text is always HH:mm, for example 9 and 5
                                // become "09:05" rather than "9:5".
                                if (hourOfDay < 10)
                                hour1 = "0" + hourOfDay;
                                String minute1 = String.valueOf(minute);
                                if (minute < 10)
                                    minute1 = "0" + minute;

                                txtTimeIn.setText(hour1 + ":" + minute1);


                            }
                        }, currentHour, currentMinute, true);
                picker.show();
            }
        });

        txtTimeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Time
                final Calendar c = Calendar.getInstance();
                int currentHour = c.get(Calendar.HOUR_OF_DAY);
                int currentMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                picker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                String hour1 = String.valueOf(hourOfDay);
                                if (hourOfDay < 10)
                                    hour1 = "0" + hourOfDay;
                                String minute1 = String.valueOf(minute);
                                if (minute < 10)
                                    minute1 = "0" + minute;

                                txtTimeOut.setText(hour1  + ":" + minute1);

                            }
                        }, currentHour, currentMinute, true);
                picker.show();
            }
        });
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // To show current date in the datepicker
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Opens on today's date; the chosen date is written as dd/MM/yyyy, the pattern
                // that validate's date parsers expect.
                Dpicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String day, month, year1;
                                year1 = String.valueOf(year);
                                // monthOfYear is zero-based, so 1 is added; for example day 7 and
                                // monthOfYear 2 give "07/03/" followed by the year.
                                month = String.valueOf(monthOfYear + 1);
                                day = String.valueOf(dayOfMonth);
                                if (dayOfMonth < 10)
                                    day = "0" + dayOfMonth;
                                if ((monthOfYear + 1) < 10)
                                    month = "0" + (monthOfYear + 1);
                                txtDate.setText(day + "/" + month + "/" + year1);

                            }
                        }, mYear, mMonth, mDay);
                Dpicker.show();
            }
        });

        return v;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Manual Timesheet Entry");
    }
    private void Clear(){
        txtEmpID.setText("");
        txtRemark.setText("");
        txtDate.setText("");
        txtTimeIn.setText("");
        txtTimeOut.setText("");
        btnSave.setEnabled(true);
        // When an employee was selected on another page, the ID is taken from there and the field
        // is locked so the entry goes to that employee.
        if(MainActivity.getTimsheetEmployeeID() != null) {
            txtEmpID.setText(MainActivity.getTimsheetEmployeeID()); //Get it from selected employee page.
            txtEmpID.setEnabled(false);
        }
        txtRemark.setFocusable(true);
    }

    public void signup() {
        Log.d(TAG, "Signup");
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getContext().getApplicationContext());

        // validate must come first. Besides checking input, it sets Workedhours and OTHours, which
        // the insert below stores.
        if (!validate()) {
            onSignupFailed();
            return;
        }

        // Disabling Save blocks a second submission during the delay. onSignupFailed re-enables
        // it, and on success Clear does.
        btnSave.setEnabled(false);

        progressDialog = new ProgressDialog(getActivity(),R.style.CircularProgress1);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating Attendance...");

        progressDialog.show();

        // The work runs 3000 ms later on this thread's looper. The form fields are read when run
        // executes, not when Save was pressed.
        new Handler().postDelayed(

                new Runnable() {
                    public void run() {
                        // Leaving the screen before the delay ends cancels the save.
                        if (!isAdded()) {
                            progressDialog.dismiss();
                            return;
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
                        // Falls back to the literal "Username" when no name is stored in the
                        // default preferences.
                        String Username = preferences.getString("Username", "Username");
                        Attendance a = new Attendance();

                        a.set_EMPID(txtEmpID.getText().toString());
                        a.set_CREATEDDATE(txtDate.getText().toString());
                        a.set_START_DATE_TIME(txtTimeIn.getText().toString());
                        a.set_TO_DATE_TIME(txtTimeOut.getText().toString());
                        a.set_WORKED_HOURS(Workedhours);
                        a.set_OT(OTHours);
                        a.set_ATTENDANCE_REMARKS(txtRemark.getText().toString());

                        // An audit entry naming the employee and the user is written only when the
                        // insert reports success; otherwise the failure path re-enables Save.
                        if (dbhelper.InsertAttendance(a, "IN")) {
                            Remarks = "Employee Attendance Manually Added. EmpID:" + txtEmpID.getText().toString() +
                                    "CreatedBy:" + Username;
                            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                            AuditLogClass alc = new AuditLogClass(Dateformat, Action, Remarks);
                            dbhelper.InsertAuditLog(alc);
                            onSignupSuccess();
                        } else {
                            onSignupFailed();
                        }
                        // The dialog is dismissed after either outcome, so it never stays up after
                        // a completed attempt.
                        progressDialog.dismiss();
                    }
                }, 3000);

    }



    /**
     * Success clears the form, which also re-enables Save and refills a locked employee ID if one
     * is selected.
     */
    public void onSignupSuccess() {
        Toast.makeText(getActivity().getBaseContext(), "Attendance Manually Created Successfully", Toast.LENGTH_LONG).show();
        Clear();

    }

    /**
     * On failure the entered values are kept so the user can correct them, and Save becomes usable
     * again.
     */
    public void onSignupFailed() {
        Toast.makeText(getActivity().getBaseContext(), "Create attendance failed", Toast.LENGTH_LONG).show();
        btnSave.setEnabled(true);
    }

    /**
     * Checks run in a fixed order: overlap, then the employee ID, date and remarks, then the in
     * time with the weekend rule, then the out time, then the hour and overtime rules. Overlap, an
     * empty in or out time, a weekend without an overtime range, under one worked hour and
     * exceeded overtime return false at once. Empty ID, date or remarks only clear valid, so the
     * later checks still run and can still set the hour fields.
     */
    public boolean validate() {

        boolean valid = true;
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());


        // Employee Details
        String EmpID = txtEmpID.getText().toString();
        String Date = txtDate.getText().toString();
        String TimeIn = txtTimeIn.getText().toString();
        String TimeOut = txtTimeOut.getText().toString();
        String Remarks = txtRemark.getText().toString();
        // The employee's ENDTIME and weekend end time are read from this record later, when
        // overtime is computed.
        Employee e = dbhelper.ValidateEmployee(EmpID);

        // Sanity Check for Attendance Table
        // Compares the new interval with each stored record for this employee and date. Records
        // with no out time are skipped, and so is the check while an entered time is empty.
        if(dbhelper.ValidateAttendanceList(EmpID,Date).isEmpty()) {
            txtEmpID.setError(null);
        }
        else
        {
            List<Attendance> AttendanceList = dbhelper.ValidateAttendanceList(EmpID,Date);
            if (! AttendanceList.isEmpty()) {
                for (Attendance a : AttendanceList) {

                    if(! a.get_TO_DATE_TIME().isEmpty() && !TimeIn.isEmpty() && !TimeOut.isEmpty()) {

                        // Each time gets ":00" appended so it fits the seconds in the pattern; for
                        // example a date text plus "09:30" becomes that date followed by "
                        // 09:30:00".
                        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");

                        String NewDateTimeIn = Date + " " + TimeIn + ":00";
                        String NewDateTimeOut = Date + " " + TimeOut + ":00";

                        // Stored records are fetched for this same date, so their times are joined
                        // to the entered date as well.
                        String StoredDateTimeIn = Date + " " + a.get_START_DATE_TIME() + ":00";
                        String StoredDateTimeOut = Date + " " + a.get_TO_DATE_TIME() + ":00";


                        // A single overlapping record is enough to show a toast and reject the
                        // entry before any field-level checks run.
                        boolean isOverlapping = JodhaDateandTime.CheckTimeIntervalOverlap(formatter.parseDateTime(NewDateTimeIn)
                                , formatter.parseDateTime((NewDateTimeOut)), formatter.parseDateTime(StoredDateTimeIn)
                                , formatter.parseDateTime(StoredDateTimeOut));


                        if (isOverlapping) {
                            Toast.makeText(getActivity().getBaseContext(), " TimeIN Overlap Exist", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                }
            }
        }
        // Validation For EmpID

        if (EmpID.isEmpty()) {
            txtEmpID.setError("Select  the date of attendance");
            valid = false;
        } else {
            txtEmpID.setError(null);
        }

        // Validation for Date
        if (Date.isEmpty()) {
            txtDate.setError("Select  the date of attendance");
            valid = false;
        } else {
            txtDate.setError(null);
        }

        // Validation For Remarks
        if (Remarks.isEmpty()) {
            txtRemark.setError("Enter Remarks");
            valid = false;
        } else {
            txtRemark.setError(null);
        }

        // Validation For InTime
        if (TimeIn.isEmpty()) {
            // An empty in time returns at once, so the weekend and hour checks below never see
            // empty text.
            txtTimeIn.setError("Enter valid InTime");
            return false;

        } else {

            // A weekend date is allowed only when one of the employee's "USER" overtime ranges
            // covers it.
            boolean weekend= TimeSheetCalculation.IsWeekEndByDate(Date);
            boolean IsOTDate =false;

            //Checking whether the date falls within one of the employee's OverTime ranges

            List <OverTime> OT=dbhelper.GetAllOVerTimeBy_Employee(EmpID,"USER");
            for(OverTime overtime : OT) {
                // parse with a ParsePosition returns null instead of throwing when the text does
                // not fit dd/MM/yyyy.
                java.text.DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                if (TimeSheetCalculation.DateFallBetween(formatter.parse(overtime.get_StartDate(), new ParsePosition(0))
                    , formatter.parse(overtime.get_EndDate(), new ParsePosition(0)), formatter.parse(Date, new ParsePosition(0))))
                         IsOTDate=true;
             }

            if(weekend && !IsOTDate) {
                Toast.makeText(getActivity().getBaseContext(), "Weekend overtime not provided for this employee.", Toast.LENGTH_LONG).show();
                txtTimeIn.setError("Weekend OverTime Not Provided for this employee");
                return false;
            }
        }
        txtTimeIn.setError(null);
        // Validation For OutTime

        if (TimeOut.isEmpty()) {
            txtTimeOut.setError("Enter valid OutTime");
            return false;
        }
        else
            txtTimeOut.setError(null);



        // Both times are known to be non-empty here, since either being empty returned earlier.
        // IsOTDate is recomputed with the same inputs as above.
        if(!TimeIn.isEmpty() &&  !TimeOut.isEmpty()) {

            boolean weekend= TimeSheetCalculation.IsWeekEndByDate(Date);
            boolean IsOTDate =false;
            for(OverTime overtime : dbhelper.GetAllOVerTimeBy_Employee(EmpID,"USER")) {
                java.text.DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                if (TimeSheetCalculation.DateFallBetween(dateFormatter.parse(overtime.get_StartDate(), new ParsePosition(0))
                    , dateFormatter.parse(overtime.get_EndDate(), new ParsePosition(0)), dateFormatter.parse(Date, new ParsePosition(0))))
                         IsOTDate=true;
            }

            // Parsing only HH:mm puts every time on the same base day, so only clock times are
            // compared.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

            Date timein = formatter.parse(TimeIn, new ParsePosition(0));
            Date timeout = formatter.parse(TimeOut, new ParsePosition(0));
            // Weekday overtime is counted from the employee's ENDTIME to the out time.
            Date EmpEndTime = formatter.parse(String.valueOf(e.get_ENDTIME()), new ParsePosition(0));
            long Worked_Hours_Millis= TimeSheetCalculation.TimeDiffByLong(timein,timeout);
            long OverTime_Millis= TimeSheetCalculation.TimeDiffByLong(EmpEndTime,timeout);
            Date WeekendEndTime = formatter.parse(String.valueOf(e.get_WeekEnd__ENDTIME()), new ParsePosition(0));
            long WeekendOvertime_Millis= TimeSheetCalculation.TimeDiffByLong(WeekendEndTime,timeout);

            //  Validation For  Total Worked Hours per day

            int WHours = (int) (Worked_Hours_Millis / (60 * 60 * 1000));

            if (WHours <=0) {
                    txtTimeIn.setError("Enter valid InTime");
                    txtTimeOut.setError("Enter valid OutTime");
                    return false;
             }
            // The summary matters only when the date lies in an overtime range. Once it reports
            // the limit exceeded, the available overtime, worked hours and overtime are shown and
            // the entry is refused.
            EmployeeOT EOT = dbhelper.SumOTAttendanceList(EmpID);
            // On a weekend with an overtime range, overtime is counted from the weekend end time
            // rather than the weekday ENDTIME.
            if(weekend && IsOTDate) {
                // Validating Weekend day for OverTime by User

                    if(EOT.isOTExceeded()==true) {
                        Toast.makeText(getActivity().getBaseContext(), "Remaining OT Available for this Month :" + EOT.getStrOTavailable(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity().getBaseContext(), "Total Worked Hours for this Month:" + EOT.getStrWH(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getActivity().getBaseContext(), "This Month Overtime:" + EOT.getStrOT(), Toast.LENGTH_LONG).show();
                        txtTimeOut.setError("OT Exceeded");
                        return false;
                    } else {
                        txtTimeOut.setError(null);
                        Workedhours =Long.toString(Worked_Hours_Millis);
                        // An out time earlier than the weekend end time gives a negative
                        // difference, which is stored as "0".
                        if(WeekendOvertime_Millis<0)
                            OTHours="0";
                        else
                            OTHours=Long.toString(WeekendOvertime_Millis);
                    }
                }
            else if (!weekend && IsOTDate) {
                if(EOT.isOTExceeded()==true) {
                    Toast.makeText(getActivity().getBaseContext(), "Remaining OT Available for this Month :" + EOT.getStrOTavailable(), Toast.LENGTH_LONG).show();
                    Toast.makeText(getActivity().getBaseContext(), "Total Worked Hours for this Month:" + EOT.getStrWH(), Toast.LENGTH_LONG).show();
                    Toast.makeText(getActivity().getBaseContext(), "This Month Overtime:" + EOT.getStrOT(), Toast.LENGTH_LONG).show();
                    txtTimeOut.setError("OT Exceeded");
                    return false;
                } else {
                    txtTimeOut.setError(null);
                    Workedhours =Long.toString(Worked_Hours_Millis);
                    // An out time before the end time would be negative, so it is stored as "0".
                    if(OverTime_Millis<0)
                        OTHours="0";
                    else
                        OTHours=Long.toString(OverTime_Millis);
                }
            }
            else if (!weekend && !IsOTDate) {

                    // On an ordinary weekday with no overtime range, no overtime is recorded even
                    // when the out time is past ENDTIME.
                    OTHours="0";
                    Workedhours =Long.toString(Worked_Hours_Millis);
            }

        }


        // Can still be false from an empty ID, date or remarks, even though the hour fields were
        // already set above.
        return valid;

    }


}
