/*
 * Sends notification mail, through BackgroundMail and a fixed sender account, to the address held
 * in the current settings. Each of the three static methods creates its own SQLDatabaseHelper,
 * loads settings with GetCurrentSettings, fills in the subject and body, and calls send. They
 * differ in how the subject and body are built and in whether a file is attached. Any exception is
 * caught, shown as a long toast, and turned into a false return.
 */
package Mail;

import DataObject.SettingClass;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.garsarix.bala.stkineticsfingerprint.FingerprintClass;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

import java.util.Date;

public class SendEmail {
    /**
     * Asks the settings recipient to approve overtime for today's date. Any exception is caught,
     * shown as a long toast and returned as false.
     */
    static public boolean Sendmail(Context con, FingerprintClass fp) {
        try {
            // Formats the date as a two-digit day, a two-digit month and a four-digit year,
            // separated by slashes, and puts it in the subject and body.
            String currentDate = (String) DateFormat.format("dd/MM/yyyy", new Date());


            SQLDatabaseHelper db = new SQLDatabaseHelper(con);
            // If GetCurrentSettings returns null, get_EmailID throws, and the catch below turns it
            // into a toast.
            SettingClass s = db.GetCurrentSettings();

            BackgroundMail bm = new BackgroundMail(con);
            bm.setGmailUserName("sender@mailer.example");
            // The password comes from Utils.decryptIt at run time; if that call throws, the catch
            // reports it like any other send failure.
            bm.setGmailPassword(Utils.decryptIt("pNOnmYLTvQIVElAIMKrV5R=="));
            bm.setMailTo(s.get_EmailID());
            bm.setFormSubject("Employee ID:" + fp.get_EMPID() + ", " + "Request you to approve Overtime for Date:" + currentDate);
            bm.setFormBody("Hi " + s.get_USERNAME() + ", " + "Please approve for Overtime for Date:" + currentDate + ". " + "Thank you");
            // A true result only means that send returned without throwing; this method cannot see
            // any failure that BackgroundMail handles on its own.
            bm.send();
        }
        catch (Exception ex)
        {
            // ex.toString() comes before the fixed hint, so the toast shows the exception class
            // and message followed by the connection advice, whatever the real cause was.
            Toast.makeText(con, ex.toString() +" ,Send Email failed,Check your Internet Connection", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Works like Sendmail but uses caller-supplied subject text and message. The date is appended
     * directly after each with no separator: for EMPID "E1" and SubjectTxt "Leave on ", the
     * subject becomes "Employee ID:E1,Leave on " followed by the date. SubjectTxt therefore needs
     * its own trailing space or colon. Unlike Sendmail, the subject has no space after the comma.
     */
    static public boolean SendmailwithMsg(Context con, FingerprintClass fp,String Msg,String SubjectTxt) {
        try {
            String currentDate = (String) DateFormat.format("dd/MM/yyyy", new Date());


            SQLDatabaseHelper db = new SQLDatabaseHelper(con);
            SettingClass s = db.GetCurrentSettings();

            BackgroundMail bm = new BackgroundMail(con);
            bm.setGmailUserName("sender@mailer.example");
            bm.setGmailPassword(Utils.decryptIt("pNOnmYLTvQIVElAIMKrV5R=="));
            bm.setMailTo(s.get_EmailID());
            bm.setFormSubject("Employee ID:" + fp.get_EMPID() + "," + SubjectTxt + currentDate);
            // The body becomes "Hi <user name>, " followed by Msg, then the date, then ". Thank
            // you", so Msg also needs its own trailing text before the date.
            bm.setFormBody("Hi " + s.get_USERNAME() + ", " + Msg  + currentDate + ". " + "Thank you");
            bm.send();
        }
        catch (Exception ex)
        {
            Toast.makeText(con, ex.toString() +" ,Send Email failed,Check your Internet Connection", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Like the other two methods, this one returns false when an exception is caught, so callers
     * can react to a failed send.
     */
    static public boolean SendmailwithAttachments(Context con, String inSubject, String inBody, String att) {
        try {
            String currentDate = (String) DateFormat.format("dd/MM/yyyy", new Date());


            SQLDatabaseHelper db = new SQLDatabaseHelper(con);
            SettingClass s = db.GetCurrentSettings();

            BackgroundMail bm = new BackgroundMail(con);
            bm.setGmailUserName("sender@mailer.example");
            bm.setGmailPassword(Utils.decryptIt("pNOnmYLTvQIVElAIMKrV5R=="));
            bm.setMailTo(s.get_EmailID());
            // Subject and body are used exactly as passed in, with no employee id or date added,
            // unlike the two methods above.
            bm.setFormSubject(inSubject);
            bm.setFormBody(inBody);
            // Adds att to the public attachments list of this fresh BackgroundMail before send, so
            // that the file goes out with this message.
            bm.attachments.add(att);
            bm.send();
        }
        catch (Exception ex)
        {
            Toast.makeText(con, ex.toString() +" ,Send Email failed,Check your Internet Connection", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
