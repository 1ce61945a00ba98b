/*
 * Stand-in for the maker's update server (virus patterns and the product), which cannot be had
 * here. It listens on this machine where the update address setting (au_address, a URL such as
 * http://localhost:18083/au) points and serves the files of its own data folder under that path:
 * <Klass>/<Type>/list.properties names the item's newest version ("Version") and its file
 * ("File"), and <Klass>/<Type>/<File> is that file. Anything else is answered 404.
 */
package com.pelsavio.stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

public final class UpdateServer extends LocalServer {

    /** Serves the files under root at the address's path. */
    public UpdateServer(String address, final File root) throws IOException {
        super(URI.create(address).getAuthority());
        final String path = URI.create(address).getPath();
        server.createContext(path + "/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath().substring(path.length() + 1));
            if (file.isFile()) {
                reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                reply(exchange, 404, "text/plain", "no such file");
            }
        });
    }
}
