/*
 * Action that does nothing and always returns false from perform.
 */
package com.pelsavio.tmmssuite.rtscan.setupaction;

import com.pelsavio.tmmssuite.core.base.Action;

public class PrivacyFoundAction extends Action {

	@Override
	public boolean perform() {
		return false;
	}

}
