package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

/**
 * Tapping the level description flips the dropdown arrow beside it.
 */
class DescriptionClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    DescriptionClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dropdownIcon != null) {
            fragment.dropdownIcon.setSelected(!fragment.dropdownIcon.isSelected());
        }
    }
}
