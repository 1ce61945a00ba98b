/*
 * Asks the Google services framework to register the app for C2DM push with a given sender ID, by
 * starting a REGISTER service intent. excute only fires the intent and does not wait for a reply.
 */
package com.pelsavio.tmmssuite.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class C2DMRegistrationJob extends NetworkBaseJob {

    private String senderID = null;

    public C2DMRegistrationJob(Boolean isRetryWhenPossible, Boolean isNetworkRequired, Boolean isShowError, String senderID, String triggerJobID) {
        super("com.pelsavio.tmmssuite.start.C2DMRegistrationJob", "com.pelsavio.tmmssuite.C2DMRegistrationJob.succ", "com.pelsavio.tmmssuite.C2DMRegistrationJob.erro",
                isRetryWhenPossible, isNetworkRequired, isShowError, triggerJobID);
        this.senderID = senderID;
    }

    @Override
    protected void excute() {
        // ask the Google C2DM service to register this app
        synchronized (C2DMRegistrationJob.class) {
            Context args = serviceDelegate.getApplicationContext();

            Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
            registrationIntent.setPackage("com.google.android.gsf");
            // The "app" extra is a broadcast pending intent built on an empty intent; it serves to
            // identify the calling package to the registration service.
            registrationIntent.putExtra(
                    "app",
                    PendingIntent.getBroadcast(args, 0,
                            new Intent(), 0));
            registrationIntent.putExtra("sender", senderID);

            // Failures to start the service are printed and swallowed, so excute never reports
            // them.
            try {
                args.startService(registrationIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
