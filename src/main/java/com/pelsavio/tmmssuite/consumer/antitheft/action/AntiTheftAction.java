/*
 * Supplies callback Actions to a SIM-check task and a wipe task and starts those tasks.
 * startSimCheckTask builds a SimCheckTask, attaches six Actions under its extension keys, then
 * runs it. startWipeDeviceTask does the same with a single init Action for WipeDeviceTask. Each
 * Action is created on first request and cached in a static field, so repeated task runs share the
 * same instances. The Actions read the application Context from Global under
 * AppKeys.KeyAppContext, so it must be set before either task starts; they act through
 * SharedFileControl, location uploads and broadcasts built from the constants below.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.action;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.antitheft.sim.SimCheckTask;
import com.pelsavio.tmmssuite.antitheft.wipe.WipeDeviceTask;
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocationReceiver;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.GetLocation;
import com.pelsavio.tmmssuite.consumer.antitheft.utils.LdpUtils;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.deviceadmin.DeviceAdmin;
import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.supporttool.task.base.BaseCollector;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;

public class AntiTheftAction {
    /**
     * Cached Action instances: each stays null until its getter first builds it, and is then
     * returned unchanged on every later call for the life of the process.
     */
    private static Action lockDeviceAction = null;
    private static Action unlockDeviceAction = null;
    private static Action insertSimLockLogAction = null;
    private static Action removeSimCardAction = null;
    private static Action addNewSimCardAction = null;
    private static Action wipeTaskIntAction = null;
    private static Action postSimCardCheckAction = null;
    
    /**
     * Extra key, set to true on lock broadcasts sent from the SIM-check path.
     */
    public static final String SIM_LOCK = "sim_lock";

    /**
     * Broadcast actions. Lock and unlock intents also carry the app's package name as a category,
     * so only receivers filtering on that category match them.
     */
    public static final String ACTION_LOCK = "com.pelsavio.tmmssuite.LOCK";
    public static final String ACTION_UNLOCK = "com.pelsavio.tmmssuite.UNLOCK";
    public static final String ACTION_WIPE = "com.pelsavio.tmmssuite.WIPE";
    
    
    /**
     * Returns the Action that SimCheckTask stores under KeyAddNewSimCardAction.
     */
    private static Action getAddNewSimCardAction() {
        if (addNewSimCardAction != null) {
            return addNewSimCardAction;
        }

        addNewSimCardAction = new Action() {

            @Override
            public boolean perform() {
                // remember new Sim card, so we can arm Sim Swap Security
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                // The context is handed to SharedFileControl before its canSimWatch and setIMSI
                // calls are made.
                SharedFileControl.setContext(context);
                // When watching is off, the inserted card's IMSI becomes the stored reference.
                // When watching is on, the stored IMSI is left untouched, so later checks still
                // compare against the earlier card.
                if (!SharedFileControl.canSimWatch()) {
                    // not arm Sim swap 
                    // reset IMSI, so when SIM Swap Security is ON, we can recheck 
                    SharedFileControl.setIMSI(com.pelsavio.tmmssuite.util.SimInfo.getSimIMSI(context));
                }
                // clear dpm reboot flag
                Global.set(AppKeys.KeyDeviceReboot, Boolean.valueOf(false));
                // upload location while new sim swap
                if(LdpUtils.canUploadLocation()){
                    Log.d("upload location data, trigger event New Sim Added");
                    // The upload is gated only by LdpUtils. It runs whether or not SIM watching is
                    // armed.
                    GetLocation.uploadLocationInfo((Context)Global.get(AppKeys.KeyAppContext),"ED004");
                }
                return true;
            }
        };
        
        return addNewSimCardAction;
    }
    
    
    private static Action getInsertSimLockLogAction() {
        if (insertSimLockLogAction != null) {
            return insertSimLockLogAction;
        }

        insertSimLockLogAction = new Action() {
            
            @Override
            public boolean perform() {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                
                // Dump mode is turned on before the broadcast that asks the log collector to run
                // with the SimLock code.
                FileUtil.setDumpMode(true);
                Intent intent =  new Intent("com.pelsavio.tmmssuite.supporttool.TMMS_LOG_COLLECT_TASK");
                intent.putExtra(BaseCollector.TCODE_KEY, "SimLock");
                context.sendBroadcast(intent);
                return true;
            }
        };
        
        return insertSimLockLogAction;
    }

    private static Action getLockDeviceAction() {
        if (lockDeviceAction != null) {
            return lockDeviceAction;
        }

        lockDeviceAction = new Action() {

            @Override
            public boolean perform() {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                SharedFileControl.setContext(context);
                // lock device only when Sim lock is arm.
                if(SharedFileControl.canSimWatch()){
                    // Nothing is broadcast when SIM watching is off, yet perform still returns
                    // true, so the task sees success in both cases.
                    Intent intent = new Intent(ACTION_LOCK);
                    intent.addCategory(context.getPackageName());
                    intent.putExtra(SIM_LOCK, true);
                    context.sendBroadcast(intent);
                }
                
                return true;
            }
        };
        return lockDeviceAction;
    }

    private static Action getPostSimCardCheckAction() {
        if (postSimCardCheckAction != null) {
            return postSimCardCheckAction;
        }

        postSimCardCheckAction = new Action() {

            @Override
            public boolean perform() {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                // The only step is delegating to UploadRebootLocationReceiver with the app
                // context. The Action reports true regardless of the outcome.
                UploadRebootLocationReceiver.sendBroadcast(context);
                
                return true;
            }
        };
        return postSimCardCheckAction;
    }

    private static Action getRemoveSimCardAction() {
        if (removeSimCardAction != null) {
            return removeSimCardAction;
        }

        removeSimCardAction = new Action() {

            @Override
            public boolean perform() {
                // clear stored sim information, so we can disable sim swap security
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                SharedFileControl.setContext(context);
                // When not armed, the stored IMSI is cleared. When armed, it is kept, so the
                // removal can still be judged against the original card.
                if (!SharedFileControl.canSimWatch()) {
                    // not arm Sim swap, no need to report all SIM Removed event. 
                    SharedFileControl.setIMSI(""); 
                }
                // clear dpm reboot flag
                Global.set(AppKeys.KeyDeviceReboot, Boolean.valueOf(false));
                // upload location while sim removed
                if(LdpUtils.canUploadLocation()){
                    Log.d("upload location data, trigger event Sim Removal");
                    GetLocation.uploadLocationInfo((Context)Global.get(AppKeys.KeyAppContext),"ED003");
                }
                
                return true;
            }
        };
        return removeSimCardAction;
    }

    private static Action getUnlockDeviceAction() {
        if (unlockDeviceAction != null) {
            return unlockDeviceAction;
        }

        unlockDeviceAction = new Action() {
            @Override
            public boolean perform() {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                // Unlike the lock Action, this one has no canSimWatch check. It always clears the
                // locked-by-SIM flag and broadcasts ACTION_UNLOCK.
                SharedFileControl.setLockedBySim(false);
                Intent intent = new Intent(ACTION_UNLOCK);
                intent.addCategory(context.getPackageName());
                context.sendBroadcast(intent);
                return true;
            }
        };
        return unlockDeviceAction;
    }
    
    
    private static Action getWipeTaskIntAction(){
        if(wipeTaskIntAction != null){
            return wipeTaskIntAction;
        }
        
        wipeTaskIntAction = new Action(){
            @Override
            public boolean perform() {
                Context context = (Context) Global.get(AppKeys.KeyAppContext);
                // Whether device admin is active is stored through the inherited set, under the
                // key that WipeDeviceTask itself defines.
                boolean dpm = DeviceAdmin.isAdminActive(context);
                set(WipeDeviceTask.KeyEnableDpm, Boolean.valueOf(dpm));
                return true;
            }
        };
        
        return wipeTaskIntAction;
    }

    /**
     * A fresh SimCheckTask is built on each call but reuses the cached Actions. run is invoked
     * directly, and only after all six extensions have been attached.
     */
    public static void startSimCheckTask() {
        SimCheckTask t = new SimCheckTask();
        t.setExtension(SimCheckTask.KeyInsertSimLockLogAction, getInsertSimLockLogAction());
        t.setExtension(SimCheckTask.KeyLockDeviceAction, getLockDeviceAction());
        t.setExtension(SimCheckTask.KeyUnlockDeviceAction, getUnlockDeviceAction());
        t.setExtension(SimCheckTask.KeyRemoveSimCardAction, getRemoveSimCardAction());
        t.setExtension(SimCheckTask.KeyAddNewSimCardAction, getAddNewSimCardAction());
        t.setExtension(SimCheckTask.KeyPostSimCardCheckAction, getPostSimCardCheckAction());
        t.run();
    }
    
    
    /**
     * Only the init Action is attached before the new WipeDeviceTask is run.
     */
    public static void startWipeDeviceTask(){
        WipeDeviceTask t = new WipeDeviceTask();
        t.setExtension(WipeDeviceTask.KeyInitAction, getWipeTaskIntAction());
        t.run();
    }
}
