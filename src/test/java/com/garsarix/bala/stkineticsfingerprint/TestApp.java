package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import DataObject.Employee;
import DataObject.SettingClass;

import Mail.Utils;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user does: the launcher screen, the menu, the fields and the rows. */
final class TestApp {

    static SQLDatabaseHelper db() {
        return new SQLDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the launcher screen and starts the main screen that it asks for. */
    static MainActivity signIn(String id, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.input_email, id);
        type(login.getWindow().getDecorView(), R.id.input_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** An employee stored through the app's own call, with the password "pass". */
    static void employee(String empId, String name, String designation, String in, String out, String weekendIn, String weekendOut) {
        Employee e = new Employee();
        e.set_EMPID(empId);
        e.set_EMPNAME(name);
        e.set_DESIGNATION(designation);
        e.set_DOB("01/01/1990");
        e.set_STARTTIME(in);
        e.set_ENDTIME(out);
        e.set_WeekEnd_STARTTIME(weekendIn);
        e.set_WeekEnd__ENDTIME(weekendOut);
        e.set_PASSWORD(Utils.encryptIt("pass"));
        e.set_EMAIL(empId.toLowerCase() + "@camp.example");
        db().InsertEmployee(e);
    }

    /** An SMTP server on this machine, with the mail settings pointed at it. */
    static GreenMail mailServer() {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        return mail;
    }

    /** The report and mail settings, stored through the app's own call. */
    static void settings() {
        db().InsertSettings(new SettingClass("CAMP7", "Mr Lim", "boss@camp.example,hr@camp.example"), "");
    }

    /** Puts a finger on the reader stand-in: finger.dat in external storage. */
    static void finger(String print) throws IOException {
        Files.write(new File(Environment.getExternalStorageDirectory(), "finger.dat").toPath(), print.getBytes(StandardCharsets.UTF_8));
    }

    /** Enrols the finger on the reader for an employee through the app's own Fingerprint call. */
    static void enrolFinger(String empId, String print) throws Exception {
        finger(print);
        Fingerprint reader = new Fingerprint(RuntimeEnvironment.getApplication());
        reader.setEMPID(empId);
        reader.OpenDevice();
        reader.EnrollFingerPrint();
        poll();
    }

    /** Lets the reader's 200 ms poll fire, then runs what it posted to the main looper. */
    static void poll() throws InterruptedException {
        Thread.sleep(300);
        idle();
    }

    /** Answers the confirmation dialog on screen. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static Fragment menu(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        idle();
        return page(main);
    }

    static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Row position of a list, built as the list builds it. */
    static View row(View root, int listId, int position) {
        ListView list = root.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** The employee list's row of an employee. */
    static View employeeRow(View list, String empId) {
        for (int i = 0; i < rows(list, R.id.lstEmployee); i++) {
            View row = row(list, R.id.lstEmployee, i);
            if (text(row, R.id.txtEmpID).equals(empId))
                return row;
        }
        throw new AssertionError(empId + " is not listed");
    }

    /** Clicks a button of an employee's row in the employee list and gives the page it opens. */
    static View fromEmployeeRow(MainActivity main, String empId, int button) {
        View list = menu(main, R.id.menu_employees).getView();
        employeeRow(list, empId).findViewById(button).performClick();
        idle();
        return page(main).getView();
    }

    /** Runs the saves that the forms post three seconds after the click. */
    static void afterSave() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    static int rows(View root, int listId) {
        return ((ListView) root.findViewById(listId)).getAdapter().getCount();
    }
}
