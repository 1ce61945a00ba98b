/*
 * Handles the real-time scan switch. It stores the new state in the shared scan settings, rewrites
 * the description under the switch, and when the switch is turned off it broadcasts a request
 * carrying this app's package name. Afterwards it records an analytics event, refreshes the
 * fragment's status listener and re-evaluates the GP blocker state, in that order, after the
 * setting has already been written.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Intent;
import android.os.Process;
import android.util.Log;
import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;
import com.pelsavio.tmmssuite.global.GlobalHelper;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class RtScanCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ScanFragment fragment;

    RtScanCheckListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d("PLUG_TMMS_ScanFragment", "RT Scan state change. state: " + isChecked);
        ScanSetting.getInstance().put(ScanSetting.KEY_RT_SCAN, isChecked);
        Log.d("PLUG_TMMS_ScanFragment", "After setting, ScanSetting.KeyRtScan state: " + ScanSetting.getInstance().get(ScanSetting.KEY_RT_SCAN));
        Log.d("PLUG_TMMS_ScanFragment", "ScanFragment process: " + Process.myPid());
        if(isChecked) {
            // GlobalHelper is initialised with the application context before its malware count is
            // read into the format string; for example, a count of 3 fills the placeholder in
            // realtime_scan_result.
            GlobalHelper.init(fragment.appContext);
            String resultText = String.format(fragment.getString(R.string.realtime_scan_result), GlobalHelper.getMalwareCnt());
            fragment.realtimeScanDesc.setText(resultText);
        } else {
            fragment.realtimeScanDesc.setText(R.string.disabled);

            // Turning the switch off also broadcasts DISABLE_PRODUCT naming this app's package
            // under KEY_PRODUCT_PKG.
            Intent intent = new Intent("com.pelsavio.vpn.DISABLE_PRODUCT");
            intent.putExtra("KEY_PRODUCT_PKG", fragment.getActivity().getPackageName());
            fragment.getActivity().sendBroadcast(intent);

        }

        //ga tracker event
        String onOffStr;
        onOffStr = isChecked ? "RTScan_ChangedTo_Enabled" : "RTScan_ChangedTo_Disabled";
        AnalyticsTracker.trackEvent(fragment.appContext, AnalyticsTracker.TYPE_CUSTOMIZE,
                fragment.getActivity().getClass().getSimpleName(), onOffStr, 1);

        //change the interface
        fragment.statusListener.refresh();

        fragment.updateGpBlockerState();
    }
}
