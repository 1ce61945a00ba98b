/*
 * Second stage of activation: when the activation reply has ReturnCode "0", it asks MupAgent for
 * account info and hands that reply to the wrapped listener.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.ResultListener;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.HashMap;

class ActivationResultListener implements ResultListener {
	final ResultListener listener;
	final MupCommandHandler owner;
	ActivationResultListener(MupCommandHandler owner,ResultListener listener) {
		this.owner = owner;
		this.listener = listener;
	}
	@Override
	public void onResult(HashMap result) {
		String resultCode = (String)result.get("ReturnCode");
		Logger.log("activation result is " + result);
		if ("0".equals(resultCode)) {
			try {
				MupAgent.getAccountInfo(listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
