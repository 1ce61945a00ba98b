/*
 * Performs one HTTP GET on its own thread and, when the server answers 200 and trackOnSuccess is
 * set, stamps the send time and zeroes the launch count stored under the empty key suffix. The
 * response body is read through MdotMTracker.readStream only for logging.
 */
package com.pelsavio.tmmssuite.tracker;

import com.pelsavio.tmmssuite.core.sys.Logger;
import com.pelsavio.tmmssuite.settings2.AppPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class TrackerPingThread extends Thread {
    final String url;
    final boolean trackOnSuccess;

    TrackerPingThread(String url, boolean trackOnSuccess) {
        this.url = url;
        this.trackOnSuccess = trackOnSuccess;
    }

    @Override
    public void run() {
        HttpClient client = null;
        try {
            HttpGet httpGET = new HttpGet(url);
            client = new DefaultHttpClient();

            HttpResponse response = client.execute(httpGET);
            int statusCode = response.getStatusLine().getStatusCode();
            String respData = MdotMTracker.readStream(response.getEntity().getContent());
            Logger.debug("MdotM statusCode: " + statusCode + ", response: " + respData);
            // Other status codes are only logged, leaving the stored counters unchanged.
            if (statusCode == 200) {
                if (trackOnSuccess) {
                    AppPreferences.setTrackHeaveuseSendTime(System.currentTimeMillis(), "");
                    AppPreferences.setTrackLaunchTimes(0, "");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a network error, is logged and also leaves the counters
            // unchanged.
            Logger.error("Failed to connect MdotM");
            e.printStackTrace();
        } finally {
            if (client != null) {
                // Frees the client's connections whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
        }
    }
}
