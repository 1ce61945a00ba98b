/*
 * Sends form-encoded HTTPS POST requests that authenticate with a client certificate read from a
 * PKCS12 file. doPostRequest first asks getInitClientCertSSLContext for an SSLContext, which loads
 * the shared static key store created by getKeyStore. getConnection then opens the connection,
 * sets headers and timeouts and writes the body, and doPostRequest reads the response text.
 * Failures are logged rather than thrown: the context or connection comes back null, and
 * doPostRequest returns null or the exception's text. doAsyncPostRequest runs the same POST on a
 * new thread.
 */
package com.pelsavio.vpn.demo.interfaces.impl;

import android.util.Log;

import com.pelsavio.vpn.demo.interfaces.SSLRequest;
import com.pelsavio.vpn.demo.interfaces.SSLRequest.YamatoAPICallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class YamatoBaseSSLRequest implements SSLRequest {
    private static final String TAG = YamatoBaseSSLRequest.class.getSimpleName();
    /**
     * One key store for all instances, created on first use and reloaded from the given file on
     * every context build, so the last load decides its contents.
     */
    private static KeyStore ks = null;

    /**
     * Path suffixes that callers append to a host to form the endpoint URL.
     */
    public static final String API_REGISTER_PATH = "/1.0/product/register";
    public static final String API_UPDATE_PATH = "/1.0/product/update";
    public static final String API_FEATURE_UPDATE_PATH = "/1.0/feature/update";
    public static final String API_STATS_PATH = "/1.0/stats";

    public enum REQUEST_TYPE {
        GET, POST
    }

    public YamatoBaseSSLRequest() {
    }

    // convert InputStream(Buffer) to String
    private static String convertStreamToString(InputStream is) {
        // Reads the stream line by line and appends "\n" after each line, so non-empty output ends
        // with a newline. If an IOException occurs mid-read, the text read so far is returned. The
        // stream is closed in the finally block either way.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        Log.e(TAG, "Response:" + sb.toString());
        return sb.toString();
    }

    // Only POST requests are supported; any other type yields null
    private HttpURLConnection getConnection(URL url,
                                            REQUEST_TYPE reqType,
                                            SSLContext sslContext,
                                            ArrayList<Map> dataList) {
        Log.d(TAG, "getConnection.......");

        HttpURLConnection connection = null;

        if (reqType == REQUEST_TYPE.POST) {
            try {
                Log.d(TAG, "start SSL handshake");
                connection = (HttpURLConnection) url.openConnection();
                Log.d(TAG, "open connection");
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                connection.setRequestMethod("POST");
                // Connect and read timeouts are 5000 ms each.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                String urlParameters = "";

                StringBuilder sBuilder = new StringBuilder();

                // Every entry of every map becomes key=value&, in list order and then in map
                // iteration order. For example, [{productType=a},{deviceId=x}] gives
                // "productType=a&deviceId=x&" before trimming.
                for (Map item : dataList) {
                    Set<Map.Entry<String, String>> set = item.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        sBuilder.append(entry.getKey().toString() + "=" + entry.getValue().toString() + "&");
                    }
                }

                //Cut "&"
                urlParameters = sBuilder.toString().substring(0, sBuilder.toString().length() - 1);

                // The declared length counts bytes in the platform default charset, which is the
                // same charset the PrintWriter below uses to encode the body.
                connection.setFixedLengthStreamingMode(urlParameters.getBytes().length);

                // getOutputStream already opens the connection and sends the headers, so the body
                // is written here, before doPostRequest calls connect().
                PrintWriter writer = new PrintWriter(connection.getOutputStream());
                writer.print(urlParameters);
                writer.flush();
                writer.close();

            } catch (Exception e) {
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
                connection = null;
            }
        }
        // Exceptions are printed and null is returned, so a request without its body is never
        // sent. It is null for a non-POST type or if any step above threw.
        return connection;
    }

    /**
     * @param p12Path
     * @param pwd
     * @return SSLContext
     */
    private SSLContext getInitClientCertSSLContext(String p12Path, String pwd) {
        KeyManagerFactory kmf = null;
        KeyManager[] km = null;
        SSLContext mySSLContext = null;

        try {
            getKeyStore();
            // A missing file and a null password are only logged here. The FileInputStream or
            // toCharArray call below then throws, and the catch returns a null context.
            if (!new File(p12Path).exists()) {
                Log.d(TAG, "p12 file: " + p12Path + " is not existing");
            }
            if (pwd == null) {
                Log.d(TAG, "pwd is null");
            }
            InputStream clientCert = new FileInputStream(p12Path);

            try {
                // The same password unlocks both the store and the private keys, which covers a
                // PKCS12 file that uses one password for both.
                ks.load(clientCert, pwd.toCharArray());
            } finally {
                clientCert.close();
            }
            kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(ks, pwd.toCharArray());

            km = kmf.getKeyManagers();

            mySSLContext = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source make the TLS context use the platform
            // defaults, so the server is checked against the default trusted CAs.
            mySSLContext.init(km, null, null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        return mySSLContext;
    }


    /**
     * Creates the store lazily. If creation fails, ks stays null and the later ks.load throws
     * inside getInitClientCertSSLContext's catch.
     */
    private void getKeyStore() {
        try {
            if (ks == null) {
                Log.d(TAG, "load PKCS12");
                ks = KeyStore.getInstance("PKCS12");
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncGetRequest(String urlString,
                                  ArrayList dataList,
                                  String p12Path,
                                  String pwd,
                                  YamatoAPICallback callback) {

    }

    @Override
    public void doAsyncPostRequest(final String urlString,
                                   final ArrayList dataList,
                                   final String p12Path,
                                   final String pwd,
                                   final YamatoAPICallback callback) {
        // Returns at once; each call starts its own thread that runs doPostRequest with the same
        // arguments.
        Thread sslThread = new Thread(new Runnable() {
            public void run() {
                doPostRequest(urlString, dataList, p12Path, pwd);
            }
        });
        sslThread.start();
    }

    @Override
    public String doGetRequest(String urlString,
                               ArrayList dataList,
                               String p12Path,
                               String pwd) {
        return null;
    }

    @Override
    public String doPostRequest(String urlString,
                                ArrayList dataList,
                                String p12Path,
                                String pwd) {
        Log.d(TAG, "endPoint:" + urlString + " , p12Path:" + p12Path);

        String data = null;
        SSLContext sslContext = getInitClientCertSSLContext(p12Path, pwd);

        // A null context means loading the certificate failed, so no connection is tried and null
        // is returned.
        if (sslContext == null) {
            Log.e(TAG, "sslContext is null");
            return data;
        }

        URL url = null;
        HttpURLConnection conn = null;
        try {
            Log.d(TAG, "start SSL handshake");
            url = new URL(urlString);
            Log.d(TAG, "SSL Req URL: " + url.getHost() + url.getPath());
            // getConnection returns null on any failure, so connect() then throws a
            // NullPointerException, which the catch below turns into the returned text.
            conn = getConnection(url, REQUEST_TYPE.POST, sslContext, dataList);

            conn.connect();

            Log.d(TAG, "convertStreamToString");
            InputStream is;
            // HttpURLConnection throws FileNotFoundException for some error statuses such as 404,
            // so the error body is read instead.
            try {
                is = conn.getInputStream();
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage());
                is = conn.getErrorStream();
            }

            BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, so a multi-line response comes back as one
            // line.
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            Log.d(TAG, "endPoint:" + urlString + "  ssl response:" + data);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            data = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return data;

    }
}
