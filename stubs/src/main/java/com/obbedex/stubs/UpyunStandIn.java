/*
 * Serves a local folder over HTTP on loopback, storing PUT bodies as files and returning stored
 * files on GET.
 */
package com.obbedex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for UpYun cloud storage (can't be reached here): PUT /{bucket}/{path} (UpYun's REST upload,
 * as UpYun's Java SDK sends it) keeps the file in a folder; GET /{bucket}/{path} serves it back.
 */
public class UpyunStandIn {
    private final HttpServer server;
    private final File folder;

    public UpyunStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            File file = new File(folder, path).getCanonicalFile();
            if (path.contains("..") || !file.getPath().startsWith(folder.getCanonicalPath())) {
                ex.sendResponseHeaders(400, -1);
            } else if ("PUT".equals(ex.getRequestMethod())) {
                // Only checks that an Authorization header exists, unlike UpYun, which also
                // verifies its signature.
                if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                    ex.sendResponseHeaders(401, -1);
                    return;
                }
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), ex.getRequestBody().readAllBytes());
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(ex.getRequestMethod()) && file.isFile()) {
                byte[] data = Files.readAllBytes(file.toPath());
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(data);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        }
    }
}
