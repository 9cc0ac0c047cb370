/*
 * Shows the signed-in employee's record in the registration form, read-only. onCreateView takes
 * the "Username" preference (default "Support") and passes it to mydb.ValidateEmployee. It copies
 * the returned Employee's fields into the form and selects the matching designation in the
 * spinner. It then disables the inputs and both buttons, and onViewCreated sets the screen title.
 */
package Normal;

import DataObject.Employee;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

public class My_EmpDetailsActivity extends Fragment
{
    EditText txtEmpID,txtEmpname,txtDOB,txtTimeIn,txtTimeOut,txtPassword,txtEmail;
    Spinner SpRole;
    Button btnSave,btnView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_registeremployee, container, false);
        SQLDatabaseHelper mydb = new SQLDatabaseHelper(getActivity().getApplicationContext());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String  _userid = pref.getString("Username", "Support");

        txtEmpID = view.findViewById(R.id.txt_EmpID);
        txtEmpname = view.findViewById(R.id.txt_Empname);
        SpRole = view.findViewById(R.id.SpinnerDesignation);
        btnSave = view.findViewById(R.id.btn_Save);
        btnView = view.findViewById(R.id.btn_View);
        txtTimeIn = view.findViewById(R.id.txt_TimeIn);
        txtTimeOut = view.findViewById(R.id.txt_TimeOut);
        txtDOB = view.findViewById(R.id.txt_DOB);
        txtPassword = view.findViewById(R.id.txt_pwd);
        txtEmail = view.findViewById(R.id.txt_Email);

        // The returned object is dereferenced right away, so a non-null Employee is assumed.
        Employee object = mydb.ValidateEmployee(_userid);
        Context ctx= getActivity().getApplicationContext();
        // The spinner is matched against this resource array by exact string equality, so
        // designations must be stored with the same text and case.
        String[] designation = ctx.getResources().getStringArray(R.array.DesignationList);

            // The form is filled only when the record has a non-null email; otherwise the fields
            // keep whatever the layout supplies.
            if (object.get_EMAIL() != null)
            {
                    txtEmpID.setText(object.get_EMPID());
                    txtEmpname.setText(object.get_EMPNAME());
                    txtEmail.setText(object.get_EMAIL());
                    txtDOB.setText(object.get_DOB());
                    txtTimeIn.setText(object.get_STARTTIME());
                    txtTimeOut.setText(object.get_ENDTIME());
                    boolean found = false;
                    int i = 0;
                    int size = designation.length;
                    int index = 0;
                    // A linear search that stops at the first match. With designations
                    // {"A","B","C"} and "B" stored, it exits with index 1. If nothing matches,
                    // index stays 0 and the first entry is selected.
                    while (i < size && !found)
                    {
                        if (designation[i].equals(object.get_DESIGNATION()))
                        {
                            found = true;
                            index = i;
                        }
                        i++;
                    }
                    SpRole.setSelection(index);
            }
            // The disabling runs whether or not the record was found, so the screen never accepts
            // edits or save/view clicks.
            txtEmpID.setEnabled(false);
            txtEmpname.setEnabled(false);
            txtEmail.setEnabled(false);
            txtDOB.setEnabled(false);
            txtTimeIn.setEnabled(false);
            txtTimeOut.setEnabled(false);
            SpRole.setEnabled(false);
            btnSave.setEnabled(false);
            btnView.setEnabled(false);

        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        getActivity().setTitle("My Details");
    }
}
