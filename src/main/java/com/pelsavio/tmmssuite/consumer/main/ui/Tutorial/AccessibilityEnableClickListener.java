/*
 * Click handler for the accessibility-enable page that moves the tutorial forward: it casts the
 * fragment's hosting activity to PermissionTutorialActivity and calls goToNextFragment.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.app.Activity;
import android.view.View;

class AccessibilityEnableClickListener implements View.OnClickListener
{
    final AccessibilityEnableFragment fragment;

    AccessibilityEnableClickListener(final AccessibilityEnableFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Activity activity = fragment.getActivity();
        PermissionTutorialActivity parentActivity = (PermissionTutorialActivity) activity;
        parentActivity.goToNextFragment();
    }
}
