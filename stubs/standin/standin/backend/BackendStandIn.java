// Stand-in for the app's REST back end (rest/RequestManager.kt), which cannot be had here; used by
// the start and the tests. It keeps users and their tubs in memory and "e-mails" passwords by
// printing them to its log. A tub's `alive` is its own knowledge: whether the tub is on the MQTT
// broker now (setPresence), not what the app posted.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class BackendStandIn {

    private static final String BASE = "/api/";
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static class Account {
        String name;
        String password;
        final Map<String, JsonObject> tubs = new ConcurrentHashMap<>();
        final Map<String, JsonObject> tubInfos = new ConcurrentHashMap<>();
    }

    /** A request that ends with an HTTP error code. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private volatile boolean failing = false;
    private volatile Predicate<String> onBroker = mqttId -> false;

    /** Binds to 127.0.0.1 on the given port; 0 takes a free one. */
    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
    }

    public void start() {
        server.start();
        log("listening on " + baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    // For tests: the arrangements and the state the app cannot show.

    public void addUser(String name, String email, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        accounts.put(email, account);
    }

    /** The password last "e-mailed" or set; null when there is no such user. */
    public String passwordOf(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.password;
    }

    /** null when there is no such user. */
    public String nameOf(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.name;
    }

    /** The user's tubs by BTid, live (tests may put tubs in); null when there is no such user. */
    public Map<String, JsonObject> tubsOf(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.tubs;
    }

    /** The user's tub infos by BTid, live; null when there is no such user. */
    public Map<String, JsonObject> tubInfosOf(String email) {
        Account account = accounts.get(email);
        return account == null ? null : account.tubInfos;
    }

    /** Tells whether the tub with an MQTT id is on the broker now; none is until this is set. */
    public void setPresence(Predicate<String> onBroker) {
        this.onBroker = onBroker;
    }

    /** While set, every request is answered with 500. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(BASE.length());
        int code = 200;
        Object answer;
        try {
            if (failing) throw new Refused(500, "failing on purpose");
            answer = answer(route, exchange);
        } catch (Refused refused) {
            code = refused.code;
            answer = Map.of("message", refused.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = Map.of("message", String.valueOf(e.getMessage()));
        }
        log(route + " -> " + code);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, HttpExchange exchange) throws Refused {
        switch (route) {
            case "GET test":
                return Map.of("status", "ok");
            case "POST user": {
                JsonObject user = body(exchange);
                String email = string(user, "email");
                if (accounts.containsKey(email)) throw new Refused(409, "e-mail already registered");
                Account account = new Account();
                account.name = string(user, "name");
                account.password = newPassword(email);
                accounts.put(email, account);
                return Map.of("name", account.name, "email", email);
            }
            case "POST user/forgot": {
                String email = string(body(exchange), "email");
                Account account = accounts.get(email);
                if (account == null) throw new Refused(404, "unknown e-mail");
                account.password = newPassword(email);
                return Map.of("email", email);
            }
            case "POST login":
                return Map.of("name", login(exchange).name);
            case "DELETE login":
                login(exchange);
                return Map.of("status", "ok");
            case "PUT user": {
                Account account = login(exchange);
                JsonObject changes = body(exchange);
                if (changes.has("newname")) account.name = string(changes, "newname");
                if (changes.has("newpassword")) account.password = string(changes, "newpassword");
                return Map.of("name", account.name);
            }
            case "DELETE user":
                login(exchange);
                accounts.remove(credentials(exchange)[0]);
                return Map.of("status", "ok");
            case "GET tubs": {
                ArrayList<JsonObject> tubs = new ArrayList<>();
                for (JsonObject stored : login(exchange).tubs.values()) {
                    JsonObject tub = stored.deepCopy();
                    tub.addProperty("alive", onBroker.test(mqttId(tub)));
                    tubs.add(tub);
                }
                return tubs;
            }
            case "POST tubs": {
                Account account = login(exchange);
                JsonObject tub = body(exchange);
                account.tubs.put(string(tub, "BTid"), tub);
                return Map.of("BTid", string(tub, "BTid"));
            }
            case "PUT tubs": {
                Account account = login(exchange);
                JsonObject tub = body(exchange);
                if (account.tubs.replace(string(tub, "BTid"), tub) == null) throw new Refused(404, "unknown tub");
                return Map.of("BTid", string(tub, "BTid"));
            }
            case "DELETE tubs": {
                Account account = login(exchange);
                String id = string(body(exchange), "BTid");
                if (account.tubs.remove(id) == null) throw new Refused(404, "unknown tub");
                return Map.of("BTid", id);
            }
            case "POST tubinfo": {
                Account account = login(exchange);
                JsonObject info = body(exchange);
                account.tubInfos.put(string(info, "BTid"), info);
                return Map.of("BTid", string(info, "BTid"));
            }
            default:
                throw new Refused(404, "no such call: " + route);
        }
    }

    /** The account named by the Basic credentials: 401 without or with a wrong password, 404 unknown. */
    private Account login(HttpExchange exchange) throws Refused {
        String[] credentials = credentials(exchange);
        Account account = accounts.get(credentials[0]);
        if (account == null) throw new Refused(404, "unknown e-mail");
        if (!account.password.equals(credentials[1])) throw new Refused(401, "wrong password");
        return account;
    }

    private String[] credentials(HttpExchange exchange) throws Refused {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) throw new Refused(401, "no credentials");
        // OkHttp's Credentials.basic encodes in ISO-8859-1 by default.
        String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.ISO_8859_1);
        int colon = decoded.indexOf(':');
        if (colon < 0) throw new Refused(401, "bad credentials");
        return new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private JsonObject body(HttpExchange exchange) throws Refused {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        if (!body.isJsonObject()) throw new Refused(400, "a JSON object is expected");
        return body.getAsJsonObject();
    }

    private static String string(JsonObject object, String field) throws Refused {
        JsonElement value = object.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) throw new Refused(400, "missing " + field);
        return value.getAsString();
    }

    /** The MQTT id in the tub's topics ("<id>_status", "<id>_comando"); "" when they name none or differ. */
    private static String mqttId(JsonObject tub) {
        JsonElement pub = tub.get("mqtt_pub");
        JsonElement sub = tub.get("mqtt_sub");
        if (pub == null || sub == null || pub.isJsonNull() || sub.isJsonNull()) return "";
        String id = pub.getAsString().split("_")[0];
        return id.equals(sub.getAsString().split("_")[0]) ? id : "";
    }

    /** Makes a password and "e-mails" it. */
    private String newPassword(String email) {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        log("e-mail to " + email + ": your password is " + password);
        return password.toString();
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
