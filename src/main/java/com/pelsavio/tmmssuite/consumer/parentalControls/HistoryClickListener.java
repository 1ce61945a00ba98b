package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.wtp.WtpHistoryActivity;

/**
 * Opens the blocked-site history of parental control (WtpHistoryType 1).
 */
class HistoryClickListener implements View.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    HistoryClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), WtpHistoryActivity.class);
        intent.putExtra("WtpHistoryType", 1);
        fragment.startActivity(intent);
    }
}
