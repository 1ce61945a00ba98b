package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keyboard selection of a row only moves the highlight; it opens nothing.
 */
class PermissionItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final PermissionsDialogActivity activity;

    PermissionItemSelectedListener(PermissionsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
