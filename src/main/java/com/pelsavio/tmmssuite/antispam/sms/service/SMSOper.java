/*
 * Contract for SMS inbox work: reading unread messages, deleting, inserting, forwarding text and
 * sending an auto-reply to a number.
 */
package com.pelsavio.tmmssuite.antispam.sms.service;

import android.net.Uri;

import java.util.ArrayList;

public interface SMSOper {
	public boolean GetUnreadSMS(ArrayList alSms);
	public boolean DeleteSMS(int iSmsID);
	public boolean DeleteSMS(Uri uri);
	public Uri InsertSMS(SMS sms);
	public void ForwardSMS(String text);
	public void ReplySMS(String phoneNumber, int iSmsIndex);	
}
