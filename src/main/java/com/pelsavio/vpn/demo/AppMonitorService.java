/*
 * Runs a background Android service that decides every three seconds whether the VPN should be up,
 * and starts or stops it through TmVpnCommService. Static switch flags, the current network type
 * and a watch list of package names feed isFitVPNEnvironment. The flags are set by integer
 * commands in onStartCommand, by stored feature bits and by the product database. A network
 * receiver keeps mCurrentNetworkType current, and a second handler thread polls data-saving totals
 * every ten seconds and broadcasts them. The service binds VpnStateService to read the VPN state
 * and binds a shared common service in the recorded VPN owner's package, falling back to its own
 * package.
 */
package com.pelsavio.vpn.demo;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.pelsavio.vpn.common.IRemoteTmVPNService;
import com.pelsavio.vpn.common.VpnSqliteAdapter;
import com.pelsavio.vpn.common.VpnSqliteAdapter.ProductInfo;
import com.pelsavio.vpn.dryamato.ActivityStatus;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfile;
import com.pelsavio.vpn.dryamato.data.YamatoVPNProfileManager;
import com.pelsavio.vpn.dryamato.datausage.RequestYamatoUtils;
import com.pelsavio.vpn.dryamato.helper.FeaturePolicyHelper;
import com.pelsavio.vpn.global.YamatoVPN;
import com.pelsavio.vpn.service.TmVpnCommService;
import com.pelsavio.vpn.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.VpnStateService.State;

/**
 * Static fields are shared by the service and its nested classes. Each nested class is static and
 * reaches the running instance through the service reference handed to its constructor.
 */
public class AppMonitorService extends Service {

    /**
     * Values for the TYPE extra of the restart-alert broadcast. CheckCommandReceiver writes the
     * same numbers as literals: 0 for insecure WiFi, 1 for a watched app and 2 for data
     * compression.
     */
    public static final int TYPE_ALERT_INSECURE_WIFI = 0;
    public static final int TYPE_ALERT_SECURE_APP = 1;
    public static final int TYPE_ALERT_MOBILE = 2;

    /**
     * network status: 0 unknown, 1 no network, 2 secure wifi, 3 insecure wifi, 4 mobile
     */
    public static int mCurrentNetworkType = 0;

    /**
     * features switch
     */
    public static boolean isSecureAppEnabled = false;
    /**
     * isProtectInsecureWifi and isDataCompression are also loaded from feature bits 1 and 2 in
     * getFeaturesSet, and commands 3 to 6 write them back through updateFeatures. The other
     * switches live only in memory.
     */
    public static boolean isProtectInsecureWifi = false;
    public static boolean isDataCompression = false;
    public static boolean isAdBlock = false;
    /**
     * No command sets this flag. isFitVPNEnvironment derives it from feature bit 4 and the product
     * database on every check, and it stays on until that method turns it off.
     */
    public static boolean isLocalCompatibleFeatureOn = false;
    public static boolean isKeepVPNOn = false;

    /**
     * predefined
     */
    static ArrayList pkgList = new ArrayList();
    /**
     * Packages that make the environment fit while isAdBlock is on; isAdBlockEnabled compares the
     * foreground app against them.
     */
    private static ArrayList adBlockList = new ArrayList();

    static {
        // Watched packages for the secure-app rule. Command 9 changes this list on the main
        // thread, while the AppChecking thread reads it in isFitVPNEnvironment.
        pkgList.add("com.android.vending");
        pkgList.add("com.cathaybk.mymobibank.android");
        pkgList.add("jp.co.rakuten.android");
        pkgList.add("jp.co.rakuten_bank.rakutenbank");
        pkgList.add("jp.edy.edyapp");
        pkgList.add("jp.co.mizuhobank.mizuhoapp");
        pkgList.add("jp.mufg.bk.applisp.app");
        pkgList.add("jp.co.smbc.direct");

        adBlockList.add("com.udn.news");
        adBlockList.add("flipboard.app");
    }

    /**
     * Maps the keys accepted by command 9 and by ACTION_QUERY_SECURE_APP to entries of pkgList.
     * For example, pkgKey "bank" with enable false removes the package that "bank" maps to.
     */
    static HashMap predefineMap = new HashMap();
    static {
        predefineMap.put("google", "com.android.vending");
        predefineMap.put("bank", "com.cathaybk.mymobibank.android");
    }
    private static String productRecvPermission = "receive";
    private FeaturePolicyHelper featurePolicyHelper;
    private VpnSqliteAdapter sqliteAdapter;
    /**
     * AppCheckHandler bound to the AppChecking thread. It is created in onStartCommand, so it is
     * null until the first start command.
     */
    private Handler handler;
    /**
     * Broadcast receiver for VPN connect and secure app query commands
     */
    private CheckCommandReceiver receiver;
    /**
     * Updates mCurrentNetworkType on connectivity broadcasts.
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * message codes of the app checking handler
     */
    private static final int START = 0;
    /**
     * CONTINUE is the message doCheck reposts to itself. START additionally marks the loop as
     * running.
     */
    private static final int CONTINUE = 1;
    private static final int STOP = 2;

