/*
 * send2Server always returns false at once, without reading mailDataObj or any inherited settings.
 */
package com.pelsavio.tmmssuite.supporttool.comm.impl;

import com.pelsavio.tmmssuite.supporttool.bean.MailDataObject;
import com.pelsavio.tmmssuite.supporttool.comm.adapter.BaseCommAdapter;

public class MailCommImpl extends BaseCommAdapter {
	MailDataObject mailDataObj;
	
	@Override
	public boolean send2Server() {
		return false;
	}

}
