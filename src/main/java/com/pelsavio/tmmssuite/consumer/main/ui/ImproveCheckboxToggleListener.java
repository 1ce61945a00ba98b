/*
 * Flips an ImproveCheckboxPreference on a view click and reports the new value to its change
 * listener; with no listener set, the click does nothing.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;
import android.view.View;

class ImproveCheckboxToggleListener implements View.OnClickListener {
    final ImproveCheckboxPreference preference;

    ImproveCheckboxToggleListener(final ImproveCheckboxPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        final Preference.OnPreferenceChangeListener onPreferenceChangeListener = this.preference.getOnPreferenceChangeListener();
        if (null != onPreferenceChangeListener) {
            final boolean nextEnabled = this.preference.isChecked() ? false : true;
            // The state is set before the listener is told, and the listener's return value is
            // ignored. So a checked box becomes unchecked even if the listener rejects the change.
            this.preference.setChecked(nextEnabled);
            onPreferenceChangeListener.onPreferenceChange(this.preference, nextEnabled);
        }
    }
}
