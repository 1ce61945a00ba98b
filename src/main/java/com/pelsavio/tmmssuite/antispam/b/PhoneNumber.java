/*
 * Holds a display name and number, substituting the configured unknown-user and unknown-number
 * values from ServiceLocator when either is missing. Ordering, equality and hashing all use at
 * most the last seven characters of the number, so numbers written with and without a country
 * prefix match.
 */
package com.pelsavio.tmmssuite.antispam.b;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.core.sys.ServiceLocator;

/**
 * Phone number
 * 
 */
public class PhoneNumber extends Contact {
	public String displayName;	
	public String number;
	
	public PhoneNumber() {
		displayName = (String) ServiceLocator.get(AntiSpamKeys.unknownUserKey);
		number = (String) ServiceLocator.get(AntiSpamKeys.unknownNumberKey);
	}
	
	public PhoneNumber(String phoneNumber, String userDisplayName) {
        if (userDisplayName == null || userDisplayName.length() <= 0) {
            displayName = (String) ServiceLocator.get(AntiSpamKeys.unknownUserKey);

        } else {
            displayName = userDisplayName;
        }
        // "Restricted" in any letter case is treated like a missing number.
        if (phoneNumber == null || phoneNumber.length() <=0 || phoneNumber.equalsIgnoreCase("Restricted")) {
            number = (String) ServiceLocator.get(AntiSpamKeys.unknownNumberKey);
        }
        else {
             number = phoneNumber;
        }
    }
		
	/**
	 * Compares the trailing min(length, 7) characters as strings: "+15551234567" and "5551234567"
	 * both reduce to "1234567" and give 0, while "12345" and "012345" are compared whole and
	 * differ.
	 */
	public static int compareLastDigits(PhoneNumber n1, PhoneNumber n2) {
        int count1 = n1.number.length();
        if (count1 >= 7) {
            count1 = 7;
        }
        int count2 = n2.number.length();
        if (count2 >= 7) {
            count2 = 7;
        }
        return n1.number.substring(n1.number.length() - count1).compareTo(n2.number.substring(n2.number.length() - count2));
    }
	
	@Override
	public int compareDigits(PhoneNumber n1) {
		return PhoneNumber.compareLastDigits(this, n1);
	}
	
	//the phone number comparison is by the last 7 digits
	@Override
    public int compareTo(Object o) {
        return compareDigits((PhoneNumber) o);
    }

	@Override
	public boolean equals(Object o) {
		if (o == this) {
            return true;
        }
        // Because of getClass(), a PhoneNumber never equals an instance of a subclass.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PhoneNumber pn = (PhoneNumber) o;
        if (PhoneNumber.compareLastDigits(this, pn) != 0) {
        	return false;
        }
        return true;
	}

    @Override
    public int hashCode() {
        int count = 0; 
        int hashCode = 0;
       
        // Hashes the same trailing seven characters that equals compares, so equal numbers hash
        // alike; a null number hashes to 0.
        if (number != null) {
            count = number.length();
            
            if (count >= 7) {
                count = 7;
            }
        
            hashCode = number.substring(number.length() - count).hashCode();
        }
        
        return hashCode;
    }
}
