/*
 * Singleton that owns OptimizerSettings and BatteryOptimizerConfig, binds OptimizerService, and
 * forwards battery queries and listener registration to it. Until the service is connected,
 * queries return defaults (an empty event, null status, 0 times) and added listeners wait in
 * listeners, which ServiceConnectionImp hands to the service on connect. isFeatureAvailable gates
 * features on the anti-spam config status and the license state.
 */
package com.pelsavio.optimizer.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener;
import com.pelsavio.optimizer.batterystatus.business.BatteryEvent;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;
import com.pelsavio.optimizer.feature.battery.model.BatteryOptimizerConfig;
import com.pelsavio.optimizer.setting.prefs.OptimizerSettings;
import com.pelsavio.optimizer.service.OptimizerService;
import com.pelsavio.tmmssuite.consumer.antispam.AntiSpamConfig;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.ArrayList;

public class BatteryModelImp
{
    static final String TAG = BatteryModelImp.class.getSimpleName();
    private static BatteryModelImp instance = null;

    private Context context = null;
    private ActivityManager activityManager = null;
    ArrayList listeners = new ArrayList();
    private boolean serviceBound = false;
    OptimizerService service = null;
    private ServiceConnection serviceConnection = new ServiceConnectionImp(this);
    private OptimizerSettings settings;
    private BatteryOptimizerConfig batteryInfo;

    /**
     * Starts settings and config, then asks to bind; service stays null until the connection
     * callback runs.
     */
    private BatteryModelImp(Context context)
    {
        this.context = context;
        this.activityManager = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE));
        settings = new OptimizerSettings(context);
        batteryInfo = new BatteryOptimizerConfig(context, settings);
        batteryInfo.start();
        settings.init();
        bindOptimizerService();
    }

    /**
     * Lazily creates the singleton with the first context; instance is cleared only in finalize.
     */
    public static BatteryModelImp getInstance(Context context)
    {
        if (instance == null) {
            instance = new BatteryModelImp(context);
            return instance;
        }
        return instance;
    }

    /**
     * Falls back to an empty BatteryEvent while not connected.
     */
    public BatteryEvent getBatteryTime(int percent)
    {
        if (this.service != null) {
            return this.service.getBatteryTime(percent);
        }
        return new BatteryEvent();
    }

    /**
     * serviceBound keeps the result of bindService, so after a failed bind a later call tries
     * again.
     */
    public void bindOptimizerService()
    {
        if (!this.serviceBound)
        {
            this.serviceBound = this.context.bindService(new Intent(this.context, OptimizerService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
            Log.d(TAG, "doBindService " + this.serviceBound);
        }
    }

    /**
     * Forwards to the service when connected; otherwise queues under the list lock for
     * ServiceConnectionImp to hand over.
     */
    public void addBatteryChangeListener(BatteryChangeListener listener)
    {
        if (this.service != null)
        {
            this.service.addBatteryChangeListener(listener);
            Log.i(TAG, "ModeImp addBatteryChangeListener success");
        }
        else
        {
            synchronized (this.listeners)
            {
                this.listeners.add(listener);
            }
            Log.d(TAG, "service is not ready, ModeImp addBatteryChangeListener queue");
        }
    }

    /**
     * If unbinding throws, the error is printed and serviceBound stays true.
     */
    public void unbindOptimizerService()
    {
        if (this.serviceBound)
        {
            try {
                this.context.unbindService(this.serviceConnection);
                this.serviceBound = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "doUnbindService");
        }
    }

    /**
     * Removes from the pending queue and, if connected, from the service, covering both places a
     * listener may be.
     */
    public void removeBatteryChangeListener(BatteryChangeListener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.remove(listener);
        }
        if (this.service != null)
            this.service.removeBatteryChangeListener(listener);
    }

    public BatteryOptimizerConfig getBatteryInfo()
    {
        return this.batteryInfo;
    }

    /**
     * null while not connected, so callers must handle it.
     */
    public BatteryStatus getBatteryStatus()
    {
        if (this.service != null) {
            return this.service.getBatteryStatus();
        }
        return null;
    }

    /**
     * 0 while not connected, as getDischargeTime also returns.
     */
    public long getChargeTime()
    {
        if (this.service != null) {
            return this.service.getChargeTime();
        }
        return 0L;
    }

    public long getDischargeTime()
    {
        if (this.service != null) {
            return this.service.getDischargeTime();
        }
        return 0L;
    }

    /**
     * Tears down only while instance is set: unbinds, releases settings, stops config and clears
     * the singleton so getInstance builds a new one.
     */
    @Override
    protected void finalize()
            throws Throwable
    {
        if (instance != null)
        {
            Log.d(TAG, "BatteryModelImp destroyed...");
            unbindOptimizerService();
            this.settings.release();
            this.batteryInfo.stop();
            instance = null;
        }
        super.finalize();
    }

    public OptimizerSettings getSettings()
    {
        return this.settings;
    }

    /**
     * False when AntiSpamConfig status is non-zero or any step throws. Otherwise true when a
     * license check is needed, or when on a trial that has not expired; false when no check is
     * needed and there is no trial or it has expired.
     */
    public boolean isFeatureAvailable()
    {
        if (AntiSpamConfig.getStatus() != 0)
            return false;
        try
        {
            boolean bool1 = getSettings().getLicenseState().isTrialExpired();
            NetworkJobManager localNetworkJobManager = NetworkJobManager.getInstance(this.context.getApplicationContext());
            boolean bool2 = LicenseUtils.needsLicenseCheck(this.context);
            if ((!bool2) && ((!localNetworkJobManager.isTrial()) || (bool1)))
                return false;
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return false;
        }

        return true;
    }
}
