/*
 * Holds one record of eleven string values describing a log upload: log file name, length and a
 * completion index, upload start and completion times, and the sending endpoint's identity, OS and
 * product details with extra info. Each field has a plain getter and setter and nothing else, so
 * no value is parsed, checked or defaulted here.
 */
package com.pelsavio.tmmssuite.supporttool.bean;

public class CTISParamsData {
	private String p_CompleteIndex;
	/**
	 * Length is kept as text, so callers must parse it themselves and handle a non-numeric value.
	 */
	private String p_LogFileLength;
	private String p_LogFileName;
	/**
	 * Both upload times are free-form strings; no date format is enforced here.
	 */
	private String upload_Datetime_Completed;
	private String upload_Datetime_start;
	private String sP_AddtinalInfo;
	private String sP_EntpointIdentification;
	private String sP_OSName;
	private String sP_OSVersion;
	private String sP_ProductName;
	private String sP_ProductVersion;
	
	/**
	 * Every getter returns null until its setter has run, since no field is initialised.
	 */
	public String getP_CompleteIndex() {
		return p_CompleteIndex;
	}
	public String getP_LogFileLength() {
		return p_LogFileLength;
	}
	public String getP_LogFileName() {
		return p_LogFileName;
	}
	public String getUpload_Datetime_Completed() {
		return upload_Datetime_Completed;
	}
	public String getUpload_Datetime_start() {
		return upload_Datetime_start;
	}
	public String getsP_AddtinalInfo() {
		return sP_AddtinalInfo;
	}
	public String getsP_EntpointIdentification() {
		return sP_EntpointIdentification;
	}
	public String getsP_OSName() {
		return sP_OSName;
	}
	public String getsP_OSVersion() {
		return sP_OSVersion;
	}
	public String getsP_ProductName() {
		return sP_ProductName;
	}
	public String getsP_ProductVersion() {
		return sP_ProductVersion;
	}
	/**
	 * Setters store the reference as given, accepting null, empty or untrimmed values.
	 */
	public void setP_CompleteIndex(String p_CompleteIndex) {
		this.p_CompleteIndex = p_CompleteIndex;
	}
	public void setP_LogFileLength(String p_LogFileLength) {
		this.p_LogFileLength = p_LogFileLength;
	}
	public void setP_LogFileName(String p_LogFileName) {
		this.p_LogFileName = p_LogFileName;
	}
	public void setUpload_Datetime_Completed(String upload_Datetime_Completed) {
		this.upload_Datetime_Completed = upload_Datetime_Completed;
	}
	public void setUpload_Datetime_start(String upload_Datetime_start) {
		this.upload_Datetime_start = upload_Datetime_start;
	}
	public void setsP_AddtinalInfo(String sP_AddtinalInfo) {
		this.sP_AddtinalInfo = sP_AddtinalInfo;
	}
	public void setsP_EntpointIdentification(String sP_EntpointIdentification) {
		this.sP_EntpointIdentification = sP_EntpointIdentification;
	}
	public void setsP_OSName(String sP_OSName) {
		this.sP_OSName = sP_OSName;
	}
	public void setsP_OSVersion(String sP_OSVersion) {
		this.sP_OSVersion = sP_OSVersion;
	}
	public void setsP_ProductName(String sP_ProductName) {
		this.sP_ProductName = sP_ProductName;
	}
	public void setsP_ProductVersion(String sP_ProductVersion) {
		this.sP_ProductVersion = sP_ProductVersion;
	}
		
}
