/*
 * Stand-in for the native update client library (libupdatejni) behind UpdateJni, which cannot be
 * had here. It does the client's work in Java against the update server at the request's
 * UpdateConfig.updateAddressKey (the au_address setting): the item named by the properties' Klass
 * and Type has its list at <address>/<Klass>/<Type>/list.properties ("Version" and "File") and its
 * file at <address>/<Klass>/<Type>/<File>. A newer version is downloaded into the item's
 * Destination, with progress reported to the task. The local version is OriginVersion, or
 * Version.OriginBuild for an item that keeps a build number (the product); versions compare part
 * by part. A downloaded pattern that the engine cannot read is refused (deleted; the old one stays).
 * Results are the codes UpdateTask reads: 0 done, -3 no newer version, -4 the server has no such
 * item, -6 the file was refused, -8 network failure.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.antimalware.vsapi.VsapiJni;
import com.pelsavio.tmmssuite.core.base.DataMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

final class NativeUpdateClient {
    private static volatile boolean cancelled;

    private NativeUpdateClient() {
    }

    /** A dotted version as one number: "7.0" gives 70, "100000" stays 100000. */
    static long originVersion(String version) {
        try {
            return Long.parseLong(version.replace(".", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sets NewVersion when the server has a newer version. */
    static int getUpdateInfo(DataMap request, Properties props) {
        try {
            Properties list = fetchList(request, props);
            if (isNewer(list, props)) {
                props.setProperty("NewVersion", list.getProperty("Version"));
            }
            return 0;
        } catch (FileNotFoundException e) {
            return -4;
        } catch (IOException e) {
            return -8;
        }
    }

    static int update(DataMap request, Properties props) {
        cancelled = false;
        try {
            Properties list = fetchList(request, props);
            if (!isNewer(list, props)) {
                return -3;
            }
            String name = list.getProperty("File");
            File target = new File(props.getProperty("Destination"), name);
            HttpURLConnection connection = open(request, props, name);
            UpdateJni.setDataMapInt(request, UpdateTask.keyProgressTotal.toString(), connection.getContentLength());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    UpdateJni.fireTaskStepEvent(request, n);
                }
            } catch (IOException e) {
                // A download cut off midway leaves nothing behind, or the engine would take it.
                target.delete();
                throw e;
            }
            if (cancelled) {
                // The task has already ended as cancelled; nothing of the download stays.
                target.delete();
                return 0;
            }
            if ("pattern".equals(props.getProperty("Klass")) && !readable(target)) {
                target.delete();
                return -6;
            }
            String version = list.getProperty("Version");
            props.setProperty("NewVersion", version);
            if (!props.containsKey("OriginBuild")) {
                props.setProperty("OriginVersion", version);
            }
            return 0;
        } catch (FileNotFoundException e) {
            return -4;
        } catch (IOException e) {
            return -8;
        }
    }

    static int cancelUpdate() {
        cancelled = true;
        return 0;
    }

    private static Properties fetchList(DataMap request, Properties props) throws IOException {
        Properties list = new Properties();
        try (InputStream in = open(request, props, "list.properties").getInputStream()) {
            list.load(in);
        }
        return list;
    }

    private static HttpURLConnection open(DataMap request, Properties props, String name) throws IOException {
        URL url = new URL(request.get(UpdateConfig.updateAddressKey) + "/" + props.getProperty("Klass") + "/"
                + props.getProperty("Type") + "/" + name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new FileNotFoundException(url.toString());
        }
        return connection;
    }

    private static boolean readable(File pattern) {
        try {
            VsapiJni.readPattern(pattern);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isNewer(Properties list, Properties props) {
        String local = props.containsKey("OriginBuild")
                ? props.getProperty("Version") + "." + props.getProperty("OriginBuild")
                : props.getProperty("OriginVersion");
        String[] server = list.getProperty("Version", "").split("\\.");
        String[] mine = local.split("\\.");
        for (int i = 0; i < Math.max(server.length, mine.length); i++) {
            long a = i < server.length ? Long.parseLong(server[i]) : 0;
            long b = i < mine.length ? Long.parseLong(mine[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
