package com.talromex.stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sandbox server (api.sandbox.example and api-sandbox.example), which can't be had
 * here. It answers HTTPS on this machine's port 443, where stubs/hosts points those names, with
 * the key in the JVM's trust store, to JSON posts that name the client in their headers. It lists
 * the aggregators of stubs/aggregators.json and serves their logos from stubs/logos; it keeps
 * consents per partyIdentifierValue, starting from stubs/consents.json, adds one for each consent
 * request and lists them.
 */
public final class SandboxServer {

    private static final Path DIR = Paths.get("stubs");
    private static HttpsServer server;
    private static JSONArray aggregators;
    private static JSONObject consents;

    private SandboxServer() {
    }

    /** Starts the server once for this JVM, with the seeded consents. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        aggregators = new JSONArray(read("aggregators.json"));
        consents = new JSONObject(read("consents.json"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/talromex_sandbox/", SandboxServer::handleApi);
        server.createContext("/logos/", SandboxServer::handleLogo);
        server.start();
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void handleLogo(HttpExchange exchange) throws IOException {
        Path logo = DIR.resolve("logos").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (!Files.isRegularFile(logo)) {
            send(exchange, 404, "text/plain", "no such logo".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, logo.toString().endsWith(".svg") ? "image/svg+xml" : "image/png", Files.readAllBytes(logo));
    }

    private static synchronized void handleApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendJson(exchange, 405, error("POST only"));
                return;
            }
            Headers headers = exchange.getRequestHeaders();
            if (headers.getFirst("organisationId") == null || headers.getFirst("client_id") == null
                    || headers.getFirst("appIdentifier") == null || !String.valueOf(headers.getFirst("Content-Type")).startsWith("application/json")) {
                sendJson(exchange, 401, error("JSON with organisationId, client_id and appIdentifier headers only"));
                return;
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/talromex_sandbox/accountaggregatorlist")) {
                sendJson(exchange, 200, new JSONObject().put("status", "success").put("data", aggregators));
            } else if (path.equals("/talromex_sandbox/v2/requestconsent")) {
                requestConsent(exchange, body);
            } else if (path.equals("/talromex_sandbox/v2/getconsentslist")) {
                if (!body.has("partyIdentifierValue")) {
                    sendJson(exchange, 400, error("partyIdentifierValue is missing"));
                    return;
                }
                JSONArray list = consents.optJSONArray(body.getString("partyIdentifierValue"));
                sendJson(exchange, 200, new JSONObject().put("status", "success").put("data", list == null ? new JSONArray() : list));
            } else {
                sendJson(exchange, 404, error("no such path: " + path));
            }
        } catch (JSONException e) {
            sendJson(exchange, 400, error("bad JSON: " + e.getMessage()));
        }
    }

    /** Stores a PENDING consent for the party when its vua is a 10-digit mobile and a known handle. */
    private static void requestConsent(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        String party = body.optString("partyIdentifierValue", "");
        String vua = body.optString("vua", "");
        String aaId = null;
        for (int i = 0; i < aggregators.length(); i++) {
            JSONObject aggregator = aggregators.getJSONObject(i);
            if (vua.matches("\\d{10}" + Pattern.quote(aggregator.getString("handle")))) {
                aaId = aggregator.getString("aaId");
            }
        }
        if (party.isEmpty() || aaId == null) {
            sendJson(exchange, 400, error("a party identifier and a vua of a 10-digit mobile and a known handle are needed"));
            return;
        }
        SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        created.setTimeZone(TimeZone.getTimeZone("GMT"));
        String handle = UUID.randomUUID().toString();
        JSONObject consent = new JSONObject()
                .put("status", "PENDING")
                .put("consentID", UUID.randomUUID().toString())
                .put("consentHandle", handle)
                .put("aaId", aaId)
                .put("consentCreationData", created.format(new Date()))
                .put("accounts", new JSONArray());
        if (!consents.has(party)) {
            consents.put(party, new JSONArray());
        }
        consents.getJSONArray(party).put(consent);
        sendJson(exchange, 200, new JSONObject().put("status", "success")
                .put("data", new JSONObject().put("status", "PENDING").put("consent_handle", handle)));
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("status", "fail").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
        send(exchange, code, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
