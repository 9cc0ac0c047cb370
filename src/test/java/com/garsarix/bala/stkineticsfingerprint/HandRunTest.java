package com.garsarix.bala.stkineticsfingerprint;

import static org.robolectric.Shadows.shadowOf;

import DataObject.Attendance;
import Mail.SendEmail;
import Mail.Utils;
import android.content.Intent;
import android.view.View;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandRunTest {
    static void p(String s) { System.out.println("HAND " + s); }

    @Test
    public void walk() throws Exception {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        TestApp.employee("E1", "Ann Lee", "Employee", "09:00", "18:00", "09:00", "13:00");
        for (String[] r : new String[][]{{"01/12/2026", "3720000"}, {"02/12/2026", "90000000"}}) {
            Attendance a = new Attendance();
            a.set_EMPID("E1"); a.set_CREATEDDATE(r[0]); a.set_START_DATE_TIME("08:00"); a.set_TO_DATE_TIME("09:02");
            a.set_WORKED_HOURS(r[1]); a.set_OT("3720000");
            TestApp.db().InsertAttendance(a, "IN");
        }
        MainActivity main = TestApp.signIn("admin", "admin");
        View list = TestApp.fromEmployeeRow(main, "E1", R.id.btnFinger5);
        for (int i = 0; i < 2; i++)
            p("timesheet row " + i + " WH=[" + TestApp.text(TestApp.row(list, R.id.lstEmployee, i), R.id.txtWH) + "] OT=[" + TestApp.text(TestApp.row(list, R.id.lstEmployee, i), R.id.txtOT) + "]");

        // Change password with spaces only
        View form = TestApp.fromEmployeeRow(main, "E1", R.id.btnFinger6);
        TestApp.type(form, R.id.input_password, "     ");
        form.findViewById(R.id.btn_login).performClick();
        TestApp.afterSave();
        p("pwd spaces: error=" + TestApp.error(form, R.id.input_password) + " toast=" + ShadowToast.getTextOfLatestToast()
                + " old still works=" + (TestApp.db().ValidateEmployee("E1", Utils.encryptIt("pass")).get_EMPID() != null));

        // enrol through the screen: who and when
        TestApp.finger("ann");
        View elist = TestApp.menu(main, R.id.menu_employees).getView();
        TestApp.employeeRow(elist, "E1").findViewById(R.id.btnFinger1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        fbRegisterationActivity screen = Robolectric.buildActivity(fbRegisterationActivity.class, started).setup().get();
        screen.findViewById(R.id.button1).performClick();
        screen.findViewById(R.id.ChkFinger1).performClick();
        screen.findViewById(R.id.button10).performClick();
        TestApp.poll();
        FingerprintClass fc = TestApp.db().ValidateFP("E1");
        p("enrolled by=" + fc.get_CREATEDBY() + " date=" + fc.get_CREATEDDATE());

        TestApp.employee("E2", "Bob", "Employee", "09:00", "18:00", "09:00", "13:00");
        TestApp.enrolFinger("E2", "bob");
        TestApp.finger("stranger");
        main = TestApp.signIn("admin", "admin");
        TestApp.menu(main, R.id.menu_attendance);
        AttendanceActivity punch = Robolectric.buildActivity(AttendanceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowToast.reset();
        punch.findViewById(R.id.button11).performClick();
        TestApp.poll();
        p("stranger IN with 2 templates: status=" + TestApp.text(punch.getWindow().getDecorView(), R.id.textView1) + " toast=" + ShadowToast.getTextOfLatestToast());

        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "1");
        TestApp.settings();
        p("Sendmail to a closed port returns " + SendEmail.Sendmail(RuntimeEnvironment.getApplication(), fc) + " toast=" + ShadowToast.getTextOfLatestToast());
    }
}
