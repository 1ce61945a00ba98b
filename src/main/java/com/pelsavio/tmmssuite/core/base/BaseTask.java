package com.pelsavio.tmmssuite.core.base;

import com.pelsavio.tmmssuite.core.sys.Global;

/**
 * A unit of work that reads and writes a DataMap. Between setData (or setDataMap, update) and
 * release (or reset, finish, invalidate) the accessors use the attached map; with none attached
 * they use the global map behind Global and ServiceLocator. getConfig, getValue and getParam are
 * other names for get; put, setConfig and setValue for set.
 *
 * Subclasses put their work in execute, handle or runOnce; each one by default calls the next.
 */
public abstract class BaseTask {

	private DataMap mData;

	protected void del(DataKey key) {
		if (mData != null) {
			mData.del(key);
		} else {
			Global.del(key);
		}
	}

	public boolean execute() {
		return handle();
	}

	public void finish() {
		release();
	}

	protected Object get(DataKey key) {
		return mData != null ? mData.get(key) : Global.get(key);
	}

	protected Object getConfig(DataKey key) {
		return get(key);
	}

	public DataMap getData() {
		return mData;
	}

	protected Object getParam(DataKey key) {
		return get(key);
	}

	protected Object getValue(DataKey key) {
		return get(key);
	}

	public boolean handle() {
		return runOnce();
	}

	public void invalidate() {
		release();
	}

	public void put(DataKey key, Object value) {
		set(key, value);
	}

	public void release() {
		mData = null;
	}

	public boolean reload() {
		return execute();
	}

	public void reset() {
		release();
	}

	public boolean run() {
		return execute();
	}

	public boolean runOnce() {
		return true;
	}

	protected void set(DataKey key, Object value) {
		if (mData != null) {
			mData.set(key, value);
		} else {
			Global.set(key, value);
		}
	}

	protected void setConfig(DataKey key, Object value) {
		set(key, value);
	}

	public void setData(DataMap data) {
		mData = data;
	}

	public void setDataMap(DataMap data) {
		setData(data);
	}

	protected void setValue(DataKey key, Object value) {
		set(key, value);
	}

	public void update(DataMap data) {
		setData(data);
	}

}
