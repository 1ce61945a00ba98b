/*
 * Points the shared list operations at the WRS black list URI and type, then init() loads the
 * existing rows into the pattern sync.
 */
package com.pelsavio.tmmssuite.wtp.client;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

public class WRSBlackList extends BaseList {
    public WRSBlackList(Context context) {
        super(context);
        
        mUri = WtpProvider.URI_WRS_BLACK_LIST;
        mListType = WTP_BLACK;
        
        init();
    }
}
