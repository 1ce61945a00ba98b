package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.util.LogTag;

/**
 * The dashboard's scan button. A tap opens menu entry 8, the manual threat and privacy scan.
 */
public class DashboardScanButtonFragment extends DashboardPartFragment {
    static final String logTag = LogTag.tagFor(DashboardScanButtonFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView()");
        View v = inflater.inflate(R.layout.dashboard_scan_button, container, false);
        v.findViewById(R.id.btn_scan_device).setOnClickListener(new ScanDeviceClickListener(this));
        return v;
    }
}
