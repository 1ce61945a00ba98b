/*
 * send2Server reports success immediately without reading any inherited settings or files.
 */
package com.pelsavio.tmmssuite.supporttool.comm.impl;

import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;

public class FTPClientImpl extends BaseCommAdapter{
	
	@Override
	public boolean send2Server() {
		return true;
	}
}