    final static String TAG = AppMonitorService.class.getSimpleName();
    /**
     * Set and cleared by VpnStateServiceConnection. While it is null, doCheck only schedules
     * another attempt.
     */
    VpnStateService mService;
    /**
     * Becomes true only when the START message is handled on the AppChecking thread, not inside
     * onStartCommand itself.
     */
    boolean isServiceStarted = false;
    final Object mServiceLock = new Object();
    boolean isNeedToUpdate = false;
    /**
     * Alert type last chosen by CheckCommandReceiver. It starts at -1 and keeps its previous value
     * when no branch there matches.
     */
    int type = -1;
    /**
     * Foreground package captured by checkApps. CheckCommandReceiver reuses the last captured
     * value.
     */
    String currentPkg;
    private final ServiceConnection mServiceConnection = new VpnStateServiceConnection(this);

    /**
     * Proxy to the common service in the bound package. It is set by CommonServiceConnection and
     * read by getFeatures.
     */
    static protected IRemoteTmVPNService mRemoteVpnService = null;
    protected boolean mIsBound;
    /**
     * Together with mIsBound, records the single common-service binding; bindCommonService keeps
     * at most one at a time.
     */
    private String mBoundPkgName = "";

    /**
     * Codes for SavingDataHandler, which acts only on ATS_CONTINUE.
     */
    static final int ATS_START = 0;
    static final int ATS_CONTINUE = 1;

    /**
     * Thread and handler for the data-saving poll, both created once in initATSData.
     */
    HandlerThread atsThread;
    Handler atsHandler;

    /*****************************************************************************************************************************************/

    protected ServiceConnection mConnection = new CommonServiceConnection(this);


