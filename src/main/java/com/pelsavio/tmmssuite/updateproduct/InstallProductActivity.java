/*
 * Short-lived activity that hands a downloaded package to the system installer. While the
 * scan-status preference says a manual scan is running, it shows the conflict dialog and quits.
 * Otherwise it takes the "apk_path" extra, checks the file length against the stored TargetSize
 * and opens the file with an ACTION_VIEW package intent. When the path is missing or the check
 * fails, it clears both update notifications and posts notification type 4 instead. It finishes on
 * every path.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.tmmssuite.product.task.ProductProperties;
import com.pelsavio.tmmssuite.util.LogTag;
import com.pelsavio.tmmssuite.util.NotificationHelper;

import java.io.File;
import java.util.Properties;

public class InstallProductActivity extends Activity {

	private static final String TAG = LogTag.tagFor(InstallProductActivity.class);
	
	//create conflict dialog.
	private void launchConflictDialog(final int type) {
		Intent i = new Intent();
		String packageName = getApplicationContext().getPackageName();
		switch (type) {
		case 1:
			i.setClassName(packageName, "com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog");
			i.putExtra("Au_Scan_Conflict_Type", 5);
			startActivity(i);
			break;
		case 2:
			i.setClassName(packageName,"com.pelsavio.tmmssuite.antimalware.scan.ConflictDialog");
			i.putExtra("Au_Scan_Conflict_Type", 6);
			startActivity(i);
			break;
		}
	}
	
	// check apk size.
	private boolean isApkSizeValid(String path) {
		boolean isValid = false;
		Properties props = ProductProperties.loadProperties();

		if (props != null) {

			String fileSize = props.getProperty("TargetSize");
			File file = new File(path);
			// Example: TargetSize "1048576" with a 1048576-byte file is valid; a 1048000-byte file
			// is rejected and the directories are cleared.
			if (fileSize != null && file.exists() && file.length() == Integer.parseInt(fileSize)) {
				isValid = true;
			} else {
				Log.e(TAG, "Apk size does not match, do not install it");
				UpdateProductService.scanApkDirectories(getApplicationContext());
			}
		}
		return isValid;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NotificationHelper.init(this);
		// if a manual scan is running, installing now would conflict with it.
		SharedPreferences sp = getApplicationContext().getSharedPreferences("SCAN_AU_SHARED", 0);
		// The "N/A" default means a missing status counts as not running.
		String manualScanStatus = sp.getString("KEY_MANUAL_SCAN_STATUS", "N/A");
		Log.d(TAG, "Scan status is "+manualScanStatus);
		
		if(manualScanStatus.equals("Running")) {
			launchConflictDialog(1);
			finish();
			return;
		}
		
		Intent intent = new Intent();
		intent = this.getIntent();
		String path = null;
		if (intent != null) {
			path = intent.getStringExtra("apk_path");
		}
		
		if ((path != null) && isApkSizeValid(path)) {
			
			File apkFile = new File(path);
			// Readable by everyone but writable only by the owner, so the installer in another
			// process can read the file through the file URI.
			apkFile.setReadable(true, false);
			apkFile.setWritable(true, true);
			
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			Log.d(TAG, "File path: " + path);
			// Starts the installer in its own task, apart from this activity, which finishes right
			// after.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(installIntent);
		} else {
			// clear the update notifications and report the failure
			final NotificationManager nm = (NotificationManager) 
			getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(UpdateProductNotification.UPDATE_NOTIFICATION_ID);
			nm.cancel(UpdateProductNotification.RESULT_NOTIFICATION_ID);
			UpdateProductNotification.setNotification(this, 4, null);
		}
		finish();
		return;
	}
}
