/*
 * Robolectric tests of the attendance report and of the mails sent to the settings' addresses.
 * Opening the Send Email page writes a password-protected .xls report and shows its path and the
 * recipients; its Send button mails it. The tests open the file with Apache POI, force one send to
 * fail, then receive the good one on GreenMail; the last two tests cover the overtime approval
 * mail sent straight from SendEmail and the page's refusal when there is no attendance.
 */
package com.garsarix.bala.stkineticsfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import DataObject.Attendance;

import Mail.SendEmail;

import android.view.View;

import com.icegreen.greenmail.util.GreenMail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportMailTest {

    private final GreenMail mail = TestApp.mailServer();

    @After
    public void stopMail() {
        mail.stop();
    }

    private static HSSFWorkbook open(File xls, String password) throws Exception {
        // POI reads the password for encrypted .xls files from Biff8EncryptionKey, which holds it
        // per thread; clearing it in finally means a later open without a password really has
        // none.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        try (InputStream in = new FileInputStream(xls)) {
            return new HSSFWorkbook(in);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
    }

    @Test
    public void reportIsWrittenProtectedAndMailedToTheSettingsAddresses() throws Exception {
        TestApp.settings();
        TestApp.employee("E1", "Ann", "Employee", "09:00", "18:00", "09:00", "13:00");
        Attendance a = new Attendance();
        a.set_EMPID("E1");
        a.set_CREATEDDATE("01/12/2026");
        a.set_START_DATE_TIME("09:00");
        a.set_TO_DATE_TIME("19:30");
        // Milliseconds: 37800000 is 10.5 h and 5400000 is 1.5 h, which the sheet shows as 10:30:00
        // and 01:30:00.
        a.set_WORKED_HOURS("37800000");
        a.set_OT("5400000");
        a.set_ATTENDANCE_REMARKS("Auto Capture");
        TestApp.db().InsertAttendance(a, "IN");

        MainActivity main = TestApp.signIn("admin", "admin");
        View page = TestApp.menu(main, R.id.menu_send_email).getView();
        File xls = new File(TestApp.text(page, R.id.textview_Filename));
        // The report sits in a folder named ATTENDANCEEMAIL and its name starts with CAMP7.
        assertTrue(xls.getPath(), xls.getParent().endsWith("ATTENDANCEEMAIL") && xls.getName().startsWith("CAMP7"));
        assertEquals("boss@camp.example,hr@camp.example", TestApp.text(page, R.id.editText_Email));

        // Opening with no password must throw EncryptedDocumentException; reaching fail means the
        // file was not protected.
        try {
            open(xls, null);
            fail("the report opened without its password");
        } catch (EncryptedDocumentException expected) {
        }
        // Sheets are named after the employee, and row 1 holds the inserted attendance.
        HSSFSheet sheet = open(xls, "Abcde123$@$@").getSheet("Ann");
        assertEquals("E1", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("10:30:00", sheet.getRow(1).getCell(5).getStringCellValue());
        assertEquals("01:30:00", sheet.getRow(1).getCell(6).getStringCellValue());
        // Row 5 carries the total overtime label in column 3.
        assertEquals("Total OverTime:", sheet.getRow(5).getCell(3).getStringCellValue());

        // a send that fails keeps the page, to try again
        System.setProperty("mail.smtp.port", "1");
        page.findViewById(R.id.buttonSend).performClick();
        assertEquals("Email sent failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.page(main) instanceof Send_Email_Activity);

        // Pointing the property back at GreenMail's SMTP port lets the same page send
        // successfully.
        System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        page.findViewById(R.id.buttonSend).performClick();
        TestApp.idle();
        MimeMessage[] received = mail.getReceivedMessages();
        // Two messages, because GreenMail stores one copy per recipient and the settings hold two
        // addresses.
        assertEquals(2, received.length);
        assertEquals("sender@mailer.example", received[0].getFrom()[0].toString());
        assertTrue(received[0].getSubject().startsWith("CAMP7 Date:"));
        Multipart parts = (Multipart) received[0].getContent();
        // Part 1 of the multipart carries the report under the file's own name.
        assertEquals(xls.getName(), parts.getBodyPart(1).getFileName());
        // After a good send the app moves on to the AuditLog page.
        assertTrue(TestApp.page(main) instanceof AuditLog_Page_Activity);
    }

    @Test
    public void overtimeApprovalMailGoesToTheSettingsAddresses() throws Exception {
        TestApp.settings();
        FingerprintClass fp = new FingerprintClass();
        fp.set_EMPID("E1");
        // A FingerprintClass with only the ID set is enough for the approval mail, whose subject
        // names that ID.
        SendEmail.Sendmail(RuntimeEnvironment.getApplication(), fp);
        MimeMessage[] received = mail.getReceivedMessages();
        assertEquals(2, received.length);
        assertTrue(received[0].getSubject().startsWith("Employee ID:E1, Request you to approve Overtime for Date:"));
        // Both settings addresses are recipients of the one message; the second is at index 1.
        assertEquals("hr@camp.example", received[0].getAllRecipients()[1].toString());
    }

    @Test
    public void noAttendanceGoesBackToTheHomePage() {
        TestApp.settings();
        MainActivity main = TestApp.signIn("admin", "admin");
        // With no attendance rows the page builds no report and returns to AuditLog_Page_Activity.
        TestApp.menu(main, R.id.menu_send_email);
        assertEquals("No Data, Can't Send Empty Email", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.page(main) instanceof AuditLog_Page_Activity);
    }
}
