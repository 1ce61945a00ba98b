/*
 * Action that logs at error level that no virus was found in the stored target file, then returns
 * true.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.antimalware.base.Target;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Log;

public class SafeAction extends Action {

	@Override
	@SuppressWarnings("boxing")
	public boolean perform() {
		Log.e("Found no virus in " + get(Target.KeyFile));

		return true;
	}
	
}
