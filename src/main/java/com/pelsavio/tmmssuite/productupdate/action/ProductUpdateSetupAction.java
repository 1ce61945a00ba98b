/*
 * Prepares a product update by loading product.properties into the task data, unless properties
 * are already present. It stores the file path under KeyProductFileName and adds a Destination
 * property naming the download folder. That folder is external storage's mobile_security when it
 * is writable, otherwise files/product. The folder gets a chmod 775 through a shell process and is
 * then created.
 */
package com.pelsavio.tmmssuite.productupdate.action;

import android.content.Context;
import android.os.Environment;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.productupdate.ProductUpdateKeys;
import com.pelsavio.tmmssuite.update.AuManager;
import com.pelsavio.tmmssuite.update.UpdateTask;

import java.io.File;
import java.util.Properties;

public class ProductUpdateSetupAction extends Action {
	
	/**
	 * 	Set file to be working permission
	 * @param directoryPathName		directory or file path name
	 */
	public static void chmod(String directoryPathName) {
		Process process = null;
		try {
			// The path is concatenated into the command string, which exec splits on whitespace,
			// so a path containing spaces would reach chmod as separate arguments.
			process = Runtime.getRuntime().exec("chmod 775 " + directoryPathName);
			// Blocks until the chmod process exits; status 0 means success, and any exception is
			// printed and not thrown.
			int status = process.waitFor();
			if (status == 0)  {
				Log.d("chmod " + directoryPathName + "success");
			} else {
				Log.d("chmod " + directoryPathName + "failed");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (process != null) {
				// Destroying the process in finally frees its resources on both the success path
				// and the exception path.
				process.destroy();
			}
		}
	}
	
	/**
	 * Get apk package path
	 * @param context		application context reference
	 * @return return APK path
	 */
	public static String getApkFolderPath(Context context){
		File sdCard = Environment.getExternalStorageDirectory();
		File fdir;
		String productPathString;
		
		// Devices without "SDCARD" use non public application file directory. Ex. "data/data/..."
		if (sdCard.isDirectory() && sdCard.canWrite()) {
			fdir = new File(sdCard,"mobile_security");
			productPathString = fdir.getAbsolutePath();
		} else {
			productPathString = context.getFilesDir().getAbsolutePath() + "/product";
			fdir = new File(productPathString);
		}
		
		chmod(productPathString);
		
		
		
		// The result of mkdir is ignored, so a directory that already exists is fine.
		fdir.mkdir();	// Make the directory
		
		return productPathString;
	}
	
	
	
    @Override
    public boolean perform() {
        boolean ret = false;
        // Properties that are already in the task data are kept as they are; in that case neither
        // the file path key nor Destination is set here.
        if (get(UpdateTask.KeyProperties) != null) {
            ret = true;
        } else {
         	Context context = (Context) Global.get(AppKeys.KeyAppContext);
            File file = new File(Utils.getAppDir(context), "Library/"
                    + "product.properties");
            String fileName = file.getAbsolutePath();
            // When product.properties is missing, false is returned and no task data is set.
            if (file.exists()) {
                Properties properties = AuManager.loadProperties(fileName);
                set(UpdateTask.KeyProperties, properties);
                set(ProductUpdateKeys.KeyProductFileName, fileName);
                
                // This entry is for this run only; ProductPropsSaveAction removes it before
                // writing the file back.
                properties.setProperty("Destination", getApkFolderPath(context));
                Log.i("Product destination = "+properties.getProperty("Destination"));
 
                ret = true;
            }
            
        }
        return ret;
    }
}
