/*
 * State-machine action that always takes branch 1, logs the stored state result and returns true.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Log;

public class FilterScanType extends Action {

	@Override
	public boolean perform() {
		branch(1);
		Log.d("branch " + get(KeyStateResult));
		return true;
	}
	
}
