package com.pelsavio.tmmssuite.antispam.b;

import java.util.Date;

/**
 * A message from the SMS inbox: sender number and name, body and date.
 */
public class SmsRecord extends PhoneNumber {
	public String body;
	public Date date;
}
