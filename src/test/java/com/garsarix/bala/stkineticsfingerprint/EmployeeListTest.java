/*
 * Robolectric tests of the employee list page, opened from the admin menu. They cover the row
 * count and the name search filter, deleting an employee together with their enrolled fingerprints
 * after a confirm dialog, and the two refusals of deletion. Each test seeds employees through
 * TestApp and signs in before opening the page.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeListTest {

    @Test
    public void listHidesAdminAndSearchFiltersByName() {
        TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.employee("E2", "Bob Tan", "Employee", "09:00", "18:00", "09:00", "13:00");
        View list = TestApp.menu(TestApp.signIn("admin", "admin"), R.id.menu_employees).getView();
        // The count equals the two seeded employees, so the signed-in admin account is not among
        // the rows.
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));

        ((SearchView) list.findViewById(R.id.sv)).setQuery("Bob", false);
        // The query "Bob" keeps only Bob Tan; clearing it restores both rows.
        assertEquals(1, TestApp.rows(list, R.id.lstEmployee));
        assertEquals("E2", TestApp.text(TestApp.row(list, R.id.lstEmployee, 0), R.id.txtEmpID));
        ((SearchView) list.findViewById(R.id.sv)).setQuery("", false);
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));
    }

    @Test
    public void superUserDeletesAnotherEmployeeWithTheirFingerprints() throws Exception {
        TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.enrolFinger("E1", "ann");
        View list = TestApp.menu(TestApp.signIn("admin", "admin"), R.id.menu_employees).getView();

        // This button starts the delete, and the positive dialog answer confirms it.
        TestApp.employeeRow(list, "E1").findViewById(R.id.btnFinger4).performClick();
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(TestApp.db().ValidateEmployee("E1").get_EMPID());
        // E1 was the only enrolled employee, so an empty fingerprint list shows the fingerprints
        // were removed with the record.
        assertEquals(0, TestApp.db().ValidateFPList().size());
        // get(0) is the deletion entry rather than the earlier Login entry, so GetAllAudits lists
        // the newest entry first.
        assertEquals("Employee Deleted. EmpID:E1", TestApp.db().GetAllAudits().get(0).get_Remarks());
        assertEquals(0, TestApp.rows(list, R.id.lstEmployee));
    }

    @Test
    public void deleteIsRefusedForYourselfAndForOtherRoles() {
        TestApp.employee("S1", "Sue Ng", "Super Admin", "09:00", "18:00", "09:00", "13:00");
        TestApp.employee("A1", "Al Koh", "Admin", "09:00", "18:00", "09:00", "13:00");
        // A Super Admin deleting their own row is refused because it is their own ID.
        View list = TestApp.menu(TestApp.signIn("S1", "pass"), R.id.menu_employees).getView();
        TestApp.employeeRow(list, "S1").findViewById(R.id.btnFinger4).performClick();
        assertEquals("You can't remove yourID", ShadowToast.getTextOfLatestToast());

        // Signed in again as an Admin, deleting the Super Admin is refused by role, and both rows
        // remain.
        list = TestApp.menu(TestApp.signIn("A1", "pass"), R.id.menu_employees).getView();
        TestApp.employeeRow(list, "S1").findViewById(R.id.btnFinger4).performClick();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestApp.rows(list, R.id.lstEmployee));
    }
}
