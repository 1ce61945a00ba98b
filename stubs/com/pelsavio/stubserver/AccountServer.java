/*
 * Stand-in for the maker's account and licence server, which cannot be had here. It listens on
 * this machine and refuses every request: each answer carries a non-zero ResponseCode, so no
 * sign-in, activation, key or licence request ever succeeds. It holds no account and no activation
 * code, so a sign-in is refused as a wrong account or password and an activation code as a wrong
 * code; every other request as a wrong parameter. Its create-account page (the create_account_url
 * setting) says that no account can be made here and tells the app so. The app reaches it only
 * through its server settings (server_protocol and the *_domain strings in res/values/strings.xml).
 * It keeps the requests it was sent, so that what the app asked of it can be seen.
 */
package com.pelsavio.stubserver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountServer extends LocalServer {

    /** ResponseCode for a sign-in: no such account or password (ServiceConfig's 95000505). */
    static final String NO_ACCOUNT = "95000505";

    /** ResponseCode for an activation code lookup or use: a wrong code (ServiceConfig's 95000614). */
    static final String NO_CODE = "95000614";

    /** ResponseCode for any other request: a wrong parameter (ServiceConfig's 93001003). */
    static final String REFUSED = "93001003";

    /** The page the app's create-account screen loads; it reports back to the app's JS bridge. */
    static final String CREATE_ACCOUNT_PAGE = "<html><body><p>No account can be created here.</p>"
            + "<script>if (window.tmms_js) tmms_js.ResponseCallback('03', '2', '{\"ErrorCode\":\""
            + REFUSED + "\"}');</script></body></html>";

    private final List<String> asked = new CopyOnWriteArrayList<>();

    /** Listens on the host and port of a setting such as "localhost:18080". */
    public AccountServer(String hostAndPort) throws IOException {
        super(hostAndPort);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath() + " " + body(exchange));
            reply(exchange, 200, "application/json", "{\"ResponseCode\":\""
                    + refusalFor(exchange.getRequestURI().getPath()) + "\",\"ResponseError\":\"Request refused\"}");
        });
        server.createContext("/CreateAccount", exchange -> {
            body(exchange);
            reply(exchange, 200, "text/html; charset=utf-8", CREATE_ACCOUNT_PAGE);
        });
    }

    /** The requests refused so far, in order: each its path, a space and its body. */
    public List<String> asked() {
        return asked;
    }

    /** The request is named by the end of its path, e.g. ".../GetAuthKey". */
    static String refusalFor(String path) {
        if (path.endsWith("GetAuthKey")) {
            return NO_ACCOUNT;
        }
        if (path.endsWith("GetActivateCodeInfo") || path.endsWith("ExtendLicenseByAK")
                || path.endsWith("TransferLicenseByAK")) {
            return NO_CODE;
        }
        return REFUSED;
    }
}
