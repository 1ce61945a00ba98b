package com.pelsavio.tmmssuite.consumer.antispam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelsavio.tmmssuite.antispam.number.NumberChecker;
import com.pelsavio.tmmssuite.consumer.MainService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

/**
 * Test helper: a phone as a device has it (the phone permissions granted, an IMEI, a number, a
 * SIM), the app's service started so that its blocking monitors listen, and list entries.
 */
final class BlockingDevice {

    private BlockingDevice() {
    }

    static ShadowTelephonyManager prepare(Application app) {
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

    static void addToList(Application app, Uri list, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("UserName", name);
        values.put("UserNumber", number);
        values.put("CheckNumber", NumberChecker.checkNumber(number, 7));
        app.getContentResolver().insert(list, values);
    }
}
