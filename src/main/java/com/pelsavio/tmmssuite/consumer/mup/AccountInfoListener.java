/*
 * Stores the account-info reply from the MUP agent through AccountManager2, using the owning
 * handler's context, and only when ReturnCode is "0".
 */
package com.pelsavio.tmmssuite.consumer.mup;

import com.pelsavio.androidmup.ResultListener;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.HashMap;

class AccountInfoListener implements ResultListener {
	final MupCommandHandler owner;
	AccountInfoListener(MupCommandHandler owner) {
		this.owner = owner;
	}
	@Override
	public void onResult(HashMap result) {
		String resultCode = (String)result.get("ReturnCode");
		Logger.log("get account info result is:" + result);
		// Any other code, or a missing ReturnCode, leaves stored account info untouched.
		if ("0".equals(resultCode)) {
			AccountManager2.saveAccountInfo(owner.context, result);
		}
	}
	
}
