package com.pelsavio.tmmssuite.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queue of network jobs that are waiting or running. Every job is kept in memory and in the
 * "jobStore" table of jobStore.db (ID, start action, arguments, retry count), so queued jobs
 * survive a restart of the process. The status and the cancel marks are kept in memory only.
 */
public class JobStore {
    public static final String TAG = ServiceConfig.makeLogTag(JobStore.class);

    /**
     * One queued job.
     */
    public static class Job {
        public final String jobID;
        public final String action;
        public String status;
        public final JobArguments args;
        public int retryTimes;

        Job(String jobID, String action, String status, JobArguments args, int retryTimes) {
            this.jobID = jobID;
            this.action = action;
            this.status = status;
            this.args = args;
            this.retryTimes = retryTimes;
        }
    }

    private static JobStore mInstance = null;

    private final Map<String, Job> jobs = new LinkedHashMap<String, Job>();
    private final Set<String> cancelledJobs = new HashSet<String>();
    private DbHelper dbHelper = null;

    private JobStore() {
    }

    public static synchronized JobStore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JobStore();
            mInstance.sureOpen(context);
        }
        return mInstance;
    }

    /**
     * Opens the database and loads the stored jobs, once.
     */
    public synchronized void sureOpen(Context context) {
        if (dbHelper != null) {
            return;
        }
        dbHelper = new DbHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        Cursor c = null;
        try {
            c = dbHelper.getReadableDatabase().query(ServiceConfig.STORE_TABLE,
                    new String[] {"job_id", "action", "retry", "args"}, null, null, null, null,
                    "_id");
            while (c.moveToNext()) {
                JobArguments args = decode(c.getBlob(3));
                if (args == null) {
                    continue;
                }
                jobs.put(c.getString(0), new Job(c.getString(0), c.getString(1),
                        ServiceConfig.STATUS_INITIAL, args, c.getInt(2)));
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot load stored jobs " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void storeJob(String jobID, String action, String status,
            JobArguments args) {
        Job job = jobs.get(jobID);
        int retry = job != null ? job.retryTimes : 0;
        jobs.put(jobID, new Job(jobID, action, status, args, retry));
        cancelledJobs.remove(jobID);
        ContentValues values = new ContentValues();
        values.put("job_id", jobID);
        values.put("action", action);
        values.put("retry", retry);
        values.put("args", encode(args));
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(ServiceConfig.STORE_TABLE, "job_id=?", new String[] {jobID});
            db.insert(ServiceConfig.STORE_TABLE, null, values);
        }
    }

    public synchronized void deleteJob(String jobID) {
        jobs.remove(jobID);
        cancelledJobs.remove(jobID);
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(ServiceConfig.STORE_TABLE, "job_id=?", new String[] {jobID});
        }
    }

    /**
     * Removes every queued job started by action.
     */
    public synchronized void filterJobs(String action) {
        for (Iterator<Job> it = jobs.values().iterator(); it.hasNext();) {
            Job job = it.next();
            if (action.equals(job.action)) {
                Log.d(TAG, "Filter out job " + job.jobID + " " + action);
                it.remove();
            }
        }
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(ServiceConfig.STORE_TABLE, "action=?", new String[] {action});
        }
    }

    public synchronized void clearJobs() {
        jobs.clear();
        cancelledJobs.clear();
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(ServiceConfig.STORE_TABLE, null, null);
        }
    }

    /**
     * Marks the job so that its results are no longer broadcast, and drops it from the queue.
     */
    public synchronized void cancelJob(String jobID) {
        cancelledJobs.add(jobID);
        jobs.remove(jobID);
        SQLiteDatabase db = db();
        if (db != null) {
            db.delete(ServiceConfig.STORE_TABLE, "job_id=?", new String[] {jobID});
        }
    }

    public synchronized boolean isCancelJob(String jobID) {
        return cancelledJobs.contains(jobID);
    }

    /**
     * True when a job other than jobID was started by the same action.
     */
    public synchronized boolean hasJob(String action, String jobID) {
        for (Job job : jobs.values()) {
            if (action.equals(job.action) && !job.jobID.equals(jobID)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void updateMemoryJobStatus(String jobID, String status) {
        Job job = jobs.get(jobID);
        if (job != null) {
            job.status = status;
        }
    }

    public synchronized int getRetryTimes(String jobID) {
        Job job = jobs.get(jobID);
        return job != null ? job.retryTimes : 0;
    }

    public synchronized void addRetryTimes(String jobID) {
        Job job = jobs.get(jobID);
        if (job == null) {
            return;
        }
        job.retryTimes++;
        ContentValues values = new ContentValues();
        values.put("retry", job.retryTimes);
        SQLiteDatabase db = db();
        if (db != null) {
            db.update(ServiceConfig.STORE_TABLE, values, "job_id=?", new String[] {jobID});
        }
    }

    /**
     * The queued jobs in the given status (all of them when status is null), oldest first.
     */
    public synchronized List<Job> getJobs(String status) {
        List<Job> result = new ArrayList<Job>();
        for (Job job : jobs.values()) {
            if (status == null || status.equals(job.status)) {
                result.add(job);
            }
        }
        return result;
    }

    private SQLiteDatabase db() {
        try {
            return dbHelper != null ? dbHelper.getWritableDatabase() : null;
        } catch (Exception e) {
            Log.e(TAG, "Cannot open job store " + e);
            return null;
        }
    }

    private static byte[] encode(JobArguments args) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(args);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "Cannot encode job arguments " + e);
            return new byte[0];
        }
    }

    private static JobArguments decode(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return (JobArguments) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot decode job arguments " + e);
            return null;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, ServiceConfig.JOB_STORE_DB, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + ServiceConfig.STORE_TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, job_id TEXT UNIQUE, action TEXT,"
                    + " retry INTEGER, args BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + ServiceConfig.STORE_TABLE);
            onCreate(db);
        }
    }
}
