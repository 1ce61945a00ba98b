/*
 * Records uncaught exceptions before the process dies. getInstance creates the single instance and
 * remembers whatever default handler was installed at that moment. init then stores the Context
 * and installs this object as the default handler, so getInstance must come before init, and init
 * before any crash. On a crash, uncaughtException logs the trace, flags the crash in
 * AppPreferences and writes the trace to a file. It then starts a CrashLogThread that holds this
 * object's monitor while it works, waits for that monitor, and finally hands the exception to the
 * earlier handler or kills the process.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.settings2.AppPreferences;
import com.pelsavio.tmmssuite.supporttool.util.CrashLogStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String LOG_TAG = LogTag.tagFor(CrashHandler.class);

    Context context;
    /**
     * Captured once, on the first getInstance call; when it is null the crash path ends in
     * killProcess instead of delegating.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        return instance;
    }

    private void writeStackTrace(String msg) {
        if (msg == null) {
            return;
        }

        // The trace goes to <storage path>/files/crash/stack_trace.txt. FileOutputStream opened
        // without append truncates, so each crash replaces the previous trace.
        String sb = new CrashLogStorage(context).getStoragePath()
                + "/files/crash/";
        File folder = new File(sb);

        if (!folder.isDirectory()) {
            if (!folder.mkdirs()) {
                folder.mkdirs();
            }
        }

        File f = new File(sb + "stack_trace.txt");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);
            fos.write(msg.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "write stack trace to file exception.");
        } finally {
            if (fos != null) {

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void init(Context ctx) {
        Log.d(LOG_TAG, "init crash handler");
        context = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable tx) {
        Log.e(LOG_TAG, "get uncaught Exception");

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        tx.printStackTrace(printWriter);
        Log.e(LOG_TAG, "error info:" + stringWriter.toString());

        AppPreferences.setTmmsCrashed(true);

        writeStackTrace(stringWriter.toString());

        CrashLogThread logThread = new CrashLogThread(this);
        logThread.start();

        // The 1500 ms pause gives CrashLogThread time to enter its synchronized(owner) block; the
        // synchronized block below then blocks until the collector has saved the logs and sent the
        // report.
        try {
            Thread.sleep(1500);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "sleep exception in crash handler");
        }

        synchronized (this) {
            if (defaultHandler != null) {
                Log.d(LOG_TAG, "throw the exception to system default exception handler");
                defaultHandler.uncaughtException(thread, tx);
            } else {
                Log.d(LOG_TAG, "kill process as default crash handler is null");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
