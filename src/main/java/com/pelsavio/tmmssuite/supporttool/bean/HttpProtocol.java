package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * HTTP Protocol enum
 */
public enum HttpProtocol {
	HTTPS, HTTP;
}
