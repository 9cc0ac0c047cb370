/*
 * Hosts one page at a time in R.id.content and switches pages from the options menu. The role
 * saved at sign-in decides whether the admin items are shown and which page opens first. The
 * timesheet and password pages get the signed-in employee by reloading the record from the
 * Username preference; the chosen values go into static fields before the page is created. Because
 * the fields are static, they outlive the activity and keep their last value until a setter
 * overwrites them.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Employee;

import Normal.My_EmpDetailsActivity;
import Normal.My_OTListactivity;
import Normal.My_Passwordupdate;
import Normal.My_TimesheetRecord;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * The main screen: each page is a fragment in R.id.content, chosen from the options menu. A
 * NormalUser role sees only its own pages. The static fields hand the selected employee or
 * timesheet row from one page to the next.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so the values survive page switches and activity recreation. Each getter returns
     * null or 0 until its setter has run.
     */
    private static String OTEmployeeID, OTEmployeeName;
    private static String TimsheetEmployeeID, TimeSheetEmployeeName, TimeSheetCreatedDate, TimeIn, TimeOut;
    private static int ID, EmpSeqID;
    private static String EmpID, EmpName;
    private static String Lastfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // makes the ATTENDANCEEMAIL and REPORT folders that the report is written into
        new FileHelper();
        // Runs only on a fresh start. After recreation the fragment manager restores the page
        // itself, and adding one here would replace it.
        if (savedInstanceState == null)
            ShowFragment(IsNormalUser() ? new My_EmpDetailsActivity() : new AuditLog_Page_Activity());
    }

    private boolean IsNormalUser() {
        // A missing Role reads as the text "Role", which counts as admin unless R.array.NormalUser
        // lists that text.
        String Role = PreferenceManager.getDefaultSharedPreferences(this).getString("Role", "Role");
        return Arrays.asList(getResources().getStringArray(R.array.NormalUser)).contains(Role);
    }

    /** The signed-in employee's record. */
    private Employee SignedIn() {
        // Looks the employee up by EMPID alone with the one-argument ValidateEmployee, so no
        // password is needed here.
        return new SQLDatabaseHelper(this).ValidateEmployee(PreferenceManager.getDefaultSharedPreferences(this).getString("Username", ""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Only these seven admin items are toggled. The own-page items keep whatever visibility
        // the menu resource gives them.
        boolean admin = !IsNormalUser();
        for (int id : new int[]{R.id.menu_home, R.id.menu_attendance, R.id.menu_register_employee, R.id.menu_employees,
                R.id.menu_settings, R.id.menu_send_email, R.id.menu_reset})
            menu.findItem(id).setVisible(admin);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched branch returns true to mark the item handled; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_home:
                ShowFragment(new AuditLog_Page_Activity());
                return true;
            case R.id.menu_attendance:
                // Attendance is a separate activity, not a page, so it is started rather than
                // placed in R.id.content.
                startActivity(new Intent(this, AttendanceActivity.class));
                return true;
            case R.id.menu_register_employee:
                ShowFragment(new RegisterEmployeeActivity());
                return true;
            case R.id.menu_employees:
                ShowFragment(new ViewEmployeeActivity());
                return true;
            case R.id.menu_settings:
                ShowFragment(new SettingsActivity());
                return true;
            case R.id.menu_send_email:
                ShowFragment(new Send_Email_Activity());
                return true;
            case R.id.menu_reset:
                ShowFragment(new Delete_Activity());
                return true;
            case R.id.menu_my_details:
                ShowFragment(new My_EmpDetailsActivity());
                return true;
            case R.id.menu_my_overtime:
                ShowFragment(new My_OTListactivity());
                return true;
            case R.id.menu_my_timesheet: {
                // The record is reloaded on each selection, and the ID and name are set before
                // ShowFragment, so they are in place before the timesheet page is created.
                Employee me = SignedIn();
                setTimsheetEmployeeID(me.get_EMPID());
                setTimeSheetEmployeeName(me.get_EMPNAME());
                ShowFragment(new My_TimesheetRecord());
                return true;
            }
            case R.id.menu_change_password: {
                Employee me = SignedIn();
                // The sequence id, EMPID and name are set before the password page is created.
                // Like the timesheet case, they come from a fresh lookup of the Username
                // preference.
                setEmpSeqID(me.get_id());
                setEmpID(me.get_EMPID());
                setEmpName(me.get_EMPNAME());
                ShowFragment(new My_Passwordupdate());
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void ShowFragment(Fragment fragment) {
        // replace drops whatever page is in R.id.content. No back stack entry is added, so Back
        // does not return to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * Plain static accessors with no checks. A value set by one page stays while the process
     * lives, even across sign-ins, until another setter overwrites it.
     */
    public static String getOTEmployeeID() { return OTEmployeeID; }
    public static void setOTEmployeeID(String value) { OTEmployeeID = value; }
    public static String getOTEmployeeName() { return OTEmployeeName; }
    public static void setOTEmployeeName(String value) { OTEmployeeName = value; }
    public static String getTimsheetEmployeeID() { return TimsheetEmployeeID; }
    public static void setTimsheetEmployeeID(String value) { TimsheetEmployeeID = value; }
    public static String getTimeSheetEmployeeName() { return TimeSheetEmployeeName; }
    public static void setTimeSheetEmployeeName(String value) { TimeSheetEmployeeName = value; }
    public static String getTimeSheetCreatedDate() { return TimeSheetCreatedDate; }
    public static void setTimeSheetCreatedDate(String value) { TimeSheetCreatedDate = value; }
    public static String getTimeIn() { return TimeIn; }
    public static void setTimeIn(String value) { TimeIn = value; }
    public static String getTimeOut() { return TimeOut; }
    public static void setTimeOut(String value) { TimeOut = value; }
    public static int getID() { return ID; }
    public static void setID(int value) { ID = value; }
    public static String getEmpID() { return EmpID; }
    public static void setEmpID(String value) { EmpID = value; }
    public static String getEmpName() { return EmpName; }
    public static void setEmpName(String value) { EmpName = value; }
    public static int getEmpSeqID() { return EmpSeqID; }
    public static void setEmpSeqID(int value) { EmpSeqID = value; }
    public static void setLastfragment(String value) { Lastfragment = value; }
}
