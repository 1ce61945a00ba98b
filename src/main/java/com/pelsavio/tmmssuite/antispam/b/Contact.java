package com.pelsavio.tmmssuite.antispam.b;

/**
 * Base of the number records (PhoneNumber and its kinds). Records order by how their numbers
 * compare.
 */
public abstract class Contact implements Comparable {

	public abstract int compareDigits(PhoneNumber number);
}
