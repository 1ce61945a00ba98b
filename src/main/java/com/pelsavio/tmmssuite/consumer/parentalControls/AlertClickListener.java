package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;

/**
 * The permission alert bar opens the permissions dialog.
 */
class AlertClickListener implements View.OnClickListener {

    final APPLockPageFragment fragment;

    AlertClickListener(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PermissionsDialogActivity.class));
    }
}
