package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.ArrayList;

public interface SmsOperations {

	/**
	 * Get the list of the unread sms
	 * @param unreadSmslist The list to receive the result
	 * @return true if success, otherwise false
	 */
	public boolean getUnreadSms(ArrayList unreadSmslist);


	/**
	 * Delete the message with the given id from telephony database
	 * @param id The id of the message to be deleted
	 * @return true if success, otherwise false
	 */
	public boolean deleteSms(int id);

    /**
     * Send an auto reply sms to the given number.
     * @param phoneNum The number where reply message will be sent to
     * @param type 0 picks the reply text by the sms index, any other value by the phone index
     */
    public void sendSms(String phoneNum, int type);


}
