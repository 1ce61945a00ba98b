/*
 * Service that drives a product update each time it is started. onStart stops when the preferences
 * report EOS or EOL and ignores starts while an update is flagged as running. Otherwise it clears
 * old notifications and temp files, and checkAndUpdate decides what to run. If a network is
 * present and an existing .kpa package matches TargetSize, it resets the properties to the target
 * version and runs only a check. Otherwise, after clearing the download directories in most
 * branches, it resets to the base version and starts a full update through the manager. The static
 * checkProductUpdate runs only the check, reporting to a default listener.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.util.DeviceCondition;
import com.pelsavio.tmmssuite.product.task.ProductInitializer;
import com.pelsavio.tmmssuite.product.task.ProductProperties;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.update.UpdateUtils;
import com.pelsavio.tmmssuite.util.LogTag;

import java.io.File;
import java.util.Properties;

public class UpdateProductService extends Service {

	static final String TAG = LogTag.tagFor(UpdateProductService.class);

	/**
	 * Set by each checkAndUpdate to the found package path, or to null.
	 */
	public static String apkPath = null;
	
	/**
	 * Guards onStart against overlapping runs. onStart sets it and only onDestroy clears it, so a
	 * run counts as finished only once the service is destroyed.
	 */
	private static boolean productUpdating = false;
	
	/**
	 * Listener for checks started by the static checkProductUpdate; the instance listener below
	 * serves checks started by this service.
	 */
	private static UpdateListener defaultListener = new AlarmUpdateCallback();
	private UpdateListener listener = new ServiceUpdateCallback(this);
	
	public static String getApkPath(Context context) {
		String productPath = ProductInitializer.getProductDirectory(context);
		String path = findKpaApk(productPath);
		return path;
	}
	
	
	/**
	 * Returns the first entry whose name ends in ".kpa", ignoring case, so "x.KPA" also matches.
	 * Which match comes first depends on listFiles order. Returns null when the directory is
	 * missing, cannot be listed or holds no such file.
	 */
	public static String findKpaApk (String path) {
		String result = null;
		File packageFile = new File(path);
		// listFiles returns null for a non-directory or on an I/O error; this guard catches that
		// before the loop.
		if (!packageFile.exists() || (packageFile.listFiles() == null)) {
			return result;
		}
		
		for (File item : packageFile.listFiles()) {
			if (item.getName().toLowerCase().endsWith(".kpa")) {
				result = item.getAbsolutePath();
				break;
			}
		}
		return result;
	}
	
	public static void cancelUpdate() {
		ProductUpdateManager.getInstance().cancelAgent();
	}

	/**
	 * Clears the external "mobile_security" folder when storage is mounted, and the internal
	 * "product" folder, passing false as the flag each time. Any exception is printed and
	 * swallowed, so callers carry on.
	 */
	public static void scanApkDirectories(Context context) {
		 try {
	            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	                String sdcardDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mobile_security/";
	                Log.e(TAG, "APK in Sdcard path = " + sdcardDownloadPath);
	                boolean productPackageFlag = false;
	                UpdateUtils.clearDirectory(sdcardDownloadPath, productPackageFlag);
	            }
	            
	            String internalDownloadPath = context.getFilesDir().getAbsolutePath() + "/product/";
	            Log.e(TAG, "APK in memory of system path = " + internalDownloadPath);
	            boolean productPackageFlag = false;
	            UpdateUtils.clearDirectory(internalDownloadPath, productPackageFlag);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	}
	
	// check the downloaded apk, then check for or start the product update
	private void checkAndUpdate() {
		// check network status
		DeviceCondition deviceCond = new DeviceCondition(getApplicationContext());
		// With no network it posts notification 7 and stops the service instead of trying.
		if(!deviceCond.isConnected()) {
			Log.w(TAG, "Mobile network status is DISCONNECTED");
			UpdateProductNotification.setNotification(getApplicationContext(), 7, null);
			stopSelf();
			return;
		}
		
		apkPath = getApkPath(getApplicationContext());
		if (apkPath != null) {
			Log.e(TAG, "Apk exist, check its version: " + apkPath);
			Properties props = ProductProperties.loadProperties();
			if (props != null) {
				ProductUpdateManager.logProperties(props);
				String targetVersion = props.getProperty("TargetVersion");
				if (targetVersion == null) {
					Log.e(TAG, "can not find Apk version or the version format illegal, download a new APK.");
					scanApkDirectories(getApplicationContext());
				} else {
					String fileSize = props.getProperty("TargetSize");
					File file = new File(apkPath);
					// Example: TargetSize "2048" and a 2048-byte package reset the properties to
					// the target version and run only a check; the return skips the full update
					// below.
					if (fileSize != null && file.length() == Integer.parseInt(fileSize)) {
						ProductUpdateManager.resetPropertiesAsTarget();
						ProductUpdateManager.getInstance().checkUpdatable(listener);
						return;
					} else {
						Log.e(TAG, "Apk size does not match, download a new APK.");
						scanApkDirectories(getApplicationContext());
					}
				}
			}
		} else {
			Log.e(TAG, "Apk does not exist, download a new APK.");
			scanApkDirectories(getApplicationContext());
		}
		
		// Reached by every branch that did not return. The properties go back to the base version
		// and a full update runs with this service attached, so the end callbacks stop it.
		ProductUpdateManager.resetProperties();
		ProductUpdateManager.getInstance().startUpdate(null, this);
	}
	
	public static void checkProductUpdate(Context context) {
		Log.e(TAG, "checkProductUpdate");
		DeviceCondition deviceCond = new DeviceCondition(context);
		if(!deviceCond.isConnected()) {
			Log.w(TAG, "Network not exist, do not check product update, and reset next alarm to a new random time!");
			return;
		}
		
		// Resets to the base version before every check, whatever package is on disk.
		ProductUpdateManager.resetProperties();
		ProductUpdateManager.getInstance().checkUpdatable(defaultListener);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");	
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log.w(TAG, "onDestroy");
		// Clearing the flag here lets the next onStart run an update again.
		productUpdating = false;
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "onStart");
		super.onStart(intent, startId);
		
		// don't update product if EOS or EOL 
		PreferenceHelper helper = PreferenceHelper.getInstance(getApplicationContext());
		if( helper != null ){
			boolean isEOS = helper.isEOS();
			boolean isEOL = helper.isEOL();
			if( isEOS || isEOL ){
				Log.e(TAG, "meet EOS or EOL error! do not do product update!");
				stopSelf();
				return;
			}
		}
		
		// clear an earlier update notification
		UpdateProductNotification.clearNotification(getApplicationContext(), 2);
		
		// A repeated start returns here without stopping the service, after the EOS/EOL check and
		// the notification clear have already run.
		if (productUpdating) {
			Log.w(TAG, "product update already in progress");
			return;
		} else {
			productUpdating = true;
		}
		
		// clear the previous product update notification
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The string resource id doubles as the notification id.
		nm.cancel(R.string.product_update_title);
		
		// clean temporary files
		UpdateUtils.clearTempDirectory();
		checkAndUpdate();
	}

}
