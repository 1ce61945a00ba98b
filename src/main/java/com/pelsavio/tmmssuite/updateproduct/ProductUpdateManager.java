/*
 * Process-wide coordinator for product updates. It builds UpdateTask agents wired with start,
 * progress, end, failure and cancel callbacks plus setup and cleanup items. It either runs one as
 * the current agent (startUpdate) or gives a fresh one to a background check (checkUpdatable). The
 * callbacks read and write this object's package-visible fields: context, service, progress,
 * apkPath and agent. The end callbacks stop the service and clear the agent. Static helpers
 * rewrite the stored product properties to a base or target version and log them.
 */
package com.pelsavio.tmmssuite.updateproduct;

import android.content.Context;
import android.os.Handler;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.product.task.ProductDestinationSaver;
import com.pelsavio.tmmssuite.product.task.ProductInitializer;
import com.pelsavio.tmmssuite.product.task.ProductProperties;
import com.pelsavio.tmmssuite.update.UpdateTask;
import com.pelsavio.tmmssuite.update.UpdateUtils;
import com.pelsavio.tmmssuite.info.version.VersionInfo2;

import java.io.File;
import java.util.Properties;
import java.util.Random;

public class ProductUpdateManager {

	private static ProductUpdateManager instance = null;
	
	/**
	 * Agent of the running update. startUpdate sets it, the end callbacks clear it, and
	 * cancelAgent and getAgentProperties read it.
	 */
	UpdateTask agent = null;
	/**
	 * Taken from the service locator when the singleton is built; startUpdate may replace it.
	 */
	Context context = (Context) ServiceLocator.get(AppKeys.contextKey);
	UpdateProductService service = null;
	/**
	 * Highest whole percent seen in the current run; reset to 0 by startUpdate and only raised by
	 * UpdateProgressTask.
	 */
	int progress = 0;
	
	/**
	 * Path of the renamed package after an update ends; null until then and reset by startUpdate.
	 */
	String apkPath = null;

	public static synchronized ProductUpdateManager getInstance() {
		if (instance == null) {
			instance = new ProductUpdateManager();
		}
		return instance;
	}

	private ProductUpdateManager() {
	}
	
	public static void logProperties(Properties props) {
		if (props != null) {
			Logger.info("AuManager.Type:          " + props.getProperty("Type"));
			Logger.info("AuManager.Klass:         " + props.getProperty("Klass"));
			Logger.info("AuManager.Version:       " + props.getProperty("Version"));
			Logger.info("AuManager.OriginVersion: " + props.getProperty("OriginVersion"));
			Logger.info("AuManager.OriginBuild:   " + props.getProperty("OriginBuild"));
			Logger.info("AuManager.NewVersion:    " + props.getProperty("NewVersion"));
			Logger.info("AuManager.Filename:      " + props.getProperty("Filename"));
			Logger.info("AuManager.TargetFile:    " + props.getProperty("TargetFile"));
			Logger.info("AuManager.TargetSize:    " + props.getProperty("TargetSize"));
			Logger.info("AuManager.TargetVersion: " + props.getProperty("TargetVersion"));
		}
	}
	
	/**
	 * Renames TargetFile in its own directory to a hidden name ".<millis>_<random>.kpa", where the
	 * random part is below 100000000, and returns the absolute path. If the rename fails, it
	 * returns the original file's path. It returns null when the properties, TargetFile or the
	 * file itself are missing. The ".kpa" suffix is what findKpaApk looks for later.
	 */
	final String moveToCache(Properties props) {
		String name = null;
		if (props != null) {
			String targetFile = props.getProperty("TargetFile");
			if (targetFile != null && targetFile.length() > 0) {
				File apk = new File(targetFile);
				if (apk != null && apk.exists() && apk.isFile()) {
					Random r = new Random(System.currentTimeMillis());
					File file = new File(apk.getParent(), "." + System.currentTimeMillis() + "_" + r.nextInt(100000000) + ".kpa");
					if (apk.renameTo(file)) {
						apk = file;
					}
					name = apk.getAbsolutePath();
					Logger.verbose("Last update apk path: " + name);
				}
			}
		}
		return name;
	}
	
