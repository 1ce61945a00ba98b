/*
 * Holds one storage volume's path with flags for emulated and internal storage, and builds a
 * display string from them.
 */
package com.pelsavio.appmanager.util;

public class SdcardInfo {
	private final String path;
	private final boolean emulated;
	private final boolean internal;
	
	public SdcardInfo(String path, boolean emulated, boolean internal) {
		super();
		this.path = path;
		this.emulated = emulated;
		this.internal = internal;
	}
	
	/**
	 * An internal volume gets a prefix, e.g. path "/storage/emulated/0" gives "Internal SD card,
	 * /storage/emulated/0"; otherwise it is just the path.
	 */
	public String getDescription() {
		StringBuilder sb = new StringBuilder();
		
		if (internal) {
			sb.append("Internal SD card, ");
		}
		
		sb.append(path);
		
		return sb.toString();
	}
	
	public String getPath() {
		return path;
	}
}
