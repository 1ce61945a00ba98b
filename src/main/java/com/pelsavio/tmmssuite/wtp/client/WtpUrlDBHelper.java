/*
 * Static helpers that reach the provider's URL cache through a client acquired from
 * WtpProvider.URI. addUrl turns a UrlCheckResult into one row, inserts it and notifies observers
 * of the new row's URI. deleteUrl removes rows whose name equals the given url. queryUrl passes
 * its arguments straight to the provider for any URI. With a null context, each method returns
 * null or 0 without contacting the provider.
 */
package com.pelsavio.tmmssuite.wtp.client;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;
import com.pelsavio.tmmssuite.wtp.urlcheck.UrlCheckResult;

public class WtpUrlDBHelper {

    /**
     * Insert the url status in WtpProvider db
     * @param context The app's context
     * @param url The indicated url
     * @param status The url status
     * @return uri of the inserted row, or null
     */
    public static Uri addUrl(Context context, String url, UrlCheckResult status) {
        
        Uri uri = null;
        ContentValues contentValues = new ContentValues();
        // The time is read once, so created and modified hold the same millisecond value on a new
        // row.
        Long now = Long.valueOf(System.currentTimeMillis());
        
        // The url is stored in the name column, which is the column deleteUrl matches on.
        contentValues.put("name", url);
        contentValues.put("type", status.urlType);
        contentValues.put("score", status.urlScore);
        contentValues.put("risk", status.urlRisk);
        contentValues.put("blockedFlag", status.urlBlocked);
        contentValues.put("blockedType", status.urlBlockType);
        contentValues.put("pcException", status.urlPcException);
        contentValues.put("wtpException", status.urlWrsException);
        contentValues.put("created", now);
        contentValues.put("modified", now);
        
        // The status fields above are read before this check, so a null status throws even when
        // the context is null.
        if (context != null) {
            ContentProviderClient cpc = getContentProviderClient(context);
            try {
                uri = cpc.insert(WtpProvider.URI_CACHE_URL, contentValues);
                // Observers are notified only when the provider returned a URI for the inserted
                // row.
                if (uri != null) {
                    context.getContentResolver().notifyChange(uri, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                cpc.release();
            }
        }
        
        return uri;
    }
    
    /**
     * Delete the url status in WtpProvider db
     * @param context The app's context
     * @param url The indicated url
     * @return removed rows count
     */
    public static int deleteUrl(Context context, String url) {
        
        int result = 0;
        String selection = null;
        // A null url leaves both selection and selectionArgs null, so no filter is sent to the
        // provider.
        if (url != null) {
            selection = "name" + "=?";
        }
        
        if (context != null) {
            ContentProviderClient cpc = getContentProviderClient(context);
            // The url is bound to the ? placeholder rather than concatenated into the selection
            // string.
            String[] selectionArgs = url != null ? new String[] { url } : null;
            try {
                // If a RemoteException occurs, result stays 0.
                result = cpc.delete(WtpProvider.URI_CACHE_URL, selection, selectionArgs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            

        }
        
        return result;
    }
    
    private static ContentProviderClient getContentProviderClient(Context context) {
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(WtpProvider.URI);

        // A failed acquisition throws instead of returning null, and callers here catch only
        // RemoteException, so the exception reaches their caller.
        if (client == null) {
            throw new NullPointerException(
                    "Can't instance client of WtpProvider");
        }

        return client;
    }

    /**
     * Query url to db
     * @param context app context
     * @param url query uri
     * @param projection query url's status list
     * @return url cursor
     */
    public static Cursor queryUrl(Context context, Uri url, String[] projection, String selection,
                                String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        
        if (context != null) {
            ContentProviderClient cpc = getContentProviderClient(context);

            try {
                // Projection, filter and sort order are passed through unchanged, so the caller
                // decides what is read.
                cursor = cpc.query(url, projection, selection, selectionArgs, sortOrder);
            } catch (RemoteException e) {
                e.printStackTrace();
                cursor = null;
            } finally {
                // The client is released before the cursor is returned, and the caller owns the
                // cursor and closes it.
                cpc.release();
            }
        }
        
        return cursor;
    }
}
