/*
 * Turns android.intent.action.BATTERY_CHANGED broadcasts into BatteryStatus snapshots, drives a
 * discharge-time estimator and a charge-time estimator from them, and pushes status, remaining
 * time and charge time to registered listeners. After registerReceiver, each matching broadcast
 * the nested receiver gets replaces currentStatus, notifies status listeners, checks the
 * low-battery alert, records charging state and level in BatteryPreferences, compares with
 * lastStatus for charging transitions, feeds the estimator and finally publishes a charge time or
 * a discharge time. Public methods read the fields the receiver writes; the listener list is
 * guarded by synchronizing on it, while lowBatteryAlerted and extras are static and shared by
 * every instance.
 */
package com.pelsavio.optimizer.batterystatus.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelsavio.optimizer.battery.storage.BatteryPreferences;
import com.pelsavio.optimizer.model.BatteryModelImp;
import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import com.pelsavio.tmmssuite.util.NotificationHelper;
import com.pelsavio.tmmssuite.util.NotificationStyle;

import java.util.ArrayList;
import java.util.Iterator;

public class BatteryInfoManager
{
    static final String TAG = BatteryInfoManager.class.getSimpleName();
    /**
     * Static, so the armed or fired state of the low-battery alert is shared by all managers;
     * checkLowBatteryAlert sets it once the level is above the threshold and clears it when the
     * alert fires or alerting does not apply.
     */
    private static boolean lowBatteryAlerted = false;
    /**
     * Static scratch bundle reused by every receiver: each broadcast clears it and copies in the
     * new extras before parsing, so keys from an earlier broadcast never leak into the next
     * status.
     */
    protected static Bundle extras = new Bundle();
    /**
     * Per instance, so each manager registers and unregisters its own receiver.
     */
    private BatteryChangeReceiver batteryReceiver = null;
    /**
     * Level at the moment a transition into status 2 was seen; checkChargingEvents compares later
     * levels against it to decide when to restart the discharge estimator.
     */
    private int chargeStartLevel;
    /**
     * Raw list of BatteryChangeListener; every read or write happens inside synchronized
     * (listeners), and callbacks run while that lock is held.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * Latest parsed status, replaced rather than mutated by each broadcast; it starts as a default
     * BatteryStatus, so a listener added before any broadcast gets zeros.
     */
    BatteryStatus currentStatus = null;
    /**
     * Set by the receiver to the very same object as currentStatus after each broadcast;
     * notifyBatteryTimeChange does nothing while it is null or its level is 0.
     */
    BatteryStatus previousStatus = null;
    /**
     * Status from the previous broadcast, used as the old side of checkChargingEvents; null until
     * the first broadcast, which is therefore never checked for a transition.
     */
    BatteryStatus lastStatus = null;
    /**
     * Discharge estimator, fed by the receiver and reset by checkChargingEvents when a charge
     * gains more than 5 points.
     */
    BatteryMonitor timeEstimator = null;
    /**
     * Charge estimator consulted only by updateChargeTime, and only while plugged is 1 or 2.
     */
    private TimeEstimator chargeTimeProvider = null;
    /**
     * Last charge time the receiver computed; returned as-is by getChargeTimeValue and sent to a
     * new listener while charging.
     */
    long chargeTime = 0L;
    /**
     * Last discharge time, written by the receiver and by notifyBatteryTimeChange.
     */
    long dischargeTime = 0L;
    /**
     * Checked and flipped before the register or unregister call, so repeated registerReceiver or
     * unregisterReceiver calls do nothing.
     */
    private volatile boolean receiverRegistered = false;
    private Context context = null;
    /**
     * True selects the initial-estimate call in updateChargeTime; the first estimate clears it,
     * and every published discharge time sets it again, so each charging session starts with a
     * fresh estimate.
     */
    boolean firstEstimate = true;
    /**
     * Set when a transition into status 2 is seen, cleared on status 3 or 4 or once the estimator
     * has been reset after a charge.
     */
    private boolean charging = false;

    /**
     * Only builds the receiver and the estimators; nothing is received until registerReceiver is
     * called.
     */
    public BatteryInfoManager(Context context)
    {
        this.context = context;
        batteryReceiver = new BatteryChangeReceiver(this);
        this.chargeTimeProvider = new TimeEstimator();
        this.timeEstimator = new TimeEstimatorImp();
        this.currentStatus = new BatteryStatus();
        this.charging = false;
    }

