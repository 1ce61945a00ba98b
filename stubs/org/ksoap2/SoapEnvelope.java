// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by Maven Central):
// writes the SOAP Envelope/Header/Body elements and reads the body of a reply.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;
	public String env = ENV;
	public String xsd = XSD;
	public String xsi = XSI;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	public void writeBody(XmlSerializer writer) throws IOException {
	}

	/**
	 * Reads the reply envelope; the Body's content is handed to parseBody. The envelope namespace
	 * of the reply is accepted whatever it is.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parseBody(parser);
				return;
			}
			type = parser.next();
		}
	}

	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
	}
}
