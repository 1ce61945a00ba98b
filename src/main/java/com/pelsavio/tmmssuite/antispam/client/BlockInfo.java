/*
 * Holds the time, type and id of one block. Equality and hash code depend only on blockId, so two
 * entries that differ in time or type but share an id are equal.
 */
package com.pelsavio.tmmssuite.antispam.client;

import java.util.Date;

public class BlockInfo {
	public Date blockTime;
	public int blockType;
	public int blockId;
	
	@Override
	public boolean equals(Object o) {
		boolean blockInfoIsTheSame;
		if (o == this) { 
			blockInfoIsTheSame = true; 
		} else if ((o == null) || (this.getClass() != o.getClass())) { 
			blockInfoIsTheSame = false; 		
		} else {
			BlockInfo blockinfo = (BlockInfo)o;
			blockInfoIsTheSame = (blockId == blockinfo.blockId);						
		}				
		return blockInfoIsTheSame;	
	}

	@Override
	public int hashCode() {
		return blockId;
	}
}
