package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.settings.SafeSurfSettings;

/**
 * A level icon was tapped: icon i selects level 2 - i (icons run from high to low).
 */
class LevelClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    LevelClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < fragment.levelIcons.length; i++) {
            if (fragment.levelIcons[i] == v) {
                fragment.updateLevel(((Boolean) fragment.pcSettings.get(SafeSurfSettings.PC_ENABLED)).booleanValue(), 2 - i);
                return;
            }
        }
    }
}