    /**
     * Builds an event with only the standby time set: stored standby time sum times 100 over the
     * stored value sum, scaled by fraction. Example: sums 3000 and 60 with fraction 0.5 give
     * 3000*100/60*0.5 = 2500. A zero value sum makes the double division infinite or NaN, which
     * the long cast saturates to a long extreme or turns into 0.
     */
    private BatteryEvent estimateTime(double fraction)
    {
        Log.d(TAG, "getAvailableTimes->percent " + fraction);
        BatteryEvent event = new BatteryEvent();
        long standbyTime = (long)(BatteryPreferences.getStandbyTimeSum() * 100.0D / BatteryPreferences.getStandbyValueSum() * fraction);
        event.setStandbyTime(standbyTime);
        return event;
    }

    /**
     * Parses battery-changed extras into a new BatteryStatus, with missing keys defaulting to 0
     * and health to 1; the level becomes a percentage of the reported scale, e.g. level 45 with
     * scale 50 gives 90.
     */
    public static BatteryStatus statusFromBundle(Bundle bundle)
    {
        BatteryStatus status = new BatteryStatus();
        status.setStatus(bundle.getInt("status", 0));
        int level = bundle.getInt("level", 0);
        int scale = bundle.getInt("scale", 0);
        int health = bundle.getInt("health", 1);
        int percent;
        if (scale != 0)
        {
            // Device-specific scaling of the reported level
            if (Build.DEVICE.equalsIgnoreCase("SCH-i909") && Build.VERSION.SDK_INT <= 8
                    && !Build.VERSION.RELEASE.equals("2.2.2"))
                percent = (int)(level * 10.0F / scale);
            else
                percent = (int)(level * 100.0F / scale);
        }
        else
        {
            // Without a scale, the raw level is taken as already a percentage.
            percent = (int)(level * 100.0F / 100.0F);
        }
        // Divides by 10 until the value fits, so 450 becomes 45 and 1200 becomes 12 (1200, 120,
        // 12).
        while (percent > 100)
            percent /= 10;
        status.setLevel(percent);
        // Stores a fixed scale of 20 rather than the scale read from the bundle.
        status.setScale(20);
        status.setTechnology(bundle.getString("technology"));
        status.setTemperature(bundle.getInt("temperature", 0));
        status.setVoltage(bundle.getInt("voltage", 0));
        status.setPlugged(bundle.getInt("plugged", 0));
        status.setHealth(health);
        return status;
    }

