/*
 * Extends PhoneNumber with a call time and call type; equality looks only at the call time in
 * milliseconds, so entries from different numbers at the same instant compare equal.
 */
package com.pelsavio.tmmssuite.antispam.b;

import java.util.Date;

/**
 * Call log entry
 * 
 */
public class CallLogEntry extends PhoneNumber {
	public Date callDate;
    public int callType;
    
    @Override
	public boolean equals(Object o) {
		if (o == this) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CallLogEntry entry = (CallLogEntry) o;
        if (this.callDate.getTime() != entry.callDate.getTime()) {
        	return false;
        }
        return true;
	}
}
