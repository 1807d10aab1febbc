package com.pelmenex.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account server, which is not here: it keeps the last user info sent for each
 * uid, as sent, and answers retCode 0, or 1 for a body that it can't use (not a JSON object with a
 * uid above 0). Start it on port 8089 with
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.pelmenex.host.AccountServer -Dexec.arguments=8089
 */
public class AccountServer {
    public final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/user/updateUserInfoV2", exchange -> {
            int retCode = 1;
            try {
                JsonObject user = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (user.get("uid").getAsLong() > 0) {
                    users.put(user.get("uid").getAsLong(), user);
                    retCode = 0;
                }
            } catch (RuntimeException e) {
                // a body that it can't use
            }
            byte[] answer = ("{\"retCode\":" + retCode + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(Integer.parseInt(args[0]));
    }
}
