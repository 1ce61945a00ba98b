package com.pelsavio.tmmssuite.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the network jobs queued by NetworkJobManager. Each start intent's action names the job
 * class (see JobFactory) and its "job_run" extra holds the constructor arguments. Jobs run one at
 * a time on a worker thread while a wake lock is held. A "com.pelsavio.job.retry" broadcast reruns
 * the jobs waiting for retry; "job_clear" drops the jobs not yet started.
 */
public class NetworkCommunicationService extends Service {
    public static final String TAG = ServiceConfig.makeLogTag(NetworkCommunicationService.class);

    /**
     * The running service, or null.
     */
    public static WeakReference<NetworkCommunicationService> mContext =
            new WeakReference<NetworkCommunicationService>(null);

    /**
     * Set by the app's InfoSyncHelper implementation when its class loads.
     */
    public static InfoSyncHelper infoSyncHelper = null;

    private static PowerManager.WakeLock wakeLock = null;

    public PreferenceHelper prefHelper = null;
    public MUPPreferenceHelper mupPreferenceHelper = null;
    public JobStore jobStore = null;
    public AlarmManager am = null;

    private ThreadPoolExecutor executor = null;

    private final BroadcastReceiver retryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runIntentInService(context, new Intent(ServiceConfig.JOB_RETRY_INTENT));
        }
    };

    /**
     * Starts the service with intent, holding the wake lock until the job it starts has run.
     */
    public static void runIntentInService(Context context, Intent intent) {
        createWakeLock(context);
        acquireWakeLock();
        intent.setClass(context, NetworkCommunicationService.class);
        try {
            context.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "Cannot start service for " + intent.getAction() + " " + e);
            releaseWakeLock();
        }
    }

    private static synchronized void createWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                wakeLock.setReferenceCounted(true);
            }
        }
    }

    public static synchronized void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Broadcasts result under action in the "job_result" extra: to the in-process receivers that
     * the screens register through NotificationHelper.registerLocalReceiver, or, when none of them
     * listens for it, to the system's.
     */
    public static void sendBroadCastJobResult(JobResult result, String action, Context context) {
        Intent intent = new Intent(action);
        intent.putExtra(ServiceConfig.INTENT_JOB_KEY, result);
        if (!NotificationHelper.isLocalBroadcastEnabled()
                || !LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) {
            context.sendBroadcast(intent);
        }
    }

    /**
     * Broadcasts the error code as the result of a JobResult under action.
     */
    public static void sendErrorBroadCast(int error, String action, Context context) {
        JobResult result = new JobResult();
        result.result = error;
        sendBroadCastJobResult(result, action, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        mContext = new WeakReference<NetworkCommunicationService>(this);
        createWakeLock(context);
        prefHelper = PreferenceHelper.getInstance(context);
        mupPreferenceHelper = MUPPreferenceHelper.getInstance(context);
        jobStore = JobStore.getInstance(context);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        executor = new ThreadPoolExecutor(ServiceConfig.CORE_POOL_SIZE, ServiceConfig.CORE_POOL_SIZE,
                ServiceConfig.KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        IntentFilter filter = new IntentFilter(ServiceConfig.JOB_RETRY_INTENT);
        filter.addCategory(context.getPackageName());
        registerReceiver(retryReceiver, filter);
        ServiceConfig.initString(context);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(retryReceiver);
        executor.shutdown();
        mContext = new WeakReference<NetworkCommunicationService>(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        String action = intent.getAction();
        if (ServiceConfig.JOB_CLEAR.equals(action)) {
            List<Runnable> dropped = new ArrayList<Runnable>();
            executor.getQueue().drainTo(dropped);
            for (int i = 0; i < dropped.size(); i++) {
                releaseWakeLock();
            }
            releaseWakeLock();
        } else if (ServiceConfig.JOB_RETRY_INTENT.equals(action)) {
            for (JobStore.Job job : jobStore.getJobs(ServiceConfig.STATUS_WAITRETRY)) {
                jobStore.updateMemoryJobStatus(job.jobID, ServiceConfig.STATUS_RUN);
                acquireWakeLock();
                excuteJob(job.action, job.args.arguments);
            }
            releaseWakeLock();
        } else {
            Serializable args = intent.getSerializableExtra(ServiceConfig.INTENT_JOB_RUN);
            if (args instanceof JobArguments) {
                excuteJob(action, ((JobArguments) args).arguments);
            } else {
                Log.w(TAG, "No job arguments for " + action);
                releaseWakeLock();
            }
        }
        return START_STICKY;
    }

    /**
     * Queues the job of action, with args as its constructor arguments (the last one is the job
     * ID), and runs it.
     */
    public void storeAndExcuteJob(String action, Object[] args) {
        JobArguments jobArgs = new JobArguments();
        jobArgs.arguments = args;
        String jobID = (String) args[args.length - 1];
        if (ServiceConfig.SINGLE_JOB_SET.contains(action)) {
            jobStore.filterJobs(action);
        }
        jobStore.storeJob(jobID, action, ServiceConfig.STATUS_INITIAL, jobArgs);
        acquireWakeLock();
        excuteJob(action, args);
    }

    /**
     * Creates the job and hands it to the worker thread. The wake lock taken for it is released
     * by the job, or here when it cannot run.
     */
    private void excuteJob(String action, Object[] args) {
        if (ServiceUtil.isRequestExceedMaxValue(this, action)) {
            Log.w(TAG, "Too many calls of " + action + " in this hour, job kept for later");
            String jobID = (String) args[args.length - 1];
            jobStore.updateMemoryJobStatus(jobID, ServiceConfig.STATUS_WAITRETRY);
            NetworkBaseJob.scheduleJob(NetworkJobManager.getBackoffMs(), am, this);
            releaseWakeLock();
            return;
        }
        NetworkBaseJob job = JobFactory.createJobContext(action, args);
        if (job == null) {
            Log.e(TAG, "Cannot create job for " + action);
            jobStore.deleteJob((String) args[args.length - 1]);
            releaseWakeLock();
            return;
        }
        job.setServiceDelegate(this);
        jobStore.updateMemoryJobStatus(job.getJobID(), ServiceConfig.STATUS_RUN);
        executor.execute(job);
    }
}
