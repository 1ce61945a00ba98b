/*
 * Runtime check attached to both anti-spam monitors: it ignores the key and value it is given and
 * answers only whether the app context currently allows the CALL_TEXT_SECURITY feature.
 */
package com.pelsavio.tmmssuite.consumer.antispam.setup;

import android.content.Context;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.RuntimeCheck;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.features.FeatureAccess;
import com.pelsavio.tmmssuite.features.FeatureId;

class FeatureCheckCallback extends RuntimeCheck {	
	/**
	 * Kept from the constructor; check does not read it.
	 */
	final AntiSpamSetupTask owner;
	
	FeatureCheckCallback(AntiSpamSetupTask owner){
		this.owner = owner;
	}

	@Override
	public boolean check(String key, String value) {
		Context context = (Context)ServiceLocator.get(AppKeys.appContextKey);
		return FeatureAccess.isFeatureAllowed(context, FeatureId.CALL_TEXT_SECURITY);
	}
		
}
