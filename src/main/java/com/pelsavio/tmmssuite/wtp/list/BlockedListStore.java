package com.pelsavio.tmmssuite.wtp.list;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.client.PCBlackList;

/**
 * The parental control blocked list, as counted on the parental control screen.
 */
public class BlockedListStore extends PCBlackList {
    public BlockedListStore(Context context) {
        super(context);
    }

    public int getCount() {
        return count();
    }
}
