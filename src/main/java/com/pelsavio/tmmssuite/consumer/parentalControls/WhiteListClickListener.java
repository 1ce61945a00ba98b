package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

/**
 * Opens the parental control approved list.
 */
class WhiteListClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    WhiteListClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showWtpList(WtpExceptionStore.LIST_APPROVED);
    }
}
