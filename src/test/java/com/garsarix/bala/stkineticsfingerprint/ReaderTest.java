/*
 * Robolectric tests of the fingerprint reader as the enrolment screen (fbRegisterationActivity)
 * and the punch screen drive it: opening and closing the device, enrolling a chosen finger,
 * refusing a print another employee already holds, deleting on a confirmed touch, verifying, and
 * recovering after a timeout or an abandoned enrolment. TestApp.finger sets the print the reader
 * sees next, and TestApp.poll waits for a capture before the toasts, the textView1 status and the
 * stored prints are read. Finger slots show R.mipmap.ic_thumb when filled and ic_square when
 * empty, compared by the drawable's resource id.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** The enrolment screen as the employee list's first button starts it. */
    private static ActivityController<fbRegisterationActivity> enrolment(String empId) {
        // Signs in as admin, opens the employee list, clicks the row's first button, then builds
        // the activity that click requested from the same intent, so its extras reach the screen.
        MainActivity main = TestApp.signIn("admin", "admin");
        View list = TestApp.menu(main, R.id.menu_employees).getView();
        TestApp.employeeRow(list, empId).findViewById(R.id.btnFinger1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(fbRegisterationActivity.class, started).setup();
    }

    /** The enrolment screen with the reader opened. */
    private static fbRegisterationActivity enrolmentScreen(String empId) {
        fbRegisterationActivity screen = enrolment(empId).get();
        // button1 opens the device; every enrol and verify below needs it open first.
        screen.findViewById(R.id.button1).performClick();
        return screen;
    }

    private static String status(fbRegisterationActivity screen) {
        return TestApp.text(screen.getWindow().getDecorView(), R.id.textView1);
    }

    /**
     * A finger checkbox must be ticked before button10 starts the enrolment; poll then waits for
     * the capture.
     */
    private static void enrol(fbRegisterationActivity screen, int fingerChoice) throws InterruptedException {
        screen.findViewById(fingerChoice).performClick();
        screen.findViewById(R.id.button10).performClick();
        TestApp.poll();
    }

    private static int image(fbRegisterationActivity screen, int id) {
        // Reads back which drawable resource the slot button was last given, through Robolectric's
        // shadow.
        return shadowOf(((ImageButton) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A down then up event pair reaches the slot's touch handling; performClick alone would
     * dispatch no touch events.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void openAndCloseTheReaderOnBothScreens() {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        fbRegisterationActivity enrolment = enrolmentScreen("E1");
        assertEquals("Connected", TestApp.text(enrolment.getWindow().getDecorView(), R.id.textView1));
        enrolment.findViewById(R.id.button2).performClick();
        // button2 closes the device and the status reads Close.
        assertEquals("Close", TestApp.text(enrolment.getWindow().getDecorView(), R.id.textView1));

        AttendanceActivity punch = Robolectric.setupActivity(AttendanceActivity.class);
        assertEquals("Finger Print Device Connected", TestApp.text(punch.getWindow().getDecorView(), R.id.textView1));
        punch.findViewById(R.id.button2).performClick();
        assertEquals("Close", TestApp.text(punch.getWindow().getDecorView(), R.id.textView1));
        // On the punch screen button1 reopens the device after a close.
        punch.findViewById(R.id.button1).performClick();
        assertEquals("Finger Print Device Connected", TestApp.text(punch.getWindow().getDecorView(), R.id.textView1));
    }

    @Test
    public void enrolStoresTheFingerOnceForOneEmployee() throws Exception {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.employee("E2", "Bob", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.finger("ann-left-thumb");
        fbRegisterationActivity screen = enrolmentScreen("E1");

        // Enrolling with no finger ticked is refused before any capture.
        screen.findViewById(R.id.button10).performClick();
        assertEquals("Please Select the Finger", ShadowToast.getTextOfLatestToast());

        enrol(screen, R.id.ChkFinger1);
        assertEquals("Enroll Template OK", TestApp.text(screen.getWindow().getDecorView(), R.id.textView1));
        FingerprintClass stored = TestApp.db().ValidateFP("E1");
        assertEquals("FINGER1", stored.get_FingerType());
        // The stored template is 512 bytes, and only the chosen first slot turns to the thumb
        // image.
        assertEquals(512, stored.get_FPSize());
        assertEquals(R.mipmap.ic_thumb, image(screen, R.id.btnFinger1));
        assertEquals(R.mipmap.ic_square, image(screen, R.id.btnFinger2));
        // The newest audit entry comes first.
        assertEquals("Register FingerPrint", TestApp.db().GetAllAudits().get(0).get_Action());

        // E2 offers the same print under another slot; it matches E1's stored template and is
        // refused, leaving one print in all.
        fbRegisterationActivity other = enrolmentScreen("E2");
        enrol(other, R.id.ChkFinger2);
        assertEquals("This finger Already registered with Username:E1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.db().ValidateFPList().size());
    }

    @Test
    public void touchingAnEnrolledFingerDeletesItOnYesOnly() throws Exception {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.finger("ann-left-thumb");
        fbRegisterationActivity screen = enrolmentScreen("E1");
        enrol(screen, R.id.ChkFinger3);

        // The touch opens a confirm dialog; answering No keeps the print.
        touch(screen.findViewById(R.id.btnFinger3));
        TestApp.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, TestApp.db().ValidateFPListByEmployee("E1").size());

        touch(screen.findViewById(R.id.btnFinger3));
        TestApp.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TestApp.db().ValidateFPListByEmployee("E1").isEmpty());
        assertEquals(R.mipmap.ic_square, image(screen, R.id.btnFinger3));
        // The audit remark starts with the employee ID whose print was deleted.
        assertTrue(TestApp.db().GetAllAudits().get(0).get_Remarks().startsWith("Employee FingerPrint Deleted. EmpID:E1"));
    }

    @Test
    public void verifyNamesTheEmployeeOfTheFingerOnly() throws Exception {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        // enrolled through the Fingerprint call, which stores no finger type: the screen shows none
        TestApp.enrolFinger("E1", "ann-left-thumb");
        fbRegisterationActivity screen = enrolmentScreen("E1");
        // With no stored finger type no slot is marked, although a print is stored.
        assertEquals(R.mipmap.ic_square, image(screen, R.id.btnFinger1));

        // button11 verifies; a matching print names its employee in a toast.
        screen.findViewById(R.id.button11).performClick();
        TestApp.poll();
        assertEquals("Employee:E1 ThumPrint Verified Successfully!", ShadowToast.getTextOfLatestToast());

        // Clears the toast record so the count below covers only the failed verify.
        ShadowToast.reset();
        TestApp.finger("somebody-else");
        screen.findViewById(R.id.button11).performClick();
        TestApp.poll();
        // A print matching no one only sets the status to match result 0, with no toast.
        assertEquals("Match Return:0", TestApp.text(screen.getWindow().getDecorView(), R.id.textView1));
        assertFalse(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void aReaderThatTimedOutEnrolsOnTheNextTry() throws Exception {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.employee("E2", "Bob", "Employee", "09:00", "18:00", "09:00", "13:00");
        // Drives the Fingerprint class with no screen: open, then enrol for E2 with no finger
        // ready, which times out into the static Message field.
        Fingerprint reader = new Fingerprint(RuntimeEnvironment.getApplication());
        reader.setEMPID("E2");
        reader.OpenDevice();
        reader.EnrollFingerPrint();
        TestApp.poll();
        assertEquals("Time Out", Fingerprint.Message);
        // A retry on the same open reader must succeed and store one print.
        TestApp.finger("bob-left-thumb");
        reader.EnrollFingerPrint();
        TestApp.poll();
        assertEquals(1, TestApp.db().ValidateFPListByEmployee("E2").size());

        // The same timeout through the screen: removing finger.dat gives Time Out, and once a
        // finger is set the same screen enrols.
        new File(Environment.getExternalStorageDirectory(), "finger.dat").delete();
        fbRegisterationActivity screen = enrolmentScreen("E1");
        enrol(screen, R.id.ChkFinger1);
        assertEquals("Time Out", status(screen));
        TestApp.finger("ann-left-thumb");
        enrol(screen, R.id.ChkFinger1);
        assertEquals("Enroll Template OK", status(screen));
    }

    @Test
    public void leavingDuringAnEnrolmentLeavesTheNextVisitWorking() throws Exception {
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.finger("ann-left-thumb");
        // The screen is paused, stopped and destroyed with an enrolment started and not waited on.
        ActivityController<fbRegisterationActivity> left = enrolment("E1");
        left.get().findViewById(R.id.button1).performClick();
        left.get().findViewById(R.id.ChkFinger1).performClick();
        left.get().findViewById(R.id.button10).performClick();
        left.pause().stop().destroy();

        fbRegisterationActivity again = enrolmentScreen("E1");
        enrol(again, R.id.ChkFinger1);
        assertEquals("Enroll Template OK", status(again));
        // The next visit stores exactly one print for E1, so the abandoned capture wrote none of
        // its own.
        assertEquals(1, TestApp.db().ValidateFPListByEmployee("E1").size());
    }

    @Test
    public void storedFingersKeepTheirOwnSizes() {
        // Two prints for the same employee, of 100 and 512 bytes.
        for (int size : new int[]{100, 512}) {
            FingerprintClass print = new FingerprintClass();
            print.set_EMPID("E1");
            print.set_FingerType("FINGER" + size);
            print.set_FPData(new byte[size]);
            print.set_FPSize(size);
            TestApp.db().InsertFP(print);
        }
        // Both list queries must give each print its own size in the first element of
        // get_FPSizearray, so the 100-byte print reports 100, not 512.
        for (FingerprintClass print : TestApp.db().ValidateFPList())
            assertEquals(print.get_FPSize(), print.get_FPSizearray()[0]);
        for (FingerprintClass print : TestApp.db().ValidateFPListByEmployee("E1"))
            assertEquals(print.get_FPSize(), print.get_FPSizearray()[0]);
    }
}
