/*
 * Drives the settings and reset pages as a signed-in admin, and reads the database through the
 * app's own helper after each click. The settings test saves one valid form. It then shows that a
 * refused email or an empty camp leaves the stored values as they were. The reset test shows that
 * attendance is cleared only by the positive answer to the dialog.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import DataObject.Attendance;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreSavedWithTheEmailListCleaned() {
        // Signing in and choosing the settings menu item puts the settings fragment in the content
        // frame; its view is the form that every later step types into.
        View form = TestApp.menu(TestApp.signIn("admin", "admin"), R.id.menu_settings).getView();
        TestApp.type(form, R.id.name_Camp_text, "CAMP7");
        TestApp.type(form, R.id.name_tech_text, "Mr Lim");
        // The spaces around the comma and the trailing comma are dropped on save, as the next
        // assertion shows.
        TestApp.type(form, R.id.Email_text, "boss@camp.example , hr@camp.example,");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("boss@camp.example,hr@camp.example", TestApp.db().GetCurrentSettings().get_EmailID());
        assertEquals("CAMP7", TestApp.db().GetCurrentSettings().get_CAMPID());
        // The settings audit comes first in the list, ahead of the Login audit written at sign-in.
        assertEquals("Settings Page", TestApp.db().GetAllAudits().get(0).get_Action());

        TestApp.type(form, R.id.Email_text, "boss@camp");
        form.findViewById(R.id.btnSave).performClick();
        // A domain without a dot is refused with an error on the email field.
        assertEquals("Please Enter Valid Email Address", TestApp.error(form, R.id.Email_text));
        TestApp.type(form, R.id.Email_text, "boss@camp..example");
        form.findViewById(R.id.btnSave).performClick();
        // The doubled dot is refused too, so the stored list is still the one from the first save.
        assertEquals("boss@camp.example,hr@camp.example", TestApp.db().GetCurrentSettings().get_EmailID());
        // The refused saves added no settings row.
        assertEquals(1, TestApp.db().GetSettings().size());

        TestApp.type(form, R.id.name_Camp_text, "");
        TestApp.type(form, R.id.Email_text, "hr@mail.camp-2.example");
        form.findViewById(R.id.btnSave).performClick();
        // An empty camp is refused even when the email is valid, and the stored camp stays the old
        // one.
        assertEquals("Please Enter or Scan your CampID", TestApp.error(form, R.id.name_Camp_text));
        assertEquals("CAMP7", TestApp.db().GetCurrentSettings().get_CAMPID());
        TestApp.type(form, R.id.name_Camp_text, "CAMP8");
        form.findViewById(R.id.btnSave).performClick();
        // Once a camp is given, a hyphenated subdomain is accepted and replaces the whole list.
        assertEquals("hr@mail.camp-2.example", TestApp.db().GetCurrentSettings().get_EmailID());
    }

    @Test
    public void resetRemovesAllAttendanceOnYesOnly() {
        Attendance a = new Attendance();
        a.set_EMPID("E1");
        a.set_CREATEDDATE("16/12/2026");
        // One attendance row is stored before the reset page opens, so the count can tell a cancel
        // from a clear.
        TestApp.db().InsertAttendance(a, "IN");
        View page = TestApp.menu(TestApp.signIn("admin", "admin"), R.id.menu_reset).getView();

        // The button only asks for confirmation; nothing is deleted until the dialog is answered.
        page.findViewById(R.id.imageButton1).performClick();
        TestApp.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, TestApp.db().Getallattendance().size());

        page.findViewById(R.id.imageButton1).performClick();
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer removes every attendance row and writes its own audit, which is now
        // first in the list.
        assertTrue(TestApp.db().Getallattendance().isEmpty());
        assertEquals("Clear or Delete all attendance data", TestApp.db().GetAllAudits().get(0).get_Action());
    }
}
