/*
 * Turns Android provider rows into contact-related objects and resolves phone numbers to contact
 * names. The constructor captures the application Context from Global. Name lookups query
 * ContactsContract PhoneLookup through that Context. The cursor-reading methods read the row the
 * caller has already positioned, without moving or closing the cursor. a(String) and c(Cursor)
 * both get the name from b(String), which yields null when nothing matches.
 */
package com.pelsavio.tmmssuite.antispam.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;

import java.util.Date;

public class ContactOperImpl implements d {

    /**
     * Stays null if no Context was stored in Global before construction; b(String) then returns
     * null for every number.
     */
    private Context context = null;

    public ContactOperImpl() {
        context = (Context) Global.get(AppKeys.KeyAppContext);
    }

    /*
     *  Builds phone information from a contact phone data row.
     */
    public f a(Cursor phones) {

        String displayName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
        String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
        int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
        String phoneLabel = phones.getString(phones.getColumnIndex(Phone.LABEL));

        return new f(phoneNumber, displayName,
                phoneType, phoneLabel);
    }

    /**
     * A null or empty lookup result is replaced by the unknown-user-name value from Global.
     */
    public String a(String userNumber) {

        String unknown = (String) Global.get(AntiSpamKeys.KeyUnknownUserName);
        String name = b(userNumber);
        if (name == null || name.length() <= 0) {
            name = unknown;
        }
        return name;

    }

    public b b(Cursor phones) {
        String name = "";
        String number = "";

        // A missing name or number column gives index -1, so the variable keeps "" and the checks
        // below skip it.
        int nameCol = phones.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int numberCol = phones.getColumnIndex(CallLog.Calls.NUMBER);
        if (nameCol != -1) {
            name = phones.getString(nameCol);
        }

        if (numberCol != -1) {
            number = phones.getString(numberCol);
        }

        b phoneInfo = new b();

        if (name != null && name.length() > 0) {
            phoneInfo.userName = name;
        }
        // A number of "-1" counts as absent, like null or empty, and leaves the field as the b
        // constructor set it.
        if (number != null && number.length() > 0 && !number.equals("-1")) {
            phoneInfo.userNumber = number;
        }
        // TYPE and DATE are read without a -1 check, so the cursor must carry both columns; DATE
        // is taken as epoch milliseconds.
        phoneInfo.a = phones.getInt(phones.getColumnIndex(CallLog.Calls.TYPE));
        phoneInfo.b = new Date(phones.getLong(phones.getColumnIndex(CallLog.Calls.DATE)));

        return phoneInfo;
    }

    public String b(String userNumber) {
        String reVal = null;

        // A null Context, or a null, empty or whitespace-only number, skips the lookup and returns
        // null.
        if (context != null && userNumber != null && !userNumber.trim().equals("")) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(userNumber));
            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
            Cursor pCur = context.getContentResolver().query(
                    uri, projection, null, null, null);

            try {
                // When several contacts match, the loop keeps the display name of the last row.
                // Any exception is printed and swallowed, leaving the last name read, and the
                // finally block still closes the cursor.
                while (pCur.moveToNext()) {
                    reVal = pCur.getString(
                            pCur.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (pCur != null) {
                    pCur.close();
                }
            }

        }
        return reVal;
    }

    public e c(Cursor smss) {
        e smsInfo = new e();

        String address = smss.getString(smss.getColumnIndex("address"));
        if (address != null && address.length() > 0) {
            smsInfo.userNumber = address;
        }

        // The lookup runs even for an empty address; b(String) then returns null and userName
        // keeps its constructed value.
        String name = b(address);
        if (name != null && name.length() > 0) {
            smsInfo.userName = name;
        }

        smsInfo.a = smss.getString(smss.getColumnIndex("body"));
        smsInfo.b = new Date(smss.getLong(smss.getColumnIndex("date")));

        return smsInfo;
    }

    public a d(Cursor record) {
        a annoyRecord = new a();
        // A null cursor returns the freshly built object unchanged.
        if (record != null) {
            String annoyType = record.getString(record.getColumnIndex("AnnoyingType"));
            // "Phone" maps to 0, and any other AnnoyingType value maps to 1.
            annoyRecord.a = (annoyType.compareTo("Phone") == 0) ? 0 : 1;
            annoyRecord.b = new Date(record.getLong(record.getColumnIndex("BlockTime")));
            annoyRecord.userName = record.getString(record.getColumnIndex("UserName"));
            annoyRecord.userNumber = record.getString(record.getColumnIndex("UserNumber"));
        }
        return annoyRecord;
    }

    public static class CacheEntry {
        public String name;
        public String phoneNumber;
        public String phoneLabel;
        public long person_id;
        public int presenceResId;
        public String presenceText;
        private boolean isStale;
        final ContactOperImpl outer;

        public CacheEntry(ContactOperImpl parent) {

            outer = parent;
        }

        public boolean isStale() {

            return isStale;
        }

        /**
         * Produces, for example, "name=Ann, phone=555, pid=3, presence=0, stale=false"; phoneLabel
         * and presenceText are left out.
         */
        public String toString() {

            StringBuilder buf = new StringBuilder();
            buf.append("name=" + name);
            buf.append(", phone=" + phoneNumber);
            buf.append(", pid=" + person_id);
            buf.append(", presence=" + presenceResId);
            buf.append(", stale=" + isStale);

            return buf.toString();
        }
    }
}
