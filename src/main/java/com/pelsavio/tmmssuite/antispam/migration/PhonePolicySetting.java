/*
 * Reads the phone-blocking policy from an IniFile once into a lazily created singleton and returns
 * it through getters. The constructor copies these values while holding the ini object's monitor:
 * block action, type, list, reply index and two flags. getAutoReplayMsg is the only method that
 * reads the ini again, on each call and under the same lock.
 */
package com.pelsavio.tmmssuite.antispam.migration;

import com.pelsavio.tmmssuite.antispam.sms.policy.PolicySetting;
import com.pelsavio.tmmssuite.core.util.IniFile;

public class  PhonePolicySetting implements PolicySetting{
	IniFile ini=null;
	private int blockaction =0;
	private int blocktype=0;
	private int blockList = 3;
	private int replyIndex = 0;
	private boolean annoyRing = false;
	private boolean whitelistException = false;
	private static PhonePolicySetting phoneInfo = null;
	/**
	 * A -1 from getIntValue counts as unset, so a BlockPhoneList of abc gives blockList 3. Each
	 * flag is true only for the text true in any letter case, so a missing key gives false.
	 */
	private PhonePolicySetting(IniFile in){
		ini=in;
		synchronized(ini) {
		blockaction = ini.getIntValue("BlockPhoneAction");
		blocktype = ini.getIntValue("BlockPhoneType");
		blockList = ini.getIntValue("BlockPhoneList");
		replyIndex = ini.getIntValue("phoneindex");
		if(blockaction==-1)
		{
			blockaction=0;
		}
		if(blocktype==-1)
			blocktype=0;
		if(blockList==-1)
		{
			blockList=3;				
		}
		if(replyIndex == -1)
		{
			replyIndex = 0;
		}
		annoyRing = "true".equalsIgnoreCase(ini.getValue("AntiAnnoyPhone"));
		whitelistException =  "true".equalsIgnoreCase(ini.getValue("WhiteListException"))?true:false;
		}
		
	}
	
	/**
	 * Later calls return the first instance and ignore the ini they pass.
	 */
	public static synchronized PhonePolicySetting getInstance(IniFile ini){
	  if (phoneInfo == null) {
		  phoneInfo = new PhonePolicySetting(ini);
	  }
		  return phoneInfo;
	}
	public int getBlockList(){
		return blockList;
	}
	public  int getBlockaction() {
		return blockaction;
	}
	public  int getBlocktype() {
		return blocktype;
	}
	public boolean isAnnoyRing() {
		return annoyRing;
	}
	public boolean isWhitelistException() {
		return whitelistException;
	}

	public int getReplyIndex() {
		return replyIndex;
	}
	public String getAutoReplayMsg(String index)
	{
		synchronized(ini) {
			return ini.getValue(index);
		}
	}

}
