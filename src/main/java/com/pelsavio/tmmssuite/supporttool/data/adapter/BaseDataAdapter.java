/*
 * Holds the state a data-collecting job needs: an Android Context, an SD path with its flag, and
 * an untyped delegate object. startServices runs the job by calling the subclass's execute.
 */
package com.pelsavio.tmmssuite.supporttool.data.adapter;

import android.content.Context;

public abstract class BaseDataAdapter {
	private Context mContext;
	private String sdPath;
	private boolean is2SD;
	//私有数据代表	 
	private Object serviceDelegate;
		 
	protected abstract void execute();
	/**
	 * DataSourceImpl.execute reads the context at this point, so setmContext must be called before
	 * startServices.
	 */
	public void startServices(){
	 execute();
	}
	public Object getDataCommunicatonSerivces()
	{
	 return this.serviceDelegate;
	}
	public void setDataCommuncationServiecs(Object serviceDelegate)
	{
	 this.serviceDelegate = serviceDelegate;
	}
	public Context getmContext() {	 
	 return mContext;
	}
	public void setmContext(Context mContext) {
	 this.mContext = mContext;
	}	
	public String getSdPath() {
	 return sdPath;
	}
	public void setSdPath(String sdPath) {
	 this.sdPath = sdPath;
	}
	public boolean isIs2SD() {
	 return is2SD;
	}
	public void setIs2SD(boolean isSD) {
	 this.is2SD = isSD;
	}
		
}
