/*
 * Reacts to the text-blocking switch on the status fragment: it stores 1 or 0 under
 * blockSmsTypeKey in the fragment's BlockSettings, has the refresher redraw the text status, then
 * logs the change to analytics.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.view.View;

import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.consumer.uicomponent.SwitcherListener;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class TextBlockingSwitchListener implements SwitcherListener {
    final CallTextStatusFragment statusFragment;

    TextBlockingSwitchListener(CallTextStatusFragment callTextStatusFragment) {
        this.statusFragment = callTextStatusFragment;
    }
    @Override
    public void onSwitchChanged(View view, boolean checked) {
        // Unlike the call switch, no permission is checked before the value is written.
        this.statusFragment.blockSettings.set(BlockSettings.blockSmsTypeKey, Integer.valueOf(checked ? 1 : 0));
        this.statusFragment.statusRefresher.refreshTextStatus();
        AnalyticsTracker.trackEvent(statusFragment.getActivity(), AnalyticsTracker.TYPE_CUSTOMIZE,
                statusFragment.getActivity().getClass().getSimpleName(),
                (checked ? "TextBlocking_ChangedTo_Enabled" : "TextBlocking_ChangedTo_Disabled"), 1);
    }
}
