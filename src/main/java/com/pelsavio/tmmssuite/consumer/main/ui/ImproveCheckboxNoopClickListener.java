/*
 * Click listener with an empty onClick, so a view given it takes clicks without changing the
 * ImproveCheckboxPreference.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

class ImproveCheckboxNoopClickListener implements View.OnClickListener {
    final ImproveCheckboxPreference preference;

    ImproveCheckboxNoopClickListener(final ImproveCheckboxPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
