/*
 * Stand-in for the maker's support log service (the SOAP web service that the support tool calls
 * before and after it drops a diagnostic log by SFTP), which cannot be had here. It listens over
 * https on this machine where the support tool settings (support_tool_hosts, support_tool_url)
 * point, with a self-signed certificate for that host that it makes when created, and answers the
 * three calls from their requests:
 * GetSupportTokenWithoutGuid issues a new token and the GUID of the folder the log goes to;
 * ProductLogToStartWithoutGuid records the announced log under the endpoint's latest GUID and
 * answers its index; ProductLogToCompleteWithoutGuid answers TRUE only when that file has arrived
 * in the SFTP drop folder with the announced length. Anything else gets a SOAP fault.
 */
package com.pelsavio.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public final class SupportToolServer extends LocalServer {

    private final File drop;
    private int issued = 0;
    private final Map<String, String> folderOfEndpoint = new HashMap<>();
    private final Map<String, String[]> announced = new HashMap<>();

    /**
     * Listens at the host and port of the hosts setting (such as "localhost:18084"); logs are
     * looked for under drop, the SFTP drop's root folder.
     */
    public SupportToolServer(String hostAndPort, File drop) throws IOException, GeneralSecurityException {
        super(hostAndPort, selfSigned(hostAndPort));
        this.drop = drop;
        server.createContext("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = null;
        String namespace = "";
        Map<String, String> params = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body(exchange).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element call = firstChild(firstChild(envelope, "Body"), null);
            method = call.getLocalName();
            namespace = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
        } catch (Exception e) {
            fault(exchange, "Client", "Unreadable request: " + e.getMessage());
            return;
        }
        String result = answer(method, params);
        if (result == null) {
            fault(exchange, "Client", "Unknown call or missing parameters: " + method);
            return;
        }
        reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + escape(namespace)
                + "\"><" + method + "Result>" + result + "</" + method + "Result></" + method + "Response>"));
    }

    /** The Result element's content for a call, or null for a call that cannot be answered. */
    private synchronized String answer(String method, Map<String, String> params) {
        String endpoint = params.get("sP_EntpointIdentification");
        if (endpoint == null || endpoint.isEmpty()) {
            return null;
        }
        if ("GetSupportTokenWithoutGuid".equals(method)) {
            String token = String.format("%08d", ++issued);
            String guid = UUID.randomUUID().toString();
            folderOfEndpoint.put(endpoint, guid);
            return "<Token>" + token + "</Token><GUID>" + guid + "</GUID>";
        }
        if ("ProductLogToStartWithoutGuid".equals(method)) {
            String folder = folderOfEndpoint.get(endpoint);
            String file = params.get("P_LogFileName");
            String length = params.get("P_LogFileLength");
            if (folder == null || file == null || file.isEmpty() || length == null) {
                return null;
            }
            String index = String.valueOf(announced.size() + 1);
            announced.put(index, new String[] {endpoint, folder, file, length});
            return index;
        }
        if ("ProductLogToCompleteWithoutGuid".equals(method)) {
            String[] log = announced.get(params.get("P_CompleteIndex"));
            if (log == null || !log[0].equals(endpoint)) {
                return "FALSE";
            }
            File arrived = new File(new File(drop, log[1]), log[2]);
            return arrived.isFile() && String.valueOf(arrived.length()).equals(log[3]) ? "TRUE" : "FALSE";
        }
        return null;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no " + (localName == null ? "call" : localName));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static void fault(HttpExchange exchange, String code, String reason) throws IOException {
        reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:" + code
                + "</faultcode><faultstring>" + escape(reason) + "</faultstring></soap:Fault>"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
