package com.pelsavio.tmmssuite.wtp.storage;

import android.content.Context;

import com.pelsavio.tmmssuite.wtp.db.WtpExceptionStore;

/**
 * The website filter's (parental control) approved sites.
 */
public class ApprovedListStore extends WtpExceptionStore {
    public ApprovedListStore(Context context) {
        super(context, FUNC_PARENTAL_CONTROL, LIST_APPROVED);
    }
}
