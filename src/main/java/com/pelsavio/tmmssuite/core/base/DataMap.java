package com.pelsavio.tmmssuite.core.base;

import java.util.Hashtable;
import java.util.Map;

/**
 * String-keyed value store. A DataKey reads its default when nothing is stored under its key;
 * setting null removes the entry.
 */
public class DataMap {

	private final Map mMap;

	public DataMap() {
		this(new Hashtable());
	}

	public DataMap(Map map) {
		mMap = map;
	}

	public void del(DataKey key) {
		mMap.remove(key.getKey());
	}

	public void del(String key) {
		mMap.remove(key);
	}

	public Object get(DataKey key) {
		Object value = mMap.get(key.getKey());
		if (value == null) {
			return key.getDefault();
		}
		return key.get(value);
	}

	public <T> T get(ConfigKey<T> key) {
		return (T) get((DataKey) key);
	}

	public Object get(String key) {
		return mMap.get(key);
	}

	/**
	 * Returns the value only when it is an instance of clz, else null.
	 */
	public <T> T get(String key, Class<T> clz) {
		Object value = mMap.get(key);
		return clz.isInstance(value) ? (T) value : null;
	}

	public void set(DataKey key, Object value) {
		set(key.getKey(), value);
	}

	public void set(String key, Object value) {
		if (value == null) {
			mMap.remove(key);
		} else {
			mMap.put(key, value);
		}
	}

}
