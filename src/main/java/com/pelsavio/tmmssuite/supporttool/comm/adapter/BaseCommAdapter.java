/*
 * Base for every transport: holds a context, a file path, a file array and transport settings for
 * subclasses to read, and leaves the upload itself to send2Server.
 */
package com.pelsavio.tmmssuite.supporttool.comm.adapter;

import android.content.Context;

import com.pelsavio.tmmssuite.supporttool.bean.CommDataObject;

import java.io.File;

public abstract class BaseCommAdapter {
	private Context mContext;
	private String filePath;
	private File[] mFileAry;
	private CommDataObject commDataObject;
	
	public CommDataObject getCommDataObject() {
		return commDataObject;
	}
	public String getFilePath() {
		return filePath;
	}
	public Context getmContext() {
		return mContext;
	}
	public File[] getmFileAry() {
		return mFileAry;
	}
	/**
	 * Returns true only on success; set the fields a subclass reads before calling it.
	 */
	public abstract boolean send2Server();
	public void setCommDataObject(CommDataObject commDataObject) {
		this.commDataObject = commDataObject;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}
	public void setmFileAry(File[] mFileAry) {
		this.mFileAry = mFileAry;
	}
	
}
