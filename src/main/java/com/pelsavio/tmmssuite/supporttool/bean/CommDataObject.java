/*
 * Bundles a startup name with one settings object per transport: FTP, HTTP and mail.
 * SFTPClientImpl reads only the FTP object from it, reaching it through BaseCommAdapter.
 */
package com.pelsavio.tmmssuite.supporttool.bean;

public class CommDataObject {
	/**
	 * A plain string, so nothing ties it to a CommStartup constant or checks its spelling.
	 */
	private String defaultStartup;
	private FTPDataObject mFTPDataObject;
	private HttpDataObject mHttpDataObject;
	private MailDataObject mMailDataObject;
	
	public String getDefaultStartup() {
		return defaultStartup;
	}
	public FTPDataObject getmFTPDataObject() {
		return mFTPDataObject;
	}
	public HttpDataObject getmHttpDataObject() {
		return mHttpDataObject;
	}
	public MailDataObject getmMailDataObject() {
		return mMailDataObject;
	}

	public void setDefaultStartup(String defaultStartup) {
		this.defaultStartup = defaultStartup;
	}

	public void setmFTPDataObject(FTPDataObject mFTPDataObject) {
		this.mFTPDataObject = mFTPDataObject;
	}
	public void setmHttpDataObject(HttpDataObject mHttpDataObject) {
		this.mHttpDataObject = mHttpDataObject;
	}
	public void setmMailDataObject(MailDataObject mMailDataObject) {
		this.mMailDataObject = mMailDataObject;
	}
}
