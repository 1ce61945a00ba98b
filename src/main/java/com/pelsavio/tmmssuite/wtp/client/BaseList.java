package com.pelsavio.tmmssuite.wtp.client;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;

import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.wtp.a.UrlPatternSync;
import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the four URL lists. Each subclass sets mUri and mListType and then calls init(), so
 * every provider call below works on that subclass's table.
 */
public abstract class BaseList {
    /**
     * List type codes stored in mListType. The four values 0 to 3 are the only cases the log
     * switches below handle.
     */
    public static final int WTP_WHITE = 0;   // wrs list
    public static final int PC_WHITE = 1;    // pc list
    public static final int WTP_BLACK = 2;   // wrs black list
    public static final int PC_BLACK = 3;    // pc black list
    
    /**
     * Every add, edit and delete passes its result here with mListType, and only after the
     * provider call returns without RemoteException.
     */
    protected UrlPatternSync patternSync = UrlPatternSync.getInstance();
    protected Uri mUri = null;
    protected int mListType = 0;
    
    private Context mContext = null;

    /**
     * Constructor
     * @param context app context
     */
    public BaseList(Context context) {
        mContext = context;
    }
    
    /**
     * Get a handle to the content provider WtpProvider.class
     * @return ContentProviderClient instance
     */
    private ContentProviderClient getContentProviderClient() {
        // acquireContentProviderClient returns null when no provider matches WtpProvider.URI. That
        // case throws here, so callers get an exception rather than a null client.
        ContentProviderClient client = mContext.getContentResolver()
                .acquireContentProviderClient(WtpProvider.URI);

        if (client == null) {
            throw new NullPointerException(
                    "Can't instance client of WtpProvider");
        }

        return client;
    }
    
    /*
     * Add * when the url ends with / and doesn't contain ?
     */
    private String preHandleURL(String url) {
        if (!url.contains("?") && url.endsWith("/")) {
            return url + "*";
        } else
            return url;
    }
    
