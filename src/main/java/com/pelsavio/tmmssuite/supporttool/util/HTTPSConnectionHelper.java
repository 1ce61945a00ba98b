/*
 * Adapts an HttpsURLConnection to the ksoap2 ServiceConnection interface, so a ksoap2 transport
 * can send its request over HTTPS through it. The constructor creates the connection object but
 * does not connect. The request method and properties must be set before connect is called or the
 * first stream is taken, because the connection rejects them afterwards. The other methods forward
 * to the wrapped connection, except that response headers are repackaged as ksoap2 HeaderProperty
 * objects.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.ksoap2.HeaderProperty;
import org.ksoap2.transport.ServiceConnection;

public class HTTPSConnectionHelper implements ServiceConnection {

	private HttpsURLConnection connection;
	
	/**
	 * Builds the URL from HTTP_PROTOCOL, host, port and path; openConnection only creates the
	 * object and does not connect. The connect timeout is 10000 ms, caching is off, and output is
	 * enabled so a request body can be written.
	 */
	public HTTPSConnectionHelper(String host,int port,String urlPath) throws IOException{
		URL url = new URL(ConstantString.HTTP_PROTOCOL, host, port, urlPath);
		connection = (HttpsURLConnection)url.openConnection();
		connection.setConnectTimeout (10000);
		connection.setUseCaches (false);
		connection.setDoOutput(true);
		// Allow Inputs
		connection.setDoInput(true);
	}

	public void connect() throws IOException {
		connection.connect();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	public String getHost() {
		return connection.getURL().getHost();
	}

	public String getPath() {
		return connection.getURL().getPath();
	}

	public int getPort() {
		// Returns the port given to the constructor, or -1 if -1 was passed there.
		return connection.getURL().getPort();
	}

	/**
	 * Flattens the header map into one HeaderProperty per value, so a header sent twice, such as
	 * two Set-Cookie lines, yields two entries with the same key.
	 */
	public List getResponseProperties() {
		Map<String, List<String>> wlist = connection.getHeaderFields();
		Set<String> wlistKey = wlist.keySet();
		List<HeaderProperty> hlist = new LinkedList<HeaderProperty>();
		for (String hKey : wlistKey) {
			List<String> wlistDetail = wlist.get(hKey);
			for (int i = 0; i < wlistDetail.size(); i++) {
				hlist
						.add(new org.ksoap2.HeaderProperty(hKey, wlistDetail
								.get(i)));
			}
		}
		return hlist;
	}

	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public OutputStream openOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public void setRequestMethod(String requestMethod) throws ProtocolException {
		connection.setRequestMethod(requestMethod);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}
	
	
	

}