    /**
     * Delivers the time to each listener in registration order under the list lock; a listener
     * that adds or removes listeners from inside the callback would make the fail-fast ArrayList
     * iterator throw ConcurrentModificationException.
     */
    private void notifyChargeTime(long time)
    {
        synchronized (this.listeners)
        {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext())
            {
                BatteryChangeListener listener = (BatteryChangeListener)iterator.next();
                listener.onChargeTimeChanged(time);
            }
        }
    }

    /**
     * Same locking and ordering as notifyChargeTime, for remaining-time events.
     */
    private void notifyTimeListeners(BatteryEvent event)
    {
        synchronized (this.listeners)
        {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext())
            {
                BatteryChangeListener listener = (BatteryChangeListener)iterator.next();
                listener.onBatteryTimeChanged(event);
            }
        }
    }

    /**
     * Compares the statuses of two consecutive broadcasts: a move into status 2 records the start
     * level and sets charging, while a move into 5 while plugged is only logged.
     */
    final void checkChargingEvents(BatteryStatus oldStatus, BatteryStatus newStatus)
    {
        int oldState = oldStatus.getStatus();
        int newState = newStatus.getStatus();
        int plugged = newStatus.getPlugged();
        int level = newStatus.getLevel();
        if ((5 == newState) && (5 != oldState) && (plugged != 0))
        {
            Log.d(TAG, "Trigger BATTERY FULL event.");
        }
        else if ((2 == newState) && (2 != oldState))
        {
            Log.d(TAG, "Trigger BATTERY CHARGING event.");
            this.charging = true;
            this.chargeStartLevel = level;
        }
        // Status 3 or 4 ends a charging session without resetting the estimator.
        if ((4 == newState) || (3 == newState))
            this.charging = false;
        // Restart the estimation after a charge of more than 5 percent
        if (((2 == newState) || (5 == newState)) && (this.charging) && (level - this.chargeStartLevel > 5))
        {
            // Example: charging seen starting at 40, a broadcast at 46 with status 2 or 5 gives 46
            // - 40 = 6 > 5, so the estimator is reset once and charging cleared; 45 would not
            // trigger it. If the very first broadcast already reports charging, no transition is
            // seen and this does not fire for that session.
            this.timeEstimator.reset();
            this.charging = false;
        }
    }

    /**
     * Builds a notification with the ongoing-scan title and text as both content and ticker,
     * styled through NotificationHelper and opening intent through a PendingIntent; posting under
     * a fixed id replaces any earlier notification with that id.
     */
    private void showNotification(String text, int id, Intent intent)
    {
        Notification.Builder builder = new Notification.Builder(this.context.getApplicationContext()).setContentTitle(this.context.getApplicationContext().getString(R.string.scan_notification_ongoing_title)).setContentText(text).setTicker(text);
        Notification notification = NotificationHelper.applyStyle(NotificationStyle.NOTIFICATION, builder, this.context).setContentIntent(PendingIntent.getActivity(this.context.getApplicationContext(), 0, intent, 1073741824)).build();
        notification.flags |= 16;
        ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    final void notifyStatusListeners(BatteryStatus status)
    {
        synchronized (this.listeners)
        {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext())
            {
                BatteryChangeListener listener = (BatteryChangeListener)iterator.next();
                listener.onBatteryStatusChanged(status);
            }
        }
    }

    /**
     * True only when BatteryModelImp reports the feature available and the low-battery alert
     * preference is on; the result is logged with the calling thread id.
     */
    private boolean isLowBatteryAlertAllowed()
    {
        Context localContext = this.context.getApplicationContext();
        boolean bool = false;
        if (BatteryModelImp.getInstance(localContext).isFeatureAvailable() && BatteryPreferences.isLowBatteryAlertEnabled())
            bool = true;
        Log.d(TAG, "allow low battery alert is: " + bool + ", thread id: " + Thread.currentThread().getId());
        return bool;
    }

    /**
     * Returns 0 unless plugged is 1 or 2. The first call after firstEstimate is set gives an
     * initial estimate, and later calls update it. Note that plugged 1 (AC) uses the discharge estimate
     * calls, which keep TimeEstimator's AC charging rate.
     */
    public long updateChargeTime(BatteryStatus status)
    {
        // Stays 0 for any other plugged value.
        long time = 0L;
        if (status.getPlugged() == 1)
        {
            if (true == this.firstEstimate)
            {
                time = this.chargeTimeProvider.estimateDischargeTime(status);
                this.firstEstimate = false;
            }
            else
            {
                // Passes currentStatus instead of status; when called from the receiver both are
                // the same object.
                time = this.chargeTimeProvider.updateDischargeEstimate(this.currentStatus);
            }
        }
        else if (status.getPlugged() == 2)
        {
            if (true == this.firstEstimate)
            {
                time = this.chargeTimeProvider.estimateChargeTime(status);
                this.firstEstimate = false;
            }
            else
            {
                time = this.chargeTimeProvider.updateChargeEstimate(status);
            }
        }
        return time;
    }

    /**
     * Applies a signed improvement percentage to the remaining time. It needs a previous broadcast
     * with a nonzero level, and otherwise returns null, as it also does while charging. While not
     * charging it builds a standby event from the previous level, asks the estimator for the
     * adjusted remaining time, stores it in dischargeTime and notifies time listeners.
     */
    public BatteryEvent notifyBatteryTimeChange(int percent)
    {
        BatteryEvent event = null;
        if (percent < 0)
            Log.d(TAG, "notifyBatteryTimeChange->Reduced percent " + percent + "%");
        else
            Log.d(TAG, "notifyBatteryTimeChange->Improved percent " + percent + "%");
        if ((this.previousStatus != null) && (this.previousStatus.getLevel() != 0) && (this.currentStatus != null))
        {
            if (this.currentStatus.getStatus() != 2)
            {
                Log.d(TAG, "notifyBatteryTimeChange->Not in charging, to reset time.");
                // A factor of 0 multiplies level and scale by 100/100, so both keep their values.
                this.previousStatus.scaleLevelBy(0);
                // The level becomes a fraction, e.g. 80 gives 0.8 for the standby estimate.
                event = estimateTime(this.previousStatus.getLevel() / 100.0F);
                this.dischargeTime = this.timeEstimator.estimateBetweenLevels(this.previousStatus.getLevel(), percent);
                event.setRemainingTime(this.dischargeTime);
                notifyTimeListeners(event);
            }
            else
            {
                Log.d(TAG, "notifyBatteryTimeChange->in charging, still need to refresh time.");
                // The result is dropped; the call still records the improvement in
                // BatteryPreferences.
                this.timeEstimator.estimateBetweenLevels(this.previousStatus.getLevel(), percent);
            }
        }
        return event;
    }

    public void registerReceiver()
    {
        if (!this.receiverRegistered)
        {
            this.receiverRegistered = true;
            // Battery-changed broadcasts are sticky, so registering delivers the current state
            // right away and later changes afterwards.
            IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            this.context.registerReceiver(batteryReceiver, filter);
        }
    }

    /**
     * Ignores null and does not check for duplicates, so a listener added twice is notified twice.
     * The new listener immediately gets currentStatus, then the stored charge time when status is
     * 2, or otherwise a freshly computed discharge event, which also sets firstEstimate so the
     * next charging update starts a new estimate.
     */
    public void addBatteryChangeListener(BatteryChangeListener listener)
    {
        if (listener != null)
            synchronized (this.listeners)
            {
                this.listeners.add(listener);
                Log.i(TAG, "BatteryInfoManager addBatteryChangeListener" + listener.toString());
                listener.onBatteryStatusChanged(this.currentStatus);
                if (this.currentStatus.getStatus() == 2)
                {
                    listener.onChargeTimeChanged(this.chargeTime);
                }
                else
                {
                    listener.onBatteryTimeChanged(getBatteryTime(this.currentStatus));
                    this.firstEstimate = true;
                }
            }
    }

    /**
     * Standby time comes from the level of status but remaining time from the level of
     * currentStatus; from the receiver they are one object. estimateAtLevel recomputes only after
     * a reset and otherwise returns its cached estimate.
     */
    public BatteryEvent getBatteryTime(BatteryStatus status)
    {
        BatteryEvent event = estimateTime(status.getLevel() / 100.0F);
        event.setRemainingTime(this.timeEstimator.estimateAtLevel(this.currentStatus.getLevel()));
        return event;
    }

    public void unregisterReceiver()
    {
        if (this.receiverRegistered)
        {
            this.receiverRegistered = false;
            this.context.unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a listener added twice needs two calls;
     * an absent listener is a no-op.
     */
    public void removeBatteryChangeListener(BatteryChangeListener listener)
    {
        if (listener != null)
            synchronized (this.listeners)
            {
                this.listeners.remove(listener);
            }
    }

    /**
     * Overwrites any stored threshold with 49 before registering.
     */
    public void initLowBatteryMonitor()
    {
        BatteryPreferences.setLowBatteryAlertThreshold(49);
        registerReceiver();
    }

    /**
     * The alert is edge-triggered: with threshold 49, discharging at 60 arms it, reaching exactly
     * 49 fires it and disarms it, and it cannot fire again until a level above 49 is seen. A drop
     * that skips 49, such as 50 then 48, does not fire. Any other status, or alerts not allowed,
     * disarms it.
     */
    public void checkLowBatteryAlert(BatteryStatus status)
    {
        if ((isLowBatteryAlertAllowed()) && ((3 == status.getStatus()) || (4 == status.getStatus())))
        {
            int threshold = BatteryPreferences.getLowBatteryAlertThreshold();
            int level = status.getLevel();
            Log.d(TAG, "left volume is: " + level + ", thread id: " + Thread.currentThread().getId());
            // Arm the alert once the level is above the threshold, fire it when the threshold is reached
            if ((!lowBatteryAlerted) && (level > threshold))
                lowBatteryAlerted = true;
            if ((lowBatteryAlerted) && (level == threshold))
            {
                lowBatteryAlerted = false;
                // 1 + threshold is added before the "%" is appended, so threshold 49 shows "50%".
                String text = String.format(this.context.getResources().getString(R.string.notification_low_battery_alert), new Object[] { 1 + threshold + "%" });
                // Tapping opens TrackedLauncher with the low-battery trigger and tab 0.
                Intent intent = new Intent(this.context.getApplicationContext(), TrackedLauncher.class);
                intent.putExtra(TrackedLauncher.TRIGGER_KEY, TrackedLauncher.TRIGGER_LOW_BATTERY);
                intent.putExtra("tab_tag", 0);
                showNotification(text, 70001, intent);
            }
        }
        else
        {
            lowBatteryAlerted = false;
        }
    }

    /**
     * Only unregisters the receiver; listeners, cached status and times stay as they are.
     */
    public void stop()
    {
        unregisterReceiver();
    }

    public BatteryStatus getCurrentStatus()
    {
        return this.currentStatus;
    }

    public long getDischargeTimeValue()
    {
        return this.dischargeTime;
    }

    public long getChargeTimeValue()
    {
        return this.chargeTime;
    }

    /**
     * Static nested receiver that holds its manager explicitly and writes the manager's
     * package-private fields directly.
     */
    public static class BatteryChangeReceiver extends BroadcastReceiver
    {
        final BatteryInfoManager manager;

        public BatteryChangeReceiver(BatteryInfoManager manager)
        {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Other actions and broadcasts without extras are ignored entirely, leaving all state
            // unchanged.
            if ((intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) && (intent.getExtras() != null))
            {
                BatteryInfoManager.extras.clear();
                BatteryInfoManager.extras.putAll(intent.getExtras());
                // A new BatteryStatus per broadcast; listeners that kept the previous object still
                // see its old values.
                this.manager.currentStatus = statusFromBundle(BatteryInfoManager.extras);
                // Plugged in and reported full below 100 percent: treat as charging
                if ((this.manager.currentStatus.getPlugged() != 0) && (this.manager.currentStatus.getLevel() != 100) && (this.manager.currentStatus.getStatus() == 5))
                {
                    Log.i(BatteryInfoManager.TAG, "BatteryChangeReceiver in charging");
                    this.manager.currentStatus.setStatus(2);
                }
                // Listeners get the status before the low-battery, preference and estimator
                // updates for this broadcast.
                this.manager.notifyStatusListeners(this.manager.currentStatus);
                this.manager.checkLowBatteryAlert(this.manager.currentStatus);
                // This flag decides which branch estimateBetweenLevels takes.
                if (this.manager.currentStatus.getStatus() == 2)
                    BatteryPreferences.setInCharging(true);
                else
                    BatteryPreferences.setInCharging(false);
                // previousStatus and currentStatus now refer to one object.
                this.manager.previousStatus = this.manager.currentStatus;
                // The stored level is what estimateBetweenLevels uses while charging.
                BatteryPreferences.setCurrentBatteryVolume(this.manager.currentStatus.getLevel());

                // The first broadcast only seeds lastStatus, so no transition is checked for it.
                if (this.manager.lastStatus == null)
                    this.manager.lastStatus = this.manager.currentStatus;

                else
                {
                    this.manager.checkChargingEvents(this.manager.lastStatus, this.manager.currentStatus);
                    this.manager.lastStatus = this.manager.currentStatus;
                }
                // The estimator sees the status only for status 3 or 4, or when the easy-drain
                // alert preference is on.
                if ((4 == this.manager.currentStatus.getStatus()) || (3 == this.manager.currentStatus.getStatus()) || (BatteryPreferences.isEasyDrainAlertEnabled()))
                    this.manager.timeEstimator.onStateChanged(this.manager.currentStatus);
                if (this.manager.currentStatus.getStatus() == 2)
                {
                    // Charging with any other plugged value publishes no time, and firstEstimate
                    // keeps its value.
                    if ((this.manager.currentStatus.getPlugged() == 1) || (this.manager.currentStatus.getPlugged() == 2))
                    {
                        this.manager.chargeTime = this.manager.updateChargeTime(this.manager.currentStatus);
                        this.manager.notifyChargeTime(this.manager.chargeTime);
                    }
                }
                else
                {
                    // Every non-charging broadcast recomputes and publishes discharge time and
                    // sets firstEstimate again.
                    BatteryEvent event = this.manager.getBatteryTime(this.manager.currentStatus);
                    this.manager.dischargeTime = event.getTime();
                    this.manager.notifyTimeListeners(event);
                    this.manager.firstEstimate = true;
                }
            }
        }
    }

}
