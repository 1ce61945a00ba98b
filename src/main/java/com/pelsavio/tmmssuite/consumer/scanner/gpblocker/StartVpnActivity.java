package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.os.Bundle;
import android.os.Handler;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.vpn.global.YamatoVPN;

/**
 * Asks the user to turn on the VPN the Google Play blocker needs. The start button leads through
 * the permission tutorial (StartVpnClickListener). The screen closes once the VPN is on for this
 * app; while this app has the VPN turned on but it is not up yet, the status is polled each second
 * for up to MAX_POLLS times.
 */
public class StartVpnActivity extends BaseActivity implements YamatoVPN.VPNCallback {
    private static final int POLL_DELAY_MS = 1000;
    private static final int MAX_POLLS = 30;

    private final Handler handler = new Handler();
    private int polls = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_vpn_activity);
        findViewById(R.id.btn_start_vpn).setOnClickListener(new StartVpnClickListener(this));
        handler.post(new VpnStatusCheckRunnable(this));
    }

    /** Back from the permission tutorial: look again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        polls = 0;
        handler.post(new VpnStatusRefreshRunnable(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void result(boolean vpnEnabled, boolean productEnabled) {
        if (vpnEnabled && productEnabled) {
            finish();
        } else if (productEnabled && polls < MAX_POLLS) {
            polls++;
            handler.postDelayed(new VpnStatusPollRunnable(this), POLL_DELAY_MS);
        }
    }
}
