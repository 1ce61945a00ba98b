package com.pelsavio.tmmssuite.wtp.list;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;

/**
 * The parental control approved list, as counted on the parental control screen.
 */
public class ApprovedListStore extends PCExceptionList {
    public ApprovedListStore(Context context) {
        super(context);
    }

    public int getCount() {
        return count();
    }
}
