/*
 * Serves a JSON HTTP API on the loopback interface through one synchronized handler, which reads
 * each request's query, body and Bearer token, strips the "/api" prefix and routes by path, so
 * requests run one at a time. Users, sign-in codes, promo codes and orders live only in in-memory
 * maps keyed by token or code, so they are lost when the process stops. The server list, tariffs
 * and version data are read again from JSON files on each request that needs them, so edits to
 * those files show without a restart. Some flows need their calls in order: a Telegram request,
 * then the control confirm, then a poll; an e-mail send-code before verify-code; a control promo,
 * then activate, then confirm, which consumes the code. Any RuntimeException thrown while handling
 * a request becomes a 400 error reply.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the VPN service's HTTP API (ApiClient.BASE_URL), which cannot be reached here. A
 * small working server on this machine (loopback only) with real state: users and their tokens,
 * trial subscriptions with days left, e-mail codes, Telegram codes, orders. It also serves the URLs
 * it hands out: subscription content (Base64 of vless:// and trojan:// lines), the payment page and
 * the update APK. Its data lives beside it: servers.json, tariffs.json, version.json.
 *
 * Sign-in and billing are plain stand-ins: an e-mail code is written to this server's log (the
 * user's mail box) and can be read by GET /control/email-code?email=..; a Telegram code is
 * confirmed by POST /control/telegram/confirm?code=.. (the bot); orders stay unpaid and promo
 * codes are refused unless a control call (made by a test) sets them: POST /control/promo?code=..&days=..,
 * POST /control/subscription?token=..&days=..&trial=..&active=.., POST /control/version (JSON fields
 * of version.json to override).
 *
 * Run: java -cp gson.jar stubs/server/ApiStandIn.java [port]   (API under http://127.0.0.1:port/api)
 */
public final class ApiStandIn {
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final HttpServer server;
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, String> telegramCodes = new HashMap<>();
    private final Map<String, Integer> promoCodes = new HashMap<>();
    private final Map<String, String> promoConfirmations = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Set<String> trialDevices = new HashSet<>();
    private final JsonObject versionOverride = new JsonObject();

