/*
 * Reacts to the call-blocking switch on the status fragment: it stores the new on/off value in the
 * fragment's BlockSettings, asks the fragment's refresher to redraw the call status, then logs the
 * change to analytics.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;
import com.pelsavio.tmmssuite.util.PermissionHelper;

class CallBlockingSwitchListener implements SwitcherListener {
    final CallTextStatusFragment statusFragment;

    CallBlockingSwitchListener(CallTextStatusFragment callTextStatusFragment) {
        this.statusFragment = callTextStatusFragment;
    }

    @Override
    public void onSwitchChanged(View view, boolean checked) {
        // Only turning the switch on checks CALL_PHONE; when that permission is missing the
        // permission tutorial opens with type 1, yet the setting below is still written.
        if ( checked
                && !PermissionHelper.hasPermission((Context) statusFragment.getActivity(), "android.permission.CALL_PHONE")) {
            PermissionTutorialActivity.startWithType(statusFragment.getActivity(), 1);
        }
        // Stored as 1 or 0, not as a boolean; the refresh comes after the write so the status
        // display reads the new value.
        this.statusFragment.blockSettings.set(BlockSettings.blockPhoneTypeKey, Integer.valueOf(checked ? 1 : 0));
        this.statusFragment.statusRefresher.refreshCallStatus();
        AnalyticsTracker.trackEvent(statusFragment.getActivity(), AnalyticsTracker.TYPE_CUSTOMIZE,
                statusFragment.getActivity().getClass().getSimpleName(),
                (checked ? "CallBlocking_ChangedTo_Enabled" : "CallBlocking_ChangedTo_Disabled"), 1);
    }
}
