package com.pelsavio.tmmssuite.antispam.sms.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.pelsavio.tmmssuite.util.PermissionHelper;

public class MmsOperationsImpl implements MmsOperations {

	protected Context context;
	protected ContentResolver resolver;

	public static final Uri mmsUri = Uri.parse("content://mms");
	public static final Uri mmsInboxUri = Uri.parse("content://mms/inbox");
	public static final String[] mmsProjection = new String[] {"_id", "read", "sub", "date",};


	public MmsOperationsImpl() {
		context = (Context) ServiceLocator.get(AppKeys.context);
		resolver = context.getContentResolver();
	}

	private List loadAddresses(long mmsId) {
        Uri uri = mmsUri.buildUpon().appendEncodedPath(String.valueOf(mmsId)).appendEncodedPath("addr").build();
        String[] projection = new String[] { "address", "charset", "type" };
        List list = new ArrayList();
        try {
            Cursor cursor = resolver.query(uri, projection, null, null, null);
	        if (cursor != null) {
	            try {
	                while (cursor.moveToNext()) {
	                    String addansi = cursor.getString(0);
	                    if (TextUtils.isEmpty(addansi)) {
	                        continue;
	                    }

	                    // only addresses of type 137 are collected
	                    switch (cursor.getInt(2)) {
	                        case 137:
	                            list.add(addansi);
	                            break;
	                        }
	                    }

	                } finally {
	                    cursor.close();
	                }
	        }

		} catch (SecurityException e) {
			// without permission the address list stays empty
		}
        return list;
	}

	public boolean deleteMms(long id) {
		Uri uri = mmsUri.buildUpon().appendEncodedPath(String.valueOf(id)).build();
        int n = resolver.delete(uri, null, null);
		return (1 == n);
	}

	public boolean getUnreadMms(ArrayList unreadMmslist){
		if (!PermissionHelper.hasPermission(context, "android.permission.READ_SMS")){
			return false;
		}
		String order = "date desc";
		Cursor cursor = resolver.query(mmsInboxUri, mmsProjection, "read=0", null, order);
		if(cursor == null){
			return false;
		}
		// only the newest unread mms is collected
		if(cursor.moveToNext()) {
			MmsInfo mms = new MmsInfo();
			mms.id = cursor.getLong(0);
			mms.subject = cursor.getString(2);
			mms.date = new Date(cursor.getLong(3));
			mms.addresses = loadAddresses(mms.id);
			unreadMmslist.add(mms);
	    }
		cursor.close();
		return true;
	}

}
