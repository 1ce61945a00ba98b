/*
 * Calls a SOAP web method over HTTPS and returns its result as a string. invokeWebService first
 * refreshes the shared static endpoint fields with initParam. It then wraps the method name and
 * string properties in a SoapObject inside a serialization envelope, and createRequestDataEx
 * renders that envelope to text. On old SDK levels the text goes through httpsPostByHttpClient,
 * and parseStringByTag cuts the raw reply apart. Otherwise, or when that post yields null, the
 * envelope is sent through HTTPSTransportHelper and the parsed response is joined with commas.
 * Exceptions are printed and swallowed, so failures come back as an empty string or null.
 */
package com.pelsavio.tmmssuite.supporttool.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

public class KSOAPHelper {
	/**
	 * Defaults only: invokeWebService calls initParam first, which overwrites the five string
	 * fields from string resources. Because they are static, every instance shares whatever was
	 * last loaded. HTTPS_PORT and TIMEOUT are never reloaded.
	 */
	static String NAMESPACE = "https://support.example/";
	static String URL = "https://support.example/ProductWS/Neutral.asmx";
	static String SOAPACTION_PREFIX = "https://support.example/";
	static String HOSTS = "support.example";
	static String WSDL_FILE = "/ProductWS/Neutral.asmx";
	static int HTTPS_PORT = 443;
	static int TIMEOUT = 20000;

	/**
	 * Exact open and close tags that parseStringByTag looks for in the raw response text on the
	 * HttpClient path; an element written with a prefix or attributes would not match them.
	 */
	private final static String TAG_COMPLETE_WITHOUT_GUID_END = "</ProductLogToCompleteWithoutGuidResult>";
	private final static String TAG_COMPLETE_WITHOUT_GUID = "<ProductLogToCompleteWithoutGuidResult>";
	private final static String TAG_START_WITHOUT_GUID_RESULT_END = "</ProductLogToStartWithoutGuidResult>";
	private final static String TAG_START_WITHOUT_GUID_RESULT = "<ProductLogToStartWithoutGuidResult>";
	private final static String TAG_TOKEN_END = "</Token>";
	private final static String TAG_TOKEN = "<Token>";
	private final static String TAG_GUID_END = "</GUID>";
	private final static String TAG_GUID = "<GUID>";
	private static final String TAG = ConstantString.getTag(KSOAPHelper.class);
	private Context mContext;

	public KSOAPHelper(Context context) {
		mContext = context;
	}

	private String callWebServicesByHTTPS(String request) {
		LogUtil.writeLog(TAG, "callWebServicesByHTTPS....");
		String xml = null;
		HttpsURLConnection cons = null;
		InputStream is = null;
		try {
			URL httpsURL = new URL("https", HOSTS, HTTPS_PORT, WSDL_FILE);
			cons = (HttpsURLConnection) httpsURL.openConnection();
			LogUtil.writeLog(TAG, "openConnection....");
			cons.setConnectTimeout(10000);
			cons.setUseCaches(false);
			cons.setDoOutput(true);
			cons.setDoInput(true);
			cons.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			cons.setRequestProperty("Connection", "close");
			cons.setRequestMethod("POST");
			OutputStream wr = cons.getOutputStream();
			wr.write(request.getBytes(), 0, request.getBytes().length);
			wr.flush();
			wr.close();
			is = cons.getInputStream();
			int ch;
			Log.d(TAG, "return code:" + cons.getResponseCode());
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[256];
			while (true) {
				ch = is.read(b, 0, 256);
				if(ch == -1) break;
				buf.write(b, 0, ch);
			}
			buf.flush();
			byte[] result = buf.toByteArray();
			xml = new String(result);
			LogUtil.writeLog(TAG, "get getInputStream:" + xml);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (cons != null) {
				cons.disconnect();
			}
		}
		return xml;
	}

