package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.ArrayList;

public interface MmsOperations {

	/**
	 * Get the list of the unread mms
	 * @param unreadMmslist The list to recieve the result
	 * @return true if success, otherwise false
	 */
	public boolean getUnreadMms(ArrayList unreadMmslist);


	/**
	 * Delete the message with the given id from telephony database
	 * @param id The id of the message to be deleted
	 * @return true if success, otherwise false
	 */
	public boolean deleteMms(long id);


}
