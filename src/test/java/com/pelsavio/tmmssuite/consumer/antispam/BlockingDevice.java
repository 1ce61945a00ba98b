package com.pelsavio.tmmssuite.consumer.antispam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.antispam.number.NumberChecker;
import com.pelsavio.tmmssuite.consumer.MainService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a phone as a device has it (the phone permissions granted, an IMEI, a number, a
 * SIM), the app's service started so that its blocking monitors listen, and list entries.
 */
public final class BlockingDevice {

    private BlockingDevice() {
    }

    public static ShadowTelephonyManager prepare(Application app) {
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG",
                "android.permission.ANSWER_PHONE_CALLS", "android.permission.READ_CONTACTS",
                "android.permission.READ_SMS", "android.permission.RECEIVE_SMS",
                "android.permission.SEND_SMS");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_CALLING, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setDeviceId("356938035643809");
        phone.setImei("356938035643809");
        phone.setLine1Number("+15550100");
        phone.setSimOperator("310260");
        phone.setSimCountryIso("us");
        return phone;
    }

    /** Starts MainService as the app does; its anti-spam setup runs 500 ms later. */
    static void startService() {
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The sum of a count store's daily counts. */
    static int total(Map counts) {
        int sum = 0;
        for (Object count : counts.values()) {
            sum += (Integer) count;
        }
        return sum;
    }

    /** The rows of a list or record table as "name|number", oldest first. */
    static List<String> rows(Application app, Uri uri) {
        List<String> rows = new ArrayList<String>();
        Cursor c = app.getContentResolver().query(uri, null, null, null, "_id");
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("UserName")) + "|" + c.getString(c.getColumnIndex("UserNumber")));
        }
        c.close();
        return rows;
    }

    public static void addToList(Application app, Uri list, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("UserName", name);
        values.put("UserNumber", number);
        values.put("CheckNumber", NumberChecker.checkNumber(number, 7));
        app.getContentResolver().insert(list, values);
    }
}
