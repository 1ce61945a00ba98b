package com.pelsavio.tmmssuite.wtp.client;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import com.pelsavio.tmmssuite.wtp.provider.WtpProvider;

import java.util.Date;

/**
 * Static helpers for the URL log at WtpProvider.URI_WTP_LOG. Each call acquires its own provider
 * client.
 */
public class WtpDbHelper {

    /**
     * Delete all category url log
     * 
     * @param context app context
     * @return removed rows count
     */
    public static int deleteAllLog(Context context) {
        int result = 0;

        // get content provide client
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc != null) {
            try {
                // A null selection removes log rows of every type. Returns the deleted row count,
                // or 0 on RemoteException.
                result = cpc.delete(WtpProvider.URI_WTP_LOG, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                cpc.release();
            }
        }

        return result;
    }
    
    
    /**
     * Delete all category url log of the given type and of type + 2.
     * @param context app context
     * @param type log type to clean
     * @return removed rows count
     */
    public static int deleteAllLog(Context context, int type) {
        int result = 0;
        
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc != null) {
            try {
                // Types are paired two apart: type 0 also removes type 2 rows, and type 1 also
                // removes type 3 rows.
                result = cpc.delete(WtpProvider.URI_WTP_LOG, 
                        "Type" + "=" + String.valueOf(type) + " or "
                                + "Type" + "=" + String.valueOf(type + 2), 
                        null);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                cpc.release();
            }
        } 
        
        return result;
    }

    /**
     * Delete an entry
     * 
     * @param context app context
     * @param type log type (not used)
     * @param id id of the entry to delete
     * @return removed entry count
     */
    public static int deleteLog(Context context, int type, int id) {
        int result = 0;
        
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc != null) {
            try {
                // Returns 0 when no row has this _id.
                result = cpc.delete(WtpProvider.URI_WTP_LOG,
                        "_id" + "=" + String.valueOf(id), null);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                cpc.release();
            }
        }

        return result;
    }

    /**
     * Throws NullPointerException when the provider cannot be resolved. Callers therefore never
     * receive null from this method.
     */
    private static ContentProviderClient getContentProviderClient(Context context) {
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(WtpProvider.URI);

        if (client == null) {
            throw new NullPointerException(
                    "Can't instance client of WtpProvider");
        }

        return client;
    }

    /**
     * Get category url log count
     * 
     * @param context app context
     * @return log count
     */
    public static int getLogCount(Context context) {

        // get content provide client
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc == null) {
            return 0;
        }

        Cursor cursor = null;
        try {
            cursor = cpc.query(WtpProvider.URI_WTP_LOG, null, null, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            cpc.release();
            return 0;
        }

        int ret = 0;
        if (cursor != null) {
            ret = cursor.getCount();
            cursor.close();
        }
        cpc.release();

        return ret;
    }
    
    /**
     * Get in a week url log count
     * 
     * @param context app context
     * @param type log type
     * @return log count
     */
    public static int getLogCountInOneWeek(Context context, int type) {

        // get content provide client
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc == null) {
            return 0;
        }
        Cursor cursor = null;
        
        StringBuilder condition = new StringBuilder();
        condition.append("Type");
        condition.append(" = ");
        // Unlike getLogCount(context, type), only the given type is counted here, not type + 2.
        condition.append(String.valueOf(type));
        condition.append(" AND ");
        condition.append("DateCreated");
        condition.append(" >= ");
        // The cutoff is now minus 7 days: 7*24*60*60*1000 = 604,800,000 ms. This is computed in
        // int before widening; 25 days (2,160,000,000) would overflow int. DateCreated holds epoch
        // milliseconds, as written by insertLog.
        condition.append((new Date().getTime() - 7 * 24 * 60 * 60 * 1000));
        
        try {
            cursor = cpc.query(WtpProvider.URI_WTP_LOG, null, condition.toString(), null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
        
        int ret = 0;
        if (cursor != null) {
            ret = cursor.getCount();
            cursor.close();
        }

        return ret;
    }
    
    /**
     * Get category url log count of the given type and of type + 2
     * @param context app context
     * @param type log type
     * @return log count
     */
    public static int getLogCount(Context context, int type) {
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc == null) {
            return 0;
        } 

        /*
         * Set where 
         */
        Cursor cursor = null;
        try {
            // Same type pairing as deleteAllLog(context, type): type and type + 2 are counted
            // together.
            cursor = cpc.query(WtpProvider.URI_WTP_LOG, null, 
                    "Type" + "=" + String.valueOf(type) + " OR "
                    + "Type" + "=" + String.valueOf(type + 2), null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
            cpc.release();
            return 0;
        }

        int ret = 0;
        if (cursor != null) {
            ret = cursor.getCount();
            cursor.close();
        }
        cpc.release();

        return ret;
    }

    /**
     * Get category url log of the given type and of type + 2
     * 
     * @param context app context
     * @param type log type
     * @return Cursor of category url log
     */
    public static Cursor getLogCursor(Context context, int type) {
        Cursor cursor = null;
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc != null) {
            try {
                /*
                 * Set which columns
                 */
                String[] projection = {
                        "_id", "Type",
                        "URL", "Category_str", 
                        "Category", "Level", 
                        "DateCreated",
                };
                
                /*
                 * Set where 
                 */
                cursor = cpc
                        .query(WtpProvider.URI_WTP_LOG, projection,
                                        "Type" + "=" + String.valueOf(type)
                                        + " or " + "Type" + "="
                                        + String.valueOf(type + 2),
                                        null, "DateCreated" + " desc");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    /**
     * Insert category url log
     * 
     * @param context App context
     * @param type url operation type, ex: accept or block
     * @param url category url
     * @param category the url's category ID
     * @param levelStr the url's level
     * @return true if the insert succeeded
     */
    public static boolean insertLog(Context context, int type, String url, int category,
            String levelStr) {
        boolean isInsertSuccess = false;
        ContentProviderClient cpc = getContentProviderClient(context);

        if (cpc != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("Type", type);
            contentValues.put("URL", url);
            contentValues.put("Category", category);
            contentValues.put("Level", levelStr);
            // Epoch milliseconds, the unit the one-week count compares against.
            contentValues.put("DateCreated", new Date().getTime());

            try {
                // The returned uri is ignored; true only means no RemoteException was thrown.
                cpc.insert(WtpProvider.URI_WTP_LOG, contentValues);
                isInsertSuccess = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                cpc.release();
            }
        }

        return isInsertSuccess;
    }
}
