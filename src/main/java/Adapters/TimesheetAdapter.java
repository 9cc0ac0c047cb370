/*
 * Shows attendance records, one row per record, with the date, in and out times, and worked hours
 * and overtime converted from stored millisecond strings to hours:minutes. The constructor reads
 * the signed-in role and the three role lists once. The two buttons on each row share one
 * permission ladder: one requests a dialog through DialogshowInterface, and the other stores the
 * record's fields in static MainActivity setters and then replaces the fragment in R.id.content.
 * Admin checks load the record's employee from the database through SQLDatabaseHelper, while
 * super-user checks need no lookup. updateUsers swaps in a new list and redraws.
 */
package Adapters;

import DataObject.Attendance;
import DataObject.Employee;

import android.content.Context;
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
import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;
import com.garsarix.bala.stkineticsfingerprint.UpdateAttendanceActivity;

import java.util.Arrays;
import java.util.List;

public class TimesheetAdapter extends BaseAdapter {

	/**
	 * Millisecond units used for formatting; DAY is 86,400,000 and still fits in an int.
	 */
	private static final int SECOND = 1000;
	private static final int MINUTE = 60 * SECOND;
	private static final int HOUR = 60 * MINUTE;
	private static final int DAY  = 24 * HOUR;


	private FragmentActivity myContext;
	private DialogshowInterface _dialogshowinterface;
	String user;
	String Role;
	/**
	 * Shared by all rows and overwritten by each admin-role click in either handler.
	 */
	Employee employee;
	String[] getNormalusers;
	String[] getAdminusers;
	String[] getSuperusers;



	private Context mContext;
	private List<Attendance> _attendanceList;

	public TimesheetAdapter(Context c, List<Attendance> _attendance,FragmentActivity _context,DialogshowInterface df) {

		mContext = c;
		myContext = _context;
		_attendanceList = _attendance;
		_dialogshowinterface = df;
		getNormalusers = myContext.getResources().getStringArray(R.array.NormalUser);
		getAdminusers = myContext.getResources().getStringArray(R.array.AdminUser);
		getSuperusers = myContext.getResources().getStringArray(R.array.SuperUser);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(myContext);
		user = preferences.getString("UserID", "UserID");
		Role = preferences.getString("Role", "Role");

	}

	@Override
	public int getCount() {
		return _attendanceList.size();
	}

