/*
 * Reads the SMS-blocking policy from an IniFile into a lazily created singleton. The constructor
 * copies block action, list, type, reply index, the anti-annoy flag and the keyword text once,
 * while holding the ini object's monitor. The getters return these copies, so later changes to the
 * ini are not seen.
 */
package com.pelsavio.tmmssuite.antispam.migration;

import com.pelsavio.tmmssuite.antispam.sms.policy.PolicySetting;
import com.pelsavio.tmmssuite.core.util.IniFile;

public class SmsPolicySetting implements PolicySetting {
	IniFile ini=null;
	private int blockaction =0;
	private int blocktype=0;
	private int blockList=0;
	private int replyIndex = 0;
	private boolean annoyStatus=false;
	private String keyword=null;
	private static SmsPolicySetting smsInfo = null;
	/**
	 * A -1 from getIntValue means unset, and each of the four integers then falls back to 0, so a
	 * list value of abc gives blockList 0. keyword stays null when the key is absent.
	 */
	private SmsPolicySetting(IniFile in){
		ini=in;
		synchronized (ini) {
		blockaction =ini.getIntValue("BlockSmsAction");
		blockList=ini.getIntValue("BlockSmsList");
		blocktype=ini.getIntValue("BlockSmsType");
		replyIndex = ini.getIntValue("smsindex");
		if(blockaction==-1)
			blockaction=0;
		if(blocktype==-1)
			blocktype=0;
		if(blockList==-1)
			blockList=0;
		if(replyIndex == -1)
		{
			replyIndex = 0;
		}
		annoyStatus="true".equalsIgnoreCase(ini.getValue("AntiAnnoySms"))?true:false;
		keyword=ini.getValue("Keyword");
		}

		
	}
	public static synchronized SmsPolicySetting getInstance(IniFile ini){
		  if (smsInfo == null) {
			  smsInfo = new SmsPolicySetting(ini);
		  }
		  return smsInfo;
	}
	public int getBlockList(){
		return this.blockList;
	}
	public  int getBlockaction() {
		return blockaction;
	}
	public  int getBlocktype() {
		return blocktype;
	}
	public  String getKeyword() {
		return keyword;
	}
	public boolean isAnnoyStatus() {
		return annoyStatus;
	}
	public int getReplyIndex() {
		return replyIndex;
	}
	
	
	


}
