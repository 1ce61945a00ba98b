/*
 * Keeps WTP settings in a Properties object loaded once from IniFile.WTP_FILE_PATH through the
 * synchronized getInstance. When the file is missing, only the defaults are present.
 * AddDefaultValues fills any absent keys: the wrs keys are stored in plain text, while the pc keys
 * and their values are stored AES-encrypted with KEY. getDecrptValue reads those encrypted
 * entries, and getValue and getIntValue read plain ones.
 */
package com.pelsavio.tmmssuite.wtp.migration;

import com.pelsavio.tmmssuite.core.util.IniFile;
import com.pelsavio.tmmssuite.encrypt.AesEncryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.crypto.BadPaddingException;

public class WtpIniFile implements IniFile {

	private Properties properties;
	private static IniFile iniFile = null;

	private static final String KEY = "PLACEHOLDER_AES_KEY";
	
	private WtpIniFile(String aFileName) {		
		FileInputStream inputStream = null;
		// Assigned before the try, so properties is non-null even when loading throws.
		properties = new Properties(); 
		
		try
		{	
			File file = new File(aFileName);
			if (file.exists()) {
				inputStream = new FileInputStream(aFileName);
				properties.load(inputStream);
				inputStream.close();
			} 
			
			AddDefaultValues(properties);
		}catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
		
	public static final String tag = "\r\n";	
	
	private boolean AddDefaultValues(final Properties props) {
		boolean bIsAdded = false;
		
		
		// Encrypted names are used as lookup keys. This relies on encrypt giving the same output
		// for the same key and input, both here and in getDecrptValue.
		String pcstatus = AesEncryption.encrypt(WtpIniFile.KEY, "pcstatus");
		String pclevel = AesEncryption.encrypt(WtpIniFile.KEY, "pclevel");

		
		// A default is added only when the key is absent, so loaded values are kept.
		if (!props.containsKey("wrslevel")) {
			addValue("wrslevel", String.valueOf(1));
			bIsAdded = true;
		}
		
		if (!props.containsKey("wrsstatus")) {
			addValue("wrsstatus", String.valueOf(true));
			bIsAdded = true;
		}

		
		if (!props.containsKey(pclevel)) {
			addValue(pclevel, AesEncryption.encrypt(WtpIniFile.KEY, String.valueOf(1)));
			bIsAdded = true;
		}
		
		if (!props.containsKey(pcstatus)) {
			addValue(pcstatus, AesEncryption.encrypt(WtpIniFile.KEY, String.valueOf(false)));
			bIsAdded = true;
		}
		
		return bIsAdded;		
	}
	
	public synchronized static IniFile getInstance() {
		if(iniFile == null ) {
			iniFile = new WtpIniFile(IniFile.WTP_FILE_PATH);
		}
		return iniFile;
	}
	
	@Override
	public boolean addValue(String aKey, String aValue) {
		
		if(properties == null)
			return false;
		

		properties.setProperty(aKey, aValue);
		return true;
	}

	public String getDecrptValue(String aName) {
		String strRet = null;
		String value;
		
		if (properties == null)
			return strRet;
		
		// The plain name is encrypted to find the stored key, and then the stored value is
		// decrypted. Returns null when the key is absent or decryption throws BadPaddingException.
		String key = AesEncryption.encrypt(WtpIniFile.KEY, aName);
		
		value = properties.getProperty(key);
		
		if (value != null) {
			try {
				strRet = AesEncryption.decrypt(WtpIniFile.KEY, value);
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}
		
		return strRet;
	}
	
	@Override
	public int getIntValue(String aName) {
		// Returns -1 when the key is absent or the value does not parse as an int, for example
		// "abc".
		int iRet = -1;
		String value;
		
		if(properties == null)
			return iRet;
		
		value = properties.getProperty(aName);
		if(value != null)
			try
			{
				iRet = Integer.parseInt(value);	
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		return iRet;
	}

	@Override
	public String getValue(String aName) {
		String strRet = null;
		if(properties == null)
			return strRet;

		return properties.getProperty(aName);
	}
}
