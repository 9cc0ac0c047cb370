/*
 * Robolectric tests of the overtime form that an administrator or manager opens from an employee
 * row, and of the list behind its View button. save fills the three fields, clicks Save and waits
 * in TestApp.afterSave, so each check sees a finished save; the end of the first test clicks away
 * before that wait to show that leaving cancels. Stored ranges are read back with
 * GetAllOVerTimeBy_Employee, so the checks cover what reached the database, not just the toast
 * shown.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DataObject.OverTime;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {

    /** The overtime form, as the employee row's OT button opens it. */
    private static View overtimeForm(MainActivity main, String empId) {
        // btnFinger2 on the employee's row is the OT button; fromEmployeeRow hands back the form
        // view it opens.
        return TestApp.fromEmployeeRow(main, empId, R.id.btnFinger2);
    }

    /**
     * Every call ends in afterSave, so the toast and the stored rows checked next come from this
     * save.
     */
    private static void save(View form, String start, String end, String remarks) {
        TestApp.type(form, R.id.txt_StartDate, start);
        TestApp.type(form, R.id.txt_EndDate, end);
        TestApp.type(form, R.id.txt_Remarks, remarks);
        form.findViewById(R.id.btn_Save).performClick();
        TestApp.afterSave();
    }

    @Test
    public void overtimeIsStoredForTheRowsEmployeeAndBadRangesRefused() {
        TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
        MainActivity main = TestApp.signIn("admin", "admin");
        View form = overtimeForm(main, "E1");
        assertEquals("Create OverTime", main.getTitle());
        assertEquals("Ann Lee", TestApp.text(form, R.id.txt_Empname));

        save(form, "14/12/2026", "18/12/2026", "stock take");
        assertEquals("OverTime Created Successfully", ShadowToast.getTextOfLatestToast());
        List<OverTime> stored = TestApp.db().GetAllOVerTimeBy_Employee("E1", "USER");
        assertEquals(1, stored.size());
        assertEquals("18/12/2026", stored.get(0).get_EndDate());
        // CreateBy holds the signed-in user, here the admin account, not the employee the range is
        // for.
        assertEquals("admin", stored.get(0).get_CreateBy());

        // An empty end date fails the save with a toast, whereas an end before the start is marked
        // as an error on the end field itself.
        save(form, "20/12/2026", "", "audit");
        assertEquals("Create OverTime failed", ShadowToast.getTextOfLatestToast());
        save(form, "20/12/2026", "19/12/2026", "audit");
        assertEquals("Please check the Date", TestApp.error(form, R.id.txt_EndDate));
        // This range starts on the day the stored one ends, which counts as an overlap;
        // showedToast searches every toast shown, not only the latest.
        save(form, "18/12/2026", "21/12/2026", "audit");
        assertTrue(ShadowToast.showedToast("Some of the Dates Overlap with existing OT Dates"));
        assertEquals(1, TestApp.db().GetAllOVerTimeBy_Employee("E1", "USER").size());

        // leaving before the save runs cancels it
        TestApp.type(form, R.id.txt_StartDate, "28/12/2026");
        TestApp.type(form, R.id.txt_EndDate, "29/12/2026");
        // Save is clicked and View straight after, before afterSave; the count staying at one
        // shows the pending save was dropped.
        form.findViewById(R.id.btn_Save).performClick();
        form.findViewById(R.id.btn_View).performClick();
        TestApp.afterSave();
        assertEquals(1, TestApp.db().GetAllOVerTimeBy_Employee("E1", "USER").size());
    }

    @Test
    public void viewListsTheEmployeesOvertimeAndRemovesOne() {
        TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
        MainActivity main = TestApp.signIn("admin", "admin");
        View form = overtimeForm(main, "E1");
        save(form, "14/12/2026", "15/12/2026", "stock take");
        save(form, "21/12/2026", "22/12/2026", "year end");

        // The list is read only after TestApp.idle, once the View click has opened the page.
        form.findViewById(R.id.btn_View).performClick();
        TestApp.idle();
        View list = TestApp.page(main).getView();
        assertEquals("View OverTime", main.getTitle());
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));
        // Rows keep the order they were saved in: row 1 is the second range, with its remark
        // prefixed by "Remark:".
        assertEquals("Remark:year end", TestApp.text(TestApp.row(list, R.id.lstEmployee, 1), R.id.lblRemark));

        // Deleting row 0 removes the earlier range, keeps the later one, and shrinks the shown
        // list to one row without reopening it.
        TestApp.row(list, R.id.lstEmployee, 0).findViewById(R.id.btnFinger3).performClick();
        assertEquals("OverTime Removed Successfully", ShadowToast.getTextOfLatestToast());
        List<OverTime> left = TestApp.db().GetAllOVerTimeBy_Employee("E1", "USER");
        assertEquals(1, left.size());
        assertEquals("21/12/2026", left.get(0).get_StartDate());
        assertEquals(1, TestApp.rows(list, R.id.lstEmployee));
    }

    @Test
    public void overtimeForAnAdminNeedsAnAdminRoleToo() {
        TestApp.employee("A1", "Al Koh", "Admin", "09:00", "18:00", "09:00", "13:00");
        TestApp.employee("M1", "Max Ong", "Manager", "09:00", "18:00", "09:00", "13:00");
        // A Manager opening the OT form for an Admin's row is refused with a toast and stays on
        // the employee list page.
        MainActivity main = TestApp.signIn("M1", "pass");
        overtimeForm(main, "A1");
        assertEquals("Required Super-admin Permission to Create OverTime for this user", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.page(main) instanceof ViewEmployeeActivity);

        // The Admin signing in may open the form for their own row.
        main = TestApp.signIn("A1", "pass");
        overtimeForm(main, "A1");
        assertEquals("Create OverTime", main.getTitle());
    }
}
