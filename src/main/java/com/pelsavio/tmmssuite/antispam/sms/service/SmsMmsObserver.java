package com.pelsavio.tmmssuite.antispam.sms.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;

public class SmsMmsObserver extends ContentObserver {
	private BaseTask callback;
	private DataMap data;

	public SmsMmsObserver(BaseTask callback, DataMap data, Handler handler) {
		super(handler);
		Logger.debug("SmsMmsObserver()\n");
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void onChange(boolean selfChange) {
        super.onChange(selfChange);
		if (callback != null) {
			synchronized(callback) {
				callback.update(data);
				callback.reload();
				callback.invalidate();
			}
		}
	}
}
