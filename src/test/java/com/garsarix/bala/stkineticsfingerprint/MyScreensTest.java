/*
 * Robolectric tests of the screens an ordinary employee reaches after signing in: own details, own
 * overtime, own timesheet and the password change. Each test seeds employees and rows through
 * TestApp.db(), signs in with TestApp.signIn, opens a page from the main menu and reads its views
 * by id. The signed-in employee E1 is the filter in every check, so rows inserted for E9 must
 * never appear on E1's pages.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import DataObject.Attendance;
import DataObject.OverTime;

import Mail.Utils;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    /**
     * Builds an overtime range whose name is set to the ID; only the ID and the two dates matter
     * to the list test.
     */
    private static OverTime overtime(String empId, String start, String end) {
        OverTime ot = new OverTime();
        ot.set_EmpID(empId);
        ot.set_Empname(empId);
        ot.set_StartDate(start);
        ot.set_EndDate(end);
        ot.set_Remark("stock take");
        return ot;
    }

    /**
     * Builds a closed attendance row from 09:00 to 18:00; worked hours are milliseconds, and
     * 32400000 is 9 h × 3,600,000 ms, which the timesheet shows as 9:00.
     */
    private static Attendance attendance(String empId, String date) {
        Attendance a = new Attendance();
        a.set_EMPID(empId);
        a.set_CREATEDDATE(date);
        a.set_START_DATE_TIME("09:00");
        a.set_TO_DATE_TIME("18:00");
        a.set_WORKED_HOURS("32400000");
        a.set_OT("0");
        a.set_ATTENDANCE_REMARKS("Auto Capture");
        return a;
    }

    @Test
    public void myDetailsShowTheSignedInEmployeeReadOnly() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        MainActivity main = TestApp.signIn("E1", "pass");
        View details = TestApp.page(main).getView();
        assertEquals("E1", TestApp.text(details, R.id.txt_EmpID));
        assertEquals("Ann", TestApp.text(details, R.id.txt_Empname));
        assertEquals("18:00", TestApp.text(details, R.id.txt_TimeOut));
        // Both the name field and Save are disabled, so the employee cannot edit their own record
        // from this page.
        assertFalse(details.findViewById(R.id.txt_Empname).isEnabled());
        assertFalse(details.findViewById(R.id.btn_Save).isEnabled());
    }

    @Test
    public void myOvertimeListsOnlyTheSignedInEmployeesRanges() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.db().InsertOverTime(overtime("E1", "01/12/2026", "05/12/2026"));
        // A range for another employee, which the list must leave out: the count is one, not two.
        TestApp.db().InsertOverTime(overtime("E9", "01/12/2026", "05/12/2026"));
        MainActivity main = TestApp.signIn("E1", "pass");
        View list = TestApp.menu(main, R.id.menu_my_overtime).getView();
        assertEquals(1, TestApp.rows(list, R.id.lstEmployee));
        // The row shows the range's start date in its txtDOB view.
        assertEquals("01/12/2026", TestApp.text(TestApp.row(list, R.id.lstEmployee, 0), R.id.txtDOB));
    }

    @Test
    public void myTimesheetListsOwnRowsAndRefusesDeletingThem() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.db().InsertAttendance(attendance("E1", "01/12/2026"), "IN");
        TestApp.db().InsertAttendance(attendance("E9", "01/12/2026"), "IN");
        MainActivity main = TestApp.signIn("E1", "pass");
        View list = TestApp.menu(main, R.id.menu_my_timesheet).getView();
        assertEquals("E1", TestApp.text(list, R.id.txtEmpID));
        assertEquals(1, TestApp.rows(list, R.id.lstEmployee));
        View row = TestApp.row(list, R.id.lstEmployee, 0);
        // Worked milliseconds are rendered as hours:minutes with leading padding, so 32400000
        // becomes "   9:00".
        assertEquals("   9:00", TestApp.text(row, R.id.txtWH));

        // btnFinger3 is the row's delete button; the employee is refused, and both inserted rows,
        // E1's and E9's, remain in the table.
        row.findViewById(R.id.btnFinger3).performClick();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestApp.db().Getallattendance().size());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneIsRefused() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        MainActivity main = TestApp.signIn("E1", "pass");
        View form = TestApp.menu(main, R.id.menu_change_password).getView();
        assertEquals("E1", TestApp.text(form, R.id.input_email));

        TestApp.type(form, R.id.input_password, "abc");
        form.findViewById(R.id.btn_login).performClick();
        // Three characters break the 4-to-10 rule, and the message is set on the field as its
        // error rather than shown as a toast.
        assertEquals("Between 4 and 10 alphanumeric characters", TestApp.error(form, R.id.input_password));

        // leaving before the change is made cancels it
        TestApp.type(form, R.id.input_password, "leftpass");
        // Save is clicked and the page left for My details before afterSave runs; the old password
        // still validating afterwards shows that leaving cancels the change.
        form.findViewById(R.id.btn_login).performClick();
        TestApp.menu(main, R.id.menu_my_details);
        TestApp.afterSave();
        // ValidateEmployee compares the stored encrypted form, so the plain password goes through
        // Utils.encryptIt first; a non-null ID means it matched.
        assertNotNull(TestApp.db().ValidateEmployee("E1", Utils.encryptIt("pass")).get_EMPID());

        form = TestApp.menu(main, R.id.menu_change_password).getView();
        TestApp.type(form, R.id.input_password, "newpass");
        form.findViewById(R.id.btn_login).performClick();
        TestApp.afterSave();
        assertEquals("Password Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The newest audit entry is at index 0 and records the page the change was made from.
        assertEquals("Change Password Page", TestApp.db().GetAllAudits().get(0).get_Action());

        assertNotNull(TestApp.signIn("E1", "newpass"));
        // Once changed, the old password yields an employee whose ID is null, which is the refused
        // case.
        assertNull(TestApp.db().ValidateEmployee("E1", Utils.encryptIt("pass")).get_EMPID());
    }
}
