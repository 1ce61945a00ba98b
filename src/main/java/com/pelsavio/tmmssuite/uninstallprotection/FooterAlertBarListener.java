package com.pelsavio.tmmssuite.uninstallprotection;

import android.content.Intent;
import android.view.View;

/**
 * The footer's alert bar opens the uninstall protection screen, telling it which feature the
 * footer stood in.
 */
class FooterAlertBarListener implements View.OnClickListener {

    final UninstallProtectionFooterFragment fragment;

    FooterAlertBarListener(UninstallProtectionFooterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), UninstallProtectionActivity.class);
        intent.putExtra("from_feature", fragment.fromActivity);
        fragment.startActivity(intent);
    }
}
