package com.pelsavio.vpn.dryamato;

import android.content.Context;
import android.util.Log;

import com.pelsavio.vpn.utils.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Keeps the VPN certificates downloaded for each gateway under files/yamato_certs/<key>/, where
 * the key comes from the gateway (getCurrentUseKey), and loads them with java.security.
 */
public class DrYamatoCertUtils {
    private static final String TAG = "DrYamatoCertUtils";
    private static final String CERT_DIR = "yamato_certs";

    public enum CERT_TYPE {
        CA_CERT("ca.pem"),
        CLIENT_KEY("client_key.pem"),
        CLIENT_CERT("client_cert.pem"),
        P12_FILE("client.p12"),
        CERT_CRENDENTIAL("credential");

        final String fileName;

        CERT_TYPE(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * The folder key of a gateway: the gateway with every character other than letters, digits,
     * '.', '_' and '-' turned into '_' ("10.0.0.1:443" gives "10.0.0.1_443"); "default" for null.
     */
    public static String getCurrentUseKey(String gateway) {
        if (gateway == null || gateway.length() == 0) {
            return "default";
        }
        return gateway.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The base URL of a gateway's API: the gateway itself if it has a scheme, else https://gateway. */
    public static String getCurrentUseVpnDomain(String gateway) {
        if (gateway == null) {
            return "https://";
        }
        if (gateway.startsWith("http://") || gateway.startsWith("https://")) {
            return gateway;
        }
        return "https://" + gateway;
    }

    private static File getCertFile(Context ctx, String key, CERT_TYPE type) {
        File dir = new File(new File(ctx.getFilesDir(), CERT_DIR), getCurrentUseKey(key));
        return new File(dir, type.fileName);
    }

    public static boolean isCertFileExist(Context ctx, String key, CERT_TYPE type) {
        return getCertFile(ctx, key, type).exists();
    }

    /**
     * Writes a part under the folder of gateway. owner only names who asked, for the log.
     */
    public static boolean saveFile(Context ctx, String owner, String content, CERT_TYPE type, String gateway) {
        if (content == null) {
            return false;
        }
        try {
            return saveFile(ctx, owner, content.getBytes("UTF-8"), type, gateway);
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public static boolean saveFile(Context ctx, String owner, byte[] content, CERT_TYPE type, String gateway) {
        if (content == null) {
            return false;
        }
        File file = getCertFile(ctx, gateway, type);
        Log.d(TAG, "save " + type + " for " + owner + " to " + file.getAbsolutePath());
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content);
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /** Path of a part for the gateway in use now (PreferenceUtils.getCurrentVPNGateway). */
    public static String getShareFileName(Context ctx, CERT_TYPE type) {
        return getCertFile(ctx, PreferenceUtils.getCurrentVPNGateway(ctx), type).getAbsolutePath();
    }

    /** The CA certificate of a gateway, null when missing or unreadable. */
    public static X509Certificate loadCaCertificate(Context ctx, String gateway) {
        File file = getCertFile(ctx, gateway, CERT_TYPE.CA_CERT);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            return (X509Certificate) factory.generateCertificate(in);
        } catch (Exception e) {
            Log.e(TAG, "CA certificate unreadable: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** The client PKCS12 of a gateway opened with pwd, null when missing or when pwd is wrong. */
    public static KeyStore loadClientKeyStore(Context ctx, String gateway, String pwd) {
        File file = getCertFile(ctx, gateway, CERT_TYPE.P12_FILE);
        if (!file.exists() || pwd == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pwd.toCharArray());
            return ks;
        } catch (Exception e) {
            Log.e(TAG, "client p12 unreadable: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
