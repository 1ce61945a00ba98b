/*
 * When the SURF_SECURITY feature is enabled, handles a blocked URL by optionally writing a log row
 * and then starting this app's own block page activity, passing the entry's fields as extras
 * instead of building an HTML file. perform reads the URL, entry, skip flag and browser name from
 * the action's values, and returns true whether or not the feature is on.
 */
package com.pelsavio.tmmssuite.ext.wtp.action;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController;
import com.pelsavio.tmmssuite.featurecontrol.FeatureController.Feature;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.client.WtpDbHelper;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlSplitter;
import com.pelsavio.tmmssuite.wtp.urlcheck.WtpUrlEntry;

public class LogcatBlockedAction extends Action {
    /**
     * This is a fully qualified activity class name. setClassName pairs it with
     * context.getPackageName(), so the activity has to be declared in this application.
     */
    private static final String POSTFIX_BLOCK_PAGE = "com.pelsavio.tmmssuite.wtp.ui.BlockPageWebView";

    public LogcatBlockedAction() {
        Log.d("new HistoryBlockedAction");
    }

    private void blockLogRecord(String url, WtpUrlEntry wtpUrlEntry, Context context) {
        Log.d("Log insert!");

        Context appCxt = (Context) Global.get(AppKeys.KeyAppContext);
        WtpDbHelper.insertLog(appCxt, wtpUrlEntry.blockType, url.toString(), wtpUrlEntry.type,
                String.valueOf(wtpUrlEntry.risk));
    }

    private void showBlockPage(Context context, String url, WtpUrlEntry wtpUrlEntry,
            String browserName) {
        // The entry is used here before any check, so it must be non-null; only the context is
        // checked.
        Log.d("in showBlockPage, wtpUrlEntry = " + wtpUrlEntry.toString());
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // open wtp block page activity
        intent.setClassName(context.getPackageName(),
                LogcatBlockedAction.POSTFIX_BLOCK_PAGE);
        // The receiving activity reads these key strings. The full unsplit URL is sent, while the
        // log row gets only the split part.
        intent.putExtra("blocktype", wtpUrlEntry.blockType);
        intent.putExtra("type", wtpUrlEntry.type);
        intent.putExtra("score", wtpUrlEntry.score);
        intent.putExtra("risk", wtpUrlEntry.risk);
        intent.putExtra("url", url.toString());
        intent.putExtra("browsername", browserName);
        context.startActivity(intent);
    }

    @Override
    public boolean perform() {
        Context appContext = (Context) Global.get(AppKeys.KeyAppContext);

        if (FeatureController.isEnable(appContext, Feature.SURF_SECURITY)) {
            String wtpUrl = (String) this.get(WtpKeys.KeyWtpBlockUrl);
            WtpUrlEntry wtpEntry = (WtpUrlEntry) this.get(WtpKeys.KeyWtpUrlEntry);
            // Unboxing a missing skip flag throws NullPointerException, so this flag must be set
            // for every call.
            boolean skipLogFlag = (Boolean) this.get(WtpKeys.KeyWtpLogcatBlockSkipFlag);
            String browserName = (String) this.get(WtpKeys.KeyWtpBlockBrowserName);

            // Only urls[3] is used, for the log row; the page gets the original wtpUrl.
            String[] urls = UrlSplitter.split(wtpUrl);

            if (!skipLogFlag) {
                // insert wtp log
                blockLogRecord(urls[3], wtpEntry, appContext);
            }

            // show the block page to screen
            showBlockPage(appContext, wtpUrl, wtpEntry, browserName);
        }
        return true;
    }

}
