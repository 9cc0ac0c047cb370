/*
 * Signs an employee in and opens MainActivity. On launch it asks for storage permission. On a
 * click it checks that both fields are filled and looks the ID up together with the encoded
 * password. On a match it stores the employee's ID, role and row id in the default
 * SharedPreferences, adds a Login audit entry and starts MainActivity. A miss shows a toast and
 * leaves the screen as it is.
 */
package com.garsarix.bala.stkineticsfingerprint;

import DataObject.AuditLogClass;
import DataObject.Employee;

import Mail.Utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

/**
 * The launcher: signs an employee in by ID and password and keeps who signed in, and their role,
 * in the default SharedPreferences that every screen reads.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int STORAGE_PERMISSION_CODE = 23;
    EditText _idText, _passwordText;
    Button _loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        setTitle("Sign In");
        // the database and the report live on external storage
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        _idText = findViewById(R.id.input_email);
        _passwordText = findViewById(R.id.input_password);
        _loginButton = findViewById(R.id.btn_login);
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        // &= evaluates both checks even when the first fails, so each empty field shows its error
        // at once.
        boolean valid = ValidateEditview.EditHasValue(_idText, "Enter your Employee ID");
        valid &= ValidateEditview.EditHasValue(_passwordText, "Enter your Password");
        if (!valid)
            return;

        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(this);
        // passwords are stored as Utils.encryptIt of the trimmed text, as Change Password saves them
        Employee employee = dbhelper.ValidateEmployee(_idText.getText().toString().trim(),
                Utils.encryptIt(_passwordText.getText().toString().trim()));
        // A miss comes back as an Employee whose EMPID is null, not as null itself, and this check
        // relies on that.
        if (employee.get_EMPID() == null) {
            Toast.makeText(this, "Invalid Employee ID or Password", Toast.LENGTH_LONG).show();
            return;
        }
        // Username and UserID both hold the EMPID. MainActivity reads Role to choose its menus and
        // Username to reload the record. apply updates the in-memory preferences at once, so the
        // next screen sees the values.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("Username", employee.get_EMPID())
                .putString("UserID", employee.get_EMPID())
                .putString("Role", employee.get_DESIGNATION())
                .putInt("ID", employee.get_id())
                .apply();
        // kk is the 1–24 hour field, so a sign-in at five past midnight is logged as 24:05, not
        // 00:05.
        String Dateformat = DateFormat.format("yyyy/MM/dd kk:mm ss", new Date()).toString();
        dbhelper.InsertAuditLog(new AuditLogClass(Dateformat, "Login", "UserID:" + employee.get_EMPID() + " Signed In"));
        // This activity is not finished, so it stays on the back stack under MainActivity.
        startActivity(new Intent(this, MainActivity.class));
    }
}
