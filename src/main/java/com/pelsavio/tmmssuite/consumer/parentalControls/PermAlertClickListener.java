package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;

/**
 * The alert bar shown without usage access leads to the usage access tutorial.
 */
class PermAlertClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    PermAlertClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PermissionTutorialActivity.startWithUsageAccess(fragment.getActivity());
    }
}
