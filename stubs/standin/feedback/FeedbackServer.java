package standin.feedback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the feedback chat's server (what com.tordemex.konotor.client.KonotorApiClient
 * calls), on the JDK's own HTTP server. It keeps in memory what it is sent (users, messages and
 * files, activity, push ids, client versions, marketing statuses) and answers from that store.
 * Paths are those of ApiConfig.SERVICES_URL: /app/services/app/{appId}/user/... ; every call
 * needs the access token t. Support's side of the chat: POST /app/support/{appId}/{userAlias}
 * with the reply's text as body (or addSupportMessage).
 *
 * Run on its own: java standin.feedback.FeedbackServer [port] (0 or nothing: a free port; or
 * -Dfeedback.port=N), or on the backend stand-in's server: new FeedbackServer(backend.httpServer()).
 * Then point the app at it with ApiConfig.setServer("http://", "127.0.0.1", port).
 */
public final class FeedbackServer {

    private static final String SERVICES = "/app/services/app/";

    private final HttpServer http;
    private final Gson gson = new Gson();
    /** appId -> user alias -> user JSON */
    private final Map<String, Map<String, JsonObject>> users = new HashMap<String, Map<String, JsonObject>>();
    /** conversation alias -> messages, oldest first */
    private final Map<String, List<JsonObject>> conversations = new HashMap<String, List<JsonObject>>();
    /** message alias -> uploaded file */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** appId/user/marketingId -> seen, delivered, clicked */
    private final Map<String, int[]> marketing = new HashMap<String, int[]>();

    /**
     * Serves under /app/ on the given server, e.g. the backend stand-in's
     * (BackendServer.httpServer()), so one run needs one port.
     */
    public FeedbackServer(HttpServer http) {
        this.http = http;
        http.createContext("/app/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
    }

    /** A server of its own on 127.0.0.1; port 0 takes a free port. */
    public static FeedbackServer start(int port) throws IOException {
        FeedbackServer server = new FeedbackServer(
                HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FeedbackServer server = start(args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("feedback.port", 0));
        System.out.println("feedback stand-in listening on 127.0.0.1:" + server.getPort());
    }

    /** Support writes into a user's conversation; the app gets it with the conversation. */
    public synchronized void addSupportMessage(String appId, String userAlias, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("alias", "support_" + UUID.randomUUID());
        m.addProperty("messageType", 1);
        m.addProperty("messageUserAlias", "support");
        m.addProperty("text", text);
        m.addProperty("createdMillis", System.currentTimeMillis());
        m.addProperty("uploadState", 1);
        conversation(appId, userAlias).add(m);
    }

    /** The texts of a user's conversation, oldest first. */
    public synchronized List<String> messageTexts(String appId, String userAlias) {
        List<String> texts = new ArrayList<String>();
        for (JsonObject m : conversation(appId, userAlias))
            texts.add(m.has("text") && !m.get("text").isJsonNull() ? m.get("text").getAsString() : null);
        return texts;
    }

    /** A stored user field ("name", "identifier", "notificationId", "lastActive", ...), or null. */
    public synchronized String userField(String appId, String userAlias, String field) {
        JsonObject u = user(appId, userAlias);
        return u == null || !u.has(field) || u.get(field).isJsonNull() ? null
                : u.get(field).getAsString();
    }

    /** Seen, delivered and clicked as reported for a marketing message, or null. */
    public synchronized int[] marketingFlags(String appId, String userAlias, long marketingId) {
        int[] flags = marketing.get(appId + "/" + userAlias + "/" + marketingId);
        return flags == null ? null : flags.clone();
    }

    private List<JsonObject> conversation(String appId, String userAlias) {
        String alias = appId + "_" + userAlias + "_feedback";
        List<JsonObject> list = conversations.get(alias);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            conversations.put(alias, list);
        }
        return list;
    }

    private JsonObject user(String appId, String alias) {
        Map<String, JsonObject> app = users.get(appId);
        return app == null ? null : app.get(alias);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();

        if (path.startsWith("/app/files/") && method.equals("GET")) {
            byte[] file = files.get(path.substring("/app/files/".length()));
            if (file == null) {
                send(ex, 404, "{}");
            } else {
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
            }
            return;
        }
        if (path.startsWith("/app/support/") && method.equals("POST")) {
            String[] s = path.substring("/app/support/".length()).split("/");
            if (s.length != 2 || user(s[0], s[1]) == null) {
                send(ex, 404, "{}");
            } else {
                addSupportMessage(s[0], s[1], new String(body, StandardCharsets.UTF_8));
                send(ex, 201, "{}");
            }
            return;
        }
        if (!path.startsWith(SERVICES)) {
            send(ex, 404, "{}");
            return;
        }
        String token = query.get("t");
        if (token == null || token.isEmpty() || token.equals("null")) {
            send(ex, 401, "{\"error\":\"no access token\"}");
            return;
        }
        String[] s = path.substring(SERVICES.length()).split("/");
        String appId = s[0];
        if (s.length < 2 || !s[1].equals("user")) {
            send(ex, 404, "{}");
            return;
        }
        if (s.length == 2) {
            if (!method.equals("POST")) {
                send(ex, 405, "{}");
                return;
            }
            createUser(ex, appId, body);
            return;
        }
        JsonObject user = user(appId, s[2]);
        if (user == null) {
            send(ex, 404, "{\"error\":\"no such user\"}");
            return;
        }
        String route = method + " " + (s.length == 3 ? "" : String.join("/", java.util.Arrays.copyOfRange(s, 3, s.length)));
        if (route.equals("PUT ")) {
            JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("user");
            for (String key : sent.keySet()) {
                if (key.equals("meta") && user.has("meta") && user.get("meta").isJsonObject()) {
                    JsonObject meta = user.getAsJsonObject("meta");
                    for (Map.Entry<String, com.google.gson.JsonElement> e : sent.getAsJsonObject("meta").entrySet())
                        meta.add(e.getKey(), e.getValue());
                } else if (!key.equals("alias") && !sent.get(key).isJsonNull()) {
                    user.add(key, sent.get(key));
                }
            }
            send(ex, 200, gson.toJson(user));
        } else if (route.equals("PUT activity")) {
            user.addProperty("lastActive", System.currentTimeMillis());
            send(ex, 200, "{}");
        } else if (route.equals("PUT notification")) {
            user.addProperty("notificationId", query.get("notification_id"));
            user.addProperty("notificationType", query.get("notification_type"));
            send(ex, 200, "{}");
        } else if (route.equals("PUT client")) {
            user.addProperty("clientVersion", query.get("clientVersion"));
            user.addProperty("clientType", query.get("clientType"));
            send(ex, 200, "{}");
        } else if (route.equals("POST feedback/message")) {
            postMessage(ex, appId, s[2], body);
        } else if (method.equals("GET") && s.length == 5 && s[3].equals("conversation")) {
            String convAlias = appId + "_" + s[2] + "_feedback";
            if (!s[4].equals(convAlias)) {
                send(ex, 404, "{\"error\":\"no such conversation\"}");
                return;
            }
            long after = query.containsKey("messageAfter") ? Long.parseLong(query.get("messageAfter")) : -1;
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject m : conversation(appId, s[2])) {
                if (m.get("createdMillis").getAsLong() > after) {
                    JsonObject copy = m.deepCopy();
                    copy.addProperty("hostConversationAlias", convAlias);
                    list.add(copy);
                }
            }
            JsonObject conv = new JsonObject();
            conv.addProperty("alias", convAlias);
            conv.add("messages", gson.toJsonTree(list));
            send(ex, 200, gson.toJson(conv));
        } else if (method.equals("PUT") && s.length == 7 && s[3].equals("message")
                && s[4].equals("marketing") && s[6].equals("status")) {
            String key = appId + "/" + s[2] + "/" + s[5];
            int[] flags = marketing.get(key);
            if (flags == null)
                marketing.put(key, flags = new int[3]);
            String[] names = {"seen", "delivered", "clicked"};
            for (int i = 0; i < 3; i++)
                flags[i] = Math.max(flags[i], Integer.parseInt(query.getOrDefault(names[i], "0")));
            send(ex, 200, "{}");
        } else {
            send(ex, 404, "{}");
        }
    }

