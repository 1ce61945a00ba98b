/*
 * Maps transport names to adapter classes and builds a new adapter for each request by reflection.
 */
package com.pelsavio.tmmssuite.supporttool.comm.impl;

import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;

import java.util.HashMap;
import java.util.Map;

public class CommunicationFactory {
	private static Map commMap = new HashMap();
	private static String lock = "lock";
	static {
		commMap.put("Http", HTTPCommImpl.class);
		commMap.put("Mail", MailCommImpl.class);
		commMap.put("FTP", FTPClientImpl.class);
		commMap.put("SFTP", SFTPClientImpl.class);
	}

	/**
	 * Lookup is case-sensitive; an unknown or null name, or a failed instantiation, yields null,
	 * so callers must check the result.
	 */
	public static BaseCommAdapter getCommunicator(String communication) {
		synchronized (lock) {
			Class temp = (Class) commMap.get(communication);
			BaseCommAdapter bca = null;
			try {
				if (temp != null) {
					bca = (BaseCommAdapter) temp.newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bca;
		}
	}
}
