/*
 * End-of-update callback. After the shared end handling has stored the cached package path in the
 * manager, it posts notification type 2 with that path, or type 6 when no package path was found.
 */
package com.pelsavio.tmmssuite.updateproduct;

import com.pelsavio.tmmssuite.core.sys.Logger;

class LaunchInstallTask extends UpdateEndTask {
	
	final ProductUpdateManager manager;
	
	LaunchInstallTask(ProductUpdateManager manager) {
		super(manager);
		this.manager = manager;
	}
	
	@Override
	public boolean handle() {
		Logger.info("Launch new apk to install");
		// Must run first, because it sets manager.apkPath, which is read below.
		super.handle();
		String name = manager.apkPath;
		if (name != null && name.length() > 0) {
			UpdateProductNotification.setNotification(manager.context, 2, name);
		} else {
			UpdateProductNotification.setNotification(manager.context, 6, null);
		}
		return true;
	}
}
