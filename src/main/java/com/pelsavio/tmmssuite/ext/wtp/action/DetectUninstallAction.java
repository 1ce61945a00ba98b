package com.pelsavio.tmmssuite.ext.wtp.action;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.uninstallprotection.UninstallCheckWrapper;

/**
 * Run by the logcat monitor when the uninstall of this app is seen: opens the uninstall check,
 * which asks for the password (or cleans up at once when protection is off).
 */
public class DetectUninstallAction extends Action {
    @Override
    public boolean perform() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        if (context == null) {
            return false;
        }
        Log.d("Uninstall detected, start uninstall check");
        Intent intent = new Intent(context, UninstallCheckWrapper.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        return true;
    }
}
