/*
 * Maps a source name to an adapter class and, on each request, builds a fresh instance of it by
 * reflection under one static lock.
 */
package com.pelsavio.tmmssuite.supporttool.data.impl;

import com.pelsavio.tmmssuite.supporttool.data.adapter.BaseDataAdapter;

import java.util.HashMap;
import java.util.Map;

public class DataSourceFactory {
	
	private static String lock="lock";
	/**
	 * Only the key All is registered, and it maps to DataSourceImpl.
	 */
	private static Map dataSourceMap =new HashMap();
	static{
		dataSourceMap.put("All", DataSourceImpl.class);
	}
	 /**
	  * 
	 * @param sourceName 指类型
	 */
	public static BaseDataAdapter getInstance(String sourceName){
		  synchronized (lock) {
			    Class source=(Class)dataSourceMap.get(sourceName);
				BaseDataAdapter da=null;
			    
			    // Returns null for an unknown name such as "x" and also when newInstance throws,
			    // so the caller sees no exception in either case.
			    if(source!=null){
			    	
			    	try {
			    		da=((BaseDataAdapter)source.newInstance());
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			    }
				 return da;
		}
	}
}
