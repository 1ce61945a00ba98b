package com.pelsavio.tmmssuite.antispam.b;

/**
 * A phone number of an address-book contact, with its phone type and custom label.
 */
public class ContactInfo extends PhoneNumber {
	public int type;
	public String label;

	public ContactInfo(String number, String displayName, int type, String label) {
		super(number, displayName);
		this.type = type;
		this.label = label;
	}
}
