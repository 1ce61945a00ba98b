/*
 * Scans with every module id the manager lists: each module is loaded and handed a shared
 * environment Bundle and the task, and the malware names it reports go into the task's malware
 * map. Progress and the current module name are written before each module. Event 1 follows each
 * loaded module and event 2 follows the whole run. A cancelled task stops before the next module
 * and never sends event 2.
 */
package com.pelsavio.tmmssuite.cleantool;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.app.TaskState;
import com.pelsavio.tmmssuite.core.app.task.ScanEventKey;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.Map;
import java.util.Set;

class ScanTaskRunner implements Runnable {
	final CleanToolScanTask scanTask;

	ScanTaskRunner(CleanToolScanTask task) {
		scanTask = task;
	}

	@Override
	public void run() {
		Logger.debug("=========== clean tool scan task begin");
		CleanToolManager manager = CleanToolManager.getInstance();
		Bundle env = new Bundle();

		float i = 0;
		Set<Integer> moduleIds = manager.listModuleIds();
		int N = moduleIds.size();
		for (int id : moduleIds) {
			if (scanTask.getState() == TaskState.Cancelled)
				return;
			// Progress is the share of modules started before this one. With 4 ids it reads 0, 25,
			// 50 and 75, then 100 at the end. Modules that fail to load still advance it.
			scanTask.properties.set(ScanEventKey.progressKey, 100*i/N);
			i++;
			scanTask.module = manager.loadModule(id);
			if (scanTask.module != null) {
				scanTask.properties.set(CleanToolScanKeys.scanModuleNameKey, scanTask.module.getName());

				Logger.debug("module " + scanTask.module.getName() + " scan start.");
				// Every module gets the same env Bundle, so values one module stores there are
				// seen by the later ones.
				scanTask.module.setEnv(env);
				scanTask.module.setScanTask(scanTask);
				Bundle result = new Bundle();
				scanTask.module.scan(result);
				Logger.debug("module " + scanTask.module.getName() + " scan end.");

				String[] malwares = result.getStringArray("MALWARE_ARRAY");
				if (malwares != null && malwares.length > 0) {
					Logger.debug("find malwares: " + TextUtils.join("\n", malwares));
					// The map is updated in place rather than set back, so the task must hold a
					// map under this key before the run. Entries are keyed by the module id as a
					// string.
					Map<String, String[]> map = scanTask.properties.get(CleanToolScanKeys.malwareMapKey);
					map.put(String.valueOf(scanTask.module.getId()), malwares);
				}
				
				scanTask.notifyEvent(1);
			}
		}
		scanTask.properties.set(ScanEventKey.progressKey, 100f);
		scanTask.notifyEvent(2);
		Logger.debug("=========== clean tool scan task end");
	}

}
