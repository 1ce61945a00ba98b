package com.pelsavio.tmmssuite.product.task;

import android.content.Context;
import android.os.Environment;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.Utils;
import com.pelsavio.tmmssuite.product.ProductKeys;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssuite.update.UpdateUtils;

import java.io.File;
import java.util.Properties;

/**
 * It sets the product configuration file properties.
 */
public class ProductInitializer extends BaseTask {
        /**
	 * Get the product directory.
	 * This get the product directory else creates it.
	 *
	 * @param context : system context.
	 * @return the product directory.
	 */
	public static String getProductDirectory(Context context) {
		final String TAG = "mobile_security";
		boolean isSDcardWriteable = false;
		String productDirPath;
		File productDir = null;

		//check if SDCard is writable or not.
		File dir = Environment.getExternalStorageDirectory();
		// External storage is used only when it is a directory the app can write. Otherwise the
		// app's private files dir plus "/product" is used.
		if (dir.isDirectory() && dir.canWrite()) {
			isSDcardWriteable = true;
		}

		//creates the product directory
		if (isSDcardWriteable) {
			productDir = new File(dir, TAG);
			productDirPath = productDir.getAbsolutePath();
		} else {
			productDirPath = context.getFilesDir().getAbsolutePath() + "/product";
			productDir = new File(productDirPath);
		}
		// change access permission.
		makeWorldAccessible(productDirPath);

		// The result of mkdir is ignored. The path is returned whether the directory already
		// exists or cannot be made.
		productDir.mkdir();

		return productDirPath;
	}
	
	/**
	 * Changes the access permission of the directory.
	 * So that all applications can access to this.
	 * 
	 * @param pPath : target file path.
	 */
	public static void makeWorldAccessible(String pPath) {
		// Mode 775 gives owner and group full access, and others read and execute. Any exception
		// is printed and swallowed, and the process is always destroyed afterwards.
		Process proc = null;
		try {
			String filename = pPath;

			String cmd = "chmod 775 " + filename;

			proc = Runtime.getRuntime().exec(cmd);

			// no processing the output.
			if (0 == proc.waitFor()) {
				Logger.debug("chmod " + filename + "success");
			}
			// log the failure.
			else {
				Logger.debug("chmod " + filename + "failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (proc != null) {
				proc.destroy();
				proc = null;
			}
		}
	}


    // ===== Processing =====

    @Override
    public boolean execute() {
        // Runs only when no properties are loaded yet, so a later run keeps the first set. A
        // missing file makes the task return false. Destination is set in memory only.
        if (getValue(UpdateTask.keyProperties) == null) {
            Context context = (Context) ServiceLocator.get(AppKeys.KEY_CONTEXT);
            File file = new File(Utils.getAppDir(context), "Library/product.properties");
            String absPath = file.getAbsolutePath();
            if (file.exists()) {
                Properties properties = UpdateUtils.loadProperties(absPath);
                setValue(UpdateTask.keyProperties, properties);
                setValue(ProductKeys.productFileKey, absPath);
                String pDir = getProductDirectory(context);
                properties.setProperty("Destination", pDir);
                Logger.info("Product destination = " + properties.getProperty("Destination"));
            }
            else
                return false;
        }
        return true;
    }
}
