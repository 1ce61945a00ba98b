/*
 * Action that logs the value stored under the Mars raw-reply key, then returns false without doing
 * anything else.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.antimalware.mars.MarsKeys;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Log;

public class MarsFoundAction extends Action {

	@Override
	public boolean perform() {
		Log.d("mars found: " + get(MarsKeys.KeyMarsRawReply));
		return false;
	}
	
}
