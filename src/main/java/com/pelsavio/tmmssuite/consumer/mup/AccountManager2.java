/*
 * Static, class-locked access to the account, license, password and server-URL values kept as
 * named string entries through MupAgent's response store. Each getter reads one key, while
 * saveAccountInfo copies a whole response map into the store, refreshes the ServiceConfig server
 * URLs from it, starts network jobs and then broadcasts success. Within this class the auth key is
 * written encrypted by saveAuthKey and read decrypted by getAuthKey, so direct reads of "AuthKey"
 * get the encrypted form. Because every method is static synchronized, a save and a read never
 * interleave.
 */
package com.pelsavio.tmmssuite.consumer.mup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelsavio.androidmup.MupAgent;
import com.pelsavio.androidmup.MupConsts;
import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.core.util.HashUtil;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.service.MUPPreferenceHelper;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.pelsavio.tmmssuite.util.GoogleAccountUtil;
import com.pelsavio.tmmssuite.util.GoogleAppUtil;

import java.util.HashMap;
import java.util.Set;

public class AccountManager2 {
	public static synchronized AccountType getAccountType() {
		String response = MupAgent.getResponseValue("AccountType");
		// An empty stored value gives NONE; otherwise the string is parsed as an ordinal, so "1"
		// gives PA and "7" gives NONE, while a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		return TextUtils.isEmpty(response) ? AccountType.NONE : AccountType.fromIndex(Integer.valueOf(response));
	}
	
	/**
	 * Return a HashMap object with the account, account ID, account type and package version
	 */
	public static synchronized HashMap getAccountInfo(Context context) {
		HashMap result = new HashMap();
		
		result.put("Account", MupAgent.getResponseValue("Account"));
		result.put("AccountID", MupAgent.getResponseValue("AccountID"));
		// Stored as the ordinal string, so an empty stored AccountType is reported here as "2",
		// the ordinal of NONE.
		result.put("AccountType", String.valueOf(getAccountType().ordinal()));
		result.put("PackageVersion", MUPPreferenceHelper.getInstance(context).isMupMode() ? "1" : "0");
		
		return result;
	}
	
