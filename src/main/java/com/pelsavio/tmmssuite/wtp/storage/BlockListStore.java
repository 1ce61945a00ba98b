package com.pelsavio.tmmssuite.wtp.storage;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

/**
 * The website filter's (parental control) blocked sites.
 */
public class BlockListStore extends WtpExceptionStore {
    public BlockListStore(Context context) {
        super(context, FUNC_PARENTAL_CONTROL, LIST_BLOCKED);
    }
}
