package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the backup client's status for the main entry. The client may deliver on its own
 * thread, so such a message is passed on to the main thread first.
 */
class BackupStatusHandler extends Handler {
    final TmmsSuiteComMainEntry entry;

    BackupStatusHandler(TmmsSuiteComMainEntry entry) {
        super(Looper.getMainLooper());
        this.entry = entry;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Looper.myLooper() != getLooper()) {
            sendMessage(Message.obtain(msg));
            return;
        }
        entry.finishBackupCheck(msg.what, msg.getData());
    }
}
