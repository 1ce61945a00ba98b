package com.pelsavio.tmmssuite.core.app;

/**
 * A CheckPoint written as check(key, value); monitors ask it before handling each event.
 */
public abstract class RuntimeCheck extends CheckPoint {

	public abstract boolean check(String key, String value);

	public boolean canPass(String key, String value) {
		return check(key, value);
	}

}
