package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * What the support server answered: the token shown to the user, the guid naming the upload
 * folder, and the reply of the completion call (unset when the upload did not finish).
 */
public class CTISResultData {
	private String token;
	private String guid;
	private String uploadResult;

	public String getToken() {
		return token;
	}
	public String getGuid() {
		return guid;
	}
	public String getUploadResult() {
		return uploadResult;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setUploadResult(String uploadResult) {
		this.uploadResult = uploadResult;
	}
}
