package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.content.DialogInterface;

class RemoteWipeClickListener implements DialogInterface.OnClickListener {

    final WebsiteFilterPageFragment fragment;

    RemoteWipeClickListener(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the remote wipe notice.
        dialog.dismiss();
    }
}
