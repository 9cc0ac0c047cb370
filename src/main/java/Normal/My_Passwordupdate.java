/*
 * Lets the signed-in employee set a new password. onCreateView reads the sequence id, employee id
 * and name from MainActivity's static getters, shows the id, and wires the button to login().
 * login() checks the length and disables the button behind a progress dialog. After 3000 ms it
 * encodes the password with Utils.encryptIt and hands it to ValidateDefaultUser. That method
 * writes it for the sequence id and adds an audit entry either way. The success or failure
 * callback shows a toast and enables the button again.
 */
package Normal;

import DataObject.AuditLogClass;

import Mail.Utils;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarix.bala.stkineticsfingerprint.MainActivity;
import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

import java.util.Date;

public class My_Passwordupdate extends Fragment {
    private static final String TAG = "LoginActivity";

    EditText _idText, _passwordText;
    Button _loginButton, _btnWrite;
    TextView _signupLink;
    View view;
    /**
     * The sequence id is the key the update uses; EmpID is only displayed.
     */
    int ID;
    String EmpID, EmpName;
    String Remarks;
    String Dateformat;
    String Role;
    /**
     * Fixed action label stored with every audit entry written here.
     */
    String Action = "Change Password Page";
    private int STORAGE_PERMISSION_CODE = 23;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_changepassword, container, false);
        // These values are read once per view creation, so later changes in MainActivity don't
        // reach this fragment until it is rebuilt.
        ID = MainActivity.getEmpSeqID();
        EmpID = MainActivity.getEmpID();
        EmpName = MainActivity.getEmpName();
        _loginButton = view.findViewById(R.id.btn_login);
        _idText = view.findViewById(R.id.input_email);
        _passwordText = view.findViewById(R.id.input_password);
        // The prefilled field is shown only; the update always targets ID, not this text.
        _idText.setText(EmpID);
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        return view;
    }


    /**
     * Runs on each button click. It validates first, then defers the database write through a
     * Handler.
     */
    public void login() {
        Log.d(TAG, "Login");

        // Failing validation returns before the button is disabled, and onLoginFailed leaves it
        // enabled.
        if (!validate()) {
            onLoginFailed();
            return;
        }

        // Disabling here stops further clicks from queuing more delayed updates until a callback
        // enables it again.
        _loginButton.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.CircularProgress1);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Changing Password...");
        progressDialog.show();
        // Update the password after a short delay while the progress dialog is shown
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Leaving the screen before the delay ends cancels the change.
                        if (!isAdded()) {
                            progressDialog.dismiss();
                            return;
                        }
                        // The password is read when the task runs, 3000 ms after the click, not at
                        // click time. It is trimmed before encoding, as validate() measures it.
                        String Password = _passwordText.getText().toString().trim();
                        String ComPassword = Utils.encryptIt(Password);
                        if (ValidateDefaultUser(ID, ComPassword))
                        {
                            onLoginSuccess();

                        } else {
                            onLoginFailed();
                        }
                        // The dialog closes after the result toast is queued, on both the success
                        // and failure paths.
                        progressDialog.dismiss();
                    }
                }, 3000);

    }

    /**
     * Enabling the button here, and in onLoginFailed, is the only way it becomes usable again
     * after a submit.
     */
    public void onLoginSuccess() {
        _loginButton.setEnabled(true);
        Toast.makeText(getActivity().getBaseContext(), "Password Updated Successfully", Toast.LENGTH_LONG).show();

    }

    public void onLoginFailed() {
        Toast.makeText(getActivity().getBaseContext(), "Password update failed", Toast.LENGTH_LONG).show();

        _loginButton.setEnabled(true);
    }

    /**
     * Only the trimmed length is checked, 4 to 10 inclusive. For example, 3 characters fail and 10
     * pass.
     */
    public boolean validate() {
        boolean valid = true;
        String password = _passwordText.getText().toString().trim();

        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("Between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        return valid;
    }

    /**
     * Despite its name, this performs the update. It returns UpdateEmployeePassword's result and
     * logs an audit entry with the employee name on both outcomes.
     */
    public boolean ValidateDefaultUser(int seqID, String ComPassword) {
        SQLDatabaseHelper mydb = new SQLDatabaseHelper(getActivity().getApplicationContext());
        if (!mydb.UpdateEmployeePassword(seqID, ComPassword)) {
            Remarks = "UserID:" + EmpName + " Password Update Failed";
            // "kk" is the 1–24 hour, so 14:05:09 is written as "14:05 09" and the midnight hour as
            // 24.
            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
            mydb.InsertAuditLog(new AuditLogClass(Dateformat, Action, Remarks));

            return false;
        } else {
            Remarks = "UserID:" + EmpName + " Password Update Success";
            Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
            mydb.InsertAuditLog(new AuditLogClass(Dateformat, Action, Remarks));

            return true;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Change Password");
    }
}
