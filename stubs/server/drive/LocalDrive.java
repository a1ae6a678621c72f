/*
 * Stand-in for Google Drive's downloads, which can't be reached here: a small file server on
 * 127.0.0.1 and a free port. GET /uc?view=download&id=ID answers the bytes of the file named ID
 * in the folder it is given, and 404 when there is none. Point StoreUrls.downloadUrl at
 * downloadUrl().
 */
package drive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalDrive implements AutoCloseable {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public LocalDrive(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/uc", exchange -> {
            File file = new File(folder, idOf(exchange));
            byte[] body = folder.equals(file.getParentFile()) && file.isFile()
                    ? Files.readAllBytes(file.toPath()) : null;
            // Always sends the whole file, where Drive may first answer a large file with a
            // virus-scan confirmation page.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(executor);
        server.start();
    }

    private static String idOf(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("id=")) {
                    return URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
        }
        return "";
    }

    /** The address the app appends a download id to. */
    public String downloadUrl() {
        // Plain HTTP, where Drive serves its downloads over HTTPS.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/uc?view=download&id=";
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
