package com.pelsavio.tmmssuite.supporttool.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a SOAP envelope over HTTPSConnectionHelper to host:port/file and reads the reply back
 * into the same envelope. With debug set, the request and reply texts are kept in requestDump and
 * responseDump.
 */
public class HTTPSTransportHelper {
	private static final String TAG = ConstantString.getTag(HTTPSTransportHelper.class);
	private String host;
	private int port;
	private String file;
	private int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	/**
	 * host is the hosts setting: "host" or "host:port". A port named there is the one used; the
	 * port argument serves only when it names none.
	 */
	public HTTPSTransportHelper(String host, int port, String file, int timeout) {
		int colon = host.lastIndexOf(':');
		this.host = colon < 0 ? host : host.substring(0, colon);
		this.port = colon < 0 ? port : Integer.parseInt(host.substring(colon + 1));
		this.file = file;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		KXmlSerializer xw = new KXmlSerializer();
		xw.setOutput(bos, "UTF-8");
		envelope.write(xw);
		xw.flush();
		byte[] request = bos.toByteArray();
		if (debug) {
			requestDump = new String(request, "UTF-8");
		}

		HTTPSConnectionHelper connection = new HTTPSConnectionHelper(host, port, file);
		try {
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("Content-Length", String.valueOf(request.length));
			connection.setRequestMethod("POST");
			OutputStream os = connection.openOutputStream();
			os.write(request, 0, request.length);
			os.flush();
			os.close();

			InputStream is;
			try {
				is = connection.openInputStream();
			} catch (IOException e) {
				// A SOAP fault comes with an error status; its body is still the reply to parse.
				is = connection.getErrorStream();
				if (is == null) {
					throw e;
				}
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			is.close();
			byte[] response = reply.toByteArray();
			if (debug) {
				responseDump = new String(response, "UTF-8");
			}
			LogUtil.writeLog(TAG, "reply of " + response.length + " bytes from " + host);

			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(response), null);
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}
}
