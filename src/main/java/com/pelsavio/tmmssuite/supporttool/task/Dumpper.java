/*
 * Runs the configured data source's dump services once and then signals the handler with an empty
 * message whose what is 3.
 */
package com.pelsavio.tmmssuite.supporttool.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.bean.ConfigureObject;
import com.pelsavio.tmmssuite.supporttool.data.adapter.BaseDataAdapter;
import com.pelsavio.tmmssuite.supporttool.data.impl.DataSourceFactory;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;

public class Dumpper{
	private Handler mHanlder;
	private ConfigureObject mConfigure;
	private Context mContext; 
	private final String TAG = ConstantString.getTag(Dumpper.class);
	public Dumpper(Handler mHanlder, ConfigureObject mConfigure, Context mContext) {
		this.mHanlder = mHanlder;
		this.mConfigure = mConfigure;
		this.mContext = mContext;
	}
	
	/**
	 * If the factory returns no adapter for the configured data source, nothing runs and no
	 * message is sent.
	 */
	public void startup() {
		Log.d(TAG,"I'm going dump info ......");
		BaseDataAdapter dataAdapter = DataSourceFactory.getInstance(mConfigure.getDumpDataSource());
		if(dataAdapter != null){
			dataAdapter.setmContext(mContext);
			// The automation flag doubles as the adapter's to-SD flag, alongside the SD path set
			// next.
			dataAdapter.setIs2SD(mConfigure.getIsAutomation());
			dataAdapter.setSdPath(mConfigure.getSdPath());
			// The done message follows on the same thread, so it is sent only after startServices
			// returns.
			dataAdapter.startServices();
			
			// tell the handler the dump is done
			mHanlder.sendEmptyMessage(3);
		}
	}

}
