package com.pelsavio.tmmssuite.consumer.wtp.im;

import android.content.pm.PackageManager;

import com.pelsavio.tmmssuite.wtp.browseroper.BrowserPackages;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed IM apps off the main thread and hands the list to the fragment's handler.
 */
class AppLoader implements Runnable {
    final IMFragment fragment;

    AppLoader(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAppIcons();
        List installed = new ArrayList();
        for (String pkg : BrowserPackages.IM_PACKAGES) {
            try {
                fragment.packageManager.getApplicationInfo(pkg, 0);
                installed.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        fragment.handler.sendMessage(fragment.handler.obtainMessage(AppHandler.MSG_APPS_LOADED, installed));
    }
}
