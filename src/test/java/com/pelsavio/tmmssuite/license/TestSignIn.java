package com.pelsavio.tmmssuite.license;

import android.content.Context;

import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

/**
 * Test code only: stores a signed-in account the way a granted sign-in leaves it (the login info,
 * account and finished registration that CreateAccountJsBridge saves, and the push registration
 * id that follows). Use with a TestLicense state; each test that signs in calls signOut() when it
 * ends.
 */
public final class TestSignIn {

    public static final String ACCOUNT = "owner@example.com";
    public static final String PASSWORD = "Secret123";
    private static final String ACCOUNT_ID = "test-account-id";

    private TestSignIn() {
    }

    public static void signIn(Context context) {
        NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
        jobManager.setLoginInfo("test-auth-key", ACCOUNT_ID, HashUtil.hash(PASSWORD + ACCOUNT_ID, "SHA-256"));
        jobManager.setAccount(ACCOUNT);
        jobManager.setFinishRegister(true);
        PreferenceHelper.getInstance(context).setGcmRegistrationID("test-gcm-id");
    }

    public static void signOut(Context context) {
        NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
        jobManager.setLoginInfo("", "", null);
        jobManager.setAccount("");
        jobManager.setFinishRegister(false);
        PreferenceHelper.getInstance(context).setGcmRegistrationID("");
    }
}
