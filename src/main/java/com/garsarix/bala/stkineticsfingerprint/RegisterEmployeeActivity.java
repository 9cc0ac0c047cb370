/*
 * Collects a new employee's details in a form, checks them and stores the record with the password
 * in encoded form. After a successful store it writes an audit entry and clears the form. The date
 * of birth and the four shift-time fields are filled from picker dialogs, which fix their text
 * format. validate marks each failing field in one pass and queries the database for a duplicate
 * ID only when everything else passed. The View button swaps this page for the employee list in
 * the same container.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.AuditLogClass;
import DataObject.Employee;

import Mail.Utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers an employee with a password and the weekday and weekend shift times that the
 * attendance and overtime rules read.
 */
public class RegisterEmployeeActivity extends Fragment {

    /**
     * Used as the Action text of the audit entry written for each registration.
     */
    String Action = "Register Employee";
    EditText txtEmpID, txtEmpname, txtDOB, txtTimeIn, txtTimeOut, txtWeekendTimeIn, txtWeekendTimeOut, txtPassword, txtEmail;
    /** The weekday and weekend in and out times, each filled from a time picker. */
    EditText[] times;
    Spinner SpRole;
    Button btnSave, btnView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_registeremployee, container, false);
        txtEmpID = view.findViewById(R.id.txt_EmpID);
        txtEmpname = view.findViewById(R.id.txt_Empname);
        txtDOB = view.findViewById(R.id.txt_DOB);
        SpRole = view.findViewById(R.id.SpinnerDesignation);
        txtTimeIn = view.findViewById(R.id.txt_TimeIn);
        txtTimeOut = view.findViewById(R.id.txt_TimeOut);
        txtWeekendTimeIn = view.findViewById(R.id.txt_WeekendTimeIn);
        txtWeekendTimeOut = view.findViewById(R.id.txt_WeekendTimeOut);
        txtPassword = view.findViewById(R.id.txt_pwd);
        txtEmail = view.findViewById(R.id.txt_Email);
        btnSave = view.findViewById(R.id.btn_Save);
        btnView = view.findViewById(R.id.btn_View);

        // The array is built after the view lookups so it holds the real fields. Both the picker
        // loop below and validate iterate it, in the order weekday in, weekday out, weekend in,
        // weekend out.
        times = new EditText[]{txtTimeIn, txtTimeOut, txtWeekendTimeIn, txtWeekendTimeOut};
        for (final EditText time : times) {
            time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current time, not at the time already in the field.
                    Calendar c = Calendar.getInstance();
                    new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // 24-hour, zero-padded HH:mm, so 8:05 becomes 08:05. Save stores this
                            // text unchanged in the shift fields.
                            time.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                }
            });
        }
        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1. Picking 2 March 1991 gives
                        // 02/03/1991, in day/month/year order.
                        txtDOB.setText(String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the content without a back stack entry, so the values typed in the form
                // are lost.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, new ViewEmployeeActivity());
                transaction.commit();
            }
        });
        return view;
    }

    public void Save() {
        if (!validate())
            return;
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
        // If no one is signed in, the creator is recorded as the text "Username".
        String CreatedBy = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString("Username", "Username");
        Employee employee = new Employee();
        // ID, name, password and email are trimmed. The date of birth and the times come from
        // pickers and are stored as they are.
        employee.set_EMPID(txtEmpID.getText().toString().trim());
        employee.set_EMPNAME(txtEmpname.getText().toString().trim());
        employee.set_DOB(txtDOB.getText().toString());
        employee.set_DESIGNATION(SpRole.getSelectedItem().toString());
        employee.set_STARTTIME(txtTimeIn.getText().toString());
        employee.set_ENDTIME(txtTimeOut.getText().toString());
        employee.set_WeekEnd_STARTTIME(txtWeekendTimeIn.getText().toString());
        employee.set_WeekEnd__ENDTIME(txtWeekendTimeOut.getText().toString());
        // The password is encoded from its trimmed text, the same way LoginActivity encodes what
        // is typed at sign-in, so the two compare equal.
        employee.set_PASSWORD(Utils.encryptIt(txtPassword.getText().toString().trim()));
        employee.set_EMAIL(txtEmail.getText().toString().trim());
        employee.set_CREATEDBY(CreatedBy);
        // CREATEDDATE stops at minutes; the audit timestamp below adds seconds.
        employee.set_CREATEDDATE(DateFormat.format("yyyy/MM/dd kk:mm", new Date()).toString());
        // The audit entry and Clear happen only when the insert reports success. On failure the
        // form stays filled, so the user can try again.
        if (dbhelper.InsertEmployee(employee)) {
            String Remarks = "Employee Created. EmpID:" + employee.get_EMPID() + " Created By:" + CreatedBy;
            String Dateformat = DateFormat.format("yyyy/MM/dd kk:mm ss", new Date()).toString();
            dbhelper.InsertAuditLog(new AuditLogClass(Dateformat, Action, Remarks));
            Toast.makeText(getActivity().getBaseContext(), "Employee Registered Successfully", Toast.LENGTH_LONG).show();
            Clear();
        } else {
            Toast.makeText(getActivity().getBaseContext(), "Register Employee failed", Toast.LENGTH_LONG).show();
        }
    }

    private void Clear() {
        for (EditText field : new EditText[]{txtEmpID, txtEmpname, txtDOB, txtTimeIn, txtTimeOut, txtWeekendTimeIn, txtWeekendTimeOut, txtPassword, txtEmail})
            field.setText("");
        SpRole.setSelection(0);
    }

    /**
     * Marks every field that fails; an EMPID that is already stored is refused.
     */
    public boolean validate() {
        // Each check runs even after an earlier one fails, so the user sees every error from these
        // checks at once.
        boolean valid = true;
        valid &= ValidateEditview.EditHasValue(txtEmpID, "Enter the Employee ID");
        valid &= ValidateEditview.EditHasValue(txtEmpname, "Enter the Employee name");
        valid &= ValidateEditview.EditHasValue(txtDOB, "Select the date of birth");
        for (EditText time : times)
            valid &= ValidateEditview.EditHasValue(time, "Select the time");
        String password = txtPassword.getText().toString();
        // Only the length is checked, 4 to 10 characters inclusive, counted before trimming: "abc"
        // fails and "secret" passes.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            txtPassword.setError("Between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            txtPassword.setError(null);
        }
        if (!ValidateEditview.IsValidEmail(txtEmail.getText().toString())) {
            txtEmail.setError("Please Enter Valid Email Address");
            valid = false;
        } else {
            txtEmail.setError(null);
        }
        // The duplicate lookup runs only when all other checks passed, so a repeated ID is
        // reported only once the rest of the form is valid.
        if (valid) {
            SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
            // A null EMPID on the result means no stored employee has this ID. The ID is trimmed
            // here just as Save trims it.
            if (dbhelper.ValidateEmployee(txtEmpID.getText().toString().trim()).get_EMPID() != null) {
                txtEmpID.setError("Employee ID already exists");
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs each time the page's view is created, so the title is set whenever this page is
        // shown.
        getActivity().setTitle("Register Employee");
    }
}
