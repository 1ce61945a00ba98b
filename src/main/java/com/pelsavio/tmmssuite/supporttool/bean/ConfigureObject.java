/*
 * Carries the support tool's settings as plain fields with getters and setters: log collection
 * paths, times and type, dump source, path and timeout, size limits for two rounds of file
 * deletion, log filter and level, SD card copy, CTIS retry count, an account and a nested
 * CommDataObject for transport settings. It does no validation or loading itself, so ints start at
 * 0, booleans at false and references at null until set.
 */
package com.pelsavio.tmmssuite.supporttool.bean;

public class ConfigureObject {
	private int cSizeLimit;// 第一次刪檔案執行的大小size
	private String colLogPath;
	/**
	 * Collection time and both timeouts are bare ints; no unit or range is enforced here.
	 */
	private int collectLogTime;
	private int collectTimeout;
	/**
	 * An int with no range check, so any value can be stored.
	 */
	private int collectType;

	/**
	 * Nothing here copies defaultStartup into this object, so the two startup strings can differ.
	 */
	private CommDataObject commDataObject;
	private boolean copy2sd;
	private int ctisRetry;
	private int dSizeLimit;// 第二次刪檔案執行的大小size
	private String defaultLogFilter;
	private String defaultLogLevel;
	private String defaultStartup;
	private String defineFileName;
	private String dumpDataSource;
	private String dumpLogPath;
	private int dumpTimeout;
	private boolean isAutomation;
	private boolean isEnableLogFilter;
	private boolean isShowDebugLog;
	private String sdPath;
	private int tempFileAmount;// record temp file number
	/**
	 * Exposed through getAccount and setAccount, not through accessors named after this field.
	 */
	private String googleAccount;

	public String getAccount() {
		return googleAccount;
	}

	public String getColLogPath() {
		return colLogPath;
	}

	public int getCollectLogTime() {
		return collectLogTime;
	}

	public int getCollectTimeout() {
		return collectTimeout;
	}

	public int getCollectType() {
		return collectType;
	}

	public CommDataObject getCommDataObject() {
		return commDataObject;
	}

	public int getCtisRetry() {
		return ctisRetry;
	}

	public String getDefaultLogFilter() {
		return defaultLogFilter;
	}

	public String getDefaultLogLevel() {
		return defaultLogLevel;
	}

	public String getDefaultStartup() {
		return defaultStartup;
	}

	public String getDefineFileName() {
		return defineFileName;
	}

	public String getDumpDataSource() {
		return dumpDataSource;
	}

	public String getDumpLogPath() {
		return dumpLogPath;
	}

	public int getDumpTimeout() {
		return dumpTimeout;
	}

	/**
	 * Returns a boxed Boolean from the primitive field, so the result is never null.
	 */
	public Boolean getIsAutomation() {
		return isAutomation;
	}

	public String getSdPath() {
		return sdPath;
	}

	public int getTempFileAmount() {
		return tempFileAmount;
	}

	/**
	 * No ordering between the two size limits is enforced here; either may be 0 or larger than the
	 * other.
	 */
	public int getcSizeLimit() {
		return cSizeLimit;
	}

	public int getdSizeLimit() {
		return dSizeLimit;
	}

	/**
	 * Independent of sdPath; setting one does not set the other.
	 */
	public boolean isCopy2sd() {
		return copy2sd;
	}

	public boolean isEnableLogFilter() {
		return isEnableLogFilter;
	}

	public boolean isShowDebugLog() {
		return isShowDebugLog;
	}

	public void setAccount(String account) {
		this.googleAccount = account;
	}

	public void setColLogPath(String colLogPath) {
		this.colLogPath = colLogPath;
	}

	public void setCollectLogTime(int collectLogTime) {
		this.collectLogTime = collectLogTime;
	}

	public void setCollectTimeout(int collectTimeout) {
		this.collectTimeout = collectTimeout;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}

	public void setCommDataObject(CommDataObject commDataObject) {
		this.commDataObject = commDataObject;
	}

	public void setCopy2sd(boolean copy2sd) {
		this.copy2sd = copy2sd;
	}

	public void setCtisRetry(int ctisRetry) {
		this.ctisRetry = ctisRetry;
	}

	public void setDefaultLogFilter(String defaultLogFilter) {
		this.defaultLogFilter = defaultLogFilter;
	}

	public void setDefaultLogLevel(String defaultLogLevel) {
		this.defaultLogLevel = defaultLogLevel;
	}

	public void setDefaultStartup(String defaultStartup) {
		this.defaultStartup = defaultStartup;
	}

	public void setDefineFileName(String defineFileName) {
		this.defineFileName = defineFileName;
	}

	public void setDumpDataSource(String dumpDataSource) {
		this.dumpDataSource = dumpDataSource;
	}

	public void setDumpLogPath(String dumpLogPath) {
		this.dumpLogPath = dumpLogPath;
	}

	public void setDumpTimeout(int dumpTimeout) {
		this.dumpTimeout = dumpTimeout;
	}

	/**
	 * The setter name drops the "is" prefix but writes isEnableLogFilter, which
	 * isEnableLogFilter() reads back.
	 */
	public void setEnableLogFilter(boolean isEnableLogFilter) {
		this.isEnableLogFilter = isEnableLogFilter;
	}

	public void setIsAutomation(boolean isAutomation) {
		this.isAutomation = isAutomation;
	}

	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}

	public void setShowDebugLog(boolean pIsShowDebugLog) {
		this.isShowDebugLog = pIsShowDebugLog;
	}

	public void setTempFileAmount(int tempFileAmount) {
		this.tempFileAmount = tempFileAmount;
	}

	public void setcSizeLimit(int cSizeLimit) {
		this.cSizeLimit = cSizeLimit;
	}

	public void setdSizeLimit(int dSizeLimit) {
		this.dSizeLimit = dSizeLimit;
	}

}
