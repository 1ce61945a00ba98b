/*
 * Process-wide singleton that answers MUP-state questions. It combines the MUP-mode flag,
 * MupAgent's install check, the stored account type, license state and the stored auth-key error.
 * Each query is synchronized and computes its answer fresh, and its only written state is a static
 * suppress flag that isMupModeUnsuppressed reads.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Context;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.license.LicenseUtils;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;

public class MupStateManager {
	private static MupStateManager instance = null;

    private static boolean suppressBlock = false;
	private Context context;
	private MUPPreferenceHelper prefHelper;
	
	private MupStateManager(Context context) {
		this.context = context;
		prefHelper = MUPPreferenceHelper.getInstance(this.context);
	}

	/**
	 * The first caller's context is kept for the life of the process, and later contexts are
	 * ignored.
	 */
	synchronized static public MupStateManager getInstance(Context context) {
		if (instance == null)
		  instance = new MupStateManager(context);
		return instance;
	}

	synchronized public void setBlockSuppressed(boolean suppressed) {
        MupStateManager.suppressBlock = suppressed;
	}
	synchronized public boolean isMupNotInstalled() {
		return prefHelper.isMupMode() && !MupAgent.isMupInstalled();
	}
	synchronized public boolean isMupUnactivated() {
		return prefHelper.isMupMode() && AccountManager2.getAccountType() == AccountType.NONE;
	}

	synchronized public boolean shouldShowTransferMup() {
	    return   !prefHelper.isMupMode()
	            && prefHelper.needShowTransferMup();
	}
	
	synchronized public boolean isMupInstalledInMode() {
		return prefHelper.isMupMode() && MupAgent.isMupInstalled();
	}
	
	/**
	 * Blocking needs all three: MUP mode, an account type other than NONE, and a license that
	 * needs checking.
	 */
	synchronized public boolean shouldShowBlockPage() {
		if (prefHelper.isMupMode()&& 
			AccountManager2.getAccountType() != AccountType.NONE &&
			LicenseUtils.needsLicenseCheck(context) ) {
			Logger.log("TMMS MU expired and show block page");
			return true;
		}
		return false;
	}
	
	synchronized public boolean hasAuthError() {
		if (prefHelper.isMupMode()) {
			String errorCode = prefHelper.getAuthkeyErrorCode();
			// Only these two codes or a disabled seat count here, not MU001041 or MU001042; a null
			// code would throw.
			if (errorCode.equals("MU000010") || 
				errorCode.equals("MU001005") ||
				prefHelper.isSeatDisabled()) {
				return true;
			}
		}
		return false;
	}

    synchronized public boolean isMupModeUnsuppressed() {
        return prefHelper.isMupMode() && !suppressBlock;
    }
}
