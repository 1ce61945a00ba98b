/*
 * Moves the permission tutorial forward one page on click; the fragment must be attached to a
 * PermissionTutorialActivity, or the cast throws ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class AppPermissionOffClickListener implements View.OnClickListener {
    final AppPermissionOffFragment fragment;
    
    AppPermissionOffClickListener(AppPermissionOffFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((PermissionTutorialActivity)fragment.getActivity()).goToNextFragment();
    }
}
