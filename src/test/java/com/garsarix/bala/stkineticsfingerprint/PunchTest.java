/*
 * Robolectric tests of the punch screen on the real clock: IN and OUT capture, the worked-time and
 * overtime sums, the mails for leaving early and for unapproved weekend work, and recovery of the
 * reader after a capture times out or is left. Each test enrols a finger with TestApp.enrolFinger,
 * opens AttendanceActivity as the main menu starts it, clicks IN (button11) or OUT (button12) and
 * waits in TestApp.poll before reading toasts, timesheet rows and the GreenMail inbox. The @Before
 * step shifts the default time zone to local midday and starts the mail server; @After stops the
 * server and restores the zone, without which later tests would run in the shifted zone.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataObject.Attendance;
import DataObject.OverTime;

import android.os.Environment;
import android.text.format.DateFormat;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Punches on the real clock. The local time zone is set so that it is midday here, whatever the
 * hour: the punch times then never cross midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    private final TimeZone zone = TimeZone.getDefault();
    private GreenMail mail;

    @Before
    public void middayWithMail() {
        // The offset is 12 minus the current UTC hour: at 15:xx UTC it is -3, formatted by "%+03d"
        // as "GMT-03:00", where the time is 12:xx; the range runs from -11 at 23:xx UTC to +12 at
        // 00:xx UTC.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        mail = TestApp.mailServer();
        TestApp.settings();
    }

    @After
    public void restore() {
        mail.stop();
        TimeZone.setDefault(zone);
    }

    /**
     * Today in the app's dd/MM/yyyy form, taken in the shifted zone, which is the form row created
     * dates are compared in.
     */
    private static String today() {
        return DateFormat.format("dd/MM/yyyy", new Date()).toString();
    }

    /** An employee with a finger enrolled through the app's Fingerprint call, on the reader now. */
    private static void enrolled(String empId, String end, boolean overtimeToday) throws Exception {
        // The shift end is passed twice; 00:00 puts any midday punch after the end, 23:59 puts it
        // before.
        TestApp.employee(empId, "Ann", "Employee", "09:00", end, "09:00", end);
        // The optional range covers only today; without it a weekend punch counts as unapproved
        // overtime.
        if (overtimeToday) {
            OverTime ot = new OverTime();
            ot.set_EmpID(empId);
            ot.set_StartDate(today());
            ot.set_EndDate(today());
            TestApp.db().InsertOverTime(ot);
        }
        TestApp.enrolFinger(empId, "finger-of-" + empId);
    }

    /** The punch screen, as the main menu's Attendance starts it. */
    private static AttendanceActivity punchScreen() {
        MainActivity main = TestApp.signIn("admin", "admin");
        TestApp.menu(main, R.id.menu_attendance);
        // The menu only requests the activity; the intent it started is taken from the shadow and
        // built into a live AttendanceActivity.
        return Robolectric.buildActivity(AttendanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void punch(AttendanceActivity screen, int button) throws InterruptedException {
        screen.findViewById(button).performClick();
        TestApp.poll();
    }

    /**
     * Parses HH:mm on the epoch date in the default zone; only differences of two such values are
     * used, giving milliseconds, e.g. 12:05 minus 12:00 gives 300000.
     */
    private static long clock(String hhmm) throws Exception {
        return new SimpleDateFormat("HH:mm").parse(hhmm).getTime();
    }

    @Test
    public void punchInOpensTodaysRowOnce() throws Exception {
        enrolled("E1", "18:00", true);
        AttendanceActivity screen = punchScreen();
        punch(screen, R.id.button11);
        assertTrue(ShadowToast.showedToast("Employee:E1 IN-Time Captured Successfully!"));
        List<Attendance> rows = TestApp.db().GetTimeSheetByEmpID("E1");
        assertEquals(1, rows.size());
        assertEquals(today(), rows.get(0).get_CREATEDDATE());
        // An open row keeps an empty out time until OUT is punched.
        assertEquals("", rows.get(0).get_TO_DATE_TIME());

        punch(screen, R.id.button11);
        // A second IN on the same day is refused, quoting the open row's in time, and no second
        // row is added.
        assertTrue(ShadowToast.showedToast("Employee:E1 IN-Time Already Captured @!" + rows.get(0).get_START_DATE_TIME()));
        assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());
    }

    @Test
    public void punchOutClosesTheOpenRowWithWorkedAndOvertime() throws Exception {
        enrolled("E1", "00:00", true);
        AttendanceActivity screen = punchScreen();
        punch(screen, R.id.button12);
        // OUT with no IN finds no row but still reports the verified finger.
        assertTrue(ShadowToast.showedToast("Attendance Not found !Employee:E1 Finger Print Verified Successfully!"));

        punch(screen, R.id.button11);
        punch(screen, R.id.button12);
        assertTrue(ShadowToast.showedToast("Employee:E1 TIME OUT Captured Successfully!"));
        Attendance row = TestApp.db().GetTimeSheetByEmpID("E1").get(0);
        // Worked time is out minus in, in milliseconds, stored as text.
        assertEquals(String.valueOf(clock(row.get_TO_DATE_TIME()) - clock(row.get_START_DATE_TIME())), row.get_WORKED_HOURS());
        // overtime runs from the shift end, 00:00, on weekdays and weekends alike
        assertEquals(String.valueOf(clock(row.get_TO_DATE_TIME()) - clock("00:00")), row.get_OT());
        // Leaving after the shift end sends no mail.
        assertEquals(0, mail.getReceivedMessages().length);
    }

    @Test
    public void punchOutBeforeTheShiftEndMailsTheEarlyOut() throws Exception {
        enrolled("E1", "23:59", true);
        AttendanceActivity screen = punchScreen();
        punch(screen, R.id.button11);
        punch(screen, R.id.button12);
        Attendance row = TestApp.db().GetTimeSheetByEmpID("E1").get(0);
        // With the shift ending at 23:59 the midday OUT is early, so no overtime is recorded and
        // the early-out mail is sent; GreenMail keeps one copy per recipient, giving two messages
        // for the two settings addresses.
        assertEquals("0", row.get_OT());
        assertEquals(2, mail.getReceivedMessages().length);
        assertEquals("Employee ID:E1,Please Enquire the reason for the Date:" + today(), mail.getReceivedMessages()[0].getSubject());
    }

    @Test
    public void punchInWithoutOvertimeIsRefusedOnWeekendsOnly() throws Exception {
        enrolled("E1", "18:00", false);
        AttendanceActivity screen = punchScreen();
        punch(screen, R.id.button11);
        // The day is judged by the same TimeSheetCalculation.IsWeekEnd the app uses, in the
        // shifted zone, so each branch is checked only on the kind of day it applies to.
        if (TimeSheetCalculation.IsWeekEnd()) {
            assertTrue(ShadowToast.showedToast("Employee:E1WeekEnd OverTime Not Approved Please Contact your Supervisor"));
            assertTrue(TestApp.db().GetTimeSheetByEmpID("E1").isEmpty());
            assertEquals(2, mail.getReceivedMessages().length);
            assertEquals("Employee ID:E1,Please approve for Overtime for Date:" + today(), mail.getReceivedMessages()[0].getSubject());
        } else {
            assertEquals(1, TestApp.db().GetTimeSheetByEmpID("E1").size());
            assertEquals(0, mail.getReceivedMessages().length);
        }
    }

    @Test
    public void punchInInsideAClosedRowOfTodayIsRefused() throws Exception {
        enrolled("E1", "18:00", true);
        // A closed row of today from 08:00 to 23:00 contains the midday punch time, so a new IN
        // would fall inside it.
        Attendance closed = new Attendance();
        closed.set_EMPID("E1");
        closed.set_CREATEDDATE(today());
        closed.set_START_DATE_TIME("08:00");
        closed.set_TO_DATE_TIME("23:00");
        TestApp.db().InsertAttendance(closed, "IN");
        punch(punchScreen(), R.id.button11);
        assertTrue(ShadowToast.showedToast("Employee:E1 IN-Time Conflict with another IN-Time"));
        assertFalse(ShadowToast.showedToast("Employee:E1 IN-Time Captured Successfully!"));
    }

    @Test
    public void aTimedOutOrAbandonedCaptureLeavesTheReaderReady() throws Exception {
        enrolled("E1", "18:00", true);
        // With finger.dat removed, the first capture ends with "Time Out" on the status view.
        new File(Environment.getExternalStorageDirectory(), "finger.dat").delete();
        ActivityController<AttendanceActivity> left = Robolectric.buildActivity(AttendanceActivity.class).setup();
        punch(left.get(), R.id.button11);
        assertEquals("Time Out", TestApp.text(left.get().getWindow().getDecorView(), R.id.textView1));
        // A finger is then supplied and IN clicked again, but the screen is destroyed without
        // waiting for that capture; the next screen must still capture normally.
        TestApp.finger("finger-of-E1");
        left.get().findViewById(R.id.button11).performClick();
        left.pause().stop().destroy();

        punch(punchScreen(), R.id.button11);
        assertTrue(ShadowToast.showedToast("Employee:E1 IN-Time Captured Successfully!"));
    }
}
