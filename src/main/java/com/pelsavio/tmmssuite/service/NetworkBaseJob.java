/*
 * Base class for background network jobs that a NetworkCommunicationService runs as Runnables:
 * run() logs and calls the subclass's excute(), which reports back through onSuccess,
 * sendErrorBroadCast or the two error handlers. Each outcome is broadcast under the action strings
 * held by the job, unless the service's jobStore marks the job cancelled. A recoverable error
 * either drops the job or marks it waiting and arms one shared retry alarm through AlarmManager,
 * while an unrecoverable error deletes the job from the store. setServiceDelegate must be called
 * before any of these handlers, since several of them read the delegate without checking it.
 */
package com.pelsavio.tmmssuite.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class NetworkBaseJob implements Runnable {
	public static final String TAG = ServiceConfig.makeLogTag(NetworkBaseJob.class);
	
    protected NetworkCommunicationService serviceDelegate = null;
    protected String startJobIntentAction = null;
    protected String onSuccessIntentAction = null;
    protected String onErrorIntentAction = null;
    protected boolean isRetryWhenPossible = true;
    protected boolean isSendErrorIntent = true;
    protected boolean isSendSuccessIntent = true;
    protected String jobID = null;
    
    /**
     * The flags arrive as Boolean and are unboxed into boolean fields, so passing null for any of
     * them throws NullPointerException here.
     */
    public NetworkBaseJob(String startJobIntentAction, String onSuccessIntentAction,
    		String onErrorIntentAction, Boolean isRetryWhenPossible, Boolean isSendErrorIntent,
			Boolean isSendSuccessIntent, String jobID)
	{
		this.startJobIntentAction = startJobIntentAction;
		this.onSuccessIntentAction = onSuccessIntentAction;
		this.onErrorIntentAction = onErrorIntentAction;
		this.isRetryWhenPossible = isRetryWhenPossible;
		this.isSendErrorIntent = isSendErrorIntent;
		this.isSendSuccessIntent = isSendSuccessIntent;
		this.jobID = jobID;
	}
    
    /**
     * The alarm is matched by an intent equal to the scheduled one: the job id as action, the
     * package name as category and request code 0.
     */
    public static void cancelAmJob(AlarmManager am, String jobId, Context context) {
        Intent broadcastIntent = new Intent();
        // Use job Id as action
        broadcastIntent.setAction(jobId);
        broadcastIntent.addCategory(context.getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
        am.cancel(sender);
    }
    
    /**
     * Every call uses the same action and request code, and FLAG_CANCEL_CURRENT replaces any
     * earlier PendingIntent, so at most one retry alarm is pending at a time; with delay 30000 it
     * fires 30 s of wall-clock time from now and wakes the device.
     */
    public static void scheduleJob(long delay, AlarmManager am, Context context) {
    	Log.d(TAG, "Sending scheduleJob after " + delay);
        Intent broadcastIntent = new Intent("com.pelsavio.job.retry");
        broadcastIntent.addCategory(context.getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, broadcastIntent,
        		PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);
    }
    
	/**
     * Execute the client behavior defined by subclass
     */
    protected abstract void excute();
    
    public String getJobID() {
		return jobID;
	}
	
    public String getOnErrorIntentAction() {
		return onErrorIntentAction;
	}

	public String getOnSuccessIntentAction() {
		return onSuccessIntentAction;
	}
    
    public NetworkCommunicationService getServiceDelegate() {
		return serviceDelegate;
	}

	public String getStartJobIntentAction() {
		return startJobIntentAction;
	}
	
	/**
	 * With retries disabled this falls through to the unrecoverable path, which broadcasts the
	 * error whatever isSendErrorIntent says. Otherwise a cancelled job is only logged and stays in
	 * the store, a duplicate update-protection-status job is deleted, and any other job is marked
	 * status_waitretry before the backoff alarm is armed.
	 */
	protected void handleRecoverableError(int errorCode) {
		Log.w(TAG, "handling recoverable error for job " + jobID);
		if (!isRetryWhenPossible) {
			Log.w(TAG, "Not allowing retry for this job " + jobID);
			handleUnRecoverableError(errorCode);
		} else {
			if (isSendErrorIntent) {
				sendErrorBroadCast(errorCode);
			}

			if (serviceDelegate.jobStore.isCancelJob(jobID)) {
				Log.w(TAG, "Cancel job "+jobID+" when handling recoverable error");
			}
			else if ("com.pelsavio.mup.tellus.UpdateProtectionStatusRequest".equals(startJobIntentAction) && serviceDelegate.jobStore.hasJob(startJobIntentAction, jobID)){
				// there is already same type job in memory, dropping this one
                Log.d(TAG,"remove failed update protection status job as memory already exist");
                serviceDelegate.jobStore.deleteJob(jobID);
			} else {
				serviceDelegate.jobStore.updateMemoryJobStatus(jobID, "status_waitretry");
				scheduleJob(NetworkJobManager.getBackoffMs(), serviceDelegate.am,
						serviceDelegate.getApplicationContext());
			}
		}
	}

	/**
	 * Always broadcasts (subject to the null and cancel checks in sendErrorBroadCast) and then
	 * removes the job from the store, so it is never retried.
	 */
	protected void handleUnRecoverableError(int errorCode) {
		Log.w(TAG, "handling unrecoverable error for job " + jobID);
		sendErrorBroadCast(errorCode);
		serviceDelegate.jobStore.deleteJob(jobID);
	}

    public boolean isRetryWhenPossible() {
		return isRetryWhenPossible;
	}

	public boolean isSendErrorIntent() {
		return isSendErrorIntent;
	}

	public boolean isSendSuccessIntent() {
		return isSendSuccessIntent;
	}

	/**
	 * The result is broadcast only when a success action is set, the delegate is attached and the
	 * job is not cancelled; isSendSuccessIntent is not consulted here.
	 */
	public void onSuccess(JobResult result)
    {
        // Send success message
    	Log.d(TAG, "send success to UI");
        if (onSuccessIntentAction != null && serviceDelegate != null) {
        	if (serviceDelegate.jobStore.isCancelJob(jobID)) {
				Log.w(TAG, "Cancel job "+jobID+" when success");
			}
	        else {
	        	NetworkCommunicationService.sendBroadCastJobResult(result, onSuccessIntentAction,
	        			serviceDelegate.getApplicationContext());
	        }
        }
    }
    
    @Override
    public void run()
    {
    	Log.d(TAG, "Running job " + jobID);
        excute();
    }
    
    /**
     * Sends only an error code, whereas the JobResult overload below sends a full result; both
     * apply the same null and cancel checks.
     */
    public void sendErrorBroadCast(int error) {
        if (onErrorIntentAction != null && serviceDelegate != null) {
        	if (serviceDelegate.jobStore.isCancelJob(jobID)) {
				Log.w(TAG, "Cancel job "+jobID+" when error");
			}
	        else {
	            NetworkCommunicationService.sendErrorBroadCast(error, onErrorIntentAction,
	                    serviceDelegate.getApplicationContext());
	        }
        }
    }

    public void sendErrorBroadCast(JobResult result) {
        if (onErrorIntentAction != null && serviceDelegate != null) {
        	if (serviceDelegate.jobStore.isCancelJob(jobID)) {
				Log.w(TAG, "Cancel job "+jobID+" when error");
			}
	        else {
	        	NetworkCommunicationService.sendBroadCastJobResult(result, onErrorIntentAction,
	        			serviceDelegate.getApplicationContext());
	        }
        }
    }

    public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public void setOnErrorIntentAction(String onErrorIntentAction) {
		this.onErrorIntentAction = onErrorIntentAction;
	}

	public void setOnSuccessIntentAction(String onSuccessIntentAction) {
		this.onSuccessIntentAction = onSuccessIntentAction;
	}
    
	public void setRetryWhenPossible(boolean isRetryWhenPossible) {
		this.isRetryWhenPossible = isRetryWhenPossible;
	}
	
	public void setSendErrorIntent(boolean isSendErrorIntent) {
		this.isSendErrorIntent = isSendErrorIntent;
	}
	
	public void setSendSuccessIntent(boolean isSendSuccessIntent) {
		this.isSendSuccessIntent = isSendSuccessIntent;
	}
		
	public void setServiceDelegate(NetworkCommunicationService serviceDelegate) {
		this.serviceDelegate = serviceDelegate;
	}

	public void setStartJobIntentAction(String startJobIntentAction) {
		this.startJobIntentAction = startJobIntentAction;
	}
	
	protected void unLockJobWake() { 
        NetworkCommunicationService.releaseWakeLock();
    }
	
	/**
	 * Outside MUP mode every job passes. In MUP mode only actions accepted by
	 * ServiceUtil.checkMupJob pass, and any other action throws ServiceErrorException with code
	 * 1010, before the job does any work.
	 */
	public void checkMupJob() throws ServiceErrorException {
		if(serviceDelegate.mupPreferenceHelper.isMupMode()) {
			if(!ServiceUtil.checkMupJob(startJobIntentAction)) {
				Log.w(TAG, "Not running non-mup job " + startJobIntentAction + " jobId " + jobID);
				throw new ServiceErrorException(1010);
			}
		}    
	}
}
