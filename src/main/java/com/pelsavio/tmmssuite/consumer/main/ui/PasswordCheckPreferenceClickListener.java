/*
 * Outside MUP mode, opens PasswordCheckActivity for a result, with the extra uninstall set to 3
 * and request code 2001; in MUP mode the click does nothing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;

class PasswordCheckPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    PasswordCheckPreferenceClickListener(SettingsActivity activity2) {
        activity = activity2;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (!activity.mupPreferenceHelper.isMupMode()) {
            Intent intent = new Intent(activity, PasswordCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("uninstall", 3);
            intent.putExtras(bundle);
            // The result comes back to SettingsActivity's onActivityResult under request code
            // 2001.
            activity.startActivityForResult(intent, 2001);
        }
        return true;
    }
}
