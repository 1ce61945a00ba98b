package com.pelsavio.optimizer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelsavio.optimizer.batterystatus.business.BatteryChangeListener;
import com.pelsavio.optimizer.batterystatus.business.BatteryEvent;
import com.pelsavio.optimizer.batterystatus.business.BatteryInfoManager;
import com.pelsavio.optimizer.batterystatus.business.BatteryStatus;

/**
 * Long-running optimizer service, started once the EULA is accepted. It owns the
 * BatteryInfoManager that follows the sticky ACTION_BATTERY_CHANGED broadcasts, and hands an
 * OptimizerServiceBinder to BatteryModelImp.
 */
public class OptimizerService extends Service {
    private final OptimizerServiceBinder binder = new OptimizerServiceBinder(this);
    private BatteryInfoManager batteryManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.batteryManager = new BatteryInfoManager(this);
        this.batteryManager.initLowBatteryMonitor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        this.batteryManager.stop();
        super.onDestroy();
    }

    public void addBatteryChangeListener(BatteryChangeListener listener) {
        this.batteryManager.addBatteryChangeListener(listener);
    }

    public void removeBatteryChangeListener(BatteryChangeListener listener) {
        this.batteryManager.removeBatteryChangeListener(listener);
    }

    /**
     * percent is the change in battery time (negative reduced, positive improved). Returns null
     * when no estimate can be made yet.
     */
    public BatteryEvent getBatteryTime(int percent) {
        return this.batteryManager.notifyBatteryTimeChange(percent);
    }

    public BatteryStatus getBatteryStatus() {
        return this.batteryManager.getCurrentStatus();
    }

    public long getChargeTime() {
        return this.batteryManager.getChargeTimeValue();
    }

    public long getDischargeTime() {
        return this.batteryManager.getDischargeTimeValue();
    }
}
