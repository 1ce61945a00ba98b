package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One MMS of the platform's MMS store: id, subject, date and the sender addresses (froms).
 */
public class MMS {
	public long id;
	public String subject;
	public Date date;
	public List froms = new ArrayList();
}
