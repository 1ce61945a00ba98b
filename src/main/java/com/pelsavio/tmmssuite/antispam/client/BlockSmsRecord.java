/*
 * Holds one blocked SMS. It starts with threadID 0, index 0, empty content, unread, a Contact
 * holding the unknown placeholders and a fresh BlockInfo. Equality compares only
 * blockInfo.blockId, so content and sender are ignored.
 */
package com.pelsavio.tmmssuite.antispam.client;

import com.pelsavio.tmmssuite.antispam.contact.Contact;

public class BlockSmsRecord {
	public Contact contactInfo;
	public BlockInfo blockInfo;
	public int threadID;
	public String smsContent;
	public boolean isRead = false;
	public int index;
	
	public BlockSmsRecord() {
		threadID = 0;
		index = 0;
		smsContent = "";
		contactInfo = new Contact();
		blockInfo = new BlockInfo();
	}
	
	public boolean equals(Object o) {
		boolean smsRecordIsTheSame;
		if (o == this) { 
			smsRecordIsTheSame = true; 
		} else if ((o == null) || (this.getClass() != o.getClass())) { 
			smsRecordIsTheSame = false; 		
		} else {
			BlockSmsRecord smsrecord = (BlockSmsRecord)o;
			smsRecordIsTheSame = (blockInfo.blockId == smsrecord.blockInfo.blockId);						
		}				
		return smsRecordIsTheSame;
	}	
}
