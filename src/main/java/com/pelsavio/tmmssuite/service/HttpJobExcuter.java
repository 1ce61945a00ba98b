package com.pelsavio.tmmssuite.service;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the jobs' HTTP requests over one shared keep-alive client.
 */
public class HttpJobExcuter {
    public static final String TAG = ServiceConfig.makeLogTag(HttpJobExcuter.class);

    private static final int CONNECT_TIMEOUT_MS = 30 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 60 * 1000;

    private static KeepAliveHttpClient client = null;

    private static synchronized KeepAliveHttpClient getClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
            PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
            manager.setMaxTotal(ServiceConfig.MAXIMUM_POOL_SIZE);
            manager.setDefaultMaxPerRoute(ServiceConfig.MAXIMUM_POOL_SIZE);
            client = new KeepAliveHttpClient(manager, params);
        }
        return client;
    }

    /**
     * Sends request and returns the raw response; the caller consumes its entity.
     */
    public static HttpResponse internalExecute(HttpUriRequest request, String jobID)
            throws IOException {
        Log.d(TAG, "Job " + jobID + " sends " + request.getMethod() + " " + request.getURI());
        if (request instanceof HttpEntityEnclosingRequestBase
                && !request.containsHeader("Content-Type")) {
            request.setHeader("Content-Type", "application/json; charset=utf-8");
        }
        return getClient().execute(request);
    }

    /**
     * Sends request and returns the body of a 200 reply. Any other HTTP status throws
     * ServiceErrorException 1009 carrying that status.
     */
    public static String execute(HttpUriRequest request, String jobID)
            throws IOException, ServiceErrorException {
        HttpResponse response = internalExecute(request, jobID);
        HttpEntity entity = response.getEntity();
        int status = response.getStatusLine().getStatusCode();
        String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
        Log.d(TAG, "Job " + jobID + " got HTTP " + status);
        if (status != 200) {
            throw new ServiceErrorException(ServiceConfig.ERROR_SERVER_RESPONSE_ERROR, status);
        }
        return body;
    }
}
