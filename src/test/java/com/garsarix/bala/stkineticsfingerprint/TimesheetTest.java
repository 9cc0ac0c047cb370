package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DataObject.Attendance;
import DataObject.OverTime;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 16/12/2026 is a Wednesday with an overtime range; 19/12/2026 a Saturday without one. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetTest {

    private MainActivity main;

    private View employeeButton(int button) {
        if (main == null) {
            TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
            OverTime ot = new OverTime();
            ot.set_EmpID("E1");
            ot.set_StartDate("16/12/2026");
            ot.set_EndDate("16/12/2026");
            TestApp.db().InsertOverTime(ot);
            main = TestApp.signIn("admin", "admin");
        }
        return TestApp.fromEmployeeRow(main, "E1", button);
    }

    private static void save(View form, String date, String in, String out) {
        TestApp.type(form, R.id.txt_Date, date);
        TestApp.type(form, R.id.txt_TimeIn, in);
        TestApp.type(form, R.id.txt_TimeOut, out);
        TestApp.type(form, R.id.txt_Remarks, "manual");
        form.findViewById(R.id.btn_Save).performClick();
        TestApp.afterSave();
    }

    private void entered(String date, String in, String out) {
        save(employeeButton(R.id.btnFinger3), date, in, out);
    }

    @Test
    public void manualEntryStoresWorkedAndOvertimeAndRefusesBadEntries() {
        View form = employeeButton(R.id.btnFinger3);
        assertEquals("E1", TestApp.text(form, R.id.txt_EmpID));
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
        assertEquals("Weekend OverTime Not Provided for this employee", TestApp.error(form, R.id.txt_TimeIn));
        save(form, "16/12/2026", "18:00", "20:00");
        assertTrue(ShadowToast.showedToast(" TimeIN Overlap Exist"));
        save(form, "", "08:00", "12:00");
        assertEquals("Select  the date of attendance", TestApp.error(form, R.id.txt_Date));
        assertEquals("Create attendance failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());
    }

    @Test
    public void timesheetShowsHoursAndDeletesARow() {
        entered("16/12/2026", "08:00", "19:30");
        entered("17/12/2026", "09:00", "18:00");
        View list = employeeButton(R.id.btnFinger5);
        assertEquals("View TimeSheet", main.getTitle());
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));
        View first = TestApp.row(list, R.id.lstEmployee, 0);
        assertEquals("   11:30", TestApp.text(first, R.id.txtWH));
        assertEquals("   1:30", TestApp.text(first, R.id.txtOT));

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
        int id = TestApp.db().GetTimeSheetByEmpID("E1").get(0).get_id();
        View list = employeeButton(R.id.btnFinger5);
        TestApp.row(list, R.id.lstEmployee, 0).findViewById(R.id.btnFinger2).performClick();
        TestApp.idle();
        View form = TestApp.page(main).getView();
        assertEquals("Modify Timesheet Entry", main.getTitle());
        assertEquals("19:30", TestApp.text(form, R.id.txt_TimeOut));

        save(form, "16/12/2026", "08:00", "20:00");
        TestApp.idle();
        List<Attendance> rows = TestApp.db().GetTimeSheetByEmpID("E1");
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get_id());
        assertEquals("20:00", rows.get(0).get_TO_DATE_TIME());
        assertEquals("43200000", rows.get(0).get_WORKED_HOURS());
        assertEquals("7200000", rows.get(0).get_OT());
        assertEquals("Modify Timesheet Activity", TestApp.db().GetAllAudits().get(0).get_Action());
        assertTrue(TestApp.page(main) instanceof ViewTimesheetActivity);
    }

    @Test
    public void editAndDeleteAreRefusedToARoleInNoList() {
        entered("16/12/2026", "08:00", "19:30");
        TestApp.employee("M1", "Max Ong", "Manager", "09:00", "18:00", "09:00", "13:00");
        main = TestApp.signIn("M1", "pass");
        View row = TestApp.row(employeeButton(R.id.btnFinger5), R.id.lstEmployee, 0);
        row.findViewById(R.id.btnFinger3).performClick();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row.findViewById(R.id.btnFinger2).performClick();
        TestApp.idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.page(main) instanceof ViewTimesheetActivity);
        assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());
    }
}
