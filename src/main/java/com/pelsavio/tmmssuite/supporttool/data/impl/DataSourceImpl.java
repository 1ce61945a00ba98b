/*
 * Collects diagnostic data on the device and hands it to FileUtil to save. execute builds the
 * FileUtil from the adapter's context and calls getAllSourceFile. It then writes every string
 * resource as name=value lines, and then a snapshot of the network, mobile data, Bluetooth, screen
 * and GPS settings. Both dump methods use the mFUtil field, so they rely on execute setting it
 * first.
 */
package com.pelsavio.tmmssuite.supporttool.data.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.supporttool.data.adapter.BaseDataAdapter;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;
import com.pelsavio.tmmssuite.supporttool.util.FileUtil;
import com.pelsavio.tmmssuite.supporttool.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataSourceImpl extends BaseDataAdapter {
	private FileUtil mFUtil;
	private final String TAG = ConstantString.getTag(DataSourceImpl.class);
	
	/**
	 * Returns true only when at least one string resolved and saveAllStringValue reported success.
	 * If the save throws, the failure is logged and the result is false.
	 */
	private boolean dumpAllString() {
    	boolean result =false;
    	
    	// Each public field of R.string holds a resource id: getInt(null) reads that static id and
    	// getString resolves it. A field named title whose text is Home gives the line title=Home
    	// followed by CRLF. A field that fails to read is skipped.
    	Field[] fields=R.string.class.getFields();
        List<String> strlist=new ArrayList<String>();
        
    	Context context=this.getmContext();
    		for(Field field:fields){
           	  try {
           		  String item =field.getName()+"=" +context.getString(field.getInt(null));
				  strlist.add(item+"\r\n");
		
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				  }
    	 if(strlist.size()>0){
    		 try{
			  result =mFUtil.saveAllStringValue(strlist);
    		 }catch(Exception e){
    			 LogUtil.writeLog(TAG, "feature saveAllStringValue is failed");
    		 }
    	 }
		return result;
	}
    
    /**
     * Builds key=value lines in a fixed order and returns false when none were collected, for
     * example when the context is null. All probes share one try block, so the first exception
     * stops the rest while lines already added are still saved.
     */
    private boolean dumpSysInfo() {
    	List<String> strlist=new ArrayList<String>();
    	Context context=this.getmContext();
    	if(context!=null){
    		try{
    			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    			// The WiFi line is written only inside this branch, so an offline device records
    			// just NetworkisConnected=false.
    			if ((activeNetInfo != null) && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
    				strlist.add("NetworkisConnected="+true+"\r\n");
    				int networkType = activeNetInfo.getType();
    				if ((ConnectivityManager.TYPE_WIFI == networkType) && (activeNetInfo.isConnected())) {
    					strlist.add("WiFi="+true+"\r\n");
    				}
    				else {
    					strlist.add("WiFi="+false+"\r\n");
    				}


    			} else {
    				strlist.add("NetworkisConnected="+false+"\r\n");
    			}
    			// getMobileDataEnabled is hidden from the public SDK, so it is invoked by
    			// reflection. If it is missing, only the network lines above get saved.
    			Boolean data=(Boolean)ConnectivityManager.class.getMethod("getMobileDataEnabled", new Class[0])
    			.invoke(connectivityManager, new Object[0]);
    	        strlist.add("MobileData="+data+"\r\n");  
    	        
    	        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	        if (bluetoothAdapter != null) {
    	            // States other than on or off, such as turning on, are written as UNKNOW. A
    	            // null adapter, meaning the device has no Bluetooth, counts as false.
    	            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
    	                strlist.add("Bluetooth="+true+"\r\n" );
    	            } else if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF){
    	            	strlist.add("Bluetooth="+false+"\r\n" );
    	            }else{
    	            	strlist.add("Bluetooth=UNKNOW\r\n" );
    	            }
    	        } else {
    	        	strlist.add("Bluetooth="+false+"\r\n" );
    	            Log.d(TAG, "localBluetoothAdapter is null");
    	        }
    	        
    	        //screen bright
    	        ContentResolver contentResolver=  context.getContentResolver();
    	        // Settings.System.getInt without a default throws SettingNotFoundException for an
    	        // absent key, which ends collection through the shared catch.
    	        strlist.add("ScreenBrightness="+Settings.System.getInt(contentResolver, "screen_brightness")+"\r\n");
    	        strlist.add("ScreenOffTimeout="+Settings.System.getInt(contentResolver, "screen_off_timeout")+"\r\n");
    	        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    	        // Reports whether the GPS provider is enabled in settings, not whether a fix
    	        // exists.
    	        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
    	        	strlist.add("GPS="+true+"\r\n");
    	        }else{
    	        	strlist.add("GPS="+false+"\r\n");
    	        }
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	if(strlist.size()<=0){
    		return false;
    	}
		return mFUtil.saveSysInfo(strlist);
	}
    
	@Override
	protected void execute() {
		Context context=this.getmContext();
		mFUtil=new FileUtil(context);
		if(mFUtil!=null){
			mFUtil.getAllSourceFile();

			// Its result is discarded, and only dumpSysInfo's outcome reaches the log.
			dumpAllString();
			
			boolean ret=dumpSysInfo();
			Log.d(TAG, "DataSourceImpl execute result is:"+ret);
		}
	}

}
