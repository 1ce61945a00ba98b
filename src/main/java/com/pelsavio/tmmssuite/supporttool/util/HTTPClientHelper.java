/*
 * Sends a form-encoded POST through Apache HttpClient and returns the response body as one string.
 * No exception reaches the caller: each is printed, and an empty or partial string is returned.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HTTPClientHelper {
	
	private static final String TAG = ConstantString.getTag(HTTPClientHelper.class);

	/**
	 * Each map entry becomes one form field, encoded as UTF-8. Values are cast to String, so a
	 * non-String value throws, is caught, and the call returns an empty result. Only a 200 status
	 * has its body read; any other status returns an empty string. readLine drops line breaks, so
	 * a body of a, newline, b comes back as ab.
	 */
	public static String doPost(String url, Map data) {
		InputStream is = null;
		BufferedReader br = null;
		String result = "";
		try {
			HttpPost request = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keys = data.keySet();
			for (String tempKey : keys) {
				String value = (String) data.get(tempKey);
				params.add(new BasicNameValuePair(tempKey, value));
			}
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A new DefaultHttpClient is created on every call, so no connection or cookie state
			// carries over from one post to the next.
			HttpResponse response = new DefaultHttpClient().execute(request);
			Log.d(TAG, "Post1:" + response.getStatusLine().getStatusCode());
			Log.d(TAG, "Post2:" + response.getStatusLine().getReasonPhrase());
			if (response.getStatusLine().getStatusCode() == 200) {
				is = response.getEntity().getContent();
				br = new BufferedReader(new InputStreamReader(is));
				String s;
				while ((s = br.readLine()) != null) {
					result += s;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
			
			if(null != br){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}    			

		}

		return result;

	}

}
