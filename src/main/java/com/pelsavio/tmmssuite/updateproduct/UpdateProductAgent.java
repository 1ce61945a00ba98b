/*
 * Drives one product self-update run and turns each stage of it into a log line and a status
 * notification. The start method builds an UpdateTask with the nested actions below attached as
 * its ready, step, done, error and cancel hooks, and runs it only if it reports itself updateable.
 * The cancel, done and error actions share the end action's cleanup: log the task's properties,
 * clear the notification and temporary update files, stop the bound service and drop the task. The
 * static helpers rewrite the stored product properties file.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.content.Context;

import com.pelsavio.tmmssuite.info.version.VersionInfo2;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.more.AbstractTask;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.productupdate.action.ProductPropsInitialAction;
import com.pelsavio.tmmssuite.productupdate.action.ProductPropsSaveAction;
import com.pelsavio.tmmssuite.productupdate.action.ProductUpdateSetupAction;
import com.pelsavio.tmmssuite.update.AuManager;
import com.pelsavio.tmmssuite.update.UpdateTask;

import java.util.Properties;

public class UpdateProductAgent {  
	
	class ReadyAction extends Action {
    	public boolean perform() {
    		Log.e("=== Product updating starting ===");
            UpdateProductNotification.setNotification(mContext, 0, null);  
            return true;
    	}
    }
    
    /**
     * Shared cleanup for every way a run can finish; properties are logged first because
     * mUpdateTask is still set at that point and is cleared at the end.
     */
    class EndAction extends Action {
    	public boolean perform() {
    		Log.e("=== Product updating ended ===");
    		
    		logProperties(getProperties());
            UpdateProductNotification.clearNotification(mContext, 0);
            
            AuManager.clearAUTemp();
            
    		stopService();
    		mUpdateTask = null;
    		return true;
    	}
    }

    /**
     * Calls super first so the clearNotification in EndAction runs before the final status
     * notification is posted, leaving that notification visible.
     */
    class CancelAction extends EndAction {
    	public boolean perform() {
    		Log.e("User cancelled.");
    		super.perform();
            UpdateProductNotification.setNotification(mContext, 1, null);
    		return true;
    	}
    }

    class DoneAction extends EndAction {
    	public boolean perform() {
    		Log.e("Lanuch new apk to install");
    		super.perform();
    		// A null path falls through to notification 6, the same status ErrorAction uses for a
    		// failed download.
    		String path = UpdateProductService.getApkPath(mContext);
    		if (path != null) {
            UpdateProductNotification.setNotification(mContext, 2, path);
    		} else {
    			UpdateProductNotification.setNotification(mContext, 6, null);
    		}
    		return true;
    	}
    }
    
    class StepAction extends Action {
    	public boolean perform() {
    		// Progress arrives as a Float and is truncated, so 9.7 becomes 9. Only rising values
    		// are kept, and a line is logged only when the new value is a multiple of 10; a jump
    		// from 9 straight to 11 logs nothing.
    		int process = ((Float)get(UpdateTask.KeyProgress)).intValue();
    		if (process > mProcess) {
    			mProcess = process;
        		if (mProcess % 10 == 0) {
        			Log.d("Product updating : " + mProcess);
        		}
    		}
    		return true;
    	}
    }
    
    class ErrorAction extends EndAction {
    	public boolean perform() {
    		super.perform();
            // Classified by suffix of the last error text; a null message matches neither check
            // and is reported as a failed download with notification 6.
            String message = (String)get(UpdateTask.KeyLastError);
    		if (message != null && message.endsWith(UpdateTask.ErrorNoNeedUpdate)) {
    			Log.e("No update needed");
                UpdateProductNotification.setNotification(mContext, 3, null);    			
    		} else if (message != null && message.endsWith(UpdateTask.ErrorOutOfMemory)) {
    			Log.e("No memory limit, not lanuch it");
                UpdateProductNotification.setNotification(mContext, 5, null);
    		} else {
    			Log.e("Download failed, not lanuch it");
                UpdateProductNotification.setNotification(mContext, 6, null);
    		}    		
    		return true;
    	}
    }	
	
    UpdateTask mUpdateTask = null;
    /**
     * Default context taken from the global registry; start replaces it when it is given a
     * non-null one.
     */
    Context mContext = (Context) Global.get(AppKeys.KeyAppContext);
    UpdateProductService mService = null;
    int mProcess = 0;

    private static UpdateProductAgent sInstance = null;

    private UpdateProductAgent() {

    }

    /**
     * Each call returns a new task with its own action instances, so a checkUpdatable probe never
     * shares state with a running update.
     */
    private UpdateTask createUpdateTask() {
        UpdateTask task = new UpdateTask();
        task.setExtension(AbstractTask.KeyTaskReadyAction, new ReadyAction());
        task.setExtension(AbstractTask.KeyTaskStepAction, new StepAction()); 
        task.setExtension(AbstractTask.KeyTaskDoneAction, new DoneAction());
        task.setExtension(AbstractTask.KeyTaskErrorAction, new ErrorAction());
        task.setExtension(AbstractTask.KeyTaskCancelAction, new CancelAction());
        task.setExtension(UpdateTask.KeySetupUpdateItemAction, new ProductUpdateSetupAction());
        task.setExtension(UpdateTask.KeyCleanupUpdateItemAction, new ProductPropsSaveAction());
        return task;
    }
    
    public static synchronized UpdateProductAgent getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateProductAgent();
        }
        return sInstance;
    }
    
    public static void logProperties(Properties properties) {
    	if (properties != null) {
        	Log.e("AuManager.Type:          " + properties.getProperty("Type"));
        	Log.e("AuManager.Klass:         " + properties.getProperty("Klass"));
        	Log.e("AuManager.Version:       " + properties.getProperty("Version"));
        	Log.e("AuManager.OriginVersion: " + properties.getProperty("OriginVersion"));
        	Log.e("AuManager.OriginBuild:   " + properties.getProperty("OriginBuild"));
        	Log.e("AuManager.NewVersion:    " + properties.getProperty("NewVersion"));
        	Log.e("AuManager.Filename:      " + properties.getProperty("Filename"));
        	Log.e("AuManager.TargetFile:    " + properties.getProperty("TargetFile"));
        	Log.e("AuManager.TargetSize:    " + properties.getProperty("TargetSize"));
        	Log.e("AuManager.TargetVersion: " + properties.getProperty("TargetVersion"));    	
    	}
    }
    
    public static void resetProperties() {
    	Properties properties = ProductPropsInitialAction.loadProperties();
    	if (properties != null) {
    		// product type string resource
    		properties.setProperty("Type", 
    				((Context)Global.get(AppKeys.KeyAppContext)).getString(2131165244));
    		properties.remove("OriginVersion");
    		properties.setProperty("Version", VersionInfo2.getFullVersion());
    		// Version is taken from VersionInfo2, while OriginBuild is always written as the fixed
    		// build string.
    		properties.setProperty("OriginBuild", "1328");
            AuManager.saveProperties(ProductPropsInitialAction.getPropertiesPath(), properties);    		
    	}
    }    

    public static void resetPropertiesAsTarget() {
    	Properties properties = ProductPropsInitialAction.loadProperties();
    	if (properties != null) {
    		String version = properties.getProperty("TargetVersion");
    		if (version != null) {
        		properties.remove("OriginVersion");
    			// Needs at least three dot-separated parts: "5.1.1400" stores Version "5.1" and
    			// OriginBuild "1400".
    			String []vc = version.split("\\.");
    			properties.setProperty("Version", vc[0] + "." + vc[1]);
        		properties.setProperty("OriginBuild", vc[2]);
                // Only written when TargetVersion exists; otherwise the file is left unchanged.
                AuManager.saveProperties(ProductPropsInitialAction.getPropertiesPath(), properties);    			
    		}
    	}
    }

    final void stopService() {
		if (mService != null) {		
			mService.stopSelf();
		}
    }
    
    public synchronized boolean checkUpdatable() {
    	boolean result = false;
    	// Uses a throwaway task and never touches mUpdateTask, so it can be called while an update
    	// is in progress.
    	final UpdateTask task = createUpdateTask();
		
		if (task != null) {
            result = task.isUpdateable();
		}
		
		return result;
    }

    public Properties getProperties() {
		// Returns null between runs, because EndAction and a non-updateable start both clear
		// mUpdateTask.
		return mUpdateTask != null ? mUpdateTask.getProperties() : null;
    }
    
    public synchronized void start(Context context, UpdateProductService service) {
        mUpdateTask = createUpdateTask();
        mService = service;
        // Reset so StepAction logs progress from zero again on every run.
        mProcess = 0;
        if (context != null) {
        	mContext = context;
        } else {
        	mContext = (Context)Global.get(AppKeys.KeyAppContext);
        }
        
        if (mUpdateTask != null) {
        	if (mUpdateTask.isUpdateable()) {
        		mUpdateTask.run();
        	} else {
        		// Cleared so getProperties and stop treat a non-updateable check as no run at all.
        		mUpdateTask = null;
        	}
        }
    }
    
    public synchronized void stop() {
    	// Does nothing when no run is active.
    	if (mUpdateTask != null) {
    		mUpdateTask.cancel();
    	}
    }    
}
