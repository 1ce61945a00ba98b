package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Puts the loaded app list into the fragment on the main thread and redraws the list.
 */
class AppHandler extends Handler {
    static final int MSG_APPS_LOADED = 1;

    final IMFragment fragment;

    AppHandler(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_APPS_LOADED) {
            fragment.apps.clear();
            fragment.apps.addAll((List) msg.obj);
            if (fragment.appAdapter != null) {
                fragment.appAdapter.notifyDataSetChanged();
            }
        }
    }
}