    /** A known identifier gets its user back, so a reinstall finds its conversation. */
    private void createUser(HttpExchange ex, String appId, byte[] body) throws IOException {
        JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("user");
        Map<String, JsonObject> app = users.get(appId);
        if (app == null)
            users.put(appId, app = new LinkedHashMap<String, JsonObject>());
        if (sent.has("identifier") && !sent.get("identifier").isJsonNull()) {
            for (JsonObject u : app.values()) {
                if (sent.get("identifier").equals(u.get("identifier"))) {
                    send(ex, 201, gson.toJson(u));
                    return;
                }
            }
        }
        if (!sent.has("alias") || sent.get("alias").isJsonNull())
            sent.addProperty("alias", UUID.randomUUID().toString());
        app.put(sent.get("alias").getAsString(), sent);
        send(ex, 201, gson.toJson(sent));
    }

    /** The message part holds the message's JSON; a file part is kept and linked as binaryUrl. */
    private void postMessage(HttpExchange ex, String appId, String userAlias, byte[] body)
            throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (!parts.containsKey("message")) {
            send(ex, 400, "{\"error\":\"no message part\"}");
            return;
        }
        JsonObject m = JsonParser.parseString(new String(parts.get("message"), StandardCharsets.UTF_8).trim())
                .getAsJsonObject();
        if (!m.has("alias") || m.get("alias").isJsonNull())
            m.addProperty("alias", UUID.randomUUID().toString());
        if (!m.has("createdMillis") || m.get("createdMillis").getAsLong() <= 0)
            m.addProperty("createdMillis", System.currentTimeMillis());
        m.addProperty("messageUserAlias", userAlias);
        m.addProperty("hostConversationAlias", appId + "_" + userAlias + "_feedback");
        m.addProperty("uploadState", 1);
        m.addProperty("read", true);
        if (parts.containsKey("file")) {
            String alias = m.get("alias").getAsString();
            files.put(alias, parts.get("file"));
            String host = ex.getRequestHeaders().getFirst("Host");
            m.addProperty("binaryUrl", "http://" + host + "/app/files/" + alias);
        }
        List<JsonObject> conv = conversation(appId, userAlias);
        for (int i = 0; i < conv.size(); i++) {
            if (conv.get(i).get("alias").equals(m.get("alias"))) {
                conv.remove(i);
                break;
            }
        }
        conv.add(m);
        send(ex, 201, gson.toJson(m));
    }

    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0)
            return parts;
        String delimiter = "--" + contentType.substring(b + "boundary=".length()).trim();
        // ISO-8859-1 maps each byte to one char, so binary parts survive the round trip.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            if (part.startsWith("--"))
                break;
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            int n = headers.indexOf("name=\"");
            if (n < 0)
                continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String content = part.substring(headerEnd + 4);
            // the CRLF before the next delimiter belongs to the delimiter
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }
}
