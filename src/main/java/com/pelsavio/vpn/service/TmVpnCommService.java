package com.pelsavio.vpn.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.vpn.common.IRemoteTmVPNService;
import com.pelsavio.vpn.common.VpnSqliteAdapter;
import com.pelsavio.vpn.demo.data.DrYamatoConstant;
import com.pelsavio.vpn.dryamato.DrYamatoCertUtils;
import com.pelsavio.vpn.dryamato.helper.FeaturePolicyHelper;
import com.pelsavio.vpn.dryamato.helper.VpnErrorHandler;
import com.pelsavio.vpn.utils.PreferenceUtils;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.VpnStateService.State;

/**
 * The VPN host service shared by the products. It takes VPN_COMMAND 3 (start in the mode that
 * KEY_DYYAMATO_START_VPN_MODE names) and 2 (wake up through KEY_VPN_GATEWAY), drives
 * CharonVpnService, keeps the VPN state in the VPN database and broadcasts every state as
 * com.pelsavio.vpn.vpn.state.change (KEY_VPN_STATE: the state ordinal, connecting once charon has
 * the start, or 4 when a start cannot be made). Other products bind to it through
 * IRemoteTmVPNService.
 */
public class TmVpnCommService extends Service {
    private static final String TAG = "TmVpnCommService";

    public static final String ACTION_VPN_STATE_CHANGE = "com.pelsavio.vpn.vpn.state.change";
    public static final String KEY_VPN_STATE = "KEY_VPN_STATE";
    public static final int VPN_COMMAND_WAKE_UP = 2;
    public static final int VPN_COMMAND_START = 3;
    public static final int VPN_STATE_FAILED = 4;
    /** Error code sent when the gateway's certificates cannot be loaded. */
    private static final int ERROR_CERT = 553648136;

    private VpnStateService mStateService;

    private final IRemoteTmVPNService.Stub mBinder = new IRemoteTmVPNService.Stub() {
        @Override
        public boolean isVpnConnected() {
            return VpnSqliteAdapter.getInstance(getApplicationContext()).isVpnOn();
        }

        @Override
        public int getIsFeatureEnable(int feature) {
            return FeaturePolicyHelper.getInstance(getApplicationContext()).getAllFeatures() & feature;
        }
    };

    private final ServiceConnection mStateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mStateService = ((VpnStateService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mStateService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, VpnStateService.class), mStateConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        unbindService(mStateConnection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int command = intent.getIntExtra("VPN_COMMAND", -1);
            Log.d(TAG, "VPN_COMMAND: " + command);
            // A wake-up names no mode: it goes back through its gateway.
            if (command == VPN_COMMAND_START || command == VPN_COMMAND_WAKE_UP) {
                startVpn(intent.getStringExtra(DrYamatoConstant.KEY_VPN_GATEWAY),
                        intent.getIntExtra(DrYamatoConstant.KEY_DYYAMATO_START_VPN_MODE,
                                DrYamatoConstant.VALUE_DRYAMATO_CLOUD_VPN));
            }
        }
        return START_STICKY;
    }

    private State currentState() {
        return mStateService == null ? State.DISABLED : mStateService.getState();
    }

    /**
     * For the cloud VPN, the gateway's CA certificate and client PKCS12 (opened with the saved
     * password) must load before charon is asked to connect; the local VPN uses no gateway.
     */
    private void startVpn(String gateway, int mode) {
        Context ctx = getApplicationContext();
        if (gateway == null) {
            gateway = PreferenceUtils.getCurrentVPNGateway(ctx);
        }
        VpnSqliteAdapter.getInstance(ctx).setVPNOwner(ctx.getPackageName());
        if (mode == DrYamatoConstant.VALUE_DRYAMATO_CLOUD_VPN && (DrYamatoCertUtils.loadCaCertificate(ctx, gateway) == null
                || DrYamatoCertUtils.loadClientKeyStore(ctx, gateway, PreferenceUtils.getCertPwd(ctx)) == null)) {
            Log.e(TAG, "certificates of " + gateway + " cannot be loaded");
            VpnErrorHandler.getInstance(ctx).sendError(ERROR_CERT);
            reportState(VPN_STATE_FAILED, false);
            return;
        }
        Intent charon = new Intent(ctx, CharonVpnService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CHARON_VPN_COMMAND", VPN_COMMAND_START);
        bundle.putInt(DrYamatoConstant.KEY_DYYAMATO_START_VPN_MODE, mode);
        bundle.putString(DrYamatoConstant.KEY_VPN_GATEWAY, gateway);
        bundle.putString("CA_CERT", DrYamatoCertUtils.getShareFileName(ctx, DrYamatoCertUtils.CERT_TYPE.CA_CERT));
        bundle.putString("P12_FILE", DrYamatoCertUtils.getShareFileName(ctx, DrYamatoCertUtils.CERT_TYPE.P12_FILE));
        charon.putExtras(bundle);

        // Charon connects in its own time: a start it has taken is connecting, unless the VPN is up.
        if (ctx.startService(charon) == null) {
            reportState(VPN_STATE_FAILED, false);
        } else if (currentState() == State.CONNECTED) {
            reportState(State.CONNECTED.ordinal(), true);
        } else {
            reportState(State.CONNECTING.ordinal(), false);
        }
    }

    private void reportState(int state, boolean on) {
        Context ctx = getApplicationContext();
        VpnSqliteAdapter.getInstance(ctx).setVpnOn(on);
        Intent intent = new Intent(ACTION_VPN_STATE_CHANGE);
        intent.putExtra(KEY_VPN_STATE, state);
        intent.putExtra("KEY_PRODUCT_PKG", ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }
}
