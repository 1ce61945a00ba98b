package com.pelsavio.tmmssuite.ext.wtp.action;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.ext.wtp.resource.BookmarkResultActivity;
import com.pelsavio.tmmssuite.wtp.WtpKeys;
import com.pelsavio.tmmssuite.wtp.b.BlockedBookmark;

import java.util.ArrayList;
import java.util.Set;

/**
 * Shows the blocked bookmarks of one scan (KeyWtpBookMarkScanResultSet) in BookmarkResultActivity:
 * block types 0 and 2 go to the web reputation group, 1 and 3 to the parental control group.
 */
public class BookmarkScanResultAction extends Action {
    @Override
    public boolean perform() {
        Set results = (Set) get(WtpKeys.KeyWtpBookMarkScanResultSet);
        if (results == null || results.isEmpty()) {
            return false;
        }
        ArrayList<String> wrsUrls = new ArrayList<String>();
        ArrayList<Integer> wrsIds = new ArrayList<Integer>();
        ArrayList<String> pcUrls = new ArrayList<String>();
        ArrayList<Integer> pcIds = new ArrayList<Integer>();
        for (Object o : results) {
            BlockedBookmark result = (BlockedBookmark) o;
            int blockType = result.getEntry().urlBlockType;
            if (blockType == 1 || blockType == 3) {
                pcUrls.add(result.getUrl());
                pcIds.add(result.getId());
            } else {
                wrsUrls.add(result.getUrl());
                wrsIds.add(result.getId());
            }
        }

        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        Intent intent = new Intent(context, BookmarkResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(BookmarkResultActivity.WRS_URL_LIST_KEY, wrsUrls);
        intent.putIntegerArrayListExtra(BookmarkResultActivity.WRS_ID_LIST_KEY, wrsIds);
        intent.putStringArrayListExtra(BookmarkResultActivity.PC_URL_LIST_KEY, pcUrls);
        intent.putIntegerArrayListExtra(BookmarkResultActivity.PC_ID_LIST_KEY, pcIds);
        context.startActivity(intent);
        return true;
    }
}
