/*
 * Installs itself as the process-wide default handler for uncaught exceptions once init has stored
 * a context. On a crash it logs the stack trace, flags the crash in shared settings and starts a
 * worker thread that shows a toast and runs a general log collector. It then waits 1.5 seconds and
 * kills its own process. The collector and the kill step both lock the handler instance, so the
 * kill waits for a collection that is already under way.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.tmmssuite.setting.SharedFileControl;
import com.pelsavio.tmmssuite.supporttool.task.Collector_General;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;
import com.pelsavio.tmmssuite.supporttool.util.PrefsControl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class TmmsCrashHandler implements Thread.UncaughtExceptionHandler{
	public static final String TAG = LogInformation.makeLogTag(TmmsCrashHandler.class);
	
	//CrashHandler implements singleton mode.
	private static TmmsCrashHandler INSTANCE;
	
	Context mContext;
	
	private TmmsCrashHandler(){		
	}
	
	public static TmmsCrashHandler getInstance(){
		if(INSTANCE == null){
			INSTANCE = new TmmsCrashHandler();
		}
		
		return INSTANCE;		
	}
	
	public void init(Context context) {
		Log.d(TAG, "init crash handler");
		mContext = context;
		// init must run before any crash, because the worker thread reads mContext.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Log.e(TAG, "get uncaught Exception");
		
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		
		Log.e(TAG, "error info:" + result.toString());
		
		//Mark crash info.
		SharedFileControl.setTmmsCrashed(true);
		
				
		//Start a new thread to collect information.
		new Thread(){
		    @Override
		    public void run(){
		        // A toast needs a looper on its thread; prepare here and loop at the end give the
		        // worker one.
		        Looper.prepare(); // To popup a toast
		        // 2131165966: string resource of the crash log collection toast
		        Toast.makeText(mContext, mContext.getString(2131165966), Toast.LENGTH_LONG)
		        				.show();
		        synchronized (TmmsCrashHandler.this) {
		        	FileUtil.setDumpMode(false);
		        	PrefsControl.setContext(mContext);
		        	
		        	Collector_General collector_general = new Collector_General();
		        	collector_general.setmContext(mContext);
		        	collector_general.setNeedCheckSize(false);
		        	collector_general.setNeedSimInfo(false);
		        	collector_general.startup();
		        }
		        Log.d(TAG, "finish collect crash log");
		        
		        Looper.loop();
		    }
		}.start();
		
		//Sleep a while to collect log.
		try{
			// Gives the collector thread 1500 ms to take the lock before the process is killed.
			Thread.sleep(1500);
		}catch(Exception exception){	
		}
		
		
		synchronized (TmmsCrashHandler.this) {
			Log.d(TAG, "start kill tmms process");
	        android.os.Process.killProcess(android.os.Process.myPid());
		}
		return ;		
	}
}
