/*
 * Shows the attendance rows of the employee chosen in MainActivity and lets a row be deleted after
 * confirmation. BindAdapter loads the rows and gives the adapter a callback; showDialog refuses
 * rows whose employee id matches the "UserID" preference. Otherwise it stores the row id and
 * employee id in RemoveID and RemoveEmpID and opens a Yes/No dialog. dialogClickListener reads
 * those fields, deletes the row, reloads the list, writes an audit entry and pushes the new rows
 * into the existing adapter.
 */
package Normal;

import Adapters.TimesheetAdapter;

import DataObject.Attendance;
import DataObject.AuditLogClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarix.bala.stkineticsfingerprint.DialogshowInterface;
import com.garsarix.bala.stkineticsfingerprint.MainActivity;
import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

import java.util.Date;
import java.util.List;

public class My_TimesheetRecord extends Fragment
{

    /**
     * Replaced wholesale after each delete with a fresh query result.
     */
    private List<Attendance> _attdentancedata;
    private TimesheetAdapter _TimeSheetAdapter;
    private ListView _lstEmpview;
    private FragmentActivity myContext;
    View view;
    String EmpID, EmpName,Remarks,Dateformat;
    Integer SharedID;
    /**
     * Pending-delete state shared between showDialog and dialogClickListener. Yes clears both
     * fields to -1 and "", and No sets only RemoveID to -1.
     */
    Integer RemoveID;
    String RemoveEmpID;
    /**
     * Action label stored with every audit entry from this screen.
     */
    String Action="Attendance List";
    DialogInterface.OnClickListener dialogClickListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_timesheetview, container, false);
        _lstEmpview = view.findViewById(R.id.lstEmployee);
        // The shown employee comes from MainActivity's static state when the view is created, not
        // from fragment arguments.
        EmpID = MainActivity.getTimsheetEmployeeID();
        EmpName =  MainActivity.getTimeSheetEmployeeName();
        TextView _txtID = view.findViewById(R.id.txtEmpID);
        TextView _txtName = view.findViewById(R.id.txtEmpname);
        _txtID.setText(EmpID);
        _txtName.setText(EmpName);

        // Built before BindAdapter, so it exists by the time any row's callback passes it to the
        // dialog builder.
        dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Yes and No buttons are set on the dialog, so no other value of which
                // arrives here.
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE://Yes

                        SQLDatabaseHelper mydb = new SQLDatabaseHelper(getActivity().getApplicationContext());
                        // RemoveID holds the row id the adapter passed to showDialog. It is
                        // sent to the delete as a string.
                        mydb.DeleteTimeSheetByID(Integer.toString(RemoveID));
                        // The list is reloaded for the deleted row's employee, taken from the
                        // callback rather than the EmpID field.
                        _attdentancedata = mydb.GetTimeSheetByEmpID(RemoveEmpID);
                        Remarks = "Timesheet Deleted. EmpID:" + RemoveEmpID;
                        Dateformat = (String) DateFormat.format("yyyy/MM/dd kk:mm ss", new Date());
                        mydb.InsertAuditLog(new AuditLogClass(Dateformat,Action,Remarks));
                        // The adapter is fed the new list instead of being rebuilt, so the
                        // ListView keeps the same adapter instance.
                        _TimeSheetAdapter.updateUsers(_attdentancedata);
                        RemoveID = -1; RemoveEmpID="";
                        Toast toast1 = Toast.makeText(getActivity().getApplicationContext(), "TimeSheet Deleted Successfully", Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast1.show();
                        break; //Yes

                    case DialogInterface.BUTTON_NEGATIVE: //No
                        RemoveID = -1;
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                        break;
                }

            }
        };

        BindAdapter(EmpID);

        return view;
    }


        /**
         * Each call queries the rows for the given id and attaches a new adapter, passing the host
         * activity and the delete callback.
         */
        public void BindAdapter(String EmpID)
        {
            SQLDatabaseHelper mydb = new SQLDatabaseHelper(getActivity().getApplicationContext());
            _attdentancedata = mydb.GetTimeSheetByEmpID(EmpID);
            _TimeSheetAdapter = new TimesheetAdapter(getActivity().getApplicationContext(), _attdentancedata,myContext, new DialogshowInterface() {
                @Override
                public void showDialog(int ID, String EmpID) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    // If the preference is unset, the literal "UserID" is compared, so the
                    // self-edit check blocks nothing unless a row's id equals that text.
                    String _userid = pref.getString("UserID", "UserID");
                    // Both sides are trimmed, so " E1" and "E1 " count as the same employee and
                    // the delete is refused.
                    if(_userid.trim().equals(EmpID.trim()))
                    {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "You can't modify your TimeSheet", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    } else {
                        RemoveID  = ID;
                        RemoveEmpID = EmpID;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage("Confirm to Delete the Selected attendance for Employee ID:" + EmpID).setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
                    }

                }
                @Override
                public void SendEmail(String EmpID)
                {

                }
            });
            _lstEmpview.setAdapter(_TimeSheetAdapter);
        }

    /**
     * Stores the host for the adapter in BindAdapter. The host must be a FragmentActivity or this
     * cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("View TimeSheet");
    }

}
