/*
 * Gates a pending data cleanup behind the password check. onCreate finishes at once when
 * DataCleaner reports nothing to clean, cleans and finishes when protection is off, and otherwise
 * opens PasswordCheckActivity and waits. The result code from that activity picks the next step in
 * onActivityResult. The static activeInstance is set only on the password path and cleared in
 * onDestroy, and it lets finishActive close the waiting screen from elsewhere.
 */
package com.pelsavio.tmmssuite.uninstallprotection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.pelsavio.tmmssuite.cleaner.DataCleaner;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.password.ui.PasswordCheckActivity;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

public class UninstallCheckWrapper extends Activity {

    /**
     * Request code for the password check; onActivityResult switches on the result code only, not
     * on this value.
     */
    private final int checkFlag = 1;
    private static UninstallCheckWrapper activeInstance = null;

    public static void finishActive() {
        if (activeInstance != null) {
            activeInstance.finish();
        }
    }

    private boolean isProtectionEnabled() {
        WtpSettings setting = WtpSettings.getInstance();
        // The stored value must be a non-null Boolean, or the cast or the unboxing throws.
        return ((Boolean) setting.get(WtpSettings.protectionEnabledKey)).booleanValue();
    }

    private void startPasswordCheck() {
        Intent i = new Intent(UninstallCheckWrapper.this, PasswordCheckActivity.class);

        Bundle b = new Bundle();
        b.putInt("uninstall", 2);
        i.putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(i, checkFlag);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "check resultCode"+String.valueOf(resultCode));
        // 100 cleans up and then falls into default to finish; 101 reopens the password check and
        // keeps this screen; any other code just finishes.
        switch (resultCode) {
            case 100:
                DataCleaner.cleanup(UninstallCheckWrapper.this);
            default:
                finish();
                break;
            case 101:
                startPasswordCheck();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NotificationHelper.setupActivity(this);
        if (!DataCleaner.needsCleanup(this))
        {
            finish();
        }
        else {
            if(!isProtectionEnabled()) {
                DataCleaner.cleanup(UninstallCheckWrapper.this);
                finish();
            }
            else {
                startPasswordCheck();
                activeInstance = this;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstance = null;
    }
}
