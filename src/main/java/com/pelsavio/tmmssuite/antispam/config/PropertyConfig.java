/*
 * Loads key/value settings from the file named by ConfigStore.CONFIG_FILE into one in-memory
 * Properties object, fills in defaults for absent keys, and serves the settings through string and
 * integer getters. getInstance creates the single instance lazily. The constructor loads the file
 * and then calls setDefaults, which writes through setValue and reads through getIntValue on that
 * same Properties object. getIntValue returns -1 for an unset value, and the settings classes
 * replace -1 with their own defaults.
 */
package com.pelsavio.tmmssuite.antispam.config;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;
import com.pelsavio.tmmssuite.core.util.ConfigStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PropertyConfig implements ConfigStore {
	/**
	 * Held as the interface type, created on the first getInstance call and returned unchanged
	 * after that.
	 */
	private static ConfigStore instance = null;
	
	protected HashMap map = new HashMap();
	
	private Properties properties = new Properties();
	
	/**
	 * A missing file gives only the defaults. If loading throws, the stack trace is printed and
	 * the defaults are still added for absent keys.
	 */
	private PropertyConfig(String fileName) {
		InputStream is = null;
		try {
			try {
				File file = new File(fileName);
				if (file.exists()) {
					is = new FileInputStream(fileName);
					// Loading merges the file's entries into properties; if any exception is
					// thrown, the catch below still applies defaults, so the instance remains
					// usable.
					properties.load(is);
					is.close();
				}
				// Runs after loading so keys read from the file keep their values and only absent
				// keys get defaults.
				setDefaults(properties);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				setDefaults(properties);
				return;
			}
		} finally {
			// Reached on every return; is stays null when the file does not exist.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized ConfigStore getInstance() {
		if (instance == null)
			instance = new PropertyConfig(ConfigStore.CONFIG_FILE);
		return instance;
	}
	
	private void setDefaults(Properties properties) {
		if (!properties.containsKey("BlockSmsAction")) {
			setValue("BlockSmsAction", String.valueOf(0));
		}
		
		// A store without a "version" key gets the current version from ServiceLocator, and a
		// BlockSmsAction of 1 is rewritten to 2; the default above has already run, so a brand-new
		// store reads 0 here and keeps it.
		if (!properties.containsKey("version")) {
			setValue("version", (String)ServiceLocator.get(AppKeys.VERSION));
			if (getIntValue("BlockSmsAction") == 1) {
				setValue("BlockSmsAction", String.valueOf(2));
			}
		}

		if (!properties.containsKey("BlockSmsList")) {
			setValue("BlockSmsList", String.valueOf(3));
		}
		if (!properties.containsKey("BlockSmsType")) {
			setValue("BlockSmsType", String.valueOf(1));
		}
		if (!properties.containsKey("AntiAnnoyPhone")) {
			setValue("AntiAnnoyPhone", "false");
		}
		if (!properties.containsKey("BlockPhoneAction")) {
			setValue("BlockPhoneAction", String.valueOf(0));
		}
		if (!properties.containsKey("BlockPhoneList")) {
			setValue("BlockPhoneList", String.valueOf(3));
		}
		if (!properties.containsKey("BlockPhoneType")) {
			setValue("BlockPhoneType", String.valueOf(1));
		}
		if (!properties.containsKey("AntiAnnoySms")) {
			setValue("AntiAnnoySms", "false");
		}
		if (!properties.containsKey("Keyword")) {
			setValue("Keyword", "");
		}
		if (!properties.containsKey("WhiteListException")) {
			setValue("WhiteListException", "false");
		}
		if (!properties.containsKey("smsindex")){
			setValue("smsindex", String.valueOf(0));
		}
		if (!properties.containsKey("phoneindex")){
			setValue("phoneindex", String.valueOf(0));
		}
	}

	@Override
	public String getValue(String key) {
		if (properties != null && key != null)
			return (String) properties.getProperty(key);
		else
			return null;
	}

	public boolean setValue(String key, String value) {
		boolean b = false;
		// Returns false and stores nothing for a null key or value, which Properties would reject.
		if (properties != null && key != null && value != null) {
			properties.setProperty(key, value);
			b = true;
		}
		return b;
	}

	@Override
	public int getIntValue(String key) {
		// -1 comes back for an absent key or for text that Integer.parseInt rejects, such as
		// "abc".
		int i = -1;
		if (properties != null) {
			String str = (String) properties.getProperty(key);
			if (str != null) {
				try {
					i = Integer.parseInt(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}
}
