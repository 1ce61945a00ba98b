/*
 * Holds mail delivery settings: recipient address, server address and port, and sender address,
 * each with a plain getter and setter.
 */
package com.pelsavio.tmmssuite.supporttool.bean;

public class MailDataObject {
	private String mailAddress;
	private String mailServerAddress;
	/**
	 * Port is 0 until set, and no range check limits it to 1 through 65535.
	 */
	private int mailServerPort;
	private String senderAddr;
	
	public String getMailAddress() {
		return mailAddress;
	}
	public String getMailServerAddress() {
		return mailServerAddress;
	}
	public int getMailServerPort() {
		return mailServerPort;
	}
	public String getSenderAddr() {
		return senderAddr;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	public void setMailServerAddress(String mailServerAddress) {
		this.mailServerAddress = mailServerAddress;
	}
	public void setMailServerPort(int mailServerPort) {
		this.mailServerPort = mailServerPort;
	}
	public void setSenderAddr(String senderAddr) {
		this.senderAddr = senderAddr;
	}
	
}
