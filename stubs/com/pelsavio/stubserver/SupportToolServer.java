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

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public final class SupportToolServer extends LocalServer {

    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();

    private final KeyStore identity;
    private final File drop;
    private int issued = 0;
    private final Map<String, String> folderOfEndpoint = new HashMap<>();
    private final Map<String, String[]> announced = new HashMap<>();

    /**
     * Listens at the host and port of the hosts setting (such as "localhost:18084"); logs are
     * looked for under drop, the SFTP drop's root folder.
     */
    public SupportToolServer(String hostAndPort, File drop) throws IOException, GeneralSecurityException {
        this(hostAndPort, drop, selfSigned(hostAndPort.substring(0, hostAndPort.lastIndexOf(':'))));
    }

    private SupportToolServer(String hostAndPort, File drop, KeyStore identity) throws IOException, GeneralSecurityException {
        super(hostAndPort, serverContext(identity));
        this.identity = identity;
        this.drop = drop;
        server.createContext("/", this::handle);
    }

    /** A client context that trusts this server's certificate, as a device trusts the real one's. */
    public SSLContext clientContext() throws GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            trusted.load(null, null);
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        trusted.setCertificateEntry("server", identity.getCertificate("server"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private static KeyStore selfSigned(String host) throws GeneralSecurityException, IOException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        X500Name name = new X500Name("CN=" + host);
        try {
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000L),
                            new Date(now + 24L * 3600 * 1000), name, pair.getPublic())
                            .addExtension(Extension.subjectAlternativeName, false,
                                    new GeneralNames(new GeneralName(GeneralName.dNSName, host)))
                            .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            store.setKeyEntry("server", pair.getPrivate(), KEY_PASSWORD, new X509Certificate[] {certificate});
            return store;
        } catch (org.bouncycastle.operator.OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private static SSLContext serverContext(KeyStore identity) throws GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(identity, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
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
