// Stand-in for ksoap2-android's org.ksoap2.HeaderProperty (not served by Maven Central):
// one HTTP header name and value.
package org.ksoap2;

public class HeaderProperty {
	private String key;
	private String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
