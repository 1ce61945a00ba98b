/*
 * Click handler for the usage-access enable page's repeat button: it casts the hosting activity to
 * PermissionTutorialActivity and calls goToNextFragment.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.Tutorial;

import android.app.Activity;
import android.view.View;

class UsageAccessEnableClickListener implements View.OnClickListener
{
    final UsageAccessEnableFragment fragment;

    UsageAccessEnableClickListener(final UsageAccessEnableFragment fragment)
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