	/**
	 * Serializes the envelope to bytes with kxml and appends CR LF; invokeWebService decodes these
	 * bytes into the string it logs and posts on the HttpClient path.
	 */
	private byte[] createRequestDataEx(SoapEnvelope mEnvelope)
			throws IOException {
		ByteArrayOutputStream r_out = null;
		XmlSerializer xw = null;
		r_out = new ByteArrayOutputStream();
		byte[] r_mData = "".getBytes();
		r_out.write(r_mData);
		xw = new KXmlSerializer();
		xw.setOutput(r_out, null);
		mEnvelope.write(xw);
		xw.flush();
		// trailing CR LF
		r_out.write(13);
		r_out.write(10);
		r_out.flush();
		r_mData = r_out.toByteArray();
		return r_mData;
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes it with the platform default charset.
	 * It returns null for a null stream, and on an IOException it returns whatever was read before
	 * the failure.
	 */
	private String getStringFromInputStream(InputStream is) {
		if (is == null)
			return null;
		int ch;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		try {
			while ((ch = is.read(b)) != -1) {
				buf.write(b, 0, ch);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(buf.toByteArray());
	}

	/**
	 * Posts the SOAP text to URL with a client from MySSLSocketFactory and returns the whole
	 * response body. The status line is only logged, so an error body is returned like a normal
	 * reply. Null comes back when there is no entity or when any step throws.
	 */
	private String httpsPostByHttpClient(final String request) {
		String responseString = null;
		HttpClient client = null;
		InputStream ips = null;

		try {
			client = MySSLSocketFactory.createMyHttpClient();
			Log.d(TAG, "httpsPostByHttpClient:" + URL);
			HttpPost post = new HttpPost(URL);
			post.setHeader("Content-Type", "text/xml; charset=utf-8");
			// EntityTemplate calls writeTo when the post is executed, and it writes the text as
			// UTF-8 to match the Content-Type header.
			HttpEntity entity = new EntityTemplate(new ContentProducer() {
				@Override
				public void writeTo(OutputStream outputStream) throws IOException {
					Writer writer = new OutputStreamWriter(outputStream, "UTF-8");
					writer.write(request);
					writer.flush();
				}
			});
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			HttpEntity r_entity = response.getEntity();
			LogUtil.writeLog(TAG, "getStatusCode:" + response.getStatusLine().getStatusCode() +
				"," + response.getStatusLine().getReasonPhrase());
			if (r_entity != null) {
				InputStream content = r_entity.getContent();
				responseString = getStringFromInputStream(content);
				ips = content;
			}
			LogUtil.writeLog(TAG, "get getInputStream:" + responseString);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return responseString;
	}

	/**
	 * Reloads the endpoint strings from string resources through mContext, so the context given to
	 * the constructor must stay usable for every call.
	 */
	private void initParam() {
        NAMESPACE = mContext.getString(2131165263);
        URL = mContext.getString(2131165262);
        SOAPACTION_PREFIX = mContext.getString(2131165264);
        HOSTS = mContext.getString(2131165265);
        WSDL_FILE = mContext.getString(2131165266);
	}

	/**
	 * Extracts the result from raw response XML for the three known method names, and returns null
	 * for any other name. For GetSupportTokenWithoutGuid, a body holding <Token>abc</Token> and
	 * <GUID>123</GUID> gives "abc,123". A missing tag makes indexOf return -1, so substring throws
	 * and the exception reaches the catch in invokeWebService.
	 */
	private String parseStringByTag(String to_parse, String methodName) {
		Log.d(TAG, "parseStringByTag...");
		String result = null;
		if (methodName.equals("GetSupportTokenWithoutGuid")) {
			Log.d("TAG", to_parse.indexOf(TAG_TOKEN) + "," + TAG_TOKEN.length() + "," + to_parse.indexOf(TAG_TOKEN_END));
			String token = to_parse.substring(to_parse.indexOf(TAG_TOKEN) + TAG_TOKEN.length(), to_parse.indexOf(TAG_TOKEN_END));
			String guid = to_parse.substring(to_parse.indexOf(TAG_GUID) + TAG_GUID.length(), to_parse.indexOf(TAG_GUID_END));
			result = token + "," + guid;
		} else if (methodName.equals("ProductLogToStartWithoutGuid")) {
			result = to_parse.substring(to_parse.indexOf(TAG_START_WITHOUT_GUID_RESULT) + TAG_START_WITHOUT_GUID_RESULT.length(), 
					to_parse.indexOf(TAG_START_WITHOUT_GUID_RESULT_END));
		} else if (methodName.equals("ProductLogToCompleteWithoutGuid")) {
			result = to_parse.substring(to_parse.indexOf(TAG_COMPLETE_WITHOUT_GUID) + TAG_COMPLETE_WITHOUT_GUID.length(), 
					to_parse.indexOf(TAG_COMPLETE_WITHOUT_GUID_END));
		}
		Log.d(TAG, "parseStringByTag get parse result:" + result);
		return result;
		}
	

	/**
	 * Returns "" when nothing usable comes back or an exception is caught. It returns null when
	 * the HttpClient path answers for a method that parseStringByTag does not know. Property keys
	 * and values must be Strings; anything else fails the cast and yields "".
	 */
	public String invokeWebService(String methodName,
			Map propertys) {
		String result = "";
		initParam();
		String soapAction = SOAPACTION_PREFIX + methodName;
		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			for (String key : (Set<String>) propertys.keySet()) {
				request.addProperty(key, (String) propertys.get(key));
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.env = "http://www.w3.org/2003/05/soap-envelope";
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			String envelopeString = new String(createRequestDataEx(envelope));
			LogUtil.writeLog(TAG, "envelope:" + envelopeString);
			// On SDK level 8 or lower the HttpClient path is tried first; if it returns null,
			// control falls through and the same envelope is sent again with HTTPSTransportHelper.
			if (Integer.parseInt(Build.VERSION.SDK) <= 8) {
				// use apache http client
				String response = httpsPostByHttpClient(envelopeString);
				if (response != null) {
					Log.d(TAG, "response soap:" + response);
					return parseStringByTag(response, methodName);
				}
			}
			HTTPSTransportHelper androidHttpTransport = new HTTPSTransportHelper(
					HOSTS, HTTPS_PORT, WSDL_FILE, TIMEOUT);
			androidHttpTransport.debug = true;
			LogUtil.writeLog(TAG, "soap action:" + soapAction);
			androidHttpTransport.call(soapAction, envelope);
			Object soapResult = envelope.getResponse();
			if (soapResult != null) {
				LogUtil.writeLog(TAG, "requestDump: " + androidHttpTransport.requestDump);
				LogUtil.writeLog(TAG, "responseDump: " + androidHttpTransport.responseDump);
				// A SoapObject result is flattened by joining its properties with commas, with
				// none after the last, so properties a, b, c give "a,b,c". Any other result is
				// taken through toString, and a null result leaves "".
				if (soapResult instanceof SoapObject) {
					SoapObject so = (SoapObject) soapResult;
					LogUtil.writeLog(TAG, "result.getPropertyCount():" + so.getPropertyCount());
					for (int i = 0; i < so.getPropertyCount(); i++) {
						if (i < so.getPropertyCount() - 1) {
							result += so.getProperty(i) + ",";
						} else {
							result += so.getProperty(i);
						}
						LogUtil.writeLog(TAG, "result.getProperty:" + so.getProperty(i).toString());
					}
				} else {
					Log.d(TAG, "not instanceof SoapObject: " + soapResult.toString());
					result = soapResult.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
