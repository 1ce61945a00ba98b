package com.pelsavio.tmmssuite.supporttool.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the HttpClient that KSOAPHelper posts SOAP envelopes with on old platforms. HTTPS uses
 * the platform's default SSL socket factory and trust store.
 */
public class MySSLSocketFactory {

	public static HttpClient createMyHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		return new DefaultHttpClient(params);
	}
}
