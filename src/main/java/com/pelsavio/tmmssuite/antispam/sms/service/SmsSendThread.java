package com.pelsavio.tmmssuite.antispam.sms.service;

import android.telephony.SmsManager;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

import java.util.ArrayList;

class SmsSendThread extends Thread {
	private String address = null;
	private ArrayList parts = null;
	private SmsManager manager = null;
	private ArrayList sentIntents = null;
	public String text = null;


    public SmsSendThread(String addr, ArrayList msgs, SmsManager sm, ArrayList pidl) {

		address = addr;
		manager = sm;
		parts = msgs;
		sentIntents = pidl;
	}


	@Override
	public void run() {
		try {
			sleep(8 * 1000);
			if(manager != null) {
				if(!(Boolean)ServiceLocator.get(AntiSpamKeys.longSmsSupportKey)) {
					manager.sendTextMessage(address, null, text, null, null);
				} else {
					manager.sendMultipartTextMessage(address, null, parts, sentIntents, null);
				}
			}
		}catch(InterruptedException ex) {
	        ex.printStackTrace();
	    } catch(SecurityException sex) {
	    	sex.printStackTrace();
	    }
	}
}