	/**
	 * save the account info returned by MUP into account manager
	 */
	public static synchronized void saveAccountInfo(Context context, HashMap<String, String> result) {
		// A null or empty map returns before anything is written, so no URL refresh, network job
		// or broadcast happens.
		if(result == null || result.isEmpty())
			return;
		
		Logger.info("start save account info, accountID is:" + result.get("AccountID"));
		
		Set<String> keys = result.keySet();
		// Every other key overwrites its stored value verbatim; keys absent from the map keep
		// their earlier values.
		for (String key : keys) {
			if("AuthKey".equals(key))   //Auth key is saved encrypted below
				continue;
			MupAgent.saveResponseValue(key, result.get(key));
		}
		
		// A map without AuthKey passes null here, and saveAuthKey stores that null without
		// encrypting it.
		saveAuthKey(result.get("AuthKey"));
		
		// The URLs are read back after the loop, so they reflect values just saved from this map.
		ServiceConfig.HTTP_OMEGA_SERVER = getOmegaUrl();
		ServiceConfig.HTTP_TELLUS_SERVER = getTellusUrl();
		ServiceConfig.HTTP_TMPN_URL = getTmpnUrl();
		
		MUPPreferenceHelper.getInstance(context).setAuthkeyErrorCode("");
		
		NetworkJobManager networkManager = NetworkJobManager.getInstance(context);
		// Reads the AccountType just written by the loop, so the password sync and push
		// registration follow the new account.
		if(getAccountType() == AccountType.PA){
			networkManager.startSyncPasword(true);
			
			// Registration needs Google services, plus either a newer Android or an existing
			// Google account, and the job manager must report that it is needed.
			if(GoogleAppUtil.hasGoogleServices(context)
					&& (!GoogleAccountUtil.isOldAndroid(context) || GoogleAccountUtil.hasGoogleAccount(context))
					&& networkManager.isNeedToRegisterGCM()) {
				networkManager.startRegisterToGCM(false);
			}
		}
		// The Tellus session starts for every account type, not only PA.
		networkManager.startGetTellusSession(true);
		
		Intent intent = new Intent("com.tremdmicro.consumer.SYNC_INFO_SUCCESS");
		// The package name is added as a category, so only receivers whose filter lists that
		// category get the broadcast.
		intent.addCategory(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static synchronized void saveHashedPassword(String password) {
		MupAgent.saveResponseValue("HashedPwd", password);
	}
	
	public static synchronized void syncPassword(String accountID, String pwd, String superkey) {
		String account_id = MupAgent.getResponseValue("AccountID");
		// Writes only when the stored account ID matches; otherwise it logs both IDs and leaves
		// the stored password and super key unchanged.
		if(account_id.equals(accountID)) {
			MupAgent.saveResponseValue("HashedPwd", pwd);
			MupAgent.saveResponseValue("SUPERKEY", superkey);
		} else {
			Logger.error("sync password, TMMS has different accountID with MUP. " + account_id+":"+accountID);
		}
	}
	
	public static synchronized void saveLicenseInfo(String accountID, String HiddenSN, String ExpirationDate, String RemainingDays, 
			String NextGetLicenseCountDown, String AutoRenew, String AutoRenewType, String PackageType) {
		// On a mismatch nothing is saved, so license fields for another account never overwrite
		// the current one.
		if (accountID.equals(MupAgent.getResponseValue("AccountID"))==false) {
			Logger.info("not same account id");
			return;
		}
		
		MupAgent.saveResponseValue("HiddenSN", HiddenSN);
		MupAgent.saveResponseValue("ExpirationDate", ExpirationDate);
		MupAgent.saveResponseValue("RemainingDays", RemainingDays);
		MupAgent.saveResponseValue("NextGetLicenseCountDown", NextGetLicenseCountDown);
		MupAgent.saveResponseValue("AutoRenew", AutoRenew);
		MupAgent.saveResponseValue("AutoRenewType", AutoRenewType);
		MupAgent.saveResponseValue("PackageType", PackageType);
	}
	
	/**
	 * Return a HashMap object with the stored account parameters
	 */
	public static synchronized HashMap getAccountParams() {
		HashMap param = new HashMap();
		
		param.put("AccountID", MupAgent.getResponseValue("AccountID"));
		// The raw stored string, unlike getAccountInfo, which normalises it through
		// getAccountType.
		param.put("AccountType", MupAgent.getResponseValue("AccountType"));
		param.put("AuthKey", getAuthKey());     //Decrypted
		param.put("PackageKey", MupAgent.getResponseValue("PackageKey"));
		param.put("ProjectCode", MupAgent.getResponseValue("ProjectCode"));
		param.put("PID", MupAgent.getResponseValue("PID"));
		param.put("GUID", MupAgent.getResponseValue("GUID"));
		param.put("HiddenSN", MupAgent.getResponseValue("HiddenSN"));
		
		return param;
	}
	
	public static synchronized void saveSuperKey(String superKey) {
		MupAgent.saveResponseValue("SUPERKEY", superKey);
	}
	
	/**
	 * Save account info into TMMS
	 */
	public static synchronized boolean saveAccount(String account, String accountID, String authKey) {
		//save authkey
		saveAuthKey(authKey);
		
		// Writes only these three keys; unlike saveAccountInfo it refreshes no URLs, starts no
		// jobs and always returns true.
		MupAgent.saveResponseValue("AccountID", accountID);
		MupAgent.saveResponseValue("Account", account);
		
		return true;
	}
	
	public static synchronized String getAccount() {
		return MupAgent.getResponseValue("Account");
	}
	
	/**
	 * AuthKey will be encrypted before save
	 */
	private static synchronized void saveAuthKey(String authKey) {
		// Null or empty keys are stored as they are; others are encrypted with their own length as
		// the second argument.
		String key = !TextUtils.isEmpty(authKey) ? TmEncrypt.encryptStr(authKey, authKey.length()) : authKey;
		MupAgent.saveResponseValue("AuthKey", key);
	}
	
	public static synchronized String getExpirationDate() {
		return MupAgent.getResponseValue("ExpirationDate");
	}
	
	public static synchronized String getAutoRenew() {
		return MupAgent.getResponseValue("AutoRenew");
	}
	
	public static synchronized String getPid() {
		return MupAgent.getResponseValue("PID");
	}
	
	public static synchronized String getOmegaUrl() {
		return MupAgent.getResponseValue("OMEGA_URL");
	}
	
	public static synchronized String getTellusUrl() {
		return MupAgent.getResponseValue("TELLUS_URL");
	}
	
	public static synchronized String getTmpnUrl() {
		return MupAgent.getResponseValue("TMPN_URL");
	}
	
	public static synchronized String getPackageKey() {
		String packageKey = "";
		try {
			// Any exception from the store is swallowed and "" is returned.
			packageKey = MupAgent.getResponseValue("PackageKey");
		} catch (Exception e) {
		}
		return packageKey;
	}
	public static synchronized String getGuidKey() {
		// The key is the GUID with the SHA-1 hash of the package key appended.
		String encrybtKey = HashUtil.hash(getPackageKey(), "SHA-1");
		return getGuid()+encrybtKey;
	}
	public static synchronized String getAccountId() {
		return MupAgent.getResponseValue("AccountID");
	}
	
	public static synchronized String getGuid() {
		return MupAgent.getResponseValue("GUID");
	}
	
	public static synchronized String getHashedPassword() {
		return MupAgent.getResponseValue("HashedPwd");
	}
	
	public static synchronized String getSuperKey() {
		return MupAgent.getResponseValue("SUPERKEY");
	}
	
	public static synchronized void clearAccountInfo() {
		String[] accountInfo = MupConsts.ACCOUNT_INFO_ARRAY;
		
		// Each listed key is overwritten with an empty string rather than removed, so getters
		// afterwards return "" for them.
		for (String key : accountInfo) 
			MupAgent.saveResponseValue(key, "");
	}
	
	/**
	 * auth key is stored encrypted; returns it decrypted
	 */		
	public static synchronized String getAuthKey() {
		String authKey = MupAgent.getResponseValue("AuthKey");
		// Empty or null values skip decryption, matching saveAuthKey, which never encrypts them.
		String decryptKey = !TextUtils.isEmpty(authKey) ? TmEncrypt.decryptStr(authKey) : authKey;
		return decryptKey;
	}	
}
