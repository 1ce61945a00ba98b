package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.view.View;

import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

/**
 * Opens the parental control blocked list.
 */
class BlackListClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    BlackListClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showWtpList(WtpExceptionStore.LIST_BLOCKED);
    }
}
