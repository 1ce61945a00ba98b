package com.pelsavio.tmmssuite.antispam.contact;

public class ContactOperImpl$CacheEntry {
	public String name;
	public String phoneNumber;
	public String phoneLabel;
	public long person_id;
	public int presenceResId;
	public String presenceText;
	private boolean isStale;
	final ContactOperImpl outer;

	public ContactOperImpl$CacheEntry(ContactOperImpl parent) {

		outer = parent;
	}

	public boolean isStale() {

		return isStale;
	}

	/**
	 * phoneLabel, presenceText and outer are left out, so the text shows only five fields.
	 */
	public String toString() {

		StringBuilder buf = new StringBuilder();
		buf.append("name=" + name);
		buf.append(", phone=" + phoneNumber);
		buf.append(", pid=" + person_id);
		buf.append(", presence=" + presenceResId);
		buf.append(", stale=" + isStale);

		return buf.toString();
	}
}
