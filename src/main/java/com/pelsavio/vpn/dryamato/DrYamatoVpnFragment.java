package com.pelsavio.vpn.dryamato;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelsavio.vpn.common.IRemoteTmVPNService;
import com.pelsavio.vpn.common.TmVpnServiceStateCallback;
import com.pelsavio.vpn.common.VpnSqliteAdapter;
import com.pelsavio.vpn.demo.AppCommandsConstants;
import com.pelsavio.vpn.demo.AppMonitorService;
import com.pelsavio.vpn.demo.data.DrYamatoConstant;
import com.pelsavio.vpn.demo.interfaces.impl.DrYamatoTaskImpl;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfileManager;
import com.pelsavio.vpn.service.TmVpnCommService;
import com.pelsavio.vpn.utils.PreferenceUtils;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

/**
 * A fragment without a view that connects its activity to the VPN: it binds TmVpnCommService and
 * VpnStateService, passes VPN states and errors to the registered TmVpnServiceStateCallback,
 * forwards feature switches to AppMonitorService, and starts or stops the VPN. When Android asks
 * the user to allow the VPN, the answer goes to the activity's onActivityResult (request 1 local,
 * 2 cloud), which then calls startLocalVPN or startCloudVPN.
 */
public class DrYamatoVpnFragment extends Fragment {
    private static final String TAG = "DrYamatoVpnFragment";

    private TmVpnServiceStateCallback callback;
    private YamatoVPNProfile profile;
    private long maxQuota;
    private int vpnMode = DrYamatoConstant.VALUE_DRYAMATO_CLOUD_VPN;
    private Context appContext;

    private final ServiceConnection commConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (callback != null) {
                callback.tmVpnServiceReady(IRemoteTmVPNService.Stub.asInterface(service));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final ServiceConnection stateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (callback != null) {
                callback.vpnServiceStateReady(((VpnStateService.LocalBinder) service).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver vpnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback == null) {
                return;
            }
            if (TmVpnCommService.ACTION_VPN_STATE_CHANGE.equals(intent.getAction())) {
                callback.vpnServiceStateChange(intent.getIntExtra(TmVpnCommService.KEY_VPN_STATE, -1));
            } else if (DrYamatoConstant.ACTION_BROADCAST_ERROR.equals(intent.getAction())) {
                callback.tmVpnServiceError(intent.getIntExtra(DrYamatoConstant.KEY_VPN_ERROR_CODE, -1));
            }
        }
    };

