package com.pelsavio.tmmssuite.uninstallprotection;

import android.view.View;

/**
 * The close button hides the footer.
 */
class FooterCloseListener implements View.OnClickListener {

    final UninstallProtectionFooterFragment fragment;

    FooterCloseListener(UninstallProtectionFooterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View footer = fragment.getView();
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }
}
