package com.pelsavio.tmmssuite.core.base;

/**
 * A DataKey whose value type is T, so DataMap.get and ServiceLocator.get return T.
 */
public class ConfigKey<T> extends DataKey {

	public ConfigKey(String key) {
		super(key);
	}

	public ConfigKey(String key, T defValue) {
		super(key, defValue);
	}

}
