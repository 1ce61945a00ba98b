/*
 * Deletes downloaded packages from both folders that ProductUpdateSetupAction.getApkFolderPath can
 * pick: mobile_security on external storage, and product under the app's files directory. It
 * always reports success.
 */
package com.pelsavio.tmmssuite.productupdate.action;

import android.content.Context;
import android.os.Environment;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.util.FileUtil;

import java.io.File;

/**
 * Remove previous package downloaded.
 */
public class ProductUpdateCleanPreviousAction extends Action {
    @Override
    public boolean perform() {
    	String updateFolderPath = 
            Environment.getExternalStorageDirectory().getAbsolutePath();
    	File updateDir = new File(updateFolderPath, "mobile_security");
        // Clean now
        if (updateDir.exists() && updateDir.isDirectory() && updateDir.canWrite()) {
        	FileUtil.deleteFiles(updateDir.getAbsolutePath(), false);
        }
        
        // Remove product file in system files directory if exists
     	Context context = (Context) Global.get(AppKeys.KeyAppContext);
     	String packagePath = context.getFilesDir().getAbsolutePath() + "/product/";
     	Log.d("APK in memory of system path = " + packagePath);
     	FileUtil.deleteFiles(packagePath, false);

        return true;
    }
}
