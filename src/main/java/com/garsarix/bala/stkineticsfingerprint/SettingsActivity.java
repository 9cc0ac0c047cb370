/*
 * Shows a form for the camp ID, username and a comma-separated list of email addresses, filled
 * from the settings stored through SQLDatabaseHelper. On Save, the form checks that the camp ID
 * and username are not blank and that every email address is valid, and rewrites the email list
 * without empty entries. It then replaces the stored settings with the field values. The database
 * helper made in onCreateView is captured by the click listener. Whether the insert succeeds or
 * fails, the form writes an audit log entry and shows a centred toast.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.AuditLogClass;
import DataObject.SettingClass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

public class SettingsActivity extends Fragment {

    /**
     * Holds the message of the latest check. After the email check it is the email message, and
     * that is the value passed to InsertSettings.
     */
    String errmsg;
    String Dateformat, Remarks;
    /**
     * Action label attached to every audit log entry written from this screen.
     */
    String Action="Settings Page";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.activity_settings, container, false);
        final SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());


        final EditText editTextUsername = view.findViewById(R.id.name_tech_text);
        final EditText editTextCampName = view.findViewById(R.id.name_Camp_text);
        final EditText editTextEmailName = view.findViewById(R.id.Email_text);
        final Button btnSave = view.findViewById(R.id.btnSave);


        // Fills the form only when a settings row is returned; with none, the fields keep their
        // layout defaults.
        final SettingClass setobj =dbhelper.GetCurrentSettings();
        if(setobj!=null) {
            editTextCampName.setText(setobj.get_CAMPID());
            editTextUsername.setText(setobj.get_USERNAME());
            editTextEmailName.setText(setobj.get_EmailID());

        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean validation=false;
                errmsg="Please Enter or Scan your CampID";
                // EditHasValue trims before testing and sets the error itself, so a field of only
                // spaces also fails; the setError after it sets the same message again.
                if(!ValidateEditview.EditHasValue(editTextCampName,errmsg))
                    editTextCampName.setError(errmsg);
                errmsg="Please Enter or Scan your Username";
                if(!ValidateEditview.EditHasValue(editTextUsername,errmsg))
                    editTextUsername.setError(errmsg);
                errmsg="Please Enter Valid Email Address";
                // IsValidEmail checks every comma part. The list is only cleaned and the save only
                // attempted when all parts are valid.
                if(!ValidateEditview.IsValidEmail(editTextEmailName.getText().toString())){
                    editTextEmailName.setError(errmsg);
                    validation=false;
                }else{
                    //Remove Unwanted Commas
                    String[] parts = editTextEmailName.getText().toString().split(",");
                    String etmp="";
                    int i=0;
                    for (String part : parts) {
                        if(!part.isEmpty()) {
                            if (i==0) {
                                etmp = part.trim();
                                i++;
                            } else {
                                etmp = etmp.trim() + "," + part.trim();
                                i++;
                            }
                        }
                    }
                    // Writes the cleaned list back, so the saved row and the audit remarks both
                    // use it.
                    editTextEmailName.setText("");
                    editTextEmailName.setText(etmp);
                    // The camp ID and username checks above left an error on an empty field.
                    validation=editTextCampName.getError()==null && editTextUsername.getError()==null;
                }
                if(validation) {
                    // Stored settings are deleted before the insert is tried, so this happens even
                    // when the insert then fails.
                    dbhelper.DeleteSettings();
                    SettingClass settingobj = new SettingClass(editTextCampName.getText().toString(),
                            editTextUsername.getText().toString(), editTextEmailName.getText().toString());
                    if (dbhelper.InsertSettings(settingobj, errmsg)){

                        // Both outcomes log the three values; they differ only in the closing
                        // words of the remark and in the toast text.
                        Remarks="CampID:"+editTextCampName.getText().toString()+",UserID:"+ editTextUsername.getText().toString() +",To Email:"+editTextEmailName.getText().toString()+ " Updated Successfully";
                        // Android's DateFormat prints kk as 00 to 23, so midnight shows as 00.
                        Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                        AuditLogClass alog = new AuditLogClass(Dateformat, Action,Remarks);
                        dbhelper.InsertAuditLog(alog);

                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Record Saved Successfully", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else{
                        Remarks="CampID:"+editTextCampName.getText().toString()+",UserID:"+ editTextUsername.getText().toString() +",To Email:"+editTextEmailName.getText().toString()+ " Update Failed";
                        Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                        AuditLogClass alog = new AuditLogClass(Dateformat, Action,Remarks);
                        dbhelper.InsertAuditLog(alog);

                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Error: Failed to Save Record", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });




        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets the host activity title each time the view is created.
        getActivity().setTitle("SETTINGS");
    }
}
