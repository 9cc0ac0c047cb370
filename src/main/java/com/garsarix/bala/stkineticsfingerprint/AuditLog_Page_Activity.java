/*
 * Shows the audit log as a list. When the view is created, it reads every audit entry through the
 * SQLite helper and binds the entries to the list view through an adapter. The data is loaded once
 * per view creation, so entries added later appear only after the view is rebuilt.
 */
package com.garsarix.bala.stkineticsfingerprint;

import Adapters.AuditLogAdapter;

import DataObject.AuditLogClass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class AuditLog_Page_Activity extends Fragment{

    private ListView _lstAuditview;
    private AuditLogAdapter auditLogAdapter;
    private List<AuditLogClass> _Auditlogdata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.auditlog_page,container,false);


        SQLDatabaseHelper dbhelper = new SQLDatabaseHelper(getActivity().getApplicationContext());
        _lstAuditview =view.findViewById(R.id.lsAuditView);
        _Auditlogdata = dbhelper.GetAllAudits();
        auditLogAdapter = new AuditLogAdapter(getActivity().getApplicationContext(), _Auditlogdata);
        _lstAuditview.setAdapter(auditLogAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView returns, so the title changes only once the list is in place.
        getActivity().setTitle("Home Page");
    }

}