    /** Result of the certificate download: what 0 is OK, anything else a failure. */
    private final Handler certHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                prepareAndStart();
            } else if (callback != null) {
                callback.tmVpnServiceError(msg.what);
            }
        }
    };

    public void registerVPNStateCallback(TmVpnServiceStateCallback cb) {
        callback = cb;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YamatoVPNProfileManager.loadProfiles(appContext);
        appContext.bindService(new Intent(appContext, TmVpnCommService.class), commConnection, Context.BIND_AUTO_CREATE);
        appContext.bindService(new Intent(appContext, VpnStateService.class), stateConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(TmVpnCommService.ACTION_VPN_STATE_CHANGE);
        filter.addAction(DrYamatoConstant.ACTION_BROADCAST_ERROR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(vpnReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(vpnReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        appContext.unregisterReceiver(vpnReceiver);
        appContext.unbindService(commConnection);
        appContext.unbindService(stateConnection);
        super.onDestroy();
    }

    private void sendAppCommand(int command) {
        Intent intent = new Intent(appContext, AppMonitorService.class);
        intent.putExtra(AppCommandsConstants.APP_COMMAND, command);
        appContext.startService(intent);
    }

    public void enableSecureApps(boolean enable) {
        sendAppCommand(enable ? AppCommandsConstants.COMMAND_ENABLE_SECURE_APP
                : AppCommandsConstants.COMMAND_DISABLE_SECURE_APP);
    }

    public void enableProtectInsecureWifi(boolean enable) {
        sendAppCommand(enable ? AppCommandsConstants.COMMAND_ENABLE_INSECURE_WIFI
                : AppCommandsConstants.COMMAND_DISABLE_INSECURE_WIFI);
    }

    public void enableDataCompression(boolean enable) {
        sendAppCommand(enable ? AppCommandsConstants.COMMAND_ENABLE_DATA_COMPRESS
                : AppCommandsConstants.COMMAND_DISABLE_DATA_COMPRESS);
    }

    public void enableAdBlock(boolean enable) {
        sendAppCommand(enable ? AppCommandsConstants.COMMAND_ENABLE_AD_BLOCK
                : AppCommandsConstants.COMMAND_DISABLE_AD_BLOCK);
    }

    public void enableKeepVpnOn(boolean enable) {
        sendAppCommand(enable ? AppCommandsConstants.COMMAND_ENABLE_KEEP_VPN_ON
                : AppCommandsConstants.COMMAND_DISABLE_KEEP_VPN_ON);
    }

    public boolean isSecureAppEnabled() {
        return AppMonitorService.isSecureAppEnabled;
    }

    public boolean isProtectInsecureWifiEnabled() {
        return AppMonitorService.isProtectInsecureWifi;
    }

    public boolean isAdBlockEnabled() {
        return AppMonitorService.isAdBlock;
    }

    public boolean isDataCompressionEnabled() {
        return AppMonitorService.isDataCompression;
    }

    public boolean isKeepVpnOnEnabled() {
        return AppMonitorService.isKeepVPNOn;
    }

    /**
     * Makes profile the current one; downloads its certificates first when its PKCS12 is not there
     * yet, then asks Android for VPN permission if needed and starts.
     */
    public void startCloudVpnService(YamatoVPNProfile vpnProfile, long quota, int mode) {
        profile = vpnProfile;
        maxQuota = quota;
        vpnMode = mode;
        YamatoVPNProfileManager.currentGateWay = vpnProfile.getGateway();
        PreferenceUtils.setCurrentVPNGateway(appContext, vpnProfile.getGateway());
        if (DrYamatoCertUtils.isCertFileExist(appContext, DrYamatoCertUtils.getCurrentUseKey(vpnProfile.getGateway()),
                DrYamatoCertUtils.CERT_TYPE.P12_FILE)) {
            prepareAndStart();
        } else {
            new DrYamatoTaskImpl().downloadCerts(appContext, certHandler, vpnProfile);
        }
    }

    final void prepareAndStart() {
        Activity activity = getActivity();
        Intent permission = activity == null ? null : VpnService.prepare(activity);
        boolean local = vpnMode == DrYamatoConstant.VALUE_DRYAMATO_LOCAL_VPN;
        if (permission != null) {
            activity.startActivityForResult(permission, local ? 1 : 2);
        } else if (local) {
            startLocalVPN();
        } else {
            startCloudVPN();
        }
    }

    private void startVpn(int mode) {
        vpnMode = mode;
        enableProductVPN(true);
        Intent intent = new Intent(appContext, TmVpnCommService.class);
        intent.putExtra("VPN_COMMAND", TmVpnCommService.VPN_COMMAND_START);
        intent.putExtra(DrYamatoConstant.KEY_VPN_GATEWAY,
                profile != null ? profile.getGateway() : PreferenceUtils.getCurrentVPNGateway(appContext));
        intent.putExtra(DrYamatoConstant.KEY_DYYAMATO_START_VPN_MODE, mode);
        intent.putExtra(DrYamatoConstant.KEY_VPN_MAX_QUOTA, maxQuota);
        appContext.startService(intent);
    }

    public void startCloudVPN() {
        Log.d(TAG, "startCloudVPN");
        startVpn(DrYamatoConstant.VALUE_DRYAMATO_CLOUD_VPN);
    }

    public void startLocalVPN() {
        Log.d(TAG, "startLocalVPN");
        startVpn(DrYamatoConstant.VALUE_DRYAMATO_LOCAL_VPN);
    }

    /** Records in the VPN database whether this app's product uses the VPN. */
    public void enableProductVPN(boolean enable) {
        VpnSqliteAdapter.getInstance(appContext).setProductEnable(appContext.getPackageName(), enable,
                vpnMode == DrYamatoConstant.VALUE_DRYAMATO_CLOUD_VPN);
    }

    public void stopCharonVPNService() {
        appContext.stopService(new Intent(appContext, CharonVpnService.class));
    }
}