    /**
     * Add a url to list
     * @param url add url
     * @param urlTitle add url title
     * @return true or false
     */
    public boolean add(String url, String urlTitle) {
        // A null or empty url, or a null context, returns false. A null title is stored as "". The
        // url is normalized before the duplicate check, so the check looks at the same form that
        // gets stored.
        boolean isAddSuccess = true;
        
        /*
         * Check url is valid or not
         */
        if ((url == null) || (url.length() == 0))
            return false;
        
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return false;

        /*
         * Check url title is valid or not
         */
        if (urlTitle == null)
            urlTitle = "";
        
        /*
         * Prepare to add a new url to WTP platform
         */
        url = preHandleURL(url);
        // id -1 means any row with the same url, ignoring case, counts as a duplicate.
        if (!isExist(-1, url)) {
            // Throws NullPointerException if the provider is unavailable; add does not catch it.
            ContentProviderClient client = getContentProviderClient();
            ContentValues contentValues;
            Uri uri = null;

            try {
                contentValues = new ContentValues();
                contentValues.put("url", url);
                contentValues.put("name", urlTitle);

                try {   // insert add url to db
                    // On RemoteException the method returns false before anything is passed to
                    // patternSync.
                    uri = client.insert(mUri, contentValues);
                } catch (RemoteException e) {
                    Log.e("Access " + mUri + " failed");
                    e.printStackTrace();
                    return false;
                }

                /*
                 * Add availability
                 */
                if (uri != null) {
                    // The sync needs the new row id, parsed from the returned uri. A null uri
                    // skips the sync. Exceptions here are only printed, so add still returns true
                    // in both cases.
                    try {
                        long id = ContentUris.parseId(uri);
                        patternSync.addPattern(mListType, url, id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                switch (mListType) {
                    case WTP_WHITE:
                        Log.d("WTP_WHITE add");
                        break;
                    case PC_WHITE:
                        Log.d("PC_WHITE add");
                        break;
                    case WTP_BLACK:
                        Log.d("WTP_BLACK add");
                        break;
                    case PC_BLACK:
                        Log.d("PC_BLACK add");
                        break;
                }

            } catch (SQLException e) {
                // An SQLException from the provider makes add return false.
                isAddSuccess = false;
                e.printStackTrace();
            } finally {
                client.release();
            }
        } else {    // this url is duplicate
            // Duplicate url: nothing is written.
            isAddSuccess = false;
        }
        return isAddSuccess;
    }

    /**
     * Get entry count
     * @return count
     */
    public int count() {
        // Counts every row in this list. Returns 0 when the context is null, the query throws, or
        // the cursor is null.
        int ret = 0;
        
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return ret;

        ContentProviderClient client = getContentProviderClient();
        Cursor cursor = null;

        try {
            cursor = client.query(mUri, null, null, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            client.release();
            return 0;
        }

        if (cursor != null) {
            ret = cursor.getCount();
            cursor.close();
        }
        client.release();

        return ret;
    }

    /**
     * Delete a entry via id
     * @param id to be deleted entry id
     * @return true or false
     */
    public boolean delete(int id) {
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return false;
        
        ContentProviderClient client = getContentProviderClient();
        // The id is appended to mUri to address one row. The deleted row count is ignored, so true
        // is returned and the sync runs whether or not a row matched.
        Uri uri = ContentUris.withAppendedId(mUri, id);

        try {
            client.delete(uri, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            client.release();
        }

        /*
         * Delete availability
         */
        patternSync.removePattern(mListType, id);

        switch (mListType) {
            case WTP_WHITE:
                Log.d("WTP_WHITE Deleted");
                break;
            case PC_WHITE:
                Log.d("PC_WHITE Deleted");
                break;
            case WTP_BLACK:
                Log.d("WTP_BLACK Deleted");
                break;
            case PC_BLACK:
                Log.d("PC_BLACK Deleted");
                break;
        }
        return true;
    }

    /**
     * Remove all entries
     * @return true or false
     */
    public boolean deleteAll() {
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return false;
        
        ContentProviderClient client = getContentProviderClient();

        try {
            // With no selection, every row of this list is removed.
            client.delete(mUri, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } finally {
            client.release();
        }

        /*
         * Delete all availability
         */
        patternSync.clearPatterns(mListType);

        switch (mListType) {
            case WTP_WHITE:
                Log.d("WTP_WHITE Deleted all");
                break;
            case PC_WHITE:
                Log.d("PC_WHITE Deleted all");
                break;
            case WTP_BLACK:
                Log.d("WTP_BLACK Deleted all");
                break;
            case PC_BLACK:
                Log.d("PC_BLACK Deleted all");
                break;
        }
        return true;
    }

    /**
     * Modify a entry
     * @param id modify entry id
     * @param url modify entry url
     * @param urlTitle modify entry url title
     * @return true or false
     */
    public boolean edit(int id, String url, String urlTitle) {
        /*
         * Check url is valid
         */
        if ((url == null) || (url.length() == 0))
            return false;
        
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return false;

        /*
         * Check url title is valid or not
         */
        if (urlTitle == null)
            urlTitle = "";
        
        /*
         * Prepare to update the url to WTP platform
         */
        if (!isExist(id, url)) {
            // isExist(id, url) leaves out the row being edited, so saving an entry with its own
            // url still goes through. Unlike add, edit stores the url as given, without appending
            // "*".
            ContentProviderClient client = getContentProviderClient();

            /*
             * Fill add data
             */
            ContentValues contentValues = new ContentValues();
            contentValues.put("url", url);
            contentValues.put("name", urlTitle);

            /*
             * Update db
             */
            Uri uri = ContentUris.withAppendedId(mUri, id);
            try {
                // The updated row count is ignored; true is returned whenever no RemoteException
                // is thrown.
                client.update(uri, contentValues, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            } finally {
                client.release();
            }

            /*
             * Update availability
             */
            patternSync.updatePattern(mListType, id, url);

            switch (mListType) {
                case WTP_WHITE:
                    Log.d("WTP_WHITE Modified");
                    break;
                case PC_WHITE:
                    Log.d("PC_WHITE Modified");
                    break;
                case WTP_BLACK:
                    Log.d("WTP_BLACK Modified");
                    break;
                case PC_BLACK:
                    Log.d("PC_BLACK Modified");
                    break;
            }

            return true;
        } else {    // this url is duplicate
            return false;
        }
    }

    /**
     * Get db cursor
     * @return the cursor
     */
    public Cursor getCursor() {
        // The caller owns the returned cursor and must close it. Null when the context is null or
        // the query throws.
        Cursor cursor = null;
        
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return null;
        
        /*
         * Get the contentProviderClient
         */
        ContentProviderClient cpc = getContentProviderClient();

        /*
         *  Query mUri
         */
        try {
            cursor = cpc.query(mUri, null, null, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            cursor = null;
        } finally {
            cpc.release();
        }
        return cursor;
    }
    
    /**
     * Must run after mUri and mListType are set, because the query and the sync both read them.
     */
    protected void init() {
        initPatternSync();
    }
    
    /**
     * To initialize pattern state and sync with service
     */
    protected void initPatternSync() {
        ContentProviderClient client = getContentProviderClient();
        Cursor cursor = null;

        try {
            cursor  = client.query(mUri, null, null, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            client.release();
            return;
        }

        // The two lists stay index-aligned: entry i of patternList is the url of the row whose id
        // is entry i of IdList.
        List<String> patternList = new ArrayList<String>();
        List<Integer> IdList = new ArrayList<Integer>();

        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row. The loop then never
            // runs, and empty lists are passed on.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                patternList.add(cursor.getString(cursor.getColumnIndex("url")));
                IdList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                cursor.moveToNext();
            }

            cursor.close();
        }
        client.release();

        // All urls and ids of the list are handed over in one call, even when both lists are
        // empty.
        patternSync.replacePatterns(mListType, patternList, IdList);
    }
    
    /**
     * To check whether input url isexist in db or not
     * @param id the supplied id in the add case will be id == -1
     *           the id of item will be update case
     * @param url to be check whether exist the url
     * @return true or false
     */
    public boolean isExist(int id, String url) {
        // Matching is case-insensitive through COLLATE NOCASE and otherwise exact. No "*"
        // normalization is applied here. A null url, a null context or a query failure returns
        // false, which lets add and edit go ahead.
        boolean isExist = false;
        
        /*
         * Check url is valid or not
         */
        if (url == null)
            return false;
        
        /*
         * Check mContext is valid or not
         */
        if (mContext == null)
            return false;
        
        ContentProviderClient cpc = getContentProviderClient();
        Cursor cursor = null;
        
        try {
            cursor = cpc.query(mUri, null, "url = ? COLLATE NOCASE",
                    new String[] {
                        url
                    }, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            cpc.release();
            return isExist;
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (id == -1) { // for add case, no need to check id
                    isExist = true;
                } else {
                    /*
                     * For update case, the url is a duplicate if any row
                     * with the same url has an id other than the supplied id
                     * (column 0 holds the id)
                     */
                    cursor.moveToFirst();
                    
                    isExist = false;
                    
                    while (!cursor.isAfterLast()) {
                        // The id is compared as text. Example: for id 5, rows with ids 5 and 9
                        // give true because of 9, while a single row 5 gives false.
                        if (!cursor.getString(0).equals(String.valueOf(id))) {
                            isExist = true;
                        }
                        cursor.moveToNext();
                    }
                }
            }

            cursor.close();
        }
        cpc.release();

        return isExist;
    }
}
