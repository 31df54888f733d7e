/*
 * Runs a loopback HTTP server: each request to /api rereads catalog.json and maps every requested
 * placement to its array there, or to an empty one, and bad JSON gets a 400; requests under
 * /banners/ return the matching file.
 */
package com.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cross-promo server (not reachable here): an HTTP server on 127.0.0.1 that
 * answers a POST under /api with the sections of its catalog that the request's placements ask for,
 * and serves the catalog's files under /banners/. The catalog is a folder holding catalog.json and
 * the banners folder.
 */
public final class PromoServer {

    private final HttpServer server;
    private final File catalog;

    public PromoServer(int port, File catalog) throws IOException {
        this.catalog = catalog;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::answerPromo);
        server.createContext("/banners/", this::serveFile);
    }

    /**
     * Usage: PromoServer PORT CATALOG_FOLDER
     */
    public static void main(String[] args) throws IOException {
        new PromoServer(Integer.parseInt(args[0]), new File(args[1])).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answerPromo(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject known = new JSONObject(new String(Files.readAllBytes(new File(catalog, "catalog.json").toPath()), StandardCharsets.UTF_8));
            JSONArray placements = request.optJSONArray("placements");
            JSONObject response = new JSONObject();
            for (int i = 0; placements != null && i < placements.length(); i++) {
                String placement = placements.getString(i);
                response.put(placement, known.has(placement) ? known.getJSONArray(placement) : new JSONArray());
            }
            System.out.println("PromoServer: " + request + " -> " + response.length() + " sections");
            send(exchange, 200, response.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File base = new File(catalog, "banners").getCanonicalFile();
        File file = new File(base, exchange.getRequestURI().getPath().substring("/banners/".length())).getCanonicalFile();
        // Only a regular file directly inside the canonical banners folder is sent; subfolders and
        // paths that lead out of it get 404.
        if (file.getParentFile() != null && file.getParentFile().equals(base) && file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
