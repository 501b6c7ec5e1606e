/*
 * The backend's stand-in: a small server on the JDK's com.sun.net.httpserver that answers the app's
 * form posts from the data in stubs/backend.json. It keeps SMS codes and accounts in memory, and
 * prints each SMS code on the console in place of the SMS gateway.
 */
package com.velritix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request's urlencoded body is decoded into a field map, and the request path picks a reply:
 * canned JSON lists from the resource, or code "0"/"1" results. Unknown paths get a 404 with code
 * "1", and a JSONException gets a 500 whose body is its message. The in-memory maps tie the
 * account calls together in order. messageAdd stores a code, and a matching messageID then lets
 * updateTwo set a password. Login succeeds only against a password set that way.
 */
public class BackendStub {

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Binds to the loopback address; port 0 takes a free one. */
    public BackendStub(int port) throws IOException, JSONException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("Backend stand-in at " + stub.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app as yhy.http, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        byte[] reply;
        int status = HttpURLConnection.HTTP_OK;
        try {
            JSONObject json = reply(exchange.getRequestURI().getPath(), form(body.toString(StandardCharsets.UTF_8)));
            if (json == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                json = new JSONObject().put("code", "1");
            }
            reply = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            reply = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private JSONObject reply(String path, Map<String, String> form) throws JSONException {
        String phone = form.get("phone");
        switch (path) {
            case "/jd/JdsonSel":
                return select("spots", form, "jdId");
            case "/jd/JdDetailSel":
                return select("spots", form, "jdId", "jdsonId");
            case "/jd/JdStorySel":
                return select("stories", form, "jdId");
            case "/user/agreementSel":
                return code("0").put("detail", data.getString("agreement"));
            case "/user/messageAdd":
                String sms = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, sms);
                System.out.println("SMS to " + phone + ": " + sms);
                return code("0");
            case "/user/messageSel":
                JSONArray messages = new JSONArray();
                if (codeMatches(form)) {
                    messages.put(new JSONObject().put("phone", phone).put("messageID", codes.get(phone)));
                }
                return code(messages.length() > 0 ? "0" : "1").put("data", messages);
            case "/user/updateTwo":
                if (!codeMatches(form)) {
                    return code("1");
                }
                passwords.put(phone, form.get("password"));
                return code("0");
            case "/user/login":
                boolean match = phone != null && form.get("password") != null
                        && form.get("password").equals(passwords.get(phone));
                return code(match ? "0" : "1");
            default:
                return null;
        }
    }

    /** Whether the form's messageID is the SMS code last sent to its phone. */
    private boolean codeMatches(Map<String, String> form) {
        String phone = form.get("phone");
        return phone != null && codes.containsKey(phone) && codes.get(phone).equals(form.get("messageID"));
    }

    /** The SMS code last sent to the phone, as its owner reads it; null before one is sent. */
    public String smsTo(String phone) {
        return codes.get(phone);
    }

    /** The entries of the named list whose given keys equal the form's fields; code "1" when none. */
    private JSONObject select(String list, Map<String, String> form, String... keys) throws JSONException {
        JSONArray all = data.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            boolean match = true;
            for (String key : keys) {
                match &= entry.getString(key).equals(form.get(key));
            }
            if (match) {
                found.put(entry);
            }
        }
        return code(found.length() > 0 ? "0" : "1").put("data", found);
    }

    private static JSONObject code(String code) throws JSONException {
        return new JSONObject().put("code", code);
    }
}
