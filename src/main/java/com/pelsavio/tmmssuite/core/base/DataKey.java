/*
 * Pairs a string key with an optional default value, which is null when the one-argument
 * constructor is used; toString yields the key string.
 */
package com.pelsavio.tmmssuite.core.base;

public class DataKey {
	
	private Object mDefault;
	private String mKey;
	
	public DataKey(String key) {
		this(key, null);
	}
	
	public DataKey(String key, Object defValue) {
		mKey = key;
		mDefault = defValue;
	}
	
	Object get(Object value) {
		return value;
	}
	
	Object getDefault() {
		return mDefault;
	}
	
	String getKey() {
		return mKey;
	}
	
	@Override
	public String toString() {
		return mKey;
	}

}
