package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.Date;

/**
 * One SMS of the platform's SMS store, as the older SMS operations (SMSOper) read and write it.
 * person is the sender name stored with a block record.
 */
public class SMS {
	public int id;
	public int thread_id;
	public String phoneNum;
	public String person;
	public int read;
	public String body;
	public Date date;
}
