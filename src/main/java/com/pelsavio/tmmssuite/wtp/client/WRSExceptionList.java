/*
 * Points the shared list operations at the WRS white list URI and type, then init() loads the
 * existing rows into the pattern sync.
 */
package com.pelsavio.tmmssuite.wtp.client;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

public class WRSExceptionList extends BaseList {
    public WRSExceptionList(Context context) {
        super(context);

        mUri = WtpProvider.URI_WRS_WHITE_LIST;
        mListType = WTP_WHITE;

        init();
    }
}
