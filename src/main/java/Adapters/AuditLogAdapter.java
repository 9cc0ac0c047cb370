/*
 * Feeds audit log entries to a list view: each row shows an entry's created date, action and
 * remarks, and is tagged with the entry's id. The list is held by reference, not copied.
 */
package Adapters;

import DataObject.AuditLogClass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsarix.bala.stkineticsfingerprint.R;

import java.util.List;

public class AuditLogAdapter extends BaseAdapter {

	private Context mContext;
	private List<AuditLogClass> _Auditclass;

	public AuditLogAdapter(Context c, List<AuditLogClass> my_audit) {

		mContext = c;
		_Auditclass = my_audit;

	}

	@Override
	public int getCount() {
		return _Auditclass.size();
	}

	@Override
	public Object getItem(int i) {
		return _Auditclass.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// The recycled view argument is ignored, so each call inflates a new row.
		View view1 = View.inflate(mContext, R.layout.audit_list_view, null);




		TextView textView_Datetime = view1.findViewById(R.id.textView_Datetime);
		TextView textView_Action = view1.findViewById(R.id.textView_Action);
		TextView textView_Remarks = view1.findViewById(R.id.textView_Remarks);






		textView_Datetime.setText(_Auditclass.get(i).get_CreatedDate());
		textView_Action.setText(_Auditclass.get(i).get_Action());
		textView_Remarks.setText(_Auditclass.get(i).get_Remarks());



		// Tagging with the record id rather than the position lets the row view carry its entry's
		// identity.
		view1.setTag(_Auditclass.get(i).get_id());

		return view1;

	}
}
