/*
 * Robolectric tests of MainActivity. The home page must list audit entries newest first. An admin
 * must see the seven admin items and reach the admin and own pages from the menu. An Employee role
 * must land on its details page and see only its own items. The menu helper inflates the options
 * menu into a PopupMenu so item visibility can be read without a toolbar.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataObject.AuditLogClass;

import Normal.My_EmpDetailsActivity;
import Normal.My_OTListactivity;
import Normal.My_Passwordupdate;
import Normal.My_TimesheetRecord;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same seven items that MainActivity hides from a normal user.
     */
    private static final int[] ADMIN_ITEMS = {R.id.menu_home, R.id.menu_attendance, R.id.menu_register_employee,
            R.id.menu_employees, R.id.menu_settings, R.id.menu_send_email, R.id.menu_reset};

    private static Menu menu(MainActivity main) {
        Menu menu = new PopupMenu(main, main.findViewById(R.id.content)).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void homePageListsAuditEntriesNewestFirst() {
        MainActivity main = TestApp.signIn("admin", "admin");
        // Inserted after sign-in, so this entry is newer than the Login entry and must appear
        // first.
        TestApp.db().InsertAuditLog(new AuditLogClass("2026/01/02 10:00 00", "Second", "two"));
        TestApp.menu(main, R.id.menu_home);
        assertEquals("Home Page", main.getTitle());
        View home = TestApp.page(main).getView();
        // Exactly two rows: the Login entry and the one just inserted.
        assertEquals(2, TestApp.rows(home, R.id.lsAuditView));
        assertEquals("Second", TestApp.text(TestApp.row(home, R.id.lsAuditView, 0), R.id.textView_Action));
        assertEquals("Login", TestApp.text(TestApp.row(home, R.id.lsAuditView, 1), R.id.textView_Action));
    }

    @Test
    public void adminMenuOpensEveryScreen() {
        MainActivity main = TestApp.signIn("admin", "admin");
        Menu menu = menu(main);
        for (int item : ADMIN_ITEMS)
            assertTrue(menu.findItem(item).isVisible());

        assertTrue(TestApp.menu(main, R.id.menu_register_employee) instanceof RegisterEmployeeActivity);
        assertTrue(TestApp.menu(main, R.id.menu_employees) instanceof ViewEmployeeActivity);
        assertTrue(TestApp.menu(main, R.id.menu_settings) instanceof SettingsActivity);
        assertTrue(TestApp.menu(main, R.id.menu_reset) instanceof Delete_Activity);
        assertTrue(TestApp.menu(main, R.id.menu_my_details) instanceof My_EmpDetailsActivity);
        assertTrue(TestApp.menu(main, R.id.menu_my_overtime) instanceof My_OTListactivity);
        assertTrue(TestApp.menu(main, R.id.menu_my_timesheet) instanceof My_TimesheetRecord);
        assertTrue(TestApp.menu(main, R.id.menu_change_password) instanceof My_Passwordupdate);
        assertTrue(TestApp.menu(main, R.id.menu_home) instanceof AuditLog_Page_Activity);
        // Attendance opens an activity, so the check is on the next started intent rather than on
        // the page.
        TestApp.menu(main, R.id.menu_attendance);
        assertEquals(AttendanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeRoleSeesOnlyItsOwnScreens() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        MainActivity main = TestApp.signIn("E1", "pass");
        // A normal role's first page is its own details page.
        assertTrue(TestApp.page(main) instanceof My_EmpDetailsActivity);
        Menu menu = menu(main);
        for (int item : ADMIN_ITEMS)
            assertFalse(menu.findItem(item).isVisible());
        // The own-page items stay visible for this role.
        assertTrue(menu.findItem(R.id.menu_my_timesheet).isVisible());
        assertTrue(menu.findItem(R.id.menu_change_password).isVisible());
    }
}
