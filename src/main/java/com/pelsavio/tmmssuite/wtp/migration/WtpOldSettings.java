/*
 * Reads the four WTP settings from an IniFile once and caches them in a singleton. The IniFile
 * must be a WtpIniFile, because the pc values are read through its decrypting getter. Any later
 * ini argument to getInstance is ignored.
 */
package com.pelsavio.tmmssuite.wtp.migration;

import com.pelsavio.tmmssuite.core.util.IniFile;

/**
 * Wtp module's setting information.
 */
public class WtpOldSettings {
	private static WtpOldSettings wtpInfo = null;
	
	private int pclevel			= 0;
	private boolean pcstatus		= false;
	
	private int wrslevel			= 0;
	private boolean wrsstatus		= true;
	
	private WtpOldSettings(IniFile ini) {
		wrslevel = ini.getIntValue("wrslevel");
		// A missing or unparsable wrslevel comes back as -1 and is replaced by 1.
		if (wrslevel == -1)
			wrslevel = 1;
		
		// Only "true" in any letter case gives true.
		wrsstatus = ini.getValue("wrsstatus").equalsIgnoreCase("true") ? true:false;
				
		String value = ((WtpIniFile)ini).getDecrptValue("pclevel");
		// A missing, undecryptable or empty pclevel falls back to 1. Any other value must parse as
		// an int.
		if (value == null || value.length() == 0) 
			pclevel = 1;
		else
			pclevel = Integer.parseInt(value);

		if ((value = ((WtpIniFile)ini).getDecrptValue("pcstatus")) != null) 
			pcstatus = value.equalsIgnoreCase("true")? true:false;
		else 
			pcstatus = false;
	}
		
	public synchronized static WtpOldSettings getInstance(IniFile ini) {
		if (wtpInfo == null)
			wtpInfo = new WtpOldSettings(ini);
		return wtpInfo;
	}
	
	public int getPclevel() {
		return pclevel;
	}

	public boolean isPcstatus() {
		return pcstatus;
	}

	public int getWrslevel() {
		return wrslevel;
	}
	
	public boolean isWrsstatus() {
		return wrsstatus;
	}	

}