    /**
     * Returns true when a binding to pkgName exists or was just made. A binding to a different
     * package is dropped first. For example, bound to A and called with B: A is unbound, then B is
     * bound. Called again with B: it returns true without binding again. The intent carries the
     * action pkgName + ".SHARE_COMMON_SERVICE" and names TmVpnCommService inside that package
     * explicitly.
     */
    final boolean bindCommonService(final String pkgName) {
        Log.d(TAG, "bindCommonService pkgName: " + pkgName + " bound: " + mIsBound);
        boolean isSuccess = false;

        if (mIsBound && !pkgName.equals(mBoundPkgName)) {
            Log.d(TAG, "bindCommonService auto unbind previous one: " + mBoundPkgName);
            unbindCommonService();
        }

        if (!mIsBound) {
            Intent intent = new Intent(pkgName + ".SHARE_COMMON_SERVICE");
            intent.setComponent(new ComponentName(pkgName, TmVpnCommService.class.getName()));
            // Binding goes through the application context, so unbindCommonService must unbind
            // through the same context.
            isSuccess = getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            if (isSuccess) {
                mIsBound = true;
                mBoundPkgName = pkgName;
            }
        } else {
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Does nothing when nothing is bound or mConnection has been cleared by
     * CommonServiceConnection.onServiceDisconnected.
     */
    private void unbindCommonService() {
        Log.d(TAG, "unbindCommonService bound: " + mIsBound + " boundPkg: " + mBoundPkgName);
        if (mConnection != null && mIsBound) {
            getApplicationContext().unbindService(mConnection);
            mIsBound = false;
            mBoundPkgName = "";
        }
    }

    /*****************************************************************************************************************************************/

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");
        // These helpers must exist before any check runs, because isFitVPNEnvironment reads both.
        featurePolicyHelper = FeaturePolicyHelper.getInstance(getApplicationContext());
        sqliteAdapter = VpnSqliteAdapter.getInstance(getApplicationContext());

        // The bound VpnStateService supplies the state doCheck branches on. Until it connects,
        // mService stays null.
        bindService(new Intent(this, VpnStateService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        receiver = new CheckCommandReceiver(this);

        // Actions answered by CheckCommandReceiver with an alert-type or secure-app-result
        // broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_VPN_CONNECT");
        filter.addAction("ACTION_QUERY_SECURE_APP");
        registerReceiver(receiver, filter);

        // Only CONNECTIVITY_ACTION changes mCurrentNetworkType. The WiFi state-change actions are
        // received but at most logged.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStateReceiver(this);
        registerReceiver(networkReceiver, wifiFilter);

        // Starts the ten-second data-saving loop independently of the app-check loop.
        initATSData();

        // Picks the package whose common service to bind, once the asynchronous status callback
        // arrives.
        checkNBindTmService();

        // Runs last and overwrites the two persisted switches from the stored feature bits.
        getFeaturesSet();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; binding to it yields no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // Quitting both loopers discards any pending CONTINUE and ATS_CONTINUE messages, so
        // neither loop can run after destruction.
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(networkReceiver);
        unbindService(mServiceConnection);
        if (handler != null) {
            handler.getLooper().quit();
        }
        if (atsThread != null) {
            atsThread.quit();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        if (intent != null) {
            // A missing extra gives -1 and hits the default case. A null intent skips the switch
            // but still reaches the loop start below.
            int command = intent.getIntExtra("APP_COMMAND", -1);
            Log.e(TAG, "command:" + command);
            switch (command) {
                case 1: // enable secure app
                    AppMonitorService.isSecureAppEnabled = true;
                    break;
                case 2: // disable secure app
                    AppMonitorService.isSecureAppEnabled = false;
                    break;
                case 3: // enable insecure wifi protection
                    AppMonitorService.isProtectInsecureWifi = true;
                    // Commands 3 to 6 persist the switch as feature value 1 or 2. The other
                    // commands only change static fields, which are lost with the process.
                    updateFeatures(1, true);
                    break;
                case 4: // disable insecure wifi protection
                    AppMonitorService.isProtectInsecureWifi = false;
                    updateFeatures(1, false);
                    break;
                case 5: // enable data compression
                    AppMonitorService.isDataCompression = true;
                    updateFeatures(2, true);
                    break;
                case 6: // disable data compression
                    AppMonitorService.isDataCompression = false;
                    updateFeatures(2, false);
                    break;
                case 7: // enable ad block
                    AppMonitorService.isAdBlock = true;
                    break;
                case 8: // disable ad block
                    AppMonitorService.isAdBlock = false;
                    break;
                case 9: // update secure app list
                    // pkgKey is looked up in predefineMap. The package is added or removed only
                    // when that changes pkgList, so repeated commands leave a single entry.
                    String pkgKey = intent.getStringExtra("pkgKey");
                    boolean enable = intent.getBooleanExtra("enable", true);
                    if (!enable && pkgList.contains(predefineMap.get(pkgKey))) {
                        pkgList.remove(predefineMap.get(pkgKey));
                    } else if (enable && !pkgList.contains(predefineMap.get(pkgKey))) {
                        pkgList.add(predefineMap.get(pkgKey));
                    }
                    break;
                case 10: // keep VPN on
                    AppMonitorService.isKeepVPNOn = true;
                    break;
                case 11: // stop keeping VPN on
                    AppMonitorService.isKeepVPNOn = false;
                    break;
                default:
                    break;
            }
        }

        // Starts the AppChecking loop on a new thread. After that, each check posts the next one
        // itself.
        if (!isServiceStarted) {
            HandlerThread thread = new HandlerThread("AppChecking");
            thread.start();
            handler = new AppCheckHandler(this, thread.getLooper());

            handler.sendEmptyMessage(START);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /*****************************************************************************************************************************************/

    final void checkApps() {
        // Runs on the AppChecking thread via AppCheckHandler. The captured package is used by
        // doCheck and later by CheckCommandReceiver.
        currentPkg = ActivityStatus
                .getCurrentForegroundApp(getApplicationContext());
        doCheck();
    }

    private void checkNBindTmService() {

        // Asynchronous: BindVpnHostCallback.result decides which package to bind when the status
        // arrives.
        YamatoVPN.getStatus(getApplicationContext(), new BindVpnHostCallback(this));
    }

    private void doCheck() {
        // Every branch reposts CONTINUE after 3000 ms. The loop therefore ends only on STOP or
        // when the looper quits.
        if (mService == null) {
            Log.e(TAG, "mService is null");
            handler.sendEmptyMessageDelayed(CONTINUE, 3000);
        } else {
            State vpnState = mService.getState();

            Log.d(TAG, "getState: " + vpnState);
            // DISABLED leads to a start when the environment fits. CONNECTED or CONNECTING leads
            // to a stop when it does not. Any other state is only logged and left alone.
            if (State.DISABLED == vpnState) {

                boolean isMeetCriteria = isFitVPNEnvironment(currentPkg);
                // meet criteria:if secure app, compression, unprotected WiFi
                if (isMeetCriteria) {
                    wakeUpVPN();
                } else {
                    Log.d(TAG, "network type:" + mCurrentNetworkType +
                            " , isDataSaving:" + isDataCompression);
                    Log.d(TAG, "(avoid start VPN) not meet criteria");
                }
            } else if (State.CONNECTED == vpnState || State.CONNECTING == vpnState) {

                boolean isMeetCriteria = isFitVPNEnvironment(currentPkg);
                if (!isMeetCriteria) {
                    sleepVPN();
                } else {
                    Log.d(TAG, "(avoid stop VPN) not meet criteria");
                }
            } else {
                Log.d(TAG, "Unknown status");
            }

            // check again after three seconds
            handler.sendEmptyMessageDelayed(CONTINUE, 3000);
        }
    }

    /**
     * Returns true only when the remote service is bound and reports a positive value. A
     * RemoteException leaves ret at 0, so the result is false.
     */
    private boolean getFeatures(int vpnServiceFeature) {
        boolean enable = false;
        Log.i(TAG, "getFeatures (" + vpnServiceFeature + ")");

        if (mRemoteVpnService != null) {
            int ret = 0;
            try {
                ret = mRemoteVpnService.getIsFeatureEnable(vpnServiceFeature);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
            }

            if (ret > 0) {
                enable = true;
            }
        }

        return enable;
    }

    /**
     * For example, stored features 6 (binary 110): 6 & 1 = 0 turns insecure-WiFi protection off,
     * and 6 & 2 = 2 turns compression on. If the helper throws, both flags keep their previous
     * values.
     */
    private void getFeaturesSet() {
        int totalFeatures = 0;
        try {
            totalFeatures = FeaturePolicyHelper.getInstance(getApplicationContext()).getAllFeatures();
            Log.d(TAG, "total " + "Features:" + totalFeatures);
            // feature bit 1: protect insecure wifi, bit 2: data compression
            isProtectInsecureWifi = (totalFeatures & 1) == 1;
            isDataCompression = (totalFeatures & 2) == 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStartCommand passes 1 and 2, the same masks getFeaturesSet reads back.
     */
    private void updateFeatures(int vpnServiceFeature, boolean isEnable) {
        Log.i(TAG, "updateFeatures (" + vpnServiceFeature + "," + isEnable +
                ")");
        FeaturePolicyHelper.getInstance(getApplicationContext()).setFeatures(
                vpnServiceFeature, isEnable);
    }

    /**
     * Each call issues one asynchronous total-saving request; SavingDataCallback schedules the
     * next call. When no gateway is stored, the request is sent without a pagespeed URL.
     */
    final void getSavingData() {
        final RequestYamatoUtils request = new RequestYamatoUtils();
        String gateway = PreferenceUtils
                .getCurrentVPNGateway(getApplicationContext());
        Log.e(TAG, "YamatoVPNProfileManager.currentGateWay : " + YamatoVPNProfileManager.currentGateWay);
        Log.e(TAG, "YamatoVPNProfileManager.vpnProfileMap : " + YamatoVPNProfileManager.vpnProfileMap);
        Log.e(TAG, "GATEWAY:" + gateway);

        if (gateway != null) {
            // Both this log line and setPgURL look up the profile for the stored gateway.
            Log.e(TAG, "pagespeed URL : " + ((YamatoVPNProfile) YamatoVPNProfileManager.vpnProfileMap.get(gateway)).pagespeedServerURL);
            request.setPgURL(YamatoVPNProfileManager.getVPNProfile(gateway).pagespeedServerURL);
        } else {
            Log.e(TAG, "pagespeed URL is not found!!");
            if (YamatoVPNProfileManager.vpnProfileMap != null && YamatoVPNProfileManager.currentGateWay != null)
                Log.e(TAG, "YamatoVPNProfileManager.vpnProfileMap.get(YamatoVPNProfileManager.currentGateWay).pagespeedServerURL : " + ((YamatoVPNProfile) YamatoVPNProfileManager.vpnProfileMap.get(YamatoVPNProfileManager.currentGateWay)).pagespeedServerURL);
        }

        request.getAsyncTotalDataSaving(new SavingDataCallback(this));
    }

    /**
     * SavingDataCallback passes the saving value here, and it is broadcast under the "ratio"
     * extra.
     */
    final void updateRatio2UI(float ratio) {
        Log.e(TAG, "updateRatio2UI with ratio : " + ratio);

        Intent intent = new Intent();
        intent.setAction("ACTION_IMAGE_COMPRESS_RESULT");
        intent.putExtra("ratio", ratio);
        sendBroadcast(intent);


    }

    /**
     * The thread is created only once. Removing ATS_CONTINUE before sending it again leaves a
     * single pending request, even if this method runs more than once.
     */
    private void initATSData() {
        Log.e(TAG, "initATSData");
        if (atsThread == null) {
            atsThread = new HandlerThread("ats_thread");
            atsThread.start();
            atsHandler = new SavingDataHandler(this, atsThread.getLooper());

        }

        if (atsHandler != null) {
            atsHandler.removeMessages(ATS_CONTINUE);
            atsHandler.sendEmptyMessage(ATS_CONTINUE);
        } else {
            Log.e(TAG, "atsHandler is null");
        }
    }


    /*****************************************************************************************************************************************/

    private void sleepVPN() {
        // Sent whenever doCheck finds a connected or connecting VPN in an environment that no
        // longer fits. It carries VPN_COMMAND 3 and mode 0 to this app's TmVpnCommService.
        Log.d(TAG, "sleep");
        Intent i = new Intent(getApplicationContext(), TmVpnCommService.class);
        Bundle b = new Bundle();
        b.putInt("VPN_COMMAND", 3);
        b.putInt("KEY_DYYAMATO_START_VPN_MODE", 0);
        i.putExtras(b);
        getApplicationContext().startService(i);
    }

    /**
     * Sends VPN_COMMAND 2 with the stored gateway. It is called from doCheck after the fitness
     * test and from NetworkStateReceiver without it, so the switch check below is the only guard
     * shared by both callers.
     */
    final void wakeUpVPN() {

        Log.d(TAG, "wakeup");
        Intent i = new Intent(getApplicationContext(), TmVpnCommService.class);
        Bundle b = new Bundle();
        b.putInt("VPN_COMMAND", 2);
        String gateWay = PreferenceUtils.getCurrentVPNGateway(getApplicationContext());
        b.putString("KEY_VPN_GATEWAY", gateWay);
        i.putExtras(b);

        // start only when at least one feature switch is on
        if (isLocalCompatibleFeatureOn || isKeepVPNOn || isSecureAppEnabled || isProtectInsecureWifi || isAdBlock
                || isDataCompression) {
            Log.e(TAG, "start VPN service.....");
            getApplicationContext().startService(i);
        }

    }

    /**
     * Decides whether the VPN should run for the given foreground package, and updates
     * isLocalCompatibleFeatureOn on the way. Any one rule is enough, but no network (type 1)
     * always yields false.
     */
    private boolean isFitVPNEnvironment(String currPkg) {
        boolean result = false;
        boolean isTmmsOn = false;
        int totalStatus = featurePolicyHelper.getAllFeatures();
        // check whether an enabled TMMS product is registered
        ArrayList<VpnSqliteAdapter.ProductInfo> pList = sqliteAdapter.getProductList();
        // Only an enabled product counts. The name is matched as a substring, so any product name
        // containing "tmms" qualifies.
        for (VpnSqliteAdapter.ProductInfo info : pList) {
            if (info.productName.contains("tmms")) {
                if (info.isEnable) {
                    isTmmsOn = true;
                    break;
                }
            }
        }

        // feature bit 4: local compatible app
        if(isLocalCompatibleFeatureOn == false) {
        	// The flag turns on when bit 4 is set or a matching product is on. For example,
        	// totalStatus 5 gives 5 & 4 = 4, so the flag turns on.
        	if(((totalStatus & 4) > 0)
        			|| isTmmsOn) {
        		Log.d(TAG, " set isKeep on");
        		isLocalCompatibleFeatureOn = true;
        	}
        	else{
        		Log.d(TAG, " isTmmsOn:" + isTmmsOn + ", feature:" + (totalStatus & 4));
        	}
        } else {
        	// The flag turns off only for a cloud-mode host, and then when bit 4 is clear or no
        	// matching product is on. For example, totalStatus 1 gives 1 & 4 = 0, so the flag
        	// turns off. A host that is not in cloud mode keeps the flag on.
        	if(featurePolicyHelper.isCloudModeHost()) {
        		if(((totalStatus & 4) < 1)
        			|| !isTmmsOn) {
        			Log.d(TAG, " set isKeep ff");
        			isLocalCompatibleFeatureOn = false;
        		}
        	}
        }
        Log.d(TAG, " isTmmsOn:" + isTmmsOn + ", feature:" + (totalStatus & 4));
        
        // A null currPkg matches nothing unless pkgList holds null.
        boolean foundApp = pkgList.contains(currPkg);
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.e(TAG, "result:" + foundApp + " currPkg:" + currPkg);
        Log.e(TAG, ">>>>> isKeepVPNOn:" + isKeepVPNOn);
        Log.e(TAG, ">>>>> isSecureAppEnabled:" + isSecureAppEnabled);
        Log.e(TAG, ">>>>> isProtectInsecureWifi:" + isProtectInsecureWifi);
        Log.e(TAG, ">>>>> isDataCompression:" + isDataCompression);
        Log.e(TAG, ">>>>> isLocalCompatibleFeature:" + isLocalCompatibleFeatureOn);
        Log.e(TAG, ">>>>> mCurrentNetworkType:" + mCurrentNetworkType);

        // network type 3: insecure wifi, 4: mobile, 1: no network
        if (isLocalCompatibleFeatureOn || isKeepVPNOn ||
                (foundApp && isSecureAppEnabled) ||
                (isProtectInsecureWifi && mCurrentNetworkType == 3) ||
                isAdBlockEnabled() || isPopupAlert() ||
                (isDataCompression && mCurrentNetworkType == 4)) {
            Log.d(TAG, "[isFitVPNEnvironment] return true (foreground pkg: " + currPkg + ", mCurrentNetworkType: " + mCurrentNetworkType + ")");
            // Even when a rule matched, type 1 keeps the result false.
            if (mCurrentNetworkType == 1) {
                Log.e(TAG, "NO NETWORK, Disconnect !!!");
            } else {
                result = true;
            }
        } else {
            Log.d(TAG, "[isFitVPNEnvironment] return false (foreground pkg: " + currPkg + ", mCurrentNetworkType: " + mCurrentNetworkType + ")");
        }

        return result;
    }

    /**
     * Keeps the environment fit while this app's AlertActivity is in the foreground.
     */
    private boolean isPopupAlert() {
        return ActivityStatus.getCurrentForegroundActivity(getApplicationContext()).equals("com.pelsavio.vpn.demo.AlertActivity");
    }

    /**
     * Reads the foreground app again instead of using currentPkg, and matches it exactly against
     * adBlockList.
     */
    private boolean isAdBlockEnabled() {

        boolean result = false;
        if (isAdBlock && adBlockList != null && adBlockList.size() > 0) {
            String tmpFgPkg = ActivityStatus.getCurrentForegroundApp(getApplicationContext());
            for (int k = 0; k < adBlockList.size(); k++) {
                if (tmpFgPkg.equals(adBlockList.get(k))) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * True when no owner is recorded or the owner's product name equals this package. If the
     * lookup throws, host stays null and the result is false, yet the log takes the "host doesn't
     * exist" branch.
     */
    private boolean isVpnHost() {
        VpnSqliteAdapter.ProductInfo host = null;
        boolean result = false;
        try {
            host = VpnSqliteAdapter.getInstance(getApplicationContext()).getVPNOwner();
            result = host == null ? true : host.productName.equals(getApplicationContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (host == null)//not exist in database
            Log.d(TAG, "isVpnHost:" + result + " (host doesn't exist, should host by itself.)");
        else
            Log.d(TAG, "isVpnHost:" + result + " host pkg :" + host.productName
                    + ", appmonitor pkg:" + getApplication().getPackageName());
        return result;
    }


    /*****************************************************************************************************************************************/

    final void sendAlertType(int type) {
        Log.e(TAG, "sendAlertMsgType: " + type);
        Intent intent = new Intent();
        intent.setAction("ACTION_YAMATO_VPN_RESTART_ALERT");
        intent.putExtra("TYPE", type);
        sendBroadcast(intent);

    }

    /*****************************************************************************************************************************************/

    private boolean isConnectToOpenWifi() {
        Log.d(TAG, "[getCurrentNetworkType] network status :  network type = WIFI");

        boolean isConnectedToOpenWifi = false;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            Log.w(TAG, "[getCurrentNetworkType] wifiMgr == null");
        } else {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                Log.w(TAG, "[getCurrentNetworkType] wifiInfo == null");
            } else {
                String currentBSSID = wifiInfo.getBSSID();
                if (currentBSSID == null) {
                    Log.w(TAG, "[getCurrentNetworkType] currentBSSID == null");
                } else {
                    Log.d(TAG, "[getCurrentNetworkType] current wifi BSSID : " + currentBSSID);
                    List<ScanResult> networkList = wifiMgr.getScanResults();
                    if (networkList == null) {
                        Log.w(TAG, "[getCurrentNetworkType] networkList == null");
                    } else {
                        ScanResult result;
                        for (Iterator<ScanResult> it = networkList.iterator(); it.hasNext(); ) {
                            result = it.next();
                            if (result.BSSID.equals(wifiInfo.getBSSID())) {
                                String capabilities = result.capabilities;
                                Log.d(TAG, "[getCurrentNetworkType] current wifi SSID: " + result.SSID + ", BSSID: " + result.BSSID + ", capabilities : " + capabilities);
                                if (capabilities.toUpperCase().contains("WEP")) {
                                    // Treat WEP as open wifi
                                    return true;
                                } else {
                                    // Any string containing "WPA2" also contains "WPA", so the
                                    // first test alone decides.
                                    if (!capabilities.toUpperCase().contains("WPA") && !capabilities.toUpperCase().contains("WPA2")) {
                                        return true;
                                    }
                                }
                                break;
                            }
                        }
                        Log.w(TAG, "[getCurrentNetworkType] can't find current wifi by BSSID from scan results");
                    }
                }

            }
        }
        return isConnectedToOpenWifi;
    }

    /**
     * Returns the codes listed at mCurrentNetworkType. 1 covers both no active network and a
     * network that is not connected. 2 or 3 is returned for WiFi depending on isConnectToOpenWifi,
     * and 4 for the mobile and WiMAX types.
     */
    public int getCurrentNetworkType(Intent intent) {
        int currentNetworkType = 1;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.w(TAG, "[getCurrentNetworkType] network status :  network info == null");
            currentNetworkType = 1;
        } else if (networkInfo.isConnected()) {
            Log.d(TAG, "[getCurrentNetworkType] network status :  isConnected() == true");
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                if (isConnectToOpenWifi()) {
                    currentNetworkType = 3;
                } else {
                    currentNetworkType = 2;
                }
            } else if (networkType == ConnectivityManager.TYPE_MOBILE
                    || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || networkType == ConnectivityManager.TYPE_MOBILE_DUN
                    || networkType == ConnectivityManager.TYPE_MOBILE_MMS
                    || networkType == ConnectivityManager.TYPE_MOBILE_SUPL
                    || networkType == ConnectivityManager.TYPE_WIMAX) {
                Log.d(TAG, "[getCurrentNetworkType] network status :  network type = MOBILE");
                currentNetworkType = 4;
            } else {
                Log.d(TAG, "[getCurrentNetworkType " + networkType + "] network status :  network type = unknown");
                // A connected network of any other type is still checked against the WiFi scan. A
                // match as open gives 3, otherwise 0 (unknown).
                if (isConnectToOpenWifi()) {
                    Log.d(TAG, "VPN Open WIFI");
                    currentNetworkType = 3;
                } else {
                    Log.d(TAG, "network_type:" + networkType);
                    currentNetworkType = 0;
                }
            }
        } else {
            Log.d(TAG, "[getCurrentNetworkType = NETWORK_TYPE_NO_NETWORK] network status :  isConnected() = false");
            currentNetworkType = 1;
        }

        Log.w(TAG, "[getCurrentNetworkType] return: " + currentNetworkType);

        return currentNetworkType;
    }


    /**
     * Registered on the main thread in onCreate, so onReceive runs there while the AppChecking
     * thread reads the static network type.
     */
    static class NetworkStateReceiver extends BroadcastReceiver {
    	final AppMonitorService service;

    	NetworkStateReceiver(AppMonitorService service) {
    		this.service = service;
    	}
	
    	public void onReceive(Context context, Intent intent) {
    		boolean isConnected;
    		// This is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION. The branch only logs
    		// and leaves mCurrentNetworkType unchanged.
    		if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
    			Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
    			if (parcelableExtra != null)
    			{
    				NetworkInfo networkInfo = (NetworkInfo)parcelableExtra;
    				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
    					isConnected = true;			
    				} else {
    					isConnected = false;			
    				}

    				if(isConnected) {
    					Log.d(AppMonitorService.TAG, "wifi network is connected");
    				}
    				else
    				{
    					Log.d(AppMonitorService.TAG, "no network here!");
    				}		
    			}
    		}
    		else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
    		{
                Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] receive broadcast event! action = " + intent.getAction());

    			// Recomputes the type on every connectivity broadcast. The intent argument is
    			// passed but does not affect the result.
    			AppMonitorService.mCurrentNetworkType = this.service.getCurrentNetworkType(intent);
                // network type 4: mobile
                if(AppMonitorService.mCurrentNetworkType == 4 ) {
                	Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] ready to enable compression");
                  	// On mobile, the Charon service is notified first, and then wakeUpVPN is
                  	// called directly without waiting for the next fitness check.
                  	CharonVpnService.notifyNetworkChange();
                	this.service.wakeUpVPN();
                }
                else {
                	Log.d(AppMonitorService.TAG, "[wifiReceiver][onReceive] ready to disable compression");
                }
    		}
    	}
    }

    /**
     * Runs on the AppChecking looper passed to the constructor, so every foreground check and VPN
     * decision happens off the main thread.
     */
    static class AppCheckHandler extends Handler {
    	final AppMonitorService service;

    	AppCheckHandler(AppMonitorService service, Looper looper) {
    		super(looper);
    		this.service = service;
    	}

    	/**
    	 * START and CONTINUE run one foreground-app check (which queues the next); STOP drops the
    	 * queued check and ends the loop.
    	 */
    	public void handleMessage(Message message) {
    		switch (message.what) {
    		case 0: // START
    			this.service.isServiceStarted = true;
    			this.service.checkApps();
    			break;
    		case 1: // CONTINUE
    			this.service.checkApps();
    			break;
    		case 2: // STOP
    			removeMessages(1);
    			this.service.isServiceStarted = false;
    			getLooper().quit();
    			break;
    		default:
    			break;
    		}
    	}
    }

    /**
     * Keeps the VpnStateService the app checks read the VPN state from.
     */
    static class VpnStateServiceConnection implements ServiceConnection {
    	final AppMonitorService service;

    	VpnStateServiceConnection(AppMonitorService service) {
    		this.service = service;
    	}

    	public void onServiceConnected(ComponentName name, IBinder binder) {
    		synchronized (this.service.mServiceLock) {
    			// The cast to LocalBinder relies on VpnStateService being bound in the same
    			// process.
    			this.service.mService = ((VpnStateService.LocalBinder) binder).getService();
    		}
    	}

    	public void onServiceDisconnected(ComponentName name) {
    		synchronized (this.service.mServiceLock) {
    			this.service.mService = null;
    		}
    	}
    }

    /**
     * Runs on ats_thread, so getSavingData and its request start off the main thread.
     */
    static class SavingDataHandler extends Handler {
    	final AppMonitorService service;

    	SavingDataHandler(AppMonitorService service, Looper looper) {
    		super(looper);
    		this.service = service;
    	}
	
    	public void handleMessage(Message message) {
    	    switch (message.what) {
    	    case AppMonitorService.ATS_CONTINUE:
    	      this.service.getSavingData();
    	      break;
    	    default:
    		      // nothing
    	    }
    	}
    }

    /**
     * Each result reposts message 1 (ATS_CONTINUE) ten seconds later, which keeps the data-saving
     * loop going. With no atsHandler the loop stops here.
     */
    static class SavingDataCallback implements RequestYamatoUtils.TatalDataSavingCallback {
    	final AppMonitorService service;

    	SavingDataCallback(AppMonitorService service) {
    		this.service = service;
    	}

    	public void savedData(RequestYamatoUtils.SavingData data) {
    	    Log.e(AppMonitorService.TAG, "ratio:" + data.ratio);
    	    if (this.service.atsHandler != null)
    	    {
    	      Log.e(AppMonitorService.TAG, "send continue");
    	      Log.e(AppMonitorService.TAG, "origin:" + data.original);
    	      Log.e(AppMonitorService.TAG, "saving:" + data.saving);
    	      // The broadcast carries data.saving; data.ratio is only logged.
    	      this.service.updateRatio2UI(data.saving);
    	      this.service.atsHandler.sendEmptyMessageDelayed(1, 10000L);
    	      return;
    	    }
    	    Log.e(AppMonitorService.TAG, "atsHandler is null");
    	}
    }

    /**
     * Chooses which package's common service to bind once YamatoVPN reports its status. The owner
     * record and the in-use flag are read at construction, before the status arrives.
     */
    static class BindVpnHostCallback
      implements YamatoVPN.VPNCallback
    {
      final AppMonitorService service;
      VpnSqliteAdapter sqliteAdapter;
      VpnSqliteAdapter.ProductInfo pinfo;
      boolean isAnyProductOn;
      boolean result;
  
      BindVpnHostCallback(AppMonitorService service) {
        this.service = service;
        this.sqliteAdapter = VpnSqliteAdapter.getInstance(this.service.getApplicationContext());
        this.pinfo = this.sqliteAdapter.getVPNOwner();
        this.isAnyProductOn = this.sqliteAdapter.isAnyProductInUse();
        this.result = false;
      }
  
      public void result(boolean isConnected, boolean isRunning)
      {
        // Only when the VPN reports connected, some product is in use and an owner is recorded
        // does it try a package other than the fallback. A cloud-mode owner's package is bound;
        // otherwise this app's own package is bound.
        if ((isConnected) && (this.isAnyProductOn))
        {
          if (null != this.pinfo)
          {
            String packageName = this.pinfo.productName;
            if (!this.pinfo.isCloudMode)
            {
              packageName = this.service.getApplicationContext().getPackageName();
              Log.e(AppMonitorService.TAG, "bind new cloud vpn pkgname: " + packageName);
            }
            else
            {
              Log.e(AppMonitorService.TAG, "bind existing vpn pkgname: " + this.pinfo.productName);
            }
            this.result = this.service.bindCommonService(packageName);
          }
        }
        // Covers every other case and a failed bind. Here this app starts its own TmVpnCommService
        // and binds it. For example, an owner in cloud mode whose bind returns false ends here.
        if (!this.result)
        {// cannot bind a vpn host or nothing to bind: host the service by this app
          Log.e(AppMonitorService.TAG, "no vpn host or switch new version ");
          Intent launchIntent = new Intent(this.service.getApplicationContext(), TmVpnCommService.class);
          launchIntent.setPackage(this.service.getApplicationContext().getPackageName());
          this.service.startService(launchIntent);
          String packageName2 = this.service.getApplicationContext().getPackageName();
          this.service.bindCommonService(packageName2);
        }
      }
    }

    /**
     * Publishes the remote interface through the static mRemoteVpnService. On disconnect it clears
     * mConnection, after which unbindCommonService no longer unbinds.
     */
    static class CommonServiceConnection
      implements ServiceConnection
    {
      final AppMonitorService service;

      CommonServiceConnection(AppMonitorService service) {
        this.service = service;
      }
  
      public void onServiceConnected(ComponentName name, IBinder binder)
      {
        AppMonitorService.mRemoteVpnService = IRemoteTmVPNService.Stub.asInterface(binder);
        if ((AppMonitorService.mRemoteVpnService != null) && (this.service.isNeedToUpdate)) {}
      }
  
      public void onServiceDisconnected(ComponentName name)
      {
        this.service.mConnection = null;
      }
    }

    /**
     * For ACTION_VPN_CONNECT it picks an alert type in priority order: compression gives 2, a
     * watched app on insecure WiFi gives 0, a watched app gives 1, and insecure WiFi alone gives
     * 0. For example, compression on while a watched app runs on open WiFi still sends 2. When
     * nothing matches, the previous type (initially -1) is sent again.
     */
    static class CheckCommandReceiver
      extends BroadcastReceiver
    {
    	final AppMonitorService service;
	
      CheckCommandReceiver(AppMonitorService service) {
    	this.service = service;
      }
  
      public void onReceive(Context context, Intent intent)
      {
        Log.e(AppMonitorService.TAG, "onReceive");
        if (null != intent)
        {
          String action = intent.getAction();
          if (action != null)
          {
            Log.e(AppMonitorService.TAG, "Action:" + action);
            if (action.equals("ACTION_VPN_CONNECT"))
            {
              Log.e(AppMonitorService.TAG, "==== VPN connect and broadcast====");
              if (AppMonitorService.isDataCompression)
              {
                Log.e(AppMonitorService.TAG, "data comp");
                this.service.type = 2; 
              }
              else if ((AppMonitorService.pkgList.contains(this.service.currentPkg)) && (AppMonitorService.mCurrentNetworkType == 3))
              {
                Log.e(AppMonitorService.TAG, "insecure wifi");
                this.service.type = 0;
              }
              else if (AppMonitorService.pkgList.contains(this.service.currentPkg))
              {
                Log.e(AppMonitorService.TAG, "secure app");
                this.service.type = 1;	  // this.service means parent service : AppMonitorService
              }
              else if (AppMonitorService.mCurrentNetworkType == 3)
              {            
                Log.e(AppMonitorService.TAG, "insecure wifi");
                this.service.type = 0;
              }
              this.service.sendAlertType(this.service.type);
            }
            else if (action.equals("ACTION_QUERY_SECURE_APP"))
            {
              Log.e(AppMonitorService.TAG, "receive action:" + "ACTION_QUERY_SECURE_APP");
              // Reports whether the packages mapped by the two predefined keys are currently in
              // pkgList, so the reply reflects earlier command-9 changes.
              boolean google = AppMonitorService.pkgList.contains(AppMonitorService.predefineMap.get("google"));
              boolean bank = AppMonitorService.pkgList.contains(AppMonitorService.predefineMap.get("bank"));
              Intent resultIntent = new Intent();
              resultIntent.setAction("ACTION_SECURE_APP_RESULT");
              resultIntent.putExtra("google", google);
              resultIntent.putExtra("bank", bank);
              this.service.sendBroadcast(resultIntent);
            }
          }
        }
      }
    }
}
