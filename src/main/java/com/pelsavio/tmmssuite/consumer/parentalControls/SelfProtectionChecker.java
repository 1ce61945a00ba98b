package com.pelsavio.tmmssuite.consumer.parentalControls;

import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * Decides off the main thread whether a protected package still has to be unlocked. With no
 * account password stored there is nothing to ask for, so the callback hears it is unlocked;
 * otherwise the callback is told to ask for the password. Both answers arrive on the main thread.
 */
class SelfProtectionChecker extends Thread {

    private String packageName = null;

    private SelfProtectionCallback callback = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    final void prepare(String pkg, SelfProtectionCallback callback) {
        this.packageName = pkg;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetworkJobManager jobManager = NetworkJobManager.getInstance(callback.getContext());
        String hashedPassword = (null == jobManager) ? null : jobManager.getHashedPassword();
        final boolean needPassword = hashedPassword != null && hashedPassword.length() > 0;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (needPassword) {
                    callback.onLockRequired(packageName);
                } else {
                    callback.onUnlocked(packageName);
                }
            }
        });
    }
}
