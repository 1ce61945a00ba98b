/*
 * Runs one clean pass for a CleanToolTask on a worker thread. It first deletes every stored module
 * except the requested one. It then loads that module only if its zip signature matches the
 * configured key, and rejects the module if its version is below the task's version. A module that
 * passes gets a Bundle with the malware list, and the error or warning strings it writes back are
 * mapped onto task properties. Each failure path sets TaskStatus.Error and state 4, and success
 * sets state 2.
 */
package com.pelsavio.tmmssuite.cleantool;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.app.TaskStatus;
import com.pelsavio.tmmssuite.core.app.task.TaskKeys;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.PackageUtil;

import java.io.File;

class CleanTaskRunnable implements Runnable {
	final CleanToolTask task;

	CleanTaskRunnable(CleanToolTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Logger.debug("=========== clean tool clean task begin");

		CleanToolManager manager = CleanToolManager.getInstance();
		int moduleId = task.properties.get(CleanToolKeys.moduleId);
		int moduleVersion = task.properties.get(CleanToolKeys.moduleVersion);

		// make sure only one module exist when clean task executed
		manager.deleteOtherModules(moduleId);

		String validationKey = ServiceLocator
				.get(CleanToolPaths.moduleSignature);
		if (TextUtils.isEmpty(validationKey)) {
			Logger.warn("module validation key not set correctly");
		}

		// check module signature before the module code is loaded
		String moduleZipPath = manager.getModuleZipPath(moduleId);
		boolean moduleFileExists = new File(moduleZipPath).isFile();
		boolean signatureVerified = false;
		CleanToolModule module = null;
		if (moduleFileExists) {
			String moduleSig = PackageUtil.getSigFromFile(moduleZipPath);
			// Verification needs a readable signature and a non-empty key that match exactly, so
			// an unset key fails every module rather than passing it.
			signatureVerified = (moduleSig != null)
					&& !TextUtils.isEmpty(validationKey)
					&& moduleSig.equals(validationKey);
			if (signatureVerified) {
				module = manager.loadModule(moduleId);
			}
		}

		// A zip that exists but fails verification is deleted and reported as Unknown; a missing
		// zip, or one whose class cannot be loaded, falls to the ModuleNotPresent branch instead.
		if (moduleFileExists && !signatureVerified) {
			Logger.warn("module certificate not correct");
			manager.deleteModule(moduleId);

			task.properties.set(TaskKeys.errorReason,
					"Unknown");
			task.setStatus(TaskStatus.Error);
			task.setState(4);

			Logger.debug("clean task failed: UNKNOWN");

		} else if (module == null) {
			// set error result
			task.properties.set(TaskKeys.errorReason,
					"ModuleNotPresent");
			task.setStatus(TaskStatus.Error);
			task.setState(4);

			Logger.debug("module [" + moduleId + "] not present.");

		} else if (module.getVersion() < moduleVersion) {
			// remove outdated module
			manager.deleteModule(moduleId);

			// Reached when the loaded module is older than the task requires, for example version
			// 3 against 5; its files were deleted above and the task reports ModuleNotUpdate.
			task.properties.set(TaskKeys.errorReason,
					"ModuleNotUpdate");
			task.setStatus(TaskStatus.Error);
			task.setState(4);

			Logger.debug("module [" + moduleId + "] not updated.");

		} else {

			// Only a false stored value triggers a new root check, so a true result is kept for
			// later runs while false is checked again each time; a failed check counts as rooted.
			if (!ServiceLocator.get(
					CleanToolPaths.isDeviceRoot)) {
				try {
					ServiceLocator
							.set(
									CleanToolPaths.isDeviceRoot,
									RootUtil.isRooted());
				} catch (RootCheckException e) {
					ServiceLocator
							.set(
									CleanToolPaths.isDeviceRoot,
									true);
				}
			}

			// start clean task
			String exception = null;

			Bundle result = new Bundle();

			// set malware array
			String[] malwareArray = (String[]) task.properties
					.get(CleanToolKeys.malwareArray);
			// The malware list is passed only when it has entries; an empty or absent list leaves
			// MALWARE_ARRAY unset in the Bundle.
			if ((malwareArray != null) && (malwareArray.length > 0)) {
				result.putStringArray("MALWARE_ARRAY",
						malwareArray);
			}

			Logger.info("module [" + module.getName() + "] clean start");

			// module signature already checked, execute clean task
			try {
				// The module reports failure by writing CLEAN_ERROR into the same Bundle rather
				// than by throwing; a SecurityException also deletes the module, and any other
				// exception becomes UNKNOWN.
				module.clean(result);
				exception = result
						.getString("CLEAN_ERROR");
			} catch (SecurityException se) {
				Logger.error("module signature not correct");
				exception = "UNKNOWN";
				manager.deleteModule(moduleId);
			} catch (Exception e) {
				exception = "UNKNOWN";
			}

			Logger.info("module [" + module.getName() + "] clean end");

			if (!TextUtils.isEmpty(exception)) {
				Logger.debug("clean task failed: " + exception);

				// An empty component name is only logged, and is still stored as the property
				// value.
				if (exception.equals("DEVICE_ADMIN_ACTIVE")) {
					String componentName = result
							.getString("DEACTIVE_COMPONENT_NAME");
					if (TextUtils.isEmpty(componentName)) {
						Logger.warn("component not set when deactive action required");
					}

					task.properties.set(TaskKeys.errorReason,
							"DeviceAdminActive");
					task.properties.set(CleanToolKeys.deactiveComponentName,
							componentName);
				} else if (exception.equals("UNINSTALL_REQUIRED")) {
					task.properties.set(TaskKeys.errorReason,
							"UninstallRequired");
					task.properties.set(CleanToolKeys.uninstallPackageName,
							result.getString("UNINSTALL_PACKAGE_NAME"));
				} else if (exception.equals("ROOT_PERMISSION_DENIED")) {
					task.properties.set(TaskKeys.errorReason,
							"RootPermissionDenied");
				} else {
					task.properties.set(TaskKeys.errorReason,
							"Unknown");
				}

				task.setStatus(TaskStatus.Error);
				task.setState(4);
			} else {
				String warn = result
						.getString("CLEAN_WARN");
				// Only the exact value MAY_NOT_TOTALLY_CLEAN sets the warning property; any other
				// warning leaves the result unmarked.
				if (!TextUtils.isEmpty(warn)
						&& warn.equals("MAY_NOT_TOTALLY_CLEAN")) {
					task.properties.set(
							CleanToolKeys.cleanResultWarn,
							"MayNotTotallyClean");
				}

				task.setState(2);
			}
		}

		Logger.debug("=========== clean tool clean task end");
	}
}
