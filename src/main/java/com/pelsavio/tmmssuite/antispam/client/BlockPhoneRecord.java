/*
 * Holds one blocked call as contact and block details. The constructor fills contactInfo with the
 * unknown placeholders and creates a BlockInfo, so neither starts null. Records are equal exactly
 * when their blockInfo.blockId values match.
 */
package com.pelsavio.tmmssuite.antispam.client;

import com.pelsavio.tmmssuite.antispam.contact.Contact;

public class BlockPhoneRecord {
	public Contact contactInfo;
	public BlockInfo blockInfo;
	public boolean isRead = false;
	public int index;
	
	public BlockPhoneRecord() {
		contactInfo = new Contact();
		blockInfo = new BlockInfo();
	}
	
	public boolean equals(Object o) {
		boolean phoneRecordIsTheSame;
		if (o == this) { 
			phoneRecordIsTheSame = true; 
		} else if ((o == null) || (this.getClass() != o.getClass())) { 
			phoneRecordIsTheSame = false; 		
		} else {
			BlockPhoneRecord phonerecord = (BlockPhoneRecord)o;
			phoneRecordIsTheSame = (blockInfo.blockId == phonerecord.blockInfo.blockId);						
		}				
		return phoneRecordIsTheSame;
	}	
}
