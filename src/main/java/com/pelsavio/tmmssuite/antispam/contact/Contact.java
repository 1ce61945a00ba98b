package com.pelsavio.tmmssuite.antispam.contact;

import com.pelsavio.tmmssuite.antispam.AntiSpamKeys;
import com.pelsavio.tmmssuite.core.sys.Global;

/**
 * The contact information which contains userName and userNumber
 */
public class Contact extends ComparableContact {
    public String userName;
    public String userNumber;

    public Contact() {
        // Both fields start as the Global placeholders, so a record never given a sender still
        // carries them.
        userName = (String) Global.get(AntiSpamKeys.KeyUnknownUserName);
        userNumber = (String) Global.get(AntiSpamKeys.KeyUnknownNumber);
    }

    public Contact(String number, String userName) {
        if (userName != null && userName.length() > 0) {
            this.userName = userName;
        } else {
            this.userName = (String) Global.get(AntiSpamKeys.KeyUnknownUserName);
        }

        if (number != null && number.length() > 0) {
            this.userNumber = number;
        } else {
            this.userNumber = (String) Global.get(AntiSpamKeys.KeyUnknownNumber);
        }
    }

    /**
     * Returns the hash code value for this Contact. If userNumber is null
     * return 0. @return a hash code value for this object.
     */
    @Override
    public int hashCode() {

        int hash = 0;
        if (userNumber != null) {
            // we only use the last 7 digits to find a contact
            int len = userNumber.length();
            // Example: "0123456789" hashes as "3456789", and "123" hashes whole. Contacts that are
            // equal share this suffix, so their hash codes match.
            int compLen = (len < 7) ? len : 7;
            hash = userNumber.substring(len - compLen).hashCode();
        }

        return hash;
    }

    // we only use the last 7 digits to find a contact
    public static int compareByLastDigits(Contact c1, Contact c2) {
        // Both userNumber values must be non-null. Order is string order of the suffixes, so "12"
        // sorts after "1000000".
        int compLen = (c1.userNumber.length() < 7) ? c1.userNumber.length() : 7;
        int compLen2 = (c2.userNumber.length() < 7) ? c2.userNumber.length() : 7;

        int value = c1.userNumber.substring(c1.userNumber.length() - compLen).compareTo(c2.userNumber.substring(c2.userNumber.length() - compLen2));

        return value;
    }

    /*
     Compares this Contact with the specified userNumber. Returns true if and
     only if the argument is a Contact object which has the same userNumber value as this.
     */
    @Override
    public boolean equals(Object obj) {

        boolean isEqual = true;

        if (obj == this) {
            isEqual = true;
        } else if ((obj == null) || (this.getClass() != obj.getClass())) {
            isEqual = false;
        } else {
            Contact tmp = (Contact) obj;
            // Equality ignores userName. Two different names with the same last seven digits are
            // equal.
            int result = compareByLastDigits(this, tmp);
            isEqual = (result == 0);
        }
        return isEqual;
    }

    @Override
    public int compareByNumber(Contact tmp) {
        return compareByLastDigits(this, (Contact) tmp);
    }

    @Override
    public int compareTo(Object obj) {
        return compareByNumber((Contact) obj);
    }

    /**
     * Constant order fixes each ordinal() value, so reordering changes those numbers.
     */
    public enum ErrCode {
        SUCCESS, DUPLICATED, DBERROR, UNKNOWN_NUMBER
    }
}
