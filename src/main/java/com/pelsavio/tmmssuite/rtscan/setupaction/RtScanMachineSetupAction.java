/*
 * Builds the real-time scan state machine on the action pool stored in this action's data. It
 * binds one action to each named state and turns on single-thread mode. It then stores the machine
 * under the scan-machine key, and perform always returns true.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.antimalware.mars.MarsReadAppInfoAction;
import com.pelsavio.tmmssuite.antimalware.mars.MarsScanAction;
import com.pelsavio.tmmssuite.antimalware.rtscan.RtScanMonitor;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiScanAction;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.ActionPool;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.core.sys.StateMachine;

public class RtScanMachineSetupAction extends Action {

	@Override
	public boolean perform() {
		Log.d("perform");

		ActionPool pool = (ActionPool)get(RtScanMonitor.KeyActionPool);
		StateMachine machine = new StateMachine(pool);

		// State table as JSON text; each state name here is bound to an action by the addAction
		// calls below, so renaming only one side leaves the names unmatched.
		machine.setupFromJsonString("[['filter', 1, 2],"
				+ "['mars-read-app-info', 3],"
				+ "['marsscan', 7, 7, 3, 3],"
				+ "['localscan', 4, 5],"
				+ "['safe', -1],"
				+ "['threatfound', -1],"
				+ "['marsfound', -1]]");
		
		machine.addAction("filter", new FilterScanType());

		machine.addAction("mars-read-app-info", new MarsReadAppInfoAction(true));
		machine.addAction("marsscan", new MarsScanAction());
		machine.addAction("localscan", new VsapiScanAction());
		
		machine.addAction("safe", new SafeAction());
		machine.addAction("threatfound", new ThreatFoundAction());
		machine.addAction("marsfound", new MarsFoundAction());
		machine.setSingleThreadMode(true);
		set(RtScanMonitor.KeyScanMachine, machine);

		return true;
	}

}
