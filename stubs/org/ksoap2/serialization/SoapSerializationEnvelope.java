// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by
// Maven Central): writes a SoapObject request as the body and reads the reply body back into
// SoapObjects (elements with children) and Strings (text-only elements).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services expect the properties in the request's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			writeObject(writer, (SoapObject) bodyOut);
		}
	}

	private void writeObject(XmlSerializer writer, SoapObject obj) throws IOException {
		String ns = obj.getNamespace();
		if (dotNet) {
			writer.setPrefix("", ns);
		}
		writer.startTag(ns, obj.getName());
		String childNs = dotNet ? ns : "";
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			Object value = obj.getProperty(i);
			if (value instanceof SoapObject) {
				writeObject(writer, (SoapObject) value);
			} else {
				writer.startTag(childNs, obj.getPropertyName(i));
				if (value != null) {
					writer.text(value.toString());
				}
				writer.endTag(childNs, obj.getPropertyName(i));
			}
		}
		writer.endTag(ns, obj.getName());
	}

	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		int type = parser.next();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				bodyIn = readElement(parser);
				return;
			}
			if (type == XmlPullParser.END_TAG) {
				return;
			}
			type = parser.next();
		}
	}

	/** Parser stands on a start tag; returns a String for text-only elements. */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject obj = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		int type = parser.next();
		while (type != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				hasChildren = true;
				String childName = parser.getName();
				obj.addProperty(childName, readElement(parser));
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				break;
			}
			type = parser.next();
		}
		return hasChildren ? obj : text.toString();
	}

	/**
	 * The first property of the reply element (the method's Result), or null for none. A Fault
	 * element is thrown as SoapFault.
	 */
	public Object getResponse() throws SoapFault {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		if ("Fault".equals(body.getName())) {
			String code = "";
			String reason = "";
			for (int i = 0; i < body.getPropertyCount(); i++) {
				if ("faultcode".equals(body.getPropertyName(i))) {
					code = String.valueOf(body.getProperty(i));
				} else if ("faultstring".equals(body.getPropertyName(i))) {
					reason = String.valueOf(body.getProperty(i));
				}
			}
			throw new SoapFault(code, reason);
		}
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}
