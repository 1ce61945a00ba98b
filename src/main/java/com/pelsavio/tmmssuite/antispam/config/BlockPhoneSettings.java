package com.pelsavio.tmmssuite.antispam.config;

import com.pelsavio.tmmssuite.core.util.ConfigStore;

public class BlockPhoneSettings {

	private static BlockPhoneSettings instance = null;

	// Below are settings for phone blocking
	private int blockAction; // the action that will be taken when a block
							// happens
	private int blockType; // type of block list
	private int blockList; // which list the black items will be matched
	ConfigStore store = null;// setting storage;

	// Below are settings for anti-annoy calls.
	private boolean antiAnnoyPhone = false; // indicate whether anti-annoy
											// phone
											// calls is ON
	
	// this checkbox decide the priority of whitelist & blacklist 
	// If the value is true, that means whitelist ahs higher priority than blacklist
	private boolean whiteListException = false;
	
	private int phoneIndex;

	/**
	 * Reads every setting once under the store's lock and keeps the values, so later changes to
	 * the store are not seen here; -1 is taken as an absent or unparsable value.
	 */
	private BlockPhoneSettings(ConfigStore settings) {
		store = settings;
		synchronized (store) {
			// get type of list from settings
			blockAction = store.getIntValue("BlockPhoneAction");
			blockType = store.getIntValue("BlockPhoneType");
			// get list type settings from perference
			blockList = store.getIntValue("BlockPhoneList");
			phoneIndex = store.getIntValue("phoneindex");

			// Fallbacks when a key is -1: action 0, type 0, list 3.
			if (blockAction == -1)
				blockAction = 0;
			if (blockType == -1)
				blockType = 0;
			if (blockList == -1)
				blockList = 3;
			if (phoneIndex == -1){
				phoneIndex = 0;
			}
			// gets settings of anti-annoy phone calls
			antiAnnoyPhone = "true".equalsIgnoreCase(store.getValue("AntiAnnoyPhone")) ? true : false;
			whiteListException = "true".equalsIgnoreCase(store.getValue("WhiteListException")) ? true : false;
		}
	}

	/**
	 * The settings argument is used only by the first call; later calls return the same instance
	 * and ignore it.
	 */
	public static synchronized BlockPhoneSettings getInstance(ConfigStore settings) {
		if (instance == null) {
			instance = new BlockPhoneSettings(settings);
		}
		return instance;
	}

	/**
	 * Reads straight from the store, not from the values cached at construction.
	 */
	public String getValue(String key) {
		synchronized (store) {
			return store.getValue(key);
		}
	}

	/*
	 * Retrieves whether whitelist has higher priorty than blacklist
	 */
	public boolean isWhiteListException() {
		return whiteListException;
	}
	
	public int getBlockType() {
		return blockType;
	}

	public int getBlockAction() {
		return blockAction;
	}

	public int getBlockList() {
		return blockList;
	}

	public boolean isAntiAnnoyPhone() {
		return antiAnnoyPhone;
	}
	public int getPhoneIndex(){
		return phoneIndex;
	}

}