	@Override
	public Object getItem(int i) {
		return _attendanceList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Each call inflates a new row and ignores the recycled view.
		View view1 = View.inflate(mContext, R.layout.activity_timesheet_listview, null);

		TextView txtWH = view1.findViewById(R.id.txtWH);
		TextView textOT = view1.findViewById(R.id.txtOT);
		ImageButton btnFinger2 = view1.findViewById(R.id.btnFinger2);
		ImageButton btnFinger3 = view1.findViewById(R.id.btnFinger3);
		TextView txtAttendDate = view1.findViewById(R.id.txtAttendDate);
		TextView txtTimeIn = view1.findViewById(R.id.txtTimeIn);
		TextView txtTimeOut = view1.findViewById(R.id.txtTimeOut);

		txtAttendDate.setText(_attendanceList.get(i).get_CREATEDDATE());
		txtTimeIn.setText("  IN:"+_attendanceList.get(i).get_START_DATE_TIME());
		txtTimeOut.setText("  OUT:"+_attendanceList.get(i).get_TO_DATE_TIME());

		// worked hours and overtime are stored in milliseconds
		if(!_attendanceList.get(i).get_WORKED_HOURS().trim().isEmpty())
		{
			// The value is parsed untrimmed, so surrounding spaces throw NumberFormatException.
			// For example, 5,400,000 gives "1:30", 3,720,000 gives "1:02" and 90,000,000
			// (25 hours) gives "25:00".
			Long worked_hours = Long.parseLong(_attendanceList.get(i).get_WORKED_HOURS());
			// Integer division drops seconds without rounding, and minutes are taken mod 60; for
			// example, 3,659,999 gives 1 hour and 60 minutes, and 60 mod 60 is 0, so the row shows
			// "1:00".
			int hours   = (int) (worked_hours / HOUR);
			int minutes = (int) (worked_hours / MINUTE) % 60;
			txtWH.setText("   "+hours+":"+String.format("%02d", minutes));


		}
		else
		{
			// An empty or blank value shows "00:00" with two leading spaces, one fewer than
			// formatted values have.
			txtWH.setText("  00:00");
		}

		if(!_attendanceList.get(i).get_OT().trim().isEmpty())
		{
			// Uses the same conversion as worked hours, again parsed untrimmed.
			Long OTTime = Long.parseLong(_attendanceList.get(i).get_OT());
			int hours   = (int) (OTTime / HOUR);
			int minutes = (int) (OTTime / MINUTE) % 60;

			// A negative stored value shows as 00:00. Values between -60,000 and 0 give 0 and 0
			// and so also pass as "0:00".
			if( hours >=0 && minutes >=0) {
				textOT.setText("   "+hours + ":" + String.format("%02d", minutes));
			}
			else {
				textOT.setText("   00:00");
			}
		}
		else
		{
			textOT.setText("   00:00");
		}


		// The same role ladder also guards the edit button, btnFinger2.
		btnFinger3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Order of checks: normal roles are refused. Admin roles proceed only if the
				// employee exists and has no normal-user designation. Super users proceed without
				// further checks, and any other role, including the "Role" fallback, is refused.
				if(Arrays.asList(getNormalusers).contains(Role))
				{

					Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
				}
				else if(Arrays.asList(getAdminusers).contains(Role))
				{
					SQLDatabaseHelper db = new SQLDatabaseHelper(myContext);
					// Looks up the employee by the record's EMPID; a null EMPID on the returned
					// object is taken to mean no match.
					employee = db.ValidateEmployee(_attendanceList.get(i).get_EMPID());
					if(employee.get_EMPID() != null)
					{
						// An admin is refused only for employees whose trimmed designation is a
						// normal-user entry, so any other designation passes, including one
						// outside every list.
						if(!Arrays.asList(getNormalusers).contains(employee.get_DESIGNATION().trim()))
						{
							_dialogshowinterface.showDialog(_attendanceList.get(i).get_id(), _attendanceList.get(i).get_EMPID());
							// The list is redrawn right after the dialog is requested.
							notifyDataSetChanged();
						}
						else
						{
							Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(myContext,"Employee ID not found,Please check",Toast.LENGTH_LONG).show();
					}

				}
				else if(Arrays.asList(getSuperusers).contains(Role))
				{

					// Super users skip the employee lookup, so no database read happens here.
					_dialogshowinterface.showDialog(_attendanceList.get(i).get_id(), _attendanceList.get(i).get_EMPID());
					notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
				}
			}
		});

		// Opens the attendance editor under the same role ladder as the button above.
		btnFinger2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(Arrays.asList(getNormalusers).contains(Role))
				{

					Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
				}
				else if(Arrays.asList(getAdminusers).contains(Role))
				{
					SQLDatabaseHelper db = new SQLDatabaseHelper(myContext);
					employee = db.ValidateEmployee(_attendanceList.get(i).get_EMPID());

					if(employee.get_EMPID() != null)
					{
						if(!Arrays.asList(getNormalusers).contains(employee.get_DESIGNATION().trim()))
						{
							UpdateAttendanceActivity attendanceBundle = new UpdateAttendanceActivity();
							// Five values are stored in MainActivity before the replacement is
							// committed: EMPID, record id, created date, time in and time out.
							MainActivity.setTimsheetEmployeeID(_attendanceList.get(i).get_EMPID());
							MainActivity.setID(_attendanceList.get(i).get_id());
							MainActivity.setTimeSheetCreatedDate(_attendanceList.get(i).get_CREATEDDATE());
							MainActivity.setTimeIn(_attendanceList.get(i).get_START_DATE_TIME());
							MainActivity.setTimeOut(_attendanceList.get(i).get_TO_DATE_TIME());
							FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
							transaction.replace(R.id.content, attendanceBundle);
							transaction.commit();
						}
						else
						{
							Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(myContext,"Employee ID not found,Please check",Toast.LENGTH_LONG).show();
					}



				}
				else if(Arrays.asList(getSuperusers).contains(Role))
				{
					// Runs the same steps as the admin branch, without the employee lookup.
					UpdateAttendanceActivity attendanceBundle = new UpdateAttendanceActivity();
					MainActivity.setTimsheetEmployeeID(_attendanceList.get(i).get_EMPID());
					MainActivity.setID(_attendanceList.get(i).get_id());
					MainActivity.setTimeSheetCreatedDate(_attendanceList.get(i).get_CREATEDDATE());
					MainActivity.setTimeIn(_attendanceList.get(i).get_START_DATE_TIME());
					MainActivity.setTimeOut(_attendanceList.get(i).get_TO_DATE_TIME());
					FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.content, attendanceBundle);
					transaction.commit();
				}
				else
				{
					Toast.makeText(myContext,"Permission denied",Toast.LENGTH_LONG).show();
				}




			}
		});





		// Tagged with the record id, not the position.
		view1.setTag(_attendanceList.get(i).get_id());
		return view1;

	}

	/**
	 * Replaces the list reference without copying and redraws, so handlers built afterwards read
	 * the new list.
	 */
	public void updateUsers(List<Attendance> updatedList) {

		_attendanceList = updatedList;
		notifyDataSetChanged();



	}
}
