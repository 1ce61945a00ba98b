/*
 * Lets the user turn protection on or off for two specific apps through switches. Each switch's
 * state is saved in default SharedPreferences under a per-app key. Each change is also sent to
 * AppMonitorService as a COMMAND_UPDATE_APP_LIST intent carrying that key. On creation the
 * activity registers a receiver for ACTION_SECURE_APP_RESULT, then broadcasts
 * ACTION_QUERY_SECURE_APP. updateCheckBoxView copies the google and bank flags onto the switches,
 * and onDestroy unregisters the receiver.
 */
package com.pelsavio.vpn.demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Switch;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.vpn.demo.AppCommandsConstants;
import com.pelsavio.vpn.demo.AppMonitorService;

public class ProtectedAppsActivity extends Activity {
    final static String TAG = ProtectedAppsActivity.class.getSimpleName();

    /**
     * Package-private flags read by updateCheckBoxView. This class never assigns them, so they
     * stay false unless set from outside it.
     */
    boolean google, bank;

    private ImageView img_google_play, img_cathay_bank;
    private Switch switch_google_play, switch_cathay_bank;
    private CommandReceiver receiver;

    /**
     * Sends the preference key that names the app, not a package name, plus the new on/off value.
     * startService delivers each intent whether or not the service is already running.
     */
    final void enableSecureApp(String packageKey, boolean value) {
        Intent intent = new Intent(ProtectedAppsActivity.this, AppMonitorService.class);
        intent.putExtra(AppCommandsConstants.APP_COMMAND, AppCommandsConstants.COMMAND_UPDATE_APP_LIST);
        intent.putExtra("pkgKey", packageKey);
        intent.putExtra("enable", value);
        startService(intent);
    }

    private void findViews() {

        img_google_play = (ImageView) findViewById(R.dimen.eula_margin_h);
        img_cathay_bank = (ImageView) findViewById(R.dimen.font_size_18);
        // Both icons load in one try. If the first package is missing, the second icon is skipped
        // as well, the error is only printed, and both views keep their previous drawable.
        try {
            img_google_play.setImageDrawable(getPackageManager().getApplicationIcon("com.android.vending"));
            img_cathay_bank.setImageDrawable(getPackageManager().getApplicationIcon("com.cathaybk.mymobibank.android"));
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switch_google_play = (Switch) findViewById(R.dimen.font_size_12);
        switch_cathay_bank= (Switch) findViewById(R.dimen.main_scan_height);

        // Saved values are applied before the listeners are attached. That way, setting the
        // initial state neither fires onCheckedChanged nor resends commands to the service.
        final android.content.SharedPreferences appMonitorPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        Boolean value1 = appMonitorPreferences.getBoolean("IS_PROTECT_GOOGLE_PLAY_KEY", false);
        Boolean value2 = appMonitorPreferences.getBoolean("IS_PROTECT_CATHAY_BANK_KEY", false);

        switch_google_play.setChecked(value1);
        switch_cathay_bank.setChecked(value2);

        switch_google_play.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the state and notifies the service, then commits synchronously on the UI
                // thread. For example, turning the Google Play switch on stores
                // IS_PROTECT_GOOGLE_PLAY_KEY=true and sends pkgKey IS_PROTECT_GOOGLE_PLAY_KEY with
                // enable=true.
                android.content.SharedPreferences.Editor setting = appMonitorPreferences.edit();
                if (isChecked) {
                    setting.putBoolean("IS_PROTECT_GOOGLE_PLAY_KEY", true);
                    enableSecureApp("IS_PROTECT_GOOGLE_PLAY_KEY", true);
                }
                else {
                    setting.putBoolean("IS_PROTECT_GOOGLE_PLAY_KEY", false);
                    enableSecureApp("IS_PROTECT_GOOGLE_PLAY_KEY", false);
                }
                setting.commit();
            }
        });

        switch_cathay_bank.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as the Google Play switch, using the IS_PROTECT_CATHAY_BANK_KEY
                // preference and pkgKey.
                android.content.SharedPreferences.Editor setting = appMonitorPreferences.edit();
                if (isChecked) {
                    setting.putBoolean("IS_PROTECT_CATHAY_BANK_KEY", true);
                    enableSecureApp("IS_PROTECT_CATHAY_BANK_KEY", true);
                }
                else {
                    setting.putBoolean("IS_PROTECT_CATHAY_BANK_KEY", false);
                    enableSecureApp("IS_PROTECT_CATHAY_BANK_KEY", false);
                }
                setting.commit();
            }
        });
    }

    /**
     * The listeners are attached by this point. Each setChecked that actually changes a switch
     * fires its listener, which rewrites the preference and resends the command. Setting a switch
     * to the value it already has fires nothing.
     */
    final void updateCheckBoxView() {
        if (google) {
            switch_google_play.setChecked(true);
        }
        else {
            switch_google_play.setChecked(false);
        }

        if (bank) {
            switch_cathay_bank.setChecked(true);
        }
        else {
            switch_cathay_bank.setChecked(false);
        }
    }

    /**
     * Bound as a layout click handler. It closes the screen, and onDestroy then unregisters the
     * receiver.
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abs__dialog_title_holo);
        findViews();

        // The receiver is registered before the query is broadcast, so a reply to
        // ACTION_QUERY_SECURE_APP has a listener waiting.
        receiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppCommandsConstants.ACTION_SECURE_APP_RESULT);
        this.registerReceiver(receiver, intentFilter);

        Intent intent = new Intent();
        intent.setAction(AppCommandsConstants.ACTION_QUERY_SECURE_APP);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Without it the receiver would leak after the
        // activity is gone.
        this.unregisterReceiver(receiver);
    }

}
