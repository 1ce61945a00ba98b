/*
 * Holds one blocked SMS (thread, status, body, read flag) plus a BlockRecord and a PhoneNumber
 * built with their defaults, so the sender starts as the configured unknown user and number.
 * Equality compares only the nested block row ids.
 */
package com.pelsavio.tmmssuite.antispam.a;

import com.pelsavio.tmmssuite.antispam.b.PhoneNumber;

/**
 * SMS message record
 * 
 */
public class MessageRecord {
	public int threadId = 0;
    public int status = 0;
    public String content = ""; 
    public boolean isRead = false;
    
    public BlockRecord blockInfo = new BlockRecord();
    public PhoneNumber phoneNumber = new PhoneNumber();
    
    @Override
	public boolean equals(Object o) {
		if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageRecord record = (MessageRecord) o;
        if (this.blockInfo.rowId != record.blockInfo.rowId) {
        	return false;
        }
        return true;
	}
}
