package com.pelsavio.tmmssuite.core.sys;

public class AppInfo {

	public static final String AppName = Logger.TAG;

}
