/*
 * Checks sign-in on the launcher with the admin account that the database holds from the start,
 * then checks its refusals. A good sign-in stores the user in the default shared preferences,
 * writes an audit and opens the main screen on the audit log. A bad one shows a toast or a field
 * error and stores nothing. Only the first test grants storage, through TestApp.signIn, so the
 * second test sees the permission request.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * These are the keys the login screen writes, read back after each sign-in.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void seededAdminSignsInAndOpensTheMainScreen() {
        MainActivity main = TestApp.signIn("admin", "admin");
        assertEquals("admin", prefs.getString("Username", null));
        assertEquals("admin", prefs.getString("UserID", null));
        assertEquals("Super Admin", prefs.getString("Role", null));
        // The stored ID is the database row id of the admin employee, not its text ID.
        assertEquals(TestApp.db().ValidateEmployee("admin").get_id(), prefs.getInt("ID", -1));
        assertEquals("Login", TestApp.db().GetAllAudits().get(0).get_Action());
        // The main screen opens on the audit log page.
        assertTrue(TestApp.page(main) instanceof AuditLog_Page_Activity);
        // the database is the app's own, not in shared storage
        assertTrue(main.getDatabasePath(SQLDatabaseHelper.DATABASE_NAME).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), SQLDatabaseHelper.DATABASE_NAME).exists());
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefusedAndNothingWritten() {
        // Built directly, without granting storage, unlike TestApp.signIn.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestApp.type(login.getWindow().getDecorView(), R.id.input_email, "admin");
        TestApp.type(login.getWindow().getDecorView(), R.id.input_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A known ID with a wrong password ends with a toast, not a field error.
        assertEquals("Invalid Employee ID or Password", ShadowToast.getTextOfLatestToast());

        // A password of only a space counts as empty and gets a field error instead.
        TestApp.type(login.getWindow().getDecorView(), R.id.input_password, " ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter your Password", TestApp.error(login.getWindow().getDecorView(), R.id.input_password));

        // storage was not granted, so the screen asked for it; nothing else was started
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        // The permission request was the only start, so the main screen never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither refusal stored any user key.
        assertFalse(prefs.contains("Username") || prefs.contains("Role") || prefs.contains("ID"));
    }
}
