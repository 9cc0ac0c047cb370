/*
 * Robolectric test of the Register Employee form through three saves: a valid one, a repeated ID,
 * and a form with several invalid fields. fill brings the form back to the same valid state before
 * each save, and the later steps then spoil chosen fields.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import DataObject.Employee;

import Mail.Utils;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest {

    /**
     * Types straight into the fields and bypasses the pickers, so the text must already be in the
     * picker formats. Spinner position 1 is the role the test expects to be stored.
     */
    private static void fill(View form, String empId, String email) {
        TestApp.type(form, R.id.txt_EmpID, empId);
        TestApp.type(form, R.id.txt_Empname, "Ben Tan");
        TestApp.type(form, R.id.txt_DOB, "02/03/1991");
        TestApp.type(form, R.id.txt_TimeIn, "08:00");
        TestApp.type(form, R.id.txt_TimeOut, "17:00");
        TestApp.type(form, R.id.txt_WeekendTimeIn, "08:00");
        TestApp.type(form, R.id.txt_WeekendTimeOut, "12:00");
        TestApp.type(form, R.id.txt_pwd, "secret");
        TestApp.type(form, R.id.txt_Email, email);
        ((Spinner) form.findViewById(R.id.SpinnerDesignation)).setSelection(1);
    }

    @Test
    public void registerStoresTheEmployeeAndRefusesBadInput() {
        MainActivity main = TestApp.signIn("admin", "admin");
        View form = TestApp.menu(main, R.id.menu_register_employee).getView();
        assertEquals("Register Employee", main.getTitle());

        fill(form, "E2", "ben@camp.example");
        form.findViewById(R.id.btn_Save).performClick();
        assertEquals("Employee Registered Successfully", ShadowToast.getTextOfLatestToast());
        // The lookup by ID with the encoded password succeeds only if the password was stored as
        // Utils.encryptIt of "secret".
        Employee stored = TestApp.db().ValidateEmployee("E2", Utils.encryptIt("secret"));
        assertEquals("Admin", stored.get_DESIGNATION());
        assertEquals("17:00", stored.get_ENDTIME());
        assertEquals("12:00", stored.get_WeekEnd__ENDTIME());
        assertEquals("Register Employee", TestApp.db().GetAllAudits().get(0).get_Action());
        // An empty ID field shows that the form was cleared after the save.
        assertEquals("", TestApp.text(form, R.id.txt_EmpID));

        fill(form, "E2", "ben@camp.example");
        form.findViewById(R.id.btn_Save).performClick();
        // The same ID again. The duplicate check runs because every other field is valid.
        assertEquals("Employee ID already exists", TestApp.error(form, R.id.txt_EmpID));

        // Three faults at once: an invalid email, an empty weekend out time and a 3-character
        // password. Each field gets its own error, and E3 is not stored.
        fill(form, "E3", "not-an-email");
        TestApp.type(form, R.id.txt_WeekendTimeOut, "");
        TestApp.type(form, R.id.txt_pwd, "abc");
        form.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please Enter Valid Email Address", TestApp.error(form, R.id.txt_Email));
        assertEquals("Select the time", TestApp.error(form, R.id.txt_WeekendTimeOut));
        assertEquals("Between 4 and 10 alphanumeric characters", TestApp.error(form, R.id.txt_pwd));
        assertNull(TestApp.db().ValidateEmployee("E3").get_EMPID());
    }
}
