/*
 * Reads the select-all checkbox's state after the click has toggled it, and passes that state to
 * the adapter's selectAll.
 */
package com.pelsavio.appmanager.ui;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final AppAPKFragment fragment;

    SelectAllClickListener(AppAPKFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.adapter.selectAll(fragment.selectAllCheckBox
                .isChecked());
    }
}
