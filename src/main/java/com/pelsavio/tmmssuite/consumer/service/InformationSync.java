/*
 * Serializable value carrying a sender's package name, hashed password, super key and hashed
 * account between packages; fields are set only by the constructor and read through getters.
 */
package com.pelsavio.tmmssuite.consumer.service;

import java.io.Serializable;

public class InformationSync implements Serializable {

	/**
	 * Fixed serial id so builds on both sides deserialize each other's instances; changing it
	 * breaks that exchange.
	 */
	private static final long serialVersionUID = -5342774879486170794L;

	private String packageName = null;
	private String hashedPassword = null;
	private String superKey = null;
	private String hashedAccount = null;
	
	public InformationSync(String packageName, String hashedPassword, String superKey, String hashedAccount) {
		this.packageName = packageName;
		this.hashedPassword = hashedPassword;
		this.superKey = superKey;
		this.hashedAccount = hashedAccount;
	}
	
	public String getHashedAccount() {
		return hashedAccount;
	}

	public String getHashedPassword() {
	    return hashedPassword;
	}

	public String getPackageName() {
        return packageName;
    }

    public String getSuperKey() {
        return superKey;
    }

}
