package com.pelsavio.tmmssuite.consumer.scanner.gpblocker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

/**
 * Tells the user why the Google Play blocker's VPN is not working. The intent action says which
 * case: action.VPN_DISCONNECT (the VPN went down), action.VPN_ERROR.normal (a proxy or hotspot is
 * in use) or action.VPN_ERROR.incompatible (the device cannot run the VPN).
 */
public class VpnErrorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_error_activity);
        TextView message = (TextView) findViewById(R.id.tv_vpn_error_message);
        message.setText(messageFor(getIntent().getAction()));
        findViewById(R.id.btn_vpn_error_ok).setOnClickListener(this);
    }

    private static int messageFor(String action) {
        if ("action.VPN_DISCONNECT".equals(action)) {
            return R.string.gp_blocker_vpn_disconnected_des;
        } else if ("action.VPN_ERROR.incompatible".equals(action)) {
            return R.string.gp_blocker_vpn_incompatible_des;
        }
        return R.string.gp_blocker_vpn_proxy_hotspot_des;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