	public static void resetProperties() {
		Properties props = ProductProperties.loadProperties();
		if (props != null) {
			// OriginBuild is set to 1368 below; VERSION joins that build to the major.minor
			// version for the log line only.
			final String VERSION = VersionInfo2.getMajorMinorVersion() + ".1368";
			Logger.info("resetProperties to " + VERSION);
			Context ctx = (Context)ServiceLocator.get(AppKeys.contextKey);
			props.setProperty("Type", ctx.getString(R.string.product_type));
			props.remove("OriginVersion");
			props.setProperty("Version", VersionInfo2.getMajorMinorVersion());
			props.setProperty("OriginBuild", "1368");
			UpdateUtils.storeProperties(ProductProperties.getPropertiesPath(), props);
		}
	}
	
	public static void resetPropertiesAsTarget() {
		Properties props = ProductProperties.loadProperties();
		if (props != null) {
			String VERSION = props.getProperty("TargetVersion");
			if (VERSION != null) {
				Logger.info("resetPropertiesAsTarget to " + VERSION);
				props.remove("OriginVersion");
				// Example: "3.5.1200" gives Version "3.5" and OriginBuild "1200". A value with
				// fewer than three dot-separated parts makes the index lookup throw.
				String[] v = VERSION.split("\\.");
				props.setProperty("Version", v[0] + "." + v[1]);
				props.setProperty("OriginBuild", v[2]);
				UpdateUtils.storeProperties(ProductProperties.getPropertiesPath(), props);
			}
		}
	}

	/**
	 * Each call returns a new agent with new callback objects. The end, failure and cancel
	 * callbacks all extend UpdateEndTask, so each of those outcomes runs the shared cleanup.
	 */
	final UpdateTask createAgent() {
		UpdateTask agent = new UpdateTask();
		agent.setCallback(ScanEventKey.EVENT_START, new UpdateStartTask(this));
		agent.setCallback(ScanEventKey.EVENT_PROGRESS, new UpdateProgressTask(this));
		agent.setCallback(ScanEventKey.EVENT_END, new LaunchInstallTask(this));
		agent.setCallback(ScanEventKey.EVENT_FAILURE, new UpdateFailureTask(this));
		agent.setCallback(ScanEventKey.EVENT_CANCEL, new UserCancelTask(this));
		agent.setCallback(UpdateTask.keySetupUpdateItem, new ProductInitializer());
		agent.setCallback(UpdateTask.keyCleanupUpdateItem, new ProductDestinationSaver());
		return agent;
	}
	
	/**
	 * The service is null when no service started the update, so this may do nothing.
	 */
	final void stopService() {
		if (service != null) {
			service.stopSelf();
		}
	}
	
	// start the product update agent
	public synchronized void startUpdate(Context context, UpdateProductService service) {
		// Fields are reset before execute so the new run's callbacks see fresh state; any earlier
		// agent is replaced without being cancelled.
		apkPath = null;
		agent = createAgent();
		this.service = service;
		progress = 0;

		if (context != null) {
			this.context = context;
		} else {
			this.context = (Context)ServiceLocator.get(AppKeys.contextKey);
		}

		if (agent != null) {
			Logger.info("Run UpdateProductAgent ...");
			agent.execute();
		}
	}
	
	public synchronized void checkUpdatable(UpdateListener listener) {
		// The Handler binds to the calling thread, which must have a Looper; the listener is
		// called back on that thread.
		final Handler handler = new Handler();
		final CheckUpdatableTask checker = new CheckUpdatableTask(this, listener, handler);
		new Thread(checker).start();
	}

	/**
	 * Affects only the agent started by startUpdate; agents made for checkUpdatable are not kept
	 * here.
	 */
	public synchronized void cancelAgent() {
		if (agent != null) {
			agent.cancel();
		}
	}
	
	public Properties getAgentProperties(){
		return (agent != null) ? agent.getProperties() : null;
	}
}
