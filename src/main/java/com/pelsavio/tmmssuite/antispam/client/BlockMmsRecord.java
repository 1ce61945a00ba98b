/*
 * Holds one blocked MMS as contact, block details and message fields. The constructor fills
 * contactInfo with the unknown placeholders and creates a BlockInfo, so neither starts null. Two
 * records are equal when their blockInfo.blockId values match, whatever the other fields hold.
 */
package com.pelsavio.tmmssuite.antispam.client;

import com.pelsavio.tmmssuite.antispam.contact.Contact;

public class BlockMmsRecord {
	public Contact contactInfo;
	public BlockInfo blockInfo;
	public long mmsId;
	public String mmsContent;
	public String mmsSubject;
	public boolean isRead = false;
	public int index;
	
	public BlockMmsRecord() {
		contactInfo = new Contact();
		blockInfo = new BlockInfo();
	}
	
	public boolean equals(Object o) {
		boolean mmsRecordIsTheSame;
		if (o == this) { 
			mmsRecordIsTheSame = true; 
		} else if ((o == null) || (this.getClass() != o.getClass())) { 
			mmsRecordIsTheSame = false; 		
		} else {
			BlockMmsRecord mmsrecord = (BlockMmsRecord)o;
			mmsRecordIsTheSame = (blockInfo.blockId == mmsrecord.blockInfo.blockId);						
		}				
		return mmsRecordIsTheSame;
	}
}
