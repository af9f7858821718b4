/*
 * Stand-in for the app's own server (https://app-server.example), which can't be had here: a plain HTTP
 * server on loopback that core/server/ReachServer talks to when the system property reach.server.url
 * points at it. Started by the README's start runner and by the tests that need it.
 *
 *   GET  /csv/files/<name>.csv        the CSV file <name>.csv from the folder it is given ("import from PC/Mac")
 *   GET  /api/app/update/extension    the version record it is given
 *   GET  /api/app/update/latest       the same version record
 *   GET  /status/stats.php?s=&n=&v=   records the statistic it receives
 *   POST /api/device/new              registers the device and answers its user id
 *   POST /api/device/subscribe, /api/device/redeem, /api/device/subscription
 *                                     licence calls: always refused (status 0)
 */
package appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer implements AutoCloseable {
    /** One statistics call: the device (s), the statistic's name (n) and its value (v). */
    public static final class Stat {
        public final String device;
        public final String name;
        public final String value;

        Stat(String device, String name, String value) {
            this.device = device;
            this.name = name;
            this.value = value;
        }
    }

    private static final String REFUSED = "Licences are not issued by this server";

    private final HttpServer server;
    private final Path csvFolder;
    private final String versionRecord;
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final List<Stat> stats = Collections.synchronizedList(new ArrayList<>());

    /**
     * @param port          the loopback port to listen on (0: any free port)
     * @param csvFolder     the folder whose files GET /csv/files/ serves
     * @param versionRecord the JSON answered by the update endpoints, as the app reads it:
     *                      {"status":1,"data":{"apk_path":..,"apk_version":..,"apk_date":..,"apk_timestamp":..,"apk_whatsnew":..}}
     */
    public AppServer(int port, Path csvFolder, String versionRecord) throws IOException {
        this.csvFolder = csvFolder;
        this.versionRecord = versionRecord;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/csv/files/", this::csvFile);
        server.createContext("/api/app/update/", exchange -> send(exchange, 200, versionRecord));
        server.createContext("/status/stats.php", this::statistic);
        server.createContext("/api/device/new", this::registerDevice);
        server.createContext("/api/device/subscribe", exchange -> send(exchange, 200, refusal()));
        server.createContext("/api/device/redeem", exchange -> send(exchange, 200, refusal()));
        // The app reads this answer without an error field, so only the status says no.
        server.createContext("/api/device/subscription", exchange -> send(exchange, 200, "{\"status\":0}"));
        server.start();
    }

    /** The base address to give the app as reach.server.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Stat> stats() {
        synchronized (stats) {
            return new ArrayList<>(stats);
        }
    }

    /** The user id given to a device, or null when it never registered. */
    public String userIdOf(String deviceId) {
        return userIds.get(deviceId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void csvFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/csv/files/".length());
        Path file = csvFolder.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !file.startsWith(csvFolder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "");
            return;
        }
        send(exchange, 200, Files.readString(file));
    }

    private void statistic(HttpExchange exchange) throws IOException {
        String device = "", name = "", value = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at < 0) continue;
            String key = pair.substring(0, at);
            String text = URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8);
            switch (key) {
                case "s": device = text; break;
                case "n": name = text; break;
                case "v": value = text; break;
                default: break;
            }
        }
        stats.add(new Stat(device, name, value));
        send(exchange, 200, "");
    }

    private void registerDevice(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(
            new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!request.has("device_id")) {
            send(exchange, 200, "{\"status\":0,\"error\":\"device_id is missing\"}");
            return;
        }
        String userId = userIds.computeIfAbsent(request.get("device_id").getAsString(), id -> UUID.randomUUID().toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("error", "");
        answer.addProperty("user_id", userId);
        send(exchange, 200, answer.toString());
    }

    private static String refusal() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("error", REFUSED);
        return answer.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
