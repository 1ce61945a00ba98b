package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of LoadAppsTask: once the app list is loaded, shows it and the counts.
 */
class AppHandler extends Handler {

    static final int MSG_APPS_LOADED = 1;

    final APPLockPageFragment fragment;

    AppHandler(APPLockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_APPS_LOADED || fragment.getActivity() == null
                || fragment.appAdapter == null) {
            return;
        }
        fragment.appAdapter.notifyDataSetChanged();
        fragment.updateCounts();
    }
}
