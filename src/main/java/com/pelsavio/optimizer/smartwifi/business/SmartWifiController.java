/*
 * Process-wide singleton that drives smart Wi-Fi. It creates and discards the SmartWifiChecker and
 * SmartWifiResumeScheduler on demand and keeps the resumeRequested flag that check tasks set and
 * the receiver consumes. It also registers a SmartWifiReceiver for Wi-Fi state, supplicant state
 * and screen-on broadcasts. enabledByApp guards onEnabled and onDisabled, so each acts only on a
 * real transition. When optimizer state is 1 and Wi-Fi is off, a WifiRestoreTask restores it and
 * the resume request is cleared.
 */
package com.pelsavio.optimizer.smartwifi.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.pelsavio.optimizer.power.task.WifiRestoreTask;
import com.pelsavio.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.optimizer.task.DeviceUtils;
import com.pelsavio.optimizer.core.util.OptimizerState;

public class SmartWifiController {
    
    private Context context;
    private SmartWifiChecker checker;
    private BroadcastReceiver receiver = null;
    private SmartWifiResumeScheduler resumeScheduler;
    
    private boolean resumeRequested = false;

    private static SmartWifiController instance = null;
    private boolean enabledByApp = false;

    private SmartWifiController(Context context) {
        this.context = context;
        resumeRequested = false;
    }
    
    public static synchronized SmartWifiController getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is kept for the life of the process; contexts passed
            // later are ignored.
            instance = new SmartWifiController(context); 
        }
        return instance;
    }

    /**
     * With Wi-Fi enabled but unconnected, starts a resume check; with Wi-Fi disabled and optimizer
     * state 1, restores Wi-Fi. Enabled and connected does nothing.
     */
    public void checkWifiState() {
        
        if (DeviceUtils.isWifiEnabled(context))
        {
            if (!DeviceUtils.isWifiConnected(context))
                startResumeCheck();
        }
        else
        {
            if (OptimizerState.getInstance().getState() == 1)
            {
                new WifiRestoreTask(context).execute();
                setResumeRequested(false);
            }
        }
    }

    public void setResumeRequested(boolean enabled)
    {
        this.resumeRequested = enabled;
    }

    public void handleWifiOff()
    {
        // Discards both helpers so the next start builds fresh ones with cleared flags.
        stopChecker();
        stopResumeScheduler();

        if (OptimizerState.getInstance().getState() == 1)
        {
            new WifiRestoreTask(context).execute();
            setResumeRequested(false);
        }
    }

    public void setSmartWifiEnabled(boolean enable)
    {
        SmartWifiSettings.getInstance(context).setSmartWifiCheckEnabled(enable);
    }
    
    public void startPowerSaveCheck()
    {
        // Creates the checker on first use; the checker ignores the call while a power-save or
        // resume check is pending.
        if(checker == null)
        {
            checker = new SmartWifiChecker(context, this);
        }
        checker.startPowerSaveCheck();
    }

    
    public void startResumeCheck()
    {
        // The checker ignores this only while a resume check is pending, and a pending power-save
        // check is replaced.
        if(checker == null)
        {
            checker = new SmartWifiChecker(context, this);
        }
        checker.startResumeCheck();
    }
    
    /**
     * Reports whether the checker has finished a check since it was last cancelled, not whether
     * one is pending; false when there is no checker.
     */
    public boolean isChecking()
    {
        if (checker == null) {
            return false;
        }
        return checker.isChecked();
    }
    
    public void stopChecker()
    {
        if(checker != null)
        {
            checker.cancelTask();
            // Once the reference is dropped, isChecking returns false until a new checker
            // completes a check.
            checker = null;
        }
    }
    
    public void startResumeScheduler()
    {
        if(resumeScheduler == null)
        {
            resumeScheduler = new SmartWifiResumeScheduler(context, this);
        }
        resumeScheduler.start();
    }

    
    public void stopResumeScheduler()
    {
        if(resumeScheduler != null)
        {
            resumeScheduler.stop();
            resumeScheduler = null;
        }
    }
    
    
    void enableWifi()
    {
        new WifiRestoreTask(context).execute();
    }
    
    public boolean isResumeRequested()
    {
        return resumeRequested;
    }
    
    public void onEnabled() {
        // Acts only on the first call while the feature is enabled in settings; repeat calls, or
        // calls with the feature off, return at once.
        if (!enabledByApp && SmartWifiSettings.getInstance(context).isSmartWifiCheckEnabled()) {
            enabledByApp = true;
            checkWifiState();
        }
    }
    
    public void onDisabled() {
        // Undoes onEnabled only once; the next onEnabled can then run checkWifiState again.
        if (enabledByApp) {
            enabledByApp = false;
            handleWifiOff();
        }
    }
    
    public void onScreenOn() {
        onEnabled();
    }
    
    public void onScreenOff() {
        onDisabled();
    }
    
    public void registerWifiReceiver() {
        // Handles the current Wi-Fi state at once instead of waiting for the next broadcast.
        onEnabled();
        
        receiver = new SmartWifiReceiver(this);
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        
        context.registerReceiver(receiver, filter);
    }

    public boolean isSmartWifiEnabled()
    {
        return SmartWifiSettings.getInstance(context).isSmartWifiCheckEnabled();
    }
    
    public void unregisterWifiReceiver() {
        // Stops helpers, and may restore Wi-Fi, before removing the receiver; a second call finds
        // receiver null and skips unregistering.
        onDisabled();

        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
