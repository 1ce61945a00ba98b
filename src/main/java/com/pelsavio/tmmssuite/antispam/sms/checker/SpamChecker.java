package com.pelsavio.tmmssuite.antispam.sms.checker;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

/**
 * Decides whether a message is to be blocked. Results: 1 block, 2 let through.
 */
public interface SpamChecker {

	/**
	 * Checks the sender against the text block or approve list. On a block-list match the list
	 * entry's name is appended to message.
	 */
	public int checkSms(PhoneNumber number, StringBuffer message);

	/**
	 * Checks the message content (anti-annoy keywords).
	 */
	public int checkContent(String number, String content);
}
