/*
 * Moves the permission tutorial forward one page on click; the fragment must be attached to a
 * PermissionTutorialActivity, or the cast throws ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.view.View;

class DrawOverOnClickListener implements View.OnClickListener {
    final DrawOverOnFragment fragment;
    
    DrawOverOnClickListener(DrawOverOnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((PermissionTutorialActivity)fragment.getActivity()).goToNextFragment();
    }
}
