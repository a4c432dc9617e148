/*
 * Stand-in for the shop's site, a server that can't be had here. It serves the files of the folder
 * it is given (its own folder of sample files, stubs/site/files, by default): the catalogue JSON,
 * cover images and sample sound files, and 404 for a file it lacks. Tests and the README's start
 * command start it on the port of the app's site_endpoint.
 */
package shopsite;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;

public class ShopSite {

    public static final File SAMPLE_FILES = new File("stubs/site/files");

    private final HttpServer server;

    public ShopSite(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type != null) {
                    exchange.getResponseHeaders().set("Content-Type", type);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    // Serves the sample files at the port of the given site address, such as site_endpoint
    public static ShopSite start(String siteEndpoint) throws IOException {
        return new ShopSite(URI.create(siteEndpoint).getPort(), SAMPLE_FILES);
    }

    public void stop() {
        server.stop(0);
    }
}
