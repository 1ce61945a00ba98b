package com.pelsavio.optimizer.setting.prefs;

import android.content.Context;

import com.pelsavio.tmmssuite.license.LicenseAdapter;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * License state as the optimizer reads it.
 */
public class LicenseState {
    private final Context context;

    LicenseState(Context context) {
        this.context = context;
    }

    /**
     * True when the license is a trial and it has expired.
     */
    public boolean isTrialExpired() {
        return NetworkJobManager.getInstance(this.context).isTrial()
                && new LicenseAdapter(this.context).isExpired();
    }
}
