/*
 * Implements the callbacks MUP calls in this app: commands by code, plus pushes of account info,
 * auth key, hashed password and server errors. Each sync method acts only in MUP mode, as read
 * from MUPPreferenceHelper, and otherwise ignores the data. Activation chains two listeners: the
 * ActivationResultListener passed to startActivation requests account info on success, and
 * AccountInfoListener stores it through this handler's package-visible context.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Context;
import android.content.Intent;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.MupInterface;
import com.pelsavio.androidmup.MupNotInstalledException;
import com.pelsavio.androidmup.ResultListener;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.util.ProtectionNotifier;

import java.util.HashMap;

public class MupCommandHandler implements MupInterface {
	Context context;
	private MUPPreferenceHelper prefHelper;
	public MupCommandHandler(Context context) {
		this.context = context;
		this.prefHelper = MUPPreferenceHelper.getInstance(context);
	}

	/**
	 * The account-info listener is built first because the activation listener must hold it to
	 * forward to it; startActivation failures are only printed.
	 */
	private void startActivation() {
		final ResultListener accountInfoListener = new AccountInfoListener(this);
		final ResultListener activationResultListener = new ActivationResultListener (this, accountInfoListener);
		try {
			MupAgent.startActivation(activationResultListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleCommand(String commandCode){
        Logger.log("TMMS receive MUP command " + commandCode);

		if ("CHANGE_TO_MUP".equals(commandCode)){
            // Activation runs when MUP mode is off or no account is stored yet. Mode is set first
            // so the sync callbacks below accept data from then on.
            if (!prefHelper.isMupMode() || AccountManager2.getAccountType() == AccountType.NONE) {
                prefHelper.setMupMode(true);
                startActivation();
            } else {
                Logger.log("alreay mup mode and actived");
            }
		}
		else if("SEND_ACCOUNT_INFO".equals(commandCode)){
			try {
				MupAgent.sendAccountTypeInfo(AccountManager2.getAccountInfo(context));
			} catch (MupNotInstalledException e) {
				e.printStackTrace();
			}
		}
		else if("MUP_UNINSTALLED".equals(commandCode)){
		    // Teardown runs only in MUP mode. It clears the stored account and auth-key error,
		    // disables legacy modules, cancels the protection notification, and broadcasts this
		    // package name as the product to disable.
		    if (prefHelper.isMupMode()) {
		        AccountManager2.clearAccountInfo(); 
		        MUPPreferenceHelper.getInstance(context).setAuthkeyErrorCode("");
		        LicenseUtils.disableLegacyModules(context);
		        ProtectionNotifier.cancelProtectionNotification(context);
		        Intent intent = new Intent("com.pelsavio.vpn.DISABLE_PRODUCT");
		        intent.putExtra("KEY_PRODUCT_PKG", context.getPackageName());
		        context.sendBroadcast(intent);
		    }
	    }
	}
	
	
	@Override
	public boolean  syncAccountInfo (HashMap map) {
		if (prefHelper.isMupMode()) {
			Logger.log("tmms receive account info from mup:" + map);
			AccountManager2.saveAccountInfo(context, map);
			// Returns true only when the map was stored, and false outside MUP mode.
			return true;
		}
		return false;
	}
	@Override
	public void syncAuthkey (HashMap map) {
		if (prefHelper.isMupMode()) {
			AccountManager2.saveAccount((String)map.get("Account"), 
					(String)map.get("AccountID"), (String)map.get("AuthKey"));
			
			// Clearing the error code after a fresh auth key lets AuthkeyExpireBlockPage close on
			// its next resume.
			MUPPreferenceHelper.getInstance(context).setAuthkeyErrorCode("");
		}
	}
	
	@Override
	public void syncHashedPassowrd(HashMap map) {
	    if (prefHelper.isMupMode()) {
	        // the map holds the hashed password and super key, so its content is not logged
	        Logger.log("hashed password received from MUP");
	        AccountManager2.syncPassword((String) map.get("AccountID"), 
	                (String) map.get("HashedPwd"), (String)map.get("SuperKey"));
	    }
    }

	@Override
	public void syncOmegaError(HashMap map) {
		if (prefHelper.isMupMode()) {
			Logger.log("receive OMEGA error from MUP " + map);
			String accountIdByMup = (String) map.get("AccountID");
			String omegaError = (String) map.get("ErrorCode");

			// Check the value of "AccountID" from MUP
			String accountIdByOmegaCall = MupAgent
					.getResponseValue("AccountID");

			// The error is stored only when the AccountID MupAgent reports matches the one in
			// MUP's map. A mismatch is logged and leaves the stored code as it was.
			if (accountIdByOmegaCall.equals(accountIdByMup)) {
				prefHelper.setAuthkeyErrorCode(omegaError);
			} else {
				Logger.error("sync omega error, TMMS has different accountID with MUP. "
						+ accountIdByOmegaCall + ":" + accountIdByMup);
			}
		}
	}

}
