/*
 * Tests manual attendance entry, the timesheet list, editing and deleting, all reached through the
 * employee list of a signed-in user. A form posts its save three seconds after the click, so each
 * save waits that long before the database is read. Leaving the page before then drops the pending
 * save. Worked hours and overtime are stored as milliseconds in text. Overtime is the time past
 * the 18:00 shift end, on a date inside the employee's overtime range.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DataObject.Attendance;
import DataObject.Employee;
import DataObject.OverTime;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 16/12/2026 and 17/12/2026 are weekdays in an overtime range; 19/12/2026 a Saturday without one. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {

    /**
     * Set once per test, either by the first employeeButton call or directly; later calls reuse it
     * instead of signing in again.
     */
    private MainActivity main;

    /**
     * The first call seeds E1, with a weekday shift ending at 18:00 and a two-day overtime range,
     * then signs in as admin. Each call reopens the employee list and clicks the given button on
     * E1's row. When main is already set, as after a manager's sign-in, no seeding or admin
     * sign-in happens.
     */
    private View employeeButton(int button) {
        if (main == null) {
            TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
            OverTime ot = new OverTime();
            ot.set_EmpID("E1");
            ot.set_StartDate("16/12/2026");
            ot.set_EndDate("17/12/2026");
            TestApp.db().InsertOverTime(ot);
            main = TestApp.signIn("admin", "admin");
        }
        return TestApp.fromEmployeeRow(main, "E1", button);
    }

    /**
     * Fills all four fields and waits out the three-second delay, so the database holds the result
     * when this returns.
     */
    private static void save(View form, String date, String in, String out) {
        TestApp.type(form, R.id.txt_Date, date);
        TestApp.type(form, R.id.txt_TimeIn, in);
        TestApp.type(form, R.id.txt_TimeOut, out);
        TestApp.type(form, R.id.txt_Remarks, "manual");
        form.findViewById(R.id.btn_Save).performClick();
        TestApp.afterSave();
    }

    /** The edit form of the first row of a timesheet list. */
    private View editFirstRow(View list) {
        // On a timesheet row, btnFinger2 opens the edit form in the content frame.
        TestApp.row(list, R.id.lstEmployee, 0).findViewById(R.id.btnFinger2).performClick();
        TestApp.idle();
        return TestApp.page(main).getView();
    }

    private void entered(String date, String in, String out) {
        // On an employee row, btnFinger3 opens the manual entry form.
        save(employeeButton(R.id.btnFinger3), date, in, out);
    }

    @Test
    public void manualEntryStoresWorkedAndOvertimeAndRefusesBadEntries() {
        View form = employeeButton(R.id.btnFinger3);
        assertEquals("E1", TestApp.text(form, R.id.txt_EmpID));
        // 08:00 to 19:30 is 11.5 hours, or 41400000 ms; the 1.5 hours past 18:00 give 5400000 ms
        // of overtime.
        save(form, "16/12/2026", "08:00", "19:30");
        assertEquals("Attendance Manually Created Successfully", ShadowToast.getTextOfLatestToast());
        Attendance row = TestApp.db().GetTimeSheetByEmpID("E1").get(0);
        assertEquals("41400000", row.get_WORKED_HOURS());
        assertEquals("5400000", row.get_OT());
        assertEquals("Manual Timesheet Activity", TestApp.db().GetAllAudits().get(0).get_Action());

        // under an hour: here an out time before the in time, on the day of a stored row
        save(form, "16/12/2026", "21:00", "20:30");
        assertEquals("Enter valid OutTime", TestApp.error(form, R.id.txt_TimeOut));
        save(form, "19/12/2026", "08:00", "12:00");
        // The weekend date has no overtime range for E1, so the in time is refused.
        assertEquals("Weekend OverTime Not Provided for this employee", TestApp.error(form, R.id.txt_TimeIn));
        save(form, "16/12/2026", "18:00", "20:00");
        // 18:00 to 20:00 falls inside the stored 08:00 to 19:30 row, so an overlap toast is shown.
        assertTrue(ShadowToast.showedToast(" TimeIN Overlap Exist"));
        save(form, "16/12/2026", "", "12:00");
        assertEquals("Enter valid InTime", TestApp.error(form, R.id.txt_TimeIn));
        save(form, "", "08:00", "12:00");
        assertEquals("Select  the date of attendance", TestApp.error(form, R.id.txt_Date));
        // A refused save also ends with this toast.
        assertEquals("Create attendance failed", ShadowToast.getTextOfLatestToast());
        // None of the five refused saves stored a row.
        assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());

        // out before the 18:00 shift end on an overtime date: no overtime
        save(form, "17/12/2026", "08:00", "17:00");
        // The new row comes second, after the row of the earlier date.
        assertEquals("0", TestApp.db().GetTimeSheetByEmpID("E1").get(1).get_OT());

        // leaving before the save runs cancels it
        TestApp.type(form, R.id.txt_Date, "15/12/2026");
        TestApp.type(form, R.id.txt_TimeIn, "08:00");
        TestApp.type(form, R.id.txt_TimeOut, "17:00");
        TestApp.type(form, R.id.txt_Remarks, "manual");
        form.findViewById(R.id.btn_Save).performClick();
        // btn_View leaves the form before the delayed save runs.
        form.findViewById(R.id.btn_View).performClick();
        TestApp.afterSave();
        // There are still two rows, because the pending save was dropped.
        assertEquals(2, TestApp.db().GetTimeSheetByEmpID("E1").size());
    }

    @Test
    public void timesheetShowsHoursAndDeletesARow() {
        entered("16/12/2026", "08:00", "19:30");
        entered("17/12/2026", "09:00", "18:00");
        View list = employeeButton(R.id.btnFinger5);
        // On an employee row, btnFinger5 opens the timesheet list.
        assertEquals("View TimeSheet", main.getTitle());
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));
        View first = TestApp.row(list, R.id.lstEmployee, 0);
        // The list shows hours and minutes after three spaces: 41400000 ms reads 11:30 and 5400000
        // ms reads 1:30.
        assertEquals("   11:30", TestApp.text(first, R.id.txtWH));
        assertEquals("   1:30", TestApp.text(first, R.id.txtOT));

        // On a timesheet row, btnFinger3 deletes after confirmation, and the list refreshes in
        // place, as the last assertion shows.
        first.findViewById(R.id.btnFinger3).performClick();
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        List<Attendance> left = TestApp.db().GetTimeSheetByEmpID("E1");
        assertEquals(1, left.size());
        assertEquals("17/12/2026", left.get(0).get_CREATEDDATE());
        assertEquals("Timesheet Deleted. EmpID:E1", TestApp.db().GetAllAudits().get(0).get_Remarks());
        assertEquals(1, TestApp.rows(list, R.id.lstEmployee));
    }

    @Test
    public void editUpdatesTheSameRowInPlace() {
        entered("16/12/2026", "08:00", "19:30");
        // The row id is kept to show that the edit updates the row rather than replacing it.
        int id = TestApp.db().GetTimeSheetByEmpID("E1").get(0).get_id();
        View list = employeeButton(R.id.btnFinger5);
        View form = editFirstRow(list);
        assertEquals("Modify Timesheet Entry", main.getTitle());
        assertEquals("19:30", TestApp.text(form, R.id.txt_TimeOut));

        // 08:00 to 20:00 is 12 hours, or 43200000 ms, and the 2 hours past 18:00 are 7200000 ms.
        save(form, "16/12/2026", "08:00", "20:00");
        // An extra idle lets the return to the list run after the update.
        TestApp.idle();
        List<Attendance> rows = TestApp.db().GetTimeSheetByEmpID("E1");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get_id());
        assertEquals("20:00", rows.get(0).get_TO_DATE_TIME());
        assertEquals("43200000", rows.get(0).get_WORKED_HOURS());
        assertEquals("7200000", rows.get(0).get_OT());
        assertEquals("Modify Timesheet Activity", TestApp.db().GetAllAudits().get(0).get_Action());
        // After the update, the page goes back to the timesheet list.
        assertTrue(TestApp.page(main) instanceof ViewTimesheetActivity);

        // out before the 18:00 shift end on an overtime date: no overtime
        save(editFirstRow(TestApp.page(main).getView()), "16/12/2026", "08:00", "17:00");
        assertEquals("0", TestApp.db().GetTimeSheetByEmpID("E1").get(0).get_OT());

        // leaving before the update runs cancels it
        form = editFirstRow(TestApp.page(main).getView());
        TestApp.type(form, R.id.txt_TimeOut, "21:00");
        TestApp.type(form, R.id.txt_Remarks, "manual");
        form.findViewById(R.id.btn_Save).performClick();
        TestApp.menu(main, R.id.menu_home);
        TestApp.afterSave();
        // The out time is still the one from the earlier edit.
        assertEquals("17:00", TestApp.db().GetTimeSheetByEmpID("E1").get(0).get_TO_DATE_TIME());
    }

    @Test
    public void anEmployeeWithoutShiftTimesIsEnteredAndEdited() {
        // N1 is stored with no shift times and no password, unlike the rows that TestApp.employee
        // stores.
        Employee e = new Employee();
        e.set_EMPID("N1");
        e.set_EMPNAME("Nat Tan");
        e.set_DESIGNATION("Employee");
        TestApp.db().InsertEmployee(e);
        main = TestApp.signIn("admin", "admin");
        save(TestApp.fromEmployeeRow(main, "N1", R.id.btnFinger3), "16/12/2026", "08:00", "17:00");
        assertEquals("Attendance Manually Created Successfully", ShadowToast.getTextOfLatestToast());

        View list = TestApp.fromEmployeeRow(main, "N1", R.id.btnFinger5);
        save(editFirstRow(list), "16/12/2026", "08:00", "18:00");
        assertEquals("Attendance Manually Updated Successfully", ShadowToast.getTextOfLatestToast());
        // 08:00 to 18:00 is 10 hours, or 36000000 ms.
        assertEquals("36000000", TestApp.db().GetTimeSheetByEmpID("N1").get(0).get_WORKED_HOURS());
    }

    @Test
    public void editAndDeleteAreRefusedToARoleInNoList() {
        entered("16/12/2026", "08:00", "19:30");
        TestApp.employee("M1", "Max Ong", "Manager", "09:00", "18:00", "09:00", "13:00");
        // Signing in as a Manager replaces main, so employeeButton skips its seeding and uses this
        // session; E1 was already seeded by entered.
        main = TestApp.signIn("M1", "pass");
        View row = TestApp.row(employeeButton(R.id.btnFinger5), R.id.lstEmployee, 0);
        row.findViewById(R.id.btnFinger3).performClick();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the next assertion sees only the refusal of the edit.
        ShadowToast.reset();
        row.findViewById(R.id.btnFinger2).performClick();
        TestApp.idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The refused edit leaves the timesheet list on screen, and the row stays.
        assertTrue(TestApp.page(main) instanceof ViewTimesheetActivity);
        assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());
    }
}
