package com.pelsavio.tmmssuite.antispam.b;

import java.util.Date;

/**
 * A blocked-record row: blockType is 0 for a call and 1 for a text.
 */
public class AntiSpamRecord extends PhoneNumber {
	public int blockType;
	public Date blockTime;
}
