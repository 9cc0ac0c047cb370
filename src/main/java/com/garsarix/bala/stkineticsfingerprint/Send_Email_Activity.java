/*
 * A fragment that prepares and sends a report by email. On creation, if there are no attendance
 * records, it shows a toast and replaces itself with the audit log page. Otherwise it reads the
 * current settings for the recipient, camp name and user name, and builds a password-protected
 * Excel file from all employees. It then fills the subject with the camp and a timestamp and
 * writes a message that mentions the password. The Send button passes the subject, message and
 * file path to SendEmail; success moves to the audit log page and failure shows a toast.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.Employee;
import DataObject.SettingClass;

import Mail.SendEmail;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

public class Send_Email_Activity extends Fragment  {

    EditText TxtToEmail,TxtSubject,TxtMessage;
    TextView TxtFile;
    Button buttonSend;
    Uri URI = null;
    String Campname,Username;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.send_email, container, false);
        TxtFile= v.findViewById(R.id.textview_Filename);
        TxtToEmail = v.findViewById(R.id.editText_Email);
        TxtMessage = v.findViewById(R.id.editText_Message);
        TxtSubject = v.findViewById(R.id.editText_Subject);

        buttonSend = v.findViewById(R.id.buttonSend);
        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
        // The empty check runs before the settings or the file are touched, so no report is
        // generated when there is nothing to send.
        if(dbhelper.Getallattendance().isEmpty()) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "No Data, Can't Send Empty Email", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            AuditLog_Page_Activity auditpage = new AuditLog_Page_Activity();
            FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
            ftran.replace(R.id.content, auditpage);
            ftran.commit();
            // The inflated view is still returned even though the transaction above replaces this
            // fragment.
            return v;
        }
        SettingClass sc = dbhelper.GetCurrentSettings();
        TxtToEmail.setText(sc.get_EmailID());
        Campname=sc.get_CAMPID();
        Username=sc.get_USERNAME();
        ArrayList<Employee> Employeedetails=dbhelper.GetAllEmployee("ALL");
        // The file is generated once, when the view is created, so every press of Send in this
        // view attaches the same file. It is final so the click listener can capture it.
        final String ReportFile=FileHelper.GenerateExcelFileWithPassword(getActivity().getApplicationContext(),Employeedetails,Campname);
        // A compact timestamp with no separators, for example year, month, day, hour, minute and
        // second run together as 14 digits.
        String dateFormat = (String) DateFormat.format("yyyyMMddkkmmss", new Date());
        TxtFile.setText(ReportFile);
        TxtSubject.setText(Campname+" Date:"+dateFormat);
        TxtMessage.setText("Hi "+Username+"  Please find the attachment File from Camp "+Campname+", This is an password encrypted file, Please open with your password. Thanks");



        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The subject and message are read at click time, so edits made after prefilling
                // are sent.
                boolean statussent = SendEmail.SendmailwithAttachments(getActivity(), TxtSubject.getText().toString()
                        , TxtMessage.getText().toString(), ReportFile);
                if(statussent) {
                    AuditLog_Page_Activity auditpage = new AuditLog_Page_Activity();
                    FragmentTransaction ftran = getActivity().getSupportFragmentManager().beginTransaction();
                    ftran.replace(R.id.content, auditpage);
                    ftran.commit();
                }
                else
                {
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Email sent failed!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }
        });


        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Send Email");

    }

    /**
     * True only for MEDIA_MOUNTED_READ_ONLY; a writable mount and an absent medium both give
     * false.
     */
    private static boolean IsExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a read-write mount; a read-only mount counts as unavailable here.
     */
    private static boolean IsExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

}
