package com.pelsavio.tmmssuite.antispam.contact;

/**
 * Base of Contact: contacts are ordered by the numbers they carry, through a.
 */
public abstract class c implements Comparable {

    public abstract int a(Contact other);
}
