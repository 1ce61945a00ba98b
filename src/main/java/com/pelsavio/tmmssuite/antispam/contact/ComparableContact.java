package com.pelsavio.tmmssuite.antispam.contact;

/**
 * Base of Contact: contacts are ordered by the numbers they carry, through compareByNumber.
 */
public abstract class ComparableContact implements Comparable {

    public abstract int compareByNumber(Contact other);
}
