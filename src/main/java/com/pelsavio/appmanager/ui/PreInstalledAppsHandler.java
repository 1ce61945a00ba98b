/*
 * Applies the scan thread's messages to the pre-installed apps activity while it is not finishing.
 * Message 1 adds one app without sorting. Message 2 hides the progress bar, sorts both groups once
 * and shows the memory in use, taken from the adapter's summed sizes.
 */
package com.pelsavio.appmanager.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelsavio.appmanager.model.AppStatusInfo;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.SizeFormatter;

class PreInstalledAppsHandler extends Handler {
    final PreInstalledAppsActivity activity;

    PreInstalledAppsHandler(PreInstalledAppsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive after finishing has begun are ignored, so no views of a closing
        // activity are touched.
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 2:
                    activity.progressBar.setVisibility(View.GONE);
                    activity.adapter.sortChildren();
                    activity.memoryText.setText(activity.getString(R.string.memory_in_use,
                            SizeFormatter.format(activity.adapter.getTotalSize())));
                    break;
                case 1:
                    AppStatusInfo appInfo = (AppStatusInfo) msg.obj;
                    if (appInfo != null) {
                        activity.adapter.addAppItem(appInfo, false);
                    }
                    break;
            }
        }
    }
}
