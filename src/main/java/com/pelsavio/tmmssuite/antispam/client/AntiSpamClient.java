/*
 * Records blocked calls, SMS and MMS messages in the anti-spam content provider and reads them
 * back. Every method takes the application Context stored in Global under KeyAppContext and works
 * through its ContentResolver, so that Context must be stored before any call. The Add methods
 * each insert one row with BlockTime in epoch milliseconds and IsRead 0, and the unread queries
 * and counters select exactly the IsRead = 0 rows. A returned Cursor belongs to the caller, who
 * must close it; the counters and queryOneContact close their own cursors.
 */
package com.pelsavio.tmmssuite.antispam.client;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelsavio.tmmssuite.antispam.contact.Contact;
import com.pelsavio.tmmssuite.antispam.provider.AntiSpamProvider;
import com.pelsavio.tmmssuite.antispam.sms.service.MMS;
import com.pelsavio.tmmssuite.antispam.sms.service.SMS;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.Date;

public class AntiSpamClient {

    /**
     * Inserts one MMS row. Only mms.id is read from the MMS object; the subject and content come
     * from the separate arguments. Always returns true.
     */
    public static boolean AddBlockedMmsRecord(MMS mms, String userNum, String UserName, String mmsSubject, String mmsContentString, int blockType) {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("UserName", UserName);
        cv.put("UserNumber", userNum);
        cv.put("MmsID", mms.id);
        cv.put("MmsSubject", mmsSubject);
        cv.put("MmsContent", mmsContentString);
        cv.put("BlockType", blockType);

        cv.put("BlockTime", new Date().getTime());
        cv.put("IsRead", 0);

        cr.insert(AntiSpamProvider.URI_MMS_RECORDS, cv);
        return true;
    }

    /**
     * Inserts one call row and logs the name and number at debug level. Always returns true.
     */
    public static boolean AddBlockedPhoneRecord(String UserName, String userNum, int blockType) {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("UserName", UserName);
        cv.put("UserNumber", userNum);
        cv.put("BlockType", blockType);
        cv.put("BlockTime", new Date().getTime());
        cv.put("IsRead", 0);
        cr.insert(AntiSpamProvider.URI_PHONE_RECORDS, cv);
        Log.d(" - Add Phone Record - " + UserName + " - " + userNum);
        return true;
    }

    /**
     * Builds the row through a BlockSmsRecord so that empty sender fields fall back to the
     * placeholders the no-argument Contact constructor reads from Global. For example, an SMS with
     * phoneNum "" and person null is stored with the unknown-number and unknown-user-name values
     * instead of empty strings.
     */
    public static boolean AddBlockedSmsRecord(SMS sms, int blockType) {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);

        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        BlockSmsRecord smsRecord = new BlockSmsRecord();

        smsRecord.smsContent = sms.body;
        smsRecord.blockInfo.blockType = blockType;
        smsRecord.blockInfo.blockTime = new Date();
        if (sms.phoneNum != null && sms.phoneNum.length() > 0) {
            smsRecord.contactInfo.userNumber = sms.phoneNum;
        }
        if (sms.person != null && sms.person.length() > 0) {
            smsRecord.contactInfo.userName = sms.person;
        }

        cv.put("UserName", smsRecord.contactInfo.userName);
        cv.put("UserNumber", smsRecord.contactInfo.userNumber);
        cv.put("BlockType", smsRecord.blockInfo.blockType);
        cv.put("BlockTime", smsRecord.blockInfo.blockTime.getTime());

        // ThreadID is always 0, and IsRead comes from the record's default of false, so every
        // inserted SMS row starts unread.
        cv.put("ThreadID", 0);
        cv.put("Content", smsRecord.smsContent);
        cv.put("IsRead", (smsRecord.isRead ? 1 : 0));
        cr.insert(AntiSpamProvider.URI_SMS_RECORDS, cv);
        return true;
    }

    /**
     * Reads only the first row and leaves the cursor open. It returns null for a null or empty
     * cursor, and the Contact constructor replaces null or empty values with the unknown
     * placeholders.
     */
    private static Contact cursorToContact(Cursor c) {
        Contact contact = null;
        if (c != null && c.moveToFirst()) {
            String userName = c.getString(c.getColumnIndex("UserName"));
            String userNumber = c.getString(c.getColumnIndex("UserNumber"));
            contact = new Contact(userNumber, userName);
        }
        return contact;
    }

    /**
     * Counts the rows of the unread query and closes its cursor; a null cursor gives 0.
     */
    public static int getNumberOfUnreadBlockPhoneRecord() {
        int number = 0;
        Cursor c = queryUnreadBlockPhoneRecord();
        if (c != null) {
            number = c.getCount();
            c.close();
        }
        return number;
    }

    public static int getNumberOfUnreadBlockSmsRecord() {
        int number = 0;
        Cursor c = queryUnreadBlockSmsRecord();
        if (c != null) {
            number = c.getCount();
            c.close();
        }
        return number;
    }

    /**
     * Returns userName unless it is null, empty or equal to unkNum, in which case it returns
     * unkUser. For example, ("Ann", "?", "N/A") gives "Ann", while ("N/A", "?", "N/A") gives "?".
     */
    public static String getProperUserName(String userName, String unkUser, String unkNum) {
        String properName = unkUser;
        if (userName != null && userName.length() > 0 && userName.compareTo(unkNum) != 0) {
            properName = userName;
        }
        return properName;
    }

    /**
     * Returns every row of the annoy list unfiltered and unsorted, as the other three record
     * queries do for their tables.
     */
    public static Cursor queryAnnoyList() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        return cr.query(AntiSpamProvider.URI_ANNOY_LIST, null, null, null, null);
    }

    public static Cursor queryMmsRecords() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        return cr.query(AntiSpamProvider.URI_MMS_RECORDS, null, null, null, null);
    }

    /**
     * Works with any content Uri whose rows have UserName and UserNumber columns. It returns null
     * when nothing matches.
     */
    public static Contact queryOneContact(Uri uri) {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, null, null, null, null);
        Contact c = cursorToContact(cur);
        if (cur != null) {
            cur.close();
        }
        return c;
    }

    public static Cursor queryPhoneRecords() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        return cr.query(AntiSpamProvider.URI_PHONE_RECORDS, null, null, null, null);
    }

    public static Cursor querySmsRecords() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        return cr.query(AntiSpamProvider.URI_SMS_RECORDS, null, null, null, null);
    }

    public static Cursor queryUnreadBlockPhoneRecord() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        // The 0 is bound as a selection argument and matches the IsRead value that the Add methods
        // write.
        String selection = "IsRead = ?";
        String[] selectionArgs = {"0"};
        return cr.query(AntiSpamProvider.URI_PHONE_RECORDS, null, selection, selectionArgs, null);
    }

    public static Cursor queryUnreadBlockSmsRecord() {
        Context context = (Context) Global.get(AppKeys.KeyAppContext);
        ContentResolver cr = context.getContentResolver();
        String selection = "IsRead = ?";
        String[] selectionArgs = {"0"};
        return cr.query(AntiSpamProvider.URI_SMS_RECORDS, null, selection, selectionArgs, null);
    }
}
