/*
 * Wires the anti-theft action tasks into two host tasks and runs them. One host is a new
 * SimCheckTask, which receives six action tasks under its SimCheckTask keys. The other is a new
 * WipeDeviceTask, whose init action is SimStateTask. The action tasks are created lazily and
 * cached in static fields. Hosts built by later calls therefore get the same action instances,
 * while each call builds and runs a fresh host.
 */
package com.pelsavio.tmmssuite.consumer.antitheft.task;

import com.pelsavio.tmmssuite.antitheft.sim.SimCheckTask;
import com.pelsavio.tmmssuite.antitheft.wipe.WipeDeviceTask;
import com.pelsavio.tmmssuite.core.base.BaseTask;

public class AntiTheftTasks {
	/**
	 * Each field starts null and is filled on first use by its getter, and is never reset
	 * afterwards.
	 */
	private static BaseTask lockTask = null;
	private static BaseTask unlockTask = null;
	private static BaseTask simLogTask = null;
	private static BaseTask simRemovalTask = null;
	private static BaseTask newSimTask = null;
	private static BaseTask simStateTask = null;
    private static BaseTask uploadLocationTask = null;	

    /**
     * Each call creates a new SimCheckTask, puts all six actions on it, and then runs it at once.
     */
    public static void registerAntiTheftTasks(){
    	SimCheckTask task=new SimCheckTask();
    	
    	task.put(SimCheckTask.KeyInsertSimLockLogAction, getSimLogTask());
    	task.put(SimCheckTask.KeyLockDeviceAction, getLockTask());
    	task.put(SimCheckTask.KeyUnlockDeviceAction, getUnlockTask());
    	task.put(SimCheckTask.KeyRemoveSimCardAction, getSimRemovalTask());
    	task.put(SimCheckTask.KeyAddNewSimCardAction, getNewSimTask());
    	task.put(SimCheckTask.KeyPostSimCardCheckAction, getUploadLocationTask());
    	
    	task.run();
    }

    /**
     * Same as registerAntiTheftTasks.
     */
    public static void startSimWatch() {
        registerAntiTheftTasks();
    }
    
    /**
     * SimStateTask's result reaches this host only through the value it puts under
     * WipeDeviceTask.KeyEnableDpm.
     */
    public static void registerSimStateTask(){
    	WipeDeviceTask task = new WipeDeviceTask();
    	
    	task.put(WipeDeviceTask.KeyInitAction, getSimStateTask());
    	
    	task.run();
    }
    
    /**
     * Returns the cached instance; only the first call, or a call made while the field is still
     * null, creates one.
     */
    private static BaseTask getLockTask(){
    	if(lockTask!=null)
    		return lockTask;
    	
    	lockTask = new LockBroadcastTask();
    	
    	return lockTask;
    }
	
    private static BaseTask getUnlockTask(){
    	if(unlockTask!=null)
    		return unlockTask;
    	
    	unlockTask = new UnlockBroadcastTask();
    	
    	return unlockTask;
    }
    
    private static BaseTask getSimLogTask(){
    	if(simLogTask!=null)
    		return simLogTask;
    	
    	simLogTask = new SimLogTask();
    	
    	return simLogTask;
    }
    
    private static BaseTask getSimRemovalTask(){
    	if(simRemovalTask!=null)
    		return simRemovalTask;
    	
    	simRemovalTask = new SimRemovalTask();
    	
    	return simRemovalTask;
    }
    
    private static BaseTask getNewSimTask(){
    	if(newSimTask!=null)
    		return newSimTask;
    	
    	newSimTask = new NewSimTask();
    	
    	return newSimTask;
    }
    
    private static BaseTask getUploadLocationTask(){
        if(uploadLocationTask!=null)
            return uploadLocationTask;
        
        uploadLocationTask = new UploadLocationTask();
        
        return uploadLocationTask;
    }    

    private static BaseTask getSimStateTask(){
    	if(simStateTask!=null)
    		return simStateTask;
    	
    	simStateTask = new SimStateTask();
    	
    	return simStateTask;
    }
}
