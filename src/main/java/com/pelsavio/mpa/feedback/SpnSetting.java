package com.pelsavio.mpa.feedback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Feedback server settings: the certificate file, a default server and per-locale servers.
 */
public class SpnSetting {
    private String certFile;
    private String defaultServer;
    private final Map<Locale, String> servers = new HashMap<Locale, String>();

    public void setCertFile(String certFile) {
        this.certFile = certFile;
    }

    public void setDefaultServer(String server) {
        this.defaultServer = server;
    }

    public void addServer(Locale locale, String server) {
        servers.put(locale, server);
    }

    /**
     * The server for the locale, else for its language alone, else the default server.
     */
    public String getServer(Locale locale) {
        String server = servers.get(locale);
        if (server == null) {
            server = servers.get(new Locale(locale.getLanguage()));
        }
        return server != null ? server : defaultServer;
    }
}
