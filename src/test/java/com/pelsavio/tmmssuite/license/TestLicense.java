package com.pelsavio.tmmssuite.license;

import android.content.Context;

import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

/**
 * Test code only: stores a licence state the way a granted or lapsed server licence leaves it
 * (EULA accepted, the licence fields that GetLicenseRequest saves), so that a test of a paid job
 * starts behind the licence check. Each test that sets one calls reset() when it ends.
 */
public final class TestLicense {

    private static final long DAY = 24L * 3600;

    /** The password of the account that signedIn() stores. */
    public static final String PASSWORD = "Secret123";
    private static final String ACCOUNT_ID = "test-account-id";

    private TestLicense() {
    }

    /** A full licence ("F"), expiring in a year. */
    public static void full(Context context) {
        store(context, "F", System.currentTimeMillis() / 1000 + 365 * DAY);
    }

    /** A full licence that expired a month ago. */
    public static void expired(Context context) {
        store(context, "F", System.currentTimeMillis() / 1000 - 30 * DAY);
    }

    /**
     * A full licence and an account signed in with PASSWORD, as a granted sign-in leaves them (the
     * auth key, account id, the password's hash, account and finished registration). The push
     * registration id comes as the push service's registration reply.
     */
    public static void signedIn(Context context) {
        full(context);
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        njm.setLoginInfo("test-auth-key", ACCOUNT_ID, HashUtil.hash(PASSWORD + ACCOUNT_ID, "SHA-256"));
        njm.setAccount("owner@example.com");
        njm.setFinishRegister(true);
    }

    /** Back to a new install's state: no licence, no account, EULA not accepted. */
    public static void reset(Context context) {
        // Pay guard runs only under a paid licence: it ends with it, while this test's app is current.
        MainService.setThreatScanEnabled(context, false);
        NetworkJobManager njm = NetworkJobManager.getInstance(context);
        njm.setLoginInfo("", "", "");
        njm.setAccount("");
        njm.setFinishRegister(false);
        PreferenceHelper.getInstance(context).setGcmRegistrationID("");
        njm.setLicenseInfo(new NetworkJobManager.LicenseInformation("", "", "", ""));
        PreferenceHelper.getInstance(context).setEulaAccepted(false);
        LicenseUtils.resetAdapter(context);
    }

    private static void store(Context context, String bizType, long expireSeconds) {
        PreferenceHelper.getInstance(context).setEulaAccepted(true);
        NetworkJobManager.getInstance(context).setLicenseInfo(
                new NetworkJobManager.LicenseInformation("0", bizType, String.valueOf(expireSeconds), "0"));
        LicenseUtils.resetAdapter(context);
    }
}
