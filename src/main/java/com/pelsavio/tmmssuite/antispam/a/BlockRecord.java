/*
 * Holds the table row id, block type and block time of a blocked entry; two records are equal
 * exactly when their rowId values match, whatever their type or time.
 */
package com.pelsavio.tmmssuite.antispam.a;

import java.util.Date;

/**
 * Blocked message record
 * 
 */
public class BlockRecord {
	public int rowId;
	public int blockType;
	public Date blockTime;
	
	@Override
	public boolean equals(Object o) {
		if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BlockRecord record = (BlockRecord) o;
        if (this.rowId != record.rowId) {
        	return false;
        }
        return true;
	}
}
