/*
 * Stand-in for the audit server, which can't be had here: a small HTTP server (the JDK's, with Gson)
 * that answers the app's three POSTs from the users, app version and district data in
 * stubs/server/audit-server.json, and keeps each submitted audit as a line of JSON in
 * target/submitted-audits.jsonl. It listens on the port of service.url in config/config.properties.
 */
package auditserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.Function;

public class AuditServer {

    public static final Path DATA = Paths.get("stubs/server/audit-server.json");
    public static final Path SUBMITTED = Paths.get("target/submitted-audits.jsonl");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;

    private AuditServer(int port) throws IOException {
        data = gson.fromJson(Files.readString(DATA), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/User/Login", this::login);
        handle("/User/GetDistrictInformation", this::districtInformation);
        handle("/User/SubmitHandloom", this::submit);
    }

    public static AuditServer start() throws IOException {
        Properties config = new Properties();
        try (InputStream in = AuditServer.class.getResourceAsStream("/config/config.properties")) {
            config.load(in);
        }
        AuditServer auditServer = new AuditServer(new URL(config.getProperty("service.url")).getPort());
        auditServer.server.start();
        return auditServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Audit server stand-in listening; Ctrl-C stops it");
    }

    private void handle(String path, Function<JsonObject, JsonObject> answer) {
        server.createContext(path, exchange -> {
            JsonObject reply;
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                reply = answer.apply(gson.fromJson(body, JsonObject.class));
            } catch (RuntimeException e) {
                reply = status("0", "Bad request: " + e.getMessage());
            }
            send(exchange, reply);
        });
    }

    private JsonObject login(JsonObject request) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject known = user.getAsJsonObject();
            if (known.get("userName").equals(request.get("userName")) && known.get("password").equals(request.get("password"))) {
                if (!data.get("currentVersion").equals(request.get("version"))) {
                    return status("2", "Please update the app to version " + data.get("currentVersion").getAsString());
                }
                JsonArray names = new JsonArray();
                for (JsonElement district : data.getAsJsonArray("districts")) {
                    JsonObject entry = new JsonObject();
                    entry.add("districtName", district.getAsJsonObject().get("districtName"));
                    entry.add("districtCode", district.getAsJsonObject().get("districtCode"));
                    names.add(entry);
                }
                JsonObject districts = new JsonObject();
                districts.add("districtsList", names);
                JsonObject reply = status("1", "");
                reply.add("districts", new JsonArray());
                reply.getAsJsonArray("districts").add(districts);
                return reply;
            }
        }
        return status("0", "Invalid user name or password");
    }

    private JsonObject districtInformation(JsonObject request) {
        for (JsonElement district : data.getAsJsonArray("districts")) {
            if (district.getAsJsonObject().get("districtCode").equals(request.get("districtCode"))) {
                JsonObject reply = status("1", "");
                reply.add("districtInfo", district);
                return reply;
            }
        }
        return status("0", "No data found for this district");
    }

    private JsonObject submit(JsonObject request) {
        if (request.get("handloomDetails") == null || request.get("handloomDetails").isJsonNull()) {
            return status("0", "Handloom details are missing");
        }
        if (!knownUser(request.get("auditorId"))) {
            return status("0", "Unknown auditor");
        }
        synchronized (this) {
            try (Writer out = new FileWriter(SUBMITTED.toFile(), StandardCharsets.UTF_8, true)) {
                out.write(gson.toJson(request) + "\n");
            } catch (IOException e) {
                return status("0", "Could not keep the audit: " + e.getMessage());
            }
        }
        String current = data.get("currentVersion").getAsString();
        return current.equals(request.has("version") ? request.get("version").getAsString() : null)
                ? status("1", "") : status("2", current);
    }

    private boolean knownUser(JsonElement userName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").equals(userName)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject status(String status, String errorMessage) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("errorMessage", errorMessage);
        return reply;
    }

    private void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
