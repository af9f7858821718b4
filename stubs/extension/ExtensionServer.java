/*
 * Stand-in for the extension app (package com.lanlalix.reach.extension), the separate program on the phone that
 * sends the text messages the automated queue hands it. It can't be had here, so this small replacement serves
 * its local API the way library/core/service/ReachServiceProvider calls it: HTTPS on 127.0.0.1:15673 with the
 * key in stubs/extension/keystore.p12 (the app's res/raw/keystore is the same file and trusts only it).
 * Every call must carry the app's token as its whole Authorization header; answers are the app's ApiResult /
 * PhoneLinesResult JSON ({"code":"Ok"|"OkSent"|"OkSending"|"Error","message":...}).
 *
 *   POST /api/messages/create          records the message it is given (ServiceQueueMessage) and sends it
 *   GET  /api/messages/status/{id}     OkSent for a message it was given (OkSending while it is held), else Error
 *   GET  /api/settings/status[/]       Ok
 *   GET  /api/settings/phone-lines[/]  Ok with the phone's one line
 *   GET  /api/settings/self-check      Ok
 *
 * A call with another token is answered with Error "Not authorised", as the app expects.
 */
package extension;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ExtensionServer implements AutoCloseable {
    /** The port the app calls. */
    public static final int PORT = 15673;

    /** One text message the app handed over, as the app sends it. */
    public static final class TextMessage {
        public long id;
        public String text;
        public String destination;
        public int phoneLine;
        public int defaultPhoneLine;
        public List<String> attachments;
        public List<String> attachmentMimeTypes;
        public boolean forceMms;
    }

    private static final String STORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    private static final String NOT_AUTHORISED = "Not authorised";

    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String token;
    private final List<TextMessage> messages = Collections.synchronizedList(new ArrayList<>());
    private final Set<Long> held = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();

    /**
     * @param port     the loopback port to listen on
     * @param keystore the PKCS12 store holding the key (alias reach)
     * @param token    the token the app must send (the app's ReachSettings.serviceApiToken)
     */
    public ExtensionServer(int port, Path keystore, String token) throws IOException, GeneralSecurityException {
        this.token = token;
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** The messages handed over so far, oldest first. */
    public List<TextMessage> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** The phone doesn't get the message with this id out: it stays "sending". */
    public void hold(long id) {
        held.add(id);
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
            String method = exchange.getRequestMethod();

            if (!token.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                answer(exchange, 200, result("Error", NOT_AUTHORISED));
            } else if (method.equals("POST") && path.equals("/api/messages/create")) {
                TextMessage message = gson.fromJson(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), TextMessage.class);
                messages.add(message);
                answer(exchange, 200, result("Ok", ""));
            } else if (method.equals("GET") && path.startsWith("/api/messages/status/")) {
                answer(exchange, 200, status(path.substring("/api/messages/status/".length())));
            } else if (method.equals("GET") && (path.equals("/api/settings/status") || path.equals("/api/settings/self-check"))) {
                answer(exchange, 200, result("Ok", ""));
            } else if (method.equals("GET") && path.equals("/api/settings/phone-lines")) {
                JsonObject line = new JsonObject();
                line.addProperty("name", "SIM 1");
                line.addProperty("number", "");
                JsonArray lines = new JsonArray();
                lines.add(line);
                JsonObject body = result("Ok", "");
                body.add("phoneLines", lines);
                answer(exchange, 200, body);
            } else {
                answer(exchange, 404, result("Error", "Not found"));
            }
        }
    }

    private JsonObject status(String idText) {
        long id;
        try {
            id = Long.parseLong(idText);
        } catch (NumberFormatException e) {
            return result("Error", "Unknown message");
        }
        if (held.contains(id)) return result("OkSending", "");
        synchronized (messages) {
            for (TextMessage message : messages) {
                if (message.id == id) return result("OkSent", "");
            }
        }
        return result("Error", "Unknown message");
    }

    private static JsonObject result(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
