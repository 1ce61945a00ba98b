package com.pelsavio.tmmssuite.supporttool.bean;

/**
 * HTTP method enum
 */
public enum HttpMethod {
	POST, GET;
}
