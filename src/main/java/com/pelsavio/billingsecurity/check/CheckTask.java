/*
 * Looks up one installed package, runs a PackageSignatureChecker and a MarsRequester query on it,
 * and posts the outcome as a message with what 100 to the handler given to init. init must run
 * before checkBilling, because checkBilling uses context without checking it. The checker and the
 * requester share one ScanItem, and the result fields are read back from that item after both have
 * run. sendResult turns the BillingResult into a Bundle whose keys MonitorHandler reads in its
 * case 100.
 */
package com.pelsavio.billingsecurity.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.tmmssuite.antimalware.scan.ScanItem;
import com.pelsavio.tmmssuite.antimalware.mars.MarsKeys;
import com.pelsavio.tmmssuite.antimalware.mars.MarsRequester;
import com.pelsavio.tmmssuite.antimalware.mars.PackageSignatureChecker;

import java.io.File;

/**
 * The CheckTask does the real work but doesn't know how
 * the operation result is going to be handled.
 *
 */
public class CheckTask {
    protected Context context;
    protected Handler handler;
    protected String pkgName;
    /**
     * When true, sendResult drops the result. The constructor starts it as false.
     */
    protected boolean cancelled;

    /**
     * Constructor.
     */
    public CheckTask() {
        cancelled = false;
    }

    /**
     * Check if an app is (have) billing.
     */
    public void checkBilling() {
        // With no package set, the method does no work and sends no message.
        if (pkgName == null) {
            return;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            // An unknown package throws in getPackageInfo, so the method returns without any
            // message and the handler never hears about this package.
            return;
        }

        File pkgFile = new File(pkgInfo.applicationInfo.sourceDir);

        ScanItem billingItem = ScanItem.create();
        billingItem.set(ScanItem.KEY_FILE, pkgFile);
        billingItem.set(ScanItem.KEY_PACKAGE_INFO, pkgInfo);
        PackageSignatureChecker signChecker = new PackageSignatureChecker(true);
        signChecker.loadCache(billingItem);
        signChecker.run();

        MarsRequester marsClient = new MarsRequester();
        marsClient.query(billingItem);

        signChecker.finish();
        
        BillingResult result = new BillingResult();

        // Both 200 and 404 count as a completed query. For example, a 404 gives success true with
        // billingFlag 0, unless the category key holds "1".
        if ((Integer) billingItem.get(MarsKeys.queryStatusKey) == 200
                || (Integer) billingItem.get(MarsKeys.queryStatusKey) == 404) {
            // succeed
            result.success = true;

            // Only the string "1" in the category key marks a billing app. A missing key or any
            // other value gives billingFlag 0 and leaves the other fields at their defaults.
            if (billingItem.get(MarsKeys.oriCategoryKey) != null
                    && ((String) billingItem.get(MarsKeys.oriCategoryKey)).equals("1")) {
                result.billingFlag = 1; 
                result.isOri = (Integer) billingItem.get(MarsKeys.isOriKey);
                result.oriLabel = (String) billingItem.get(MarsKeys.oriLabelKey);
                result.oriUrl = (String) billingItem.get(MarsKeys.oriUrlKey);
                result.oriUrlWeb = (String) billingItem.get(MarsKeys.oriUrlWebKey);
            } else {
                result.billingFlag = 0;
            }
        } else {
            // failed
            result.success = false;
        }

        // result.pkgName is not set here. sendResult puts the task's own pkgName into the Bundle
        // instead.
        sendResult(result);
    }

    /**
     * Initialize the task.
     * @param context
     * @param handler
     * @param data
     */
    public void init(Context context, Handler handler, Object data) {
        this.context = context;
        this.handler = handler;
        // data must be a String package name or null, since the cast throws for any other type.
        this.pkgName = (String) data;
    }

    /**
     * Send out the result.
     */
    public void sendResult(CheckResult result) {
        if (cancelled) {
            return;
        }
        
        if (result != null && handler != null) {
            // The cast assumes a BillingResult, so any other CheckResult subtype throws here.
            BillingResult billingResult = (BillingResult) result;
            
            Message msg = new Message();
            // 100 is the code that MonitorHandler treats as a billing check result.
            msg.what = 100;
            Bundle data = new Bundle();
            data.putString("key_pkg_name", pkgName);

            if (billingResult.success) {
                data.putBoolean("key_success", true);

                data.putInt("key_category", billingResult.billingFlag);
                // The original-app fields are only sent for billing apps, so a receiver should
                // read them only when key_category is 1.
                if (billingResult.billingFlag == 1) {
                    data.putInt("key_isOri", billingResult.isOri);
                    data.putString("key_orilabel", billingResult.oriLabel);
                    data.putString("key_oriurl", billingResult.oriUrl);
                }
            } else {
                // failed.
                data.putBoolean("key_success", false);
            }

            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
