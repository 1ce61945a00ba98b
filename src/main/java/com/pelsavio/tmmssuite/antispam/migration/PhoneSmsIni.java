/*
 * Loads SMS and call-blocking settings from a properties file into one shared IniFile instance and
 * fills in defaults for keys the file lacks. getInstance builds the object once from
 * INI_FILE_PATH. The constructor loads the file if it exists, and AddDefaultValues then adds the
 * missing entries through addValue. Reads go through getValue and getIntValue, and getIntValue
 * reports a missing or non-numeric value as -1.
 */
package com.pelsavio.tmmssuite.antispam.migration;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.util.IniFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Provide an unified interface to operate INI file.
 */
public class PhoneSmsIni implements IniFile {
	
	protected HashMap sections = new HashMap();
	private Properties properties = new Properties();
    public static final String tag = "\r\n";
    private static IniFile iniFile = null;
    /**
     * A missing file leaves properties empty, so only the defaults are added. If loading throws,
     * the exception is printed and the defaults are still added for any absent keys.
     */
    private PhoneSmsIni(String filePath) {
    	InputStream inp = null;
    	try {
    		File f = new File(filePath);
    		if (!f.exists()) {
    			inp = null;
    		} else {
    			inp = new FileInputStream(filePath);    			
    			properties.load(inp);
    			inp.close();    			
    		}
    		/* Add default values. */
    		AddDefaultValues(properties);
    	} catch (Exception e) {
    		e.printStackTrace();
    		AddDefaultValues(properties);
    	} finally {
    		if (inp != null) {
    			try {
    				inp.close();
    			} catch (IOException e) {
    				e.printStackTrace();	
    			}
    		}
   		
    	}
    }  
    
    
	/**
	 * Only keys absent after loading are set, so values read from disk are kept. BlockSmsAction
	 * gets its default before the version check, so that check sees either the file's value or 0.
	 */
	private void AddDefaultValues(Properties properties) {
		if (!properties.containsKey("BlockSmsAction"))
		{
			addValue("BlockSmsAction", String.valueOf(0));
		}
		if (!properties.containsKey("version"))
		{
			// Example: a file with BlockSmsAction=1 and no version entry ends with version set to
			// the full version string and BlockSmsAction=2. A file that already has a version
			// keeps action 1. If the lookup yields null, addValue stores nothing and version stays
			// absent.
			String fullVersion = (String) Global.get(AppKeys.KeyFullVersionString);
			addValue("version", fullVersion);
			/*
			 * Settings without a version entry that use SMS block action 1
			 * are moved to SMS block action 2.
			 */
			if (getIntValue("BlockSmsAction") == 1) { 
				addValue("BlockSmsAction", String.valueOf(2));
			}	
		}
		if (!properties.containsKey("BlockSmsList"))
		{
			addValue("BlockSmsList", String.valueOf(3));			
		}
		if (!properties.containsKey("BlockSmsType"))
		{
			addValue("BlockSmsType", String.valueOf(1));
		}
		if (!properties.containsKey("AntiAnnoyPhone"))
		{
			addValue("AntiAnnoyPhone", "false");
		}
		if (!properties.containsKey("BlockPhoneAction"))
		{
			addValue("BlockPhoneAction", String.valueOf(0));
		}
		if (!properties.containsKey("BlockPhoneList"))
		{
			addValue("BlockPhoneList", String.valueOf(3));			
		}
		if (!properties.containsKey("BlockPhoneType"))
		{
			addValue("BlockPhoneType", String.valueOf(1));
		}
		if (!properties.containsKey("AntiAnnoySms"))
		{
			addValue("AntiAnnoySms", "false");
		}
		if (!properties.containsKey("Keyword"))
		{
			addValue("Keyword", "");
		}
		if (!properties.containsKey("WhiteListException"))
		{
			addValue("WhiteListException", "false");
		}
		if (!properties.containsKey("smsindex"))
		{
			addValue("smsindex", "0");
		}
		if (!properties.containsKey("phoneindex"))
		{
			addValue("phoneindex", "0");
		}

	}

	/**
	 * Synchronized so that only one instance is created when several threads make the first call
	 * at once.
	 */
	public static synchronized  IniFile getInstance() {
		if (iniFile == null) {
			iniFile = new PhoneSmsIni(INI_FILE_PATH);
	     }
	     return iniFile;
	}

	@Override
	public boolean addValue(String name, String value){
	    boolean ret = false;
		// A null name or value gives false instead of reaching setProperty, which throws on nulls.
		if ((properties == null) || (name == null) || (value == null)) {
			return false;
		} else {
			properties.setProperty(name, value);
			ret = true;
		}
	    return ret;
	}
	
	@Override
	public int getIntValue(String name) {
		// -1 is the result for a missing key or for text Integer.parseInt cannot read, such as abc
		// or an empty string. The policy-setting constructors treat -1 as unset.
		int ret = -1;
		if (properties != null) {
			String s = properties.getProperty(name);
			if (s != null) {
				try {
					ret = Integer.parseInt(s);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return ret;
	}
    
	@Override
	public String getValue(String name) {
		if ((properties == null) || (name == null)) {
			return null;
		} else {
			return properties.getProperty(name);
		}
	}
       
  
    
}
