// Stand-in for ksoap2-android's org.ksoap2.transport.ServiceConnection (not served by Maven
// Central): the connection a SOAP transport posts its envelope through.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ServiceConnection {
	void connect() throws IOException;

	void disconnect();

	List getResponseProperties() throws IOException;

	void setRequestProperty(String key, String value);

	void setRequestMethod(String requestMethod) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	InputStream getErrorStream();

	String getHost();

	String getPath();

	int getPort();
}
