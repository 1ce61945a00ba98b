/*
 * Points the shared list operations at the PC black list URI and type, then init() loads the
 * existing rows into the pattern sync.
 */
package com.pelsavio.tmmssuite.wtp.client;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

public class PCBlackList extends BaseList {
    public PCBlackList(Context context) {
        super(context);
        
        mUri = WtpProvider.URI_PC_BLACK_LIST;
        mListType = PC_BLACK;
        
        // init() must come after both assignments because it queries mUri and files the rows under
        // mListType.
        init();
        
    }
}
