/*
 * Lists overtime entries with employee ID, name, start and end dates, and remark; the start and
 * end dates go into views with ids txtDOB and txtRole. The delete button on each row removes the
 * entry from the database and from the list, then redraws.
 */
package Adapters;

import DataObject.OverTime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

import java.util.List;

public class OverTimeAdapter extends BaseAdapter {

	private Context mContext;
	private List<OverTime> _OTList;

	public OverTimeAdapter(Context c, List<OverTime> _ot) {

		mContext = c;
		// The caller's list is kept rather than copied, so removals below also shrink the caller's
		// list.
		_OTList = _ot;

	}

	@Override
	public int getCount() {
		return _OTList.size();
	}

	@Override
	public Object getItem(int i) {
		return _OTList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		View view1 = View.inflate(mContext, R.layout.activity_otlist, null);

		TextView txtEmpid = view1.findViewById(R.id.txtEmpID);
		TextView txtName = view1.findViewById(R.id.txtEmpname);
		TextView txtStartDate = view1.findViewById(R.id.txtDOB);
		TextView txtEndTime = view1.findViewById(R.id.txtRole);
		TextView lblRemark = view1.findViewById(R.id.lblRemark);
		ImageButton btnFinger3 = view1.findViewById(R.id.btnFinger3);

		btnFinger3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A new database helper is built on each click, and the record id is passed as a
				// string.
				SQLDatabaseHelper db = new SQLDatabaseHelper(mContext);
				db.DeleteOTBYID(String.valueOf(_OTList.get(position).get_id()));
				Toast.makeText(mContext, "OverTime Removed Successfully", Toast.LENGTH_LONG).show();
				// The entry leaves the list too, so the redrawn list no longer shows it.
				_OTList.remove(position);
				// Redrawing also rebinds each row to its new position; handlers built before the
				// removal still hold the old positions.
				notifyDataSetChanged();
			}
		});
		txtEmpid.setText(_OTList.get(position).get_EmpID());
		txtName.setText(_OTList.get(position).get_Empname());
		txtStartDate.setText(_OTList.get(position).get_StartDate());
		txtEndTime.setText(_OTList.get(position).get_EndDate());
		// The remark is prefixed with "Remark:" and no space.
		lblRemark.setText("Remark:"+_OTList.get(position).get_Remark());

		view1.setTag(_OTList.get(position).get_id());
		return view1;

	}
}