    public ApiStandIn(int port) throws IOException {
        dataDir = findDataDir();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn api = new ApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        api.start();
        System.out.println("API stand-in on " + api.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for ApiClient's base URL setting. */
    public String baseUrl() {
        return root() + "/api";
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Path findDataDir() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/server");
            if (Files.exists(candidate.resolve("servers.json"))) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server data not found above " + Paths.get("").toAbsolutePath());
    }

    private JsonElement data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name)));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject user = auth != null && auth.startsWith("Bearer ") ? usersByToken.get(auth.substring(7)) : null;
            System.out.println("[api] " + exchange.getRequestMethod() + " " + path);
            route(exchange, path.startsWith("/api/") ? path.substring(4) : path, query, json, user);
        } catch (RuntimeException e) {
            send(exchange, 400, error("Неверный запрос: " + e.getMessage()));
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q, JsonObject in, JsonObject user) throws IOException {
        switch (path) {
            case "/servers": {
                JsonObject out = ok();
                JsonArray servers = data("servers.json").getAsJsonArray();
                out.add("servers", servers);
                JsonArray protocols = new JsonArray();
                protocols.add("VLESS");
                protocols.add("Trojan");
                out.add("protocols", protocols);
                send(ex, 200, out);
                return;
            }
            case "/auth/trial": {
                String device = str(in, "device_id");
                if (device == null || (user != null && user.get("trial_used").getAsBoolean()) || !trialDevices.add(device)) {
                    send(ex, 200, error("Пробный период уже был активирован на этом устройстве"));
                    return;
                }
                JsonObject account = user != null ? user : newUser("trial", null, null);
                account.addProperty("trial_used", true);
                setSubscription(account, 3, true);
                JsonObject out = ok();
                out.addProperty("token", str(account, "token"));
                out.addProperty("subscription_url", str(account, "subscription_url"));
                out.addProperty("happ_url", "happ://add/" + str(account, "subscription_url"));
                send(ex, 200, out);
                return;
            }
            case "/auth/telegram/request": {
                String code = String.format("%06d", random.nextInt(1_000_000));
                telegramCodes.put(code, "");
                JsonObject out = ok();
                out.addProperty("auth_code", code);
                out.addProperty("bot_username", "yourmom_vpn_bot");
                out.addProperty("bot_url", "https://t.me/yourmom_vpn_bot?start=" + code);
                send(ex, 200, out);
                return;
            }
            case "/auth/telegram/poll": {
                String token = telegramCodes.get(q.getOrDefault("code", ""));
                if (token == null) {
                    send(ex, 200, error("Срок действия кода истёк"));
                } else if (token.isEmpty()) {
                    JsonObject out = new JsonObject();
                    out.addProperty("status", "pending");
                    send(ex, 200, out);
                } else {
                    telegramCodes.remove(q.get("code"));
                    send(ex, 200, session(usersByToken.get(token)));
                }
                return;
            }
            case "/auth/email/send-code": {
                String email = str(in, "email");
                if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    send(ex, 400, error("Неверный e-mail"));
                    return;
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                emailCodes.put(email.toLowerCase(), code);
                System.out.println("[mail] code for " + email + ": " + code);
                send(ex, 200, ok());
                return;
            }
            case "/auth/email/verify-code": {
                String email = String.valueOf(str(in, "email")).toLowerCase();
                String code = emailCodes.get(email);
                if (code == null || !code.equals(str(in, "code"))) {
                    send(ex, 200, error("Неверный код"));
                    return;
                }
                emailCodes.remove(email);
                JsonObject account = findUser("email", email);
                send(ex, 200, session(account != null ? account : newUser("email", email, null)));
                return;
            }
            case "/auth/sub-link": {
                String url = str(in, "subscription_url");
                JsonObject account = url == null ? null : findUser("subscription_url", url.trim());
                if (account == null) {
                    send(ex, 200, error("Подписка по указанной ссылке не найдена"));
                    return;
                }
                JsonObject out = session(account);
                out.addProperty("subscription_url", str(account, "subscription_url"));
                send(ex, 200, out);
                return;
            }
            case "/auth/me": {
                if (user == null) {
                    send(ex, 401, error("Требуется авторизация"));
                    return;
                }
                JsonObject out = ok();
                out.add("user", publicUser(user));
                out.add("subscription", subscriptionOf(user));
                send(ex, 200, out);
                return;
            }
            case "/tariffs": {
                JsonObject out = ok();
                out.add("tariffs", data("tariffs.json"));
                send(ex, 200, out);
                return;
            }
            case "/pay/create": {
                JsonObject account = user != null ? user : usersByToken.get(String.valueOf(str(in, "token")));
                JsonObject tariffs = data("tariffs.json").getAsJsonObject();
                String tariff = str(in, "tariff_key");
                if (account == null) {
                    send(ex, 200, error("Требуется авторизация"));
                } else if (tariff == null || !tariffs.has(tariff)) {
                    send(ex, 200, error("Неизвестный тариф"));
                } else {
                    String orderId = UUID.randomUUID().toString();
                    JsonObject order = new JsonObject();
                    order.addProperty("tariff_key", tariff);
                    order.addProperty("payment_method", str(in, "payment_method"));
                    order.addProperty("paid", false);
                    orders.put(orderId, order);
                    JsonObject out = ok();
                    out.addProperty("order_id", orderId);
                    out.addProperty("pay_url", root() + "/pay/page/" + orderId);
                    send(ex, 200, out);
                }
                return;
            }
            case "/version": {
                JsonObject version = data("version.json").getAsJsonObject();
                versionOverride.entrySet().forEach(e -> version.add(e.getKey(), e.getValue()));
                if (!version.has("apkUrl")) {
                    version.addProperty("apkUrl", root() + "/apk/app-release.apk");
                }
                send(ex, 200, version);
                return;
            }
            case "/promo/activate": {
                String code = String.valueOf(str(in, "code")).trim().toUpperCase();
                if (user == null || !promoCodes.containsKey(code)) {
                    send(ex, 200, error("Промокод не найден или уже использован"));
                    return;
                }
                String parameter = UUID.randomUUID().toString();
                promoConfirmations.put(parameter, code + " " + str(user, "token"));
                JsonObject out = ok();
                out.addProperty("confirming", true);
                out.addProperty("parameter", parameter);
                send(ex, 200, out);
                return;
            }
            case "/promo/confirm": {
                String pending = promoConfirmations.remove(String.valueOf(str(in, "parameter")));
                JsonObject out = new JsonObject();
                if (pending == null) {
                    out.addProperty("success", false);
                    out.addProperty("reason", "not_found");
                    out.addProperty("message", "Промокод не подтверждён");
                } else {
                    String[] parts = pending.split(" ");
                    setSubscription(usersByToken.get(parts[1]), promoCodes.remove(parts[0]), false);
                    out.addProperty("success", true);
                    out.addProperty("reason", "ok");
                }
                send(ex, 200, out);
                return;
            }
            default:
                break;
        }
        if (path.startsWith("/sub/")) {
            JsonObject account = findUser("sub_id", path.substring(5));
            if (account == null) {
                send(ex, 404, error("not found"));
                return;
            }
            sendText(ex, "text/plain", Base64.getEncoder().encode(subscriptionLines(account).getBytes(StandardCharsets.UTF_8)));
        } else if (path.startsWith("/pay/page/")) {
            JsonObject order = orders.get(path.substring(10));
            String text = order == null ? "Заказ не найден" : "Заказ " + path.substring(10) + ": ожидает оплаты";
            sendText(ex, "text/html; charset=utf-8", ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/apk/app-release.apk")) {
            byte[] apk = new byte[data("version.json").getAsJsonObject().get("apkSize").getAsInt()];
            new java.util.Random(7).nextBytes(apk);
            sendText(ex, "application/vnd.android.package-archive", apk);
        } else if (path.startsWith("/control/")) {
            control(ex, path, q, in);
        } else {
            send(ex, 404, error("not found"));
        }
    }

    private void control(HttpExchange ex, String path, Map<String, String> q, JsonObject in) throws IOException {
        switch (path) {
            case "/control/email-code": {
                JsonObject out = ok();
                out.addProperty("code", emailCodes.get(q.getOrDefault("email", "").toLowerCase()));
                send(ex, 200, out);
                return;
            }
            case "/control/telegram/confirm": {
                String code = q.getOrDefault("code", "");
                if (!telegramCodes.containsKey(code)) {
                    send(ex, 404, error("unknown code"));
                    return;
                }
                JsonObject account = newUser("telegram", null, 100000L + random.nextInt(900000));
                telegramCodes.put(code, str(account, "token"));
                send(ex, 200, ok());
                return;
            }
            case "/control/promo":
                promoCodes.put(q.get("code").toUpperCase(), Integer.parseInt(q.getOrDefault("days", "30")));
                send(ex, 200, ok());
                return;
            case "/control/subscription": {
                JsonObject account = usersByToken.get(q.getOrDefault("token", ""));
                if (account == null) {
                    send(ex, 404, error("unknown token"));
                    return;
                }
                setSubscription(account, Integer.parseInt(q.getOrDefault("days", "30")), Boolean.parseBoolean(q.get("trial")));
                if (q.containsKey("active")) {
                    subscriptionOf(account).addProperty("is_active", Boolean.parseBoolean(q.get("active")));
                }
                send(ex, 200, ok());
                return;
            }
            case "/control/version":
                in.entrySet().forEach(e -> versionOverride.add(e.getKey(), e.getValue()));
                send(ex, 200, ok());
                return;
            default:
                send(ex, 404, error("not found"));
        }
    }

    private JsonObject newUser(String type, String email, Long telegramId) {
        JsonObject user = new JsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        String subId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        user.addProperty("token", token);
        user.addProperty("uuid", UUID.randomUUID().toString());
        user.addProperty("type", type);
        user.addProperty("email", email);
        if (telegramId != null) {
            user.addProperty("telegramId", telegramId);
            user.addProperty("username", "tg" + telegramId);
        }
        user.addProperty("sub_id", subId);
        user.addProperty("subscription_url", root() + "/sub/" + subId);
        user.addProperty("trial_used", false);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("has_subscription", false);
        subscription.addProperty("is_active", false);
        subscription.addProperty("days_left", 0);
        subscription.addProperty("is_trial", false);
        subscription.addProperty("used_traffic_gb", 0.0);
        subscription.addProperty("subscription_url", str(user, "subscription_url"));
        user.add("subscription", subscription);
        usersByToken.put(token, user);
        return user;
    }

    private void setSubscription(JsonObject user, int days, boolean trial) {
        JsonObject subscription = subscriptionOf(user);
        subscription.addProperty("has_subscription", true);
        subscription.addProperty("is_active", days > 0);
        subscription.addProperty("days_left", Math.max(days, 0));
        subscription.addProperty("is_trial", trial);
        subscription.addProperty("expire_at", LocalDate.now().plusDays(days).toString());
        subscription.addProperty("happ_url", "happ://add/" + str(user, "subscription_url"));
    }

    private static JsonObject subscriptionOf(JsonObject user) {
        return user.getAsJsonObject("subscription");
    }

    private String subscriptionLines(JsonObject user) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (JsonElement element : data("servers.json").getAsJsonArray()) {
            JsonObject server = element.getAsJsonObject();
            String host = str(server, "code") + ".nodes.localhost";
            String remark = URLEncoder.encode(str(server, "remark"), StandardCharsets.UTF_8);
            String uuid = str(user, "uuid");
            lines.append("vless://").append(uuid).append('@').append(host)
                .append(":443?type=ws&security=tls&path=%2Fvless-ws&sni=").append(host).append('#').append(remark).append('\n');
            lines.append("trojan://").append(uuid).append('@').append(host)
                .append(":443?type=ws&security=tls&path=%2Ftrojan-ws&sni=").append(host).append('#').append(remark).append('\n');
        }
        return lines.toString();
    }

    private JsonObject findUser(String field, String value) {
        for (JsonObject user : usersByToken.values()) {
            if (value.equals(str(user, field))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject session(JsonObject user) {
        JsonObject out = ok();
        out.addProperty("token", str(user, "token"));
        out.addProperty("subscription_url", str(user, "subscription_url"));
        out.add("user", publicUser(user));
        return out;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"email", "telegramId", "type", "username"}) {
            if (user.has(key) && !user.get(key).isJsonNull()) {
                out.add(key, user.get(key));
            }
        }
        return out;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("message", message);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
