package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * The dashboard's scan button. A tap opens menu entry 8, the manual threat and privacy scan.
 */
public class DashboardScanButtonFragment extends SherlockFragment {
    static final String logTag = LogTag.tagFor(DashboardScanButtonFragment.class);

    TmmsSuiteComMainEntry activity = null;
    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView()");
        View v = inflater.inflate(R.layout.dashboard_scan_button, container, false);
        v.findViewById(R.id.btn_scan_device).setOnClickListener(new ScanDeviceClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be TmmsSuiteComMainEntry; context is the application context.
        activity = (TmmsSuiteComMainEntry) getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
