package com.pelsavio.tmmssuite.ext.wtp.action;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.client.WtpDbHelper;
import com.pelsavio.tmmssuite.wtp.urlcheck.WtpUrlEntry;

/**
 * Records a blocked bookmark in the WTP log. The URL and its check result come in the data
 * (KeyWtpBlockUrl, KeyWtpUrlEntry); the alert for all blocked bookmarks is shown later by the
 * scan result action.
 */
public class BookMarkBlockedAction extends Action {
    @Override
    public boolean perform() {
        String url = (String) get(WtpKeys.KeyWtpBlockUrl);
        WtpUrlEntry entry = (WtpUrlEntry) get(WtpKeys.KeyWtpUrlEntry);
        if (url == null || entry == null) {
            return false;
        }
        Log.d("Bookmark blocked: " + url);
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        return WtpDbHelper.insertLog(context, entry.blockType, url, entry.type, String.valueOf(entry.risk));
    }
}
