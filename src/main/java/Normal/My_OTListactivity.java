/*
 * Lists the current user's overtime entries. onCreateView inflates the overtime layout and reads
 * the "Username" preference, defaulting to "E00001". It loads that user's rows through
 * GetAllOVerTimeBy_Employee with the "USER" argument and binds them to the list through an
 * OverTimeAdapter. onAttach keeps the host activity, and onViewCreated sets the title.
 */
package Normal;

import Adapters.OverTimeAdapter;

import DataObject.OverTime;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garsarix.bala.stkineticsfingerprint.R;
import com.garsarix.bala.stkineticsfingerprint.SQLDatabaseHelper;

import java.util.ArrayList;

public class My_OTListactivity extends Fragment {

    View view;
    /**
     * Holds the list the adapter was built from; it is loaded once per view creation.
     */
    private ArrayList<OverTime> _OTdata;
    private OverTimeAdapter OverTimeAdapter;
    private ListView _lstEmpview;
    private SearchView _sv;

    private FragmentActivity myContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_viewovertime, container, false);
        SQLDatabaseHelper mydb = new SQLDatabaseHelper(getActivity().getApplicationContext());
        _lstEmpview = view.findViewById(R.id.lstEmployee);
        _sv = view.findViewById(R.id.sv);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String  _userid = pref.getString("Username", "E00001");
        // The query runs on the calling thread during view creation, so a slow read delays the
        // first draw.
        _OTdata = mydb.GetAllOVerTimeBy_Employee(_userid,"USER");
        OverTimeAdapter = new OverTimeAdapter(getActivity().getApplicationContext(), _OTdata);
        _lstEmpview.setAdapter(OverTimeAdapter);

        return view;
    }


    /**
     * The host must be a FragmentActivity, or this cast throws ClassCastException before
     * super.onAttach runs.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("My OverTime List");
    }


}
