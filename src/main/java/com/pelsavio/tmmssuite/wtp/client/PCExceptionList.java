/*
 * Points the shared list operations at the PC white list URI and type, then init() loads the
 * existing rows into the pattern sync.
 */
package com.pelsavio.tmmssuite.wtp.client;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

public class PCExceptionList extends BaseList {
    public PCExceptionList(Context context) {
        super(context);
        
        mUri = WtpProvider.URI_PC_WHITE_LIST;
        mListType = PC_WHITE;
        
        init();   
    }
}
