/*
 * Action that logs at error level the virus name and target file read from its data, then returns
 * true; construction itself writes a debug line.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.antimalware.base.Target;
import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Log;

public class ThreatFoundAction extends Action {

	public ThreatFoundAction() {
		Log.d("new ThreatFoundAction");
	}

	@Override
	public boolean perform() {
		
		Log.e("Found virus " + (String) get(VsapiKeys.KeyVsapiVirus) + " in " + get(Target.KeyFile));

		return true;
	}
	
}
