/*
 * Lists employees, one row per employee. Each row has six image buttons that open registration,
 * password, overtime and timesheet screens, or request a dialog. The constructor reads the
 * signed-in user ID and role from default shared preferences, and the three role lists from
 * string-array resources, only once, so this adapter never sees a later change to the stored role.
 * Buttons that switch fragments first store the chosen employee in static setters on MainActivity,
 * along with a last-fragment key, and then replace the fragment in R.id.content. Two buttons are
 * gated on the role lists, and updateUsers swaps the whole list and redraws.
 */
package Adapters;

import DataObject.Employee;

import Normal.My_Passwordupdate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarix.bala.stkineticsfingerprint.DialogshowInterface;
import com.garsarix.bala.stkineticsfingerprint.MainActivity;
import com.garsarix.bala.stkineticsfingerprint.OnclickOverTime;
import com.garsarix.bala.stkineticsfingerprint.OverTimeActivity;
import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.RegisterTimesheetActivity;
import com.garsarix.bala.stkineticsfingerprint.ViewTimesheetActivity;
import com.garsarix.bala.stkineticsfingerprint.fbRegisterationActivity;

import java.util.Arrays;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter {

	private FragmentActivity myContext;
	private DialogshowInterface _dialogshowinterface;
	String user;
	/**
	 * Defaults to the literal "Role" when nothing is stored, which passes a role check only if a
	 * role array contains that exact string.
	 */
	String Role;
	String[] getNormalusers;
	String[] getAdminusers;
	String[] getSuperusers;
	private OnclickOverTime OTBundle;

	private Context mContext;
	private List<Employee> _employeeList;

	public EmployeeAdapter(Context c, List<Employee> _employee, FragmentActivity _context, DialogshowInterface df) {

		mContext = c;
		myContext = _context;
		_employeeList = _employee;
		_dialogshowinterface = df;
		// The role checks below compare against these arrays with exact, case-sensitive string
		// equality through List.contains.
		getNormalusers = myContext.getResources().getStringArray(R.array.NormalUser);
		getAdminusers = myContext.getResources().getStringArray(R.array.AdminUser);
		getSuperusers = myContext.getResources().getStringArray(R.array.SuperUser);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(myContext);
		user = preferences.getString("UserID", "UserID");
		Role = preferences.getString("Role", "Role");
	}

	@Override
	public int getCount() {
		return _employeeList.size();
	}

	@Override
	public Object getItem(int i) {
		return _employeeList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// The recycled view argument is ignored, so every row is inflated afresh and gets new
		// listeners.
		View view1 = View.inflate(mContext, R.layout.activity_employelist, null);

		TextView txtEmpid = view1.findViewById(R.id.txtEmpID);
		TextView txtName = view1.findViewById(R.id.txtEmpname);
		TextView txtDOB = view1.findViewById(R.id.txtDOB);
		TextView txtrole = view1.findViewById(R.id.txtRole);
		ImageButton btnFinger1 = view1.findViewById(R.id.btnFinger1);
		ImageButton btnFinger2 = view1.findViewById(R.id.btnFinger2);
		ImageButton btnFinger3 = view1.findViewById(R.id.btnFinger3);
		ImageButton btnFinger4 = view1.findViewById(R.id.btnFinger4);
		ImageButton btnFinger5 = view1.findViewById(R.id.btnFinger5);
		ImageButton btnFinger6 = view1.findViewById(R.id.btnFinger6);

		txtEmpid.setText(_employeeList.get(position).get_EMPID());
		txtName.setText(_employeeList.get(position).get_EMPNAME());
		txtrole.setText(_employeeList.get(position).get_DESIGNATION());
		txtDOB.setText(_employeeList.get(position).get_DOB());


		view1.setTag(_employeeList.get(position).get_id());
		// Starts the registration activity with the employee's EMPID under the extra key "ID",
		// using the context passed as c.
		btnFinger1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(mContext, fbRegisterationActivity.class);
				// Handlers read _employeeList at click time, at the position captured when the row
				// was built, so they act on whatever list the adapter holds at that moment.
				in.putExtra("ID", _employeeList.get(position).get_EMPID());
				mContext.startActivity(in);
			}
		});
		btnFinger6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				My_Passwordupdate passwordupdate = new My_Passwordupdate();

				// EMPID, name and the record's sequence id are all stored before the transaction,
				// with "MYPWD" as the last-fragment key.
				MainActivity.setEmpID(_employeeList.get(position).get_EMPID());
				MainActivity.setEmpName(_employeeList.get(position).get_EMPNAME());
				MainActivity.setEmpSeqID(_employeeList.get(position).get_id());
				MainActivity.setLastfragment("MYPWD");
				FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content, passwordupdate);
				transaction.commit();


			}
		});
		btnFinger2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Overtime is allowed when the signed-in role is a super user. An admin role may
				// create it only when the selected employee's trimmed designation is in the admin
				// list. Everyone else sees the toast.
				if(Arrays.asList(getSuperusers).contains(Role))
				{

					// This local shadows the OTBundle field, which stays unset; both permitted
					// branches run the same steps.
					OverTimeActivity OTBundle = new OverTimeActivity();
					MainActivity.setOTEmployeeID(_employeeList.get(position).get_EMPID());
					MainActivity.setOTEmployeeName(_employeeList.get(position).get_EMPNAME());
					MainActivity.setLastfragment("VIEWOT");
					FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.content, OTBundle);
					transaction.commit();
				}
				else  if(Arrays.asList(getAdminusers).contains(Role) && Arrays.asList(getAdminusers).contains(_employeeList.get(position).get_DESIGNATION().trim()))
				{

					OverTimeActivity OTBundle = new OverTimeActivity();
					MainActivity.setOTEmployeeID(_employeeList.get(position).get_EMPID());
					MainActivity.setOTEmployeeName(_employeeList.get(position).get_EMPNAME());
					MainActivity.setLastfragment("VIEWOT");
					FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.content, OTBundle);
					transaction.commit();
				}
				else
				{
					// Reached for every other case, such as an admin role paired with a
					// designation outside the admin list.
					Toast.makeText(myContext, "Required Super-admin Permission to Create OverTime for this user", Toast.LENGTH_LONG).show();

				}
			}
		});
		btnFinger3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Timesheet registration uses the timesheet setters, not the overtime ones, with
				// "REGTIMESHEET" as the key.
				RegisterTimesheetActivity RegisterTimesheetBundle = new RegisterTimesheetActivity();
				MainActivity.setTimsheetEmployeeID(_employeeList.get(position).get_EMPID());
				MainActivity.setTimeSheetEmployeeName(_employeeList.get(position).get_EMPNAME());
				MainActivity.setLastfragment("REGTIMESHEET");
				FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content, RegisterTimesheetBundle);
				transaction.commit();
			}
		});
		btnFinger4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only super-user roles may request the dialog, which receives the record's
				// sequence id and its EMPID.
				if(Arrays.asList(getSuperusers).contains(Role)) {

					_dialogshowinterface.showDialog(_employeeList.get(position).get_id(),_employeeList.get(position).get_EMPID());
					// The list is redrawn right after the dialog is requested, from the same list.
					notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(myContext, "Permission denied", Toast.LENGTH_LONG).show();
				}
			}
		});
		btnFinger5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewTimesheetActivity ViewTimesheetBundle = new ViewTimesheetActivity();
				MainActivity.setTimsheetEmployeeID(_employeeList.get(position).get_EMPID());
				MainActivity.setTimeSheetEmployeeName(_employeeList.get(position).get_EMPNAME());
				// Uses the same setters as the register button; only the fragment and the
				// "VIEWTIMESHEET" key differ.
				MainActivity.setLastfragment("VIEWTIMESHEET");
				FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.content, ViewTimesheetBundle);
				transaction.commit();
			}
		});
		return view1;

	}

	/**
	 * Replaces the list reference without copying and redraws, so every row is rebuilt with
	 * handlers bound to the new list.
	 */
	public void updateUsers(List<Employee> updatedList) {

		_employeeList = updatedList;
		notifyDataSetChanged();
	}



}
