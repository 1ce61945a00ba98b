/*
 * Handles the SD card scan switch. It saves the new state, then shows or hides the SD card options
 * and sets the description and warning icon according to whether storage write permission is held.
 * Turning the switch on without that permission starts a permission flow only while the fragment's
 * static permissionPending flag is false. An analytics event is recorded in every case.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antimalware.setting.ScanSetting;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.global.GlobalHelper;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;

class SdCardCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ScanFragment fragment;

    SdCardCheckListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ScanSetting.getInstance().put(ScanSetting.KEY_SDCARD_SCAN, isChecked);
        //change the interface
        boolean hasPerm = PermissionHelper.hasPermission((Context) fragment.getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isChecked) {
            fragment.sdcardOptionLayout.setVisibility(View.VISIBLE);
            fragment.sdcardSwitchDesc.setText(fragment.getString(R.string.sdcard_switch_on_desc_text));
            fragment.warningImage.setVisibility(View.GONE);
            // permissionPending is set before either flow starts, so toggling again while a
            // request is outstanding launches nothing; this listener never clears it.
            if (!hasPerm
                    && !ScanFragment.permissionPending) {
                String perm = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                ScanFragment.permissionPending = true;
                // If GlobalHelper reports the permission as granted even though hasPermission said
                // no, the user is sent to the permission tutorial with type 2 and
                // sdcardSwitchPending is set. Otherwise the system permission request is made with
                // request code 100.
                boolean isPermissionGranted = GlobalHelper.isPermissionGranted(perm);
                if (isPermissionGranted) {
                    ScanFragment.sdcardSwitchPending = true;

                    PermissionTutorialActivity.startWithType(fragment.getActivity(), 2);
                } else {
                    ArrayList<String> permArr = new ArrayList<String>();
                    permArr.add(perm);
                    PermissionHelper.requestPermissions(fragment.getActivity(),
                            Arrays.copyOf(permArr.toArray(), permArr.size(), String[].class),
                            100);
                }
            }
        } else {
            fragment.sdcardOptionLayout.setVisibility(View.GONE);
            if (hasPerm) {
                fragment.sdcardSwitchDesc.setText(fragment.getString(R.string.sdcard_switch_off_desc_text));
                fragment.warningImage.setVisibility(View.GONE);
            } else {
                fragment.sdcardSwitchDesc.setText(R.string.allow_storage_permission_tip);
                fragment.warningImage.setVisibility(View.VISIBLE);
            }
        }
        String onOffStr = isChecked ? "SDCardScan_ChangedTo_Enabled" : "SDCardScan_ChangedTo_Disabled";
        AnalyticsTracker.trackEvent(fragment.appContext, AnalyticsTracker.TYPE_CUSTOMIZE,
                fragment.getActivity().getClass().getSimpleName(), onOffStr, 1);
    }
}
