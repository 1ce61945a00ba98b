/*
 * Handles callback messages for SettingsActivity on the thread whose Looper the handler was
 * created on, which lets it show toasts and dialogs. Code 36865 carries a token, which is stored
 * in the log-history database with the current time and shown in a dialog when settings is on top.
 * The other handled codes show an error toast, and unknown codes are ignored.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.supporttool.db.LogHistoryDatabase;

import java.util.Date;

class SettingsMessageHandler extends Handler {
    final SettingsActivity activity;

    SettingsMessageHandler(SettingsActivity activity2) {
        activity = activity2;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 36864:
                // Codes 36864, 36866, 36867 and 36868 all end in the normal_error toast; only
                // 36869 uses network_error.
                activity.extractMessageData(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity, activity.getString(R.string.normal_error), 1).show();
                return;
            case 36865:
                String token = activity.extractMessageData(msg, "CALLBACK_BUNDLE_TOKEN_KEY");
                long now = new Date().getTime();
                // The row is stored with the time in milliseconds since the epoch, before checking
                // whether settings is visible, so it is kept even when no dialog is shown.
                long id = LogHistoryDatabase.getInstance(activity).addLogHistory(token, now);
                Log.d(SettingsActivity.logTag, "Add log hostory row:" + id + "," + token + "," + now);
                if (activity.isSettingsOnTop()) {
                    activity.showTokenDialog(token);
                    return;
                }
                return;
            case 36866:
                activity.extractMessageData(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity, activity.getString(R.string.normal_error), 1).show();
                return;
            case 36867:
                activity.extractMessageData(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity, activity.getString(R.string.normal_error), 1).show();
                return;
            case 36868:
                activity.extractMessageData(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity, activity.getString(R.string.normal_error), 1).show();
                return;
            case 36869:
                activity.extractMessageData(msg, "CALLBACK_BUNDLE_RESULT_KEY");
                Toast.makeText(activity, activity.getString(R.string.network_error), 1).show();
                return;
            default:
                return;
        }
    }
}
