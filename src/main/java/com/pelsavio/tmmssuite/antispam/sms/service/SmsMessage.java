package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.Date;

/**
 * One SMS as read from the platform's SMS store or from an incoming broadcast. userName is the
 * sender name that is stored with a block record.
 */
public class SmsMessage {
	public int id;
	public int threadId;
	public String address;
	public String person;
	public int read;
	public String body;
	public Date date;
	public String userName;
}
