package com.pelsavio.tmmssuite.antispam.config;

import com.pelsavio.tmmssuite.core.util.ConfigStore;

/*
 * Class SmsSettings is to wrap the code of sms settings retrieving from the settings store.
 */
public class SmsSettings {
	
	private static SmsSettings instance = null;
	// Below are settings for sms blocking
	private int smsAction;
	private int smsType;
	private int smsList;
	private int smsIndex;

	// Below are settings for anti-annoy sms.
	private boolean antiAnnoySms;
	private String keyword = null;
	
	ConfigStore store = null;
	
	/**
	 * Snapshot of the SMS settings taken under the store's lock. Every -1 falls back to 0,
	 * including the list, where phone settings use 3.
	 */
	private SmsSettings(ConfigStore settings) {
		this.store = settings;
		synchronized (store) {
			smsAction = store.getIntValue("BlockSmsAction");
			smsList = store.getIntValue("BlockSmsList");
			smsType = store.getIntValue("BlockSmsType");
			smsIndex = store.getIntValue("smsindex");

			if (smsAction == -1) {
				smsAction = 0;
			}
			if (smsType == -1) {
					smsType = 0;
			}
			if (smsList == -1) {
				smsList = 0;
			}
			if (smsIndex == -1) {
				smsIndex = 0;
			}

			antiAnnoySms = "true".equalsIgnoreCase(store.getValue("AntiAnnoySms")) ? true : false;
			// Can be null when the store has no keyword.
			keyword = store.getValue("Keyword");
		}
	}
	
    /**
     * The settings argument is used only by the first call.
     */
    public static synchronized SmsSettings getInstance(ConfigStore settings) {
    	if (instance == null) {
    		instance = new SmsSettings(settings);
    	}
    	return instance;
    }
    
    /*
     * Retrieves the keyword.
     */
    public String getKeyword() {
    	return keyword;
    }
    
	public int getSmsAction() {
		return smsAction;
	}

	public int getSmsType() {
		return smsType;
	}

	public int getSmsList() {
		return smsList;
	}
	
	/*
	 * Retrieves whether anti-annoy sms option is ON.
	 */
	public boolean isAntiAnnoySms() {
		return antiAnnoySms;
	}
	public int getSmsIndex(){
		return smsIndex;
	}
}
