// Stands in for the product's backend: a small HTTP server on loopback over the JSON data folder
// stubs/server/data (displays, backgrounds, contents, publications, versions, files/). It checks
// logins, issues bearer tokens, returns each display and its publications, records statuses and
// downloaded contents (in memory and under data/runtime/), and serves the content files.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8321;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Gson PRETTY = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    /** An error answered with the models' ErrorList shape: {"errors":[{code,title,detail}]}. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String title;

        ApiError(int code, String title, String detail) {
            super(detail);
            this.code = code;
            this.title = title;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final File dataDir;
    private final File runtimeDir;
    private final JsonObject tokens;      // access token -> display uuid
    private final JsonArray statuses;     // recorded ScreenStatus reports
    private final JsonObject downloaded;  // display uuid -> {content id -> downloadedAt}

    private BackendServer(int port, File dataDir, File runtimeDir) throws IOException {
        this.dataDir = dataDir;
        this.runtimeDir = runtimeDir;
        tokens = readRuntime("tokens.json", new JsonObject()).getAsJsonObject();
        statuses = readRuntime("display-status.json", new JsonArray()).getAsJsonArray();
        downloaded = readRuntime("downloaded-contents.json", new JsonObject()).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on port (0 picks a free one) over dataDir, recording into dataDir/runtime. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return start(port, dataDir, new File(dataDir, "runtime"));
    }

    public static BackendServer start(int port, File dataDir, File runtimeDir) throws IOException {
        return new BackendServer(port, dataDir, runtimeDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's client uses, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Every ScreenStatus recorded so far, oldest first: {displayUuid, status, time, receivedAt}. */
    public synchronized List<JsonObject> statusHistory() {
        List<JsonObject> list = new ArrayList<>();
        statuses.forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        return list;
    }

    /** The contents a display reported as downloaded: content id -> downloadedAt. */
    public synchronized Map<String, String> downloadedContents(String displayUuid) {
        Map<String, String> map = new LinkedHashMap<>();
        JsonObject recorded = downloaded.getAsJsonObject(displayUuid);
        if (recorded != null) recorded.entrySet().forEach(e -> map.put(e.getKey(), string(e.getValue())));
        return map;
    }

    /** Usage: BackendServer [port] [dataDir]; or -Dserver.port / -Dserver.data. */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "" + DEFAULT_PORT));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("server.data", "stubs/server/data"));
        BackendServer server = start(port, data);
        System.out.println("Backend stand-in on " + server.baseUrl() + " over " + data.getAbsolutePath() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            if (path.startsWith("files/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            JsonObject answer;
            int code = 200;
            if (method.equals("POST") && path.equals("v1/auth/displayLogin")) {
                answer = login(body(ex));
            } else if (method.equals("GET") && path.equals("v2/theme")) {
                // Before login (no token) the login screen gets the first background; a stale token is refused.
                answer = theme(ex.getRequestHeaders().containsKey("Authorization") ? displayOf(ex) : null);
            } else if (method.equals("GET") && path.startsWith("v2/displays/")) {
                answer = one(ownDisplay(ex, path.substring("v2/displays/".length())));
            } else if (method.equals("GET") && path.equals("v2/app/publications")) {
                Map<String, String> query = query(ex);
                answer = publications(ownDisplay(ex, query.get("displayId")), query.get("date"));
            } else if (method.equals("GET") && path.equals("v1/latestversion")) {
                displayOf(ex);
                answer = latestVersion(query(ex).get("platform"));
            } else if (method.equals("POST") && path.equals("v1/display-status")) {
                answer = recordStatus(displayOf(ex), body(ex));
                code = 201;
            } else if (method.equals("POST") && path.equals("v2/displayLocalContents")) {
                answer = recordContents(displayOf(ex), body(ex));
                code = 201;
            } else if ((method.equals("DELETE") || method.equals("POST")) && path.equals("v1/displayLocalContents/deleteAll")) {
                answer = deleteAll(displayOf(ex));
            } else if (method.equals("POST") && path.startsWith("v1/display/logout/")) {
                answer = logout(ownDisplay(ex, path.substring("v1/display/logout/".length())));
            } else {
                throw new ApiError(404, "Not Found", "No endpoint " + method + " /" + path);
            }
            send(ex, code, answer);
        } catch (ApiError e) {
            send(ex, e.code, errors(e.code, e.title, e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, errors(500, "Internal Server Error", String.valueOf(e.getMessage())));
        }
    }

    // ---- endpoints ----

    private JsonObject login(JsonObject request) {
        String displayId = string(request.get("displayId"));
        String pin = string(request.get("pin"));
        if (displayId == null || displayId.isBlank() || pin == null || pin.isBlank()) {
            throw new ApiError(400, "Bad Request", "Display ID and PIN are required");
        }
        JsonObject display = null;
        for (JsonElement e : list("displays.json", "displays")) {
            if (displayId.trim().equalsIgnoreCase(string(e.getAsJsonObject().get("displayId")))) display = e.getAsJsonObject();
        }
        if (display == null || !pin.trim().equals(string(display.get("pin")))) {
            throw new ApiError(401, "Unauthorized", "Invalid display ID or PIN");
        }
        String uuid = string(display.get("id"));
        String accessToken = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.addProperty(accessToken, uuid);
            saveRuntime("tokens.json", tokens);
        }
        JsonObject auth = new JsonObject();
        auth.add("error", new JsonArray());
        auth.addProperty("accessToken", accessToken);
        auth.addProperty("refreshToken", UUID.randomUUID().toString());
        auth.addProperty("displayUuid", uuid);
        return one(auth);
    }

    private JsonObject theme(JsonObject display) {
        String backgroundId = display == null ? null : string(display.get("backgroundId"));
        for (JsonElement e : list("backgrounds.json", "backgrounds")) {
            JsonObject background = e.getAsJsonObject().deepCopy();
            if (display == null || string(background.get("id")).equals(backgroundId)) {
                linkFile(background, false);
                return one(background);
            }
        }
        throw new ApiError(404, "Not Found", "No theme" + (display == null ? "" : " for display " + string(display.get("displayId"))));
    }

    private JsonObject publications(JsonObject display, String date) {
        if (date != null && !date.isEmpty() && !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError(400, "Bad Request", "date must be yyyy-MM-dd");
        }
        String uuid = string(display.get("id"));
        Map<String, JsonObject> contents = contentsById();
        JsonArray found = new JsonArray();
        for (JsonElement e : list("publications.json", "publications")) {
            JsonObject publication = e.getAsJsonObject().deepCopy();
            JsonArray ids = publication.has("displayIds") ? publication.getAsJsonArray("displayIds") : new JsonArray();
            String updatedAt = string(publication.get("updatedAt"));
            boolean changed = date == null || date.isEmpty() || updatedAt == null || updatedAt.substring(0, 10).compareTo(date) >= 0;
            if (!ids.contains(display.get("id")) || bool(publication.get("isDraft")) || !changed) continue;
            publication.remove("displayIds");
            JsonArray displays = new JsonArray();
            for (JsonElement d : list("displays.json", "displays")) {
                if (ids.contains(d.getAsJsonObject().get("id"))) displays.add(d);
            }
            publication.add("displays", displays);
            resolveContents(publication, contents);
            found.add(publication);
        }
        return many(found);
    }

    private JsonObject latestVersion(String platform) {
        JsonObject latest = null;
        for (JsonElement e : list("versions.json", "versions")) {
            JsonObject version = e.getAsJsonObject();
            if (platform != null && !platform.equalsIgnoreCase(string(version.get("platform")))) continue;
            if (latest == null || string(version.get("createdAt")).compareTo(string(latest.get("createdAt"))) > 0) latest = version;
        }
        if (latest == null) throw new ApiError(404, "Not Found", "No app version published");
        return one(latest);
    }

    private JsonObject recordStatus(JsonObject display, JsonObject status) {
        String uuid = string(display.get("id"));
        JsonElement reported = status.get("display");
        if (reported != null && reported.isJsonObject() && !uuid.equals(string(reported.getAsJsonObject().get("id")))) {
            throw new ApiError(403, "Forbidden", "The status names another display");
        }
        if (!status.has("status") || !status.has("time")) throw new ApiError(400, "Bad Request", "status and time are required");
        JsonObject entry = new JsonObject();
        entry.addProperty("displayUuid", uuid);
        entry.add("status", status.get("status"));
        entry.add("time", status.get("time"));
        entry.addProperty("receivedAt", now());
        synchronized (this) {
            statuses.add(entry);
            saveRuntime("display-status.json", statuses);
        }
        return one(entry);
    }

    private JsonObject recordContents(JsonObject display, JsonObject request) {
        String uuid = string(display.get("id"));
        String downloadedAt = request.has("downloadedAt") && !request.get("downloadedAt").isJsonNull() ? string(request.get("downloadedAt")) : now();
        Map<String, JsonObject> contents = contentsById();
        JsonArray answers = new JsonArray();
        synchronized (this) {
            JsonObject recorded = downloaded.has(uuid) ? downloaded.getAsJsonObject(uuid) : new JsonObject();
            JsonArray reported = request.has("contents") ? request.getAsJsonArray("contents") : new JsonArray();
            for (JsonElement e : reported) {
                String id = e.isJsonObject() ? string(e.getAsJsonObject().get("id")) : null;
                JsonObject content = id == null ? null : contents.get(id);
                JsonObject answer = new JsonObject();
                answer.add("errors", content != null ? JsonNull.INSTANCE
                        : errors(404, "Not Found", id == null ? "A content without id" : "Unknown content " + id).getAsJsonArray("errors").get(0));
                answer.addProperty("downloadedAt", content != null ? downloadedAt : null);
                answer.add("content", content);
                if (content != null) recorded.addProperty(id, downloadedAt);
                answers.add(answer);
            }
            downloaded.add(uuid, recorded);
            saveRuntime("downloaded-contents.json", downloaded);
        }
        return many(answers);
    }

    private JsonObject deleteAll(JsonObject display) {
        String uuid = string(display.get("id"));
        Map<String, JsonObject> contents = contentsById();
        JsonArray removed = new JsonArray();
        synchronized (this) {
            JsonObject recorded = downloaded.has(uuid) ? downloaded.getAsJsonObject(uuid) : new JsonObject();
            recorded.entrySet().forEach(entry -> {
                JsonObject answer = new JsonObject();
                answer.add("errors", JsonNull.INSTANCE);
                answer.add("downloadedAt", entry.getValue());
                answer.add("content", contents.get(entry.getKey()));
                removed.add(answer);
            });
            downloaded.remove(uuid);
            saveRuntime("downloaded-contents.json", downloaded);
        }
        return many(removed);
    }

    private JsonObject logout(JsonObject display) {
        String uuid = string(display.get("id"));
        int revoked = 0;
        synchronized (this) {
            for (String token : new ArrayList<>(tokens.keySet())) {
                if (uuid.equals(string(tokens.get(token)))) {
                    tokens.remove(token);
                    revoked++;
                }
            }
            saveRuntime("tokens.json", tokens);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("displayUuid", uuid);
        answer.addProperty("tokensRevoked", revoked);
        return one(answer);
    }

    private void serveFile(HttpExchange ex, String encodedName) throws IOException {
        String name = URLDecoder.decode(encodedName, StandardCharsets.UTF_8);
        File file = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, errors(404, "Not Found", "No file " + name));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".srt") ? "application/x-subrip" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + file.length());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    // ---- tokens and displays ----

    /** The display that the request's bearer token was issued to; 401 without a known token. */
    private JsonObject displayOf(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        String uuid;
        synchronized (this) {
            uuid = token == null ? null : string(tokens.get(token));
        }
        JsonObject display = uuid == null ? null : displayById(uuid);
        if (display == null) throw new ApiError(401, "Unauthorized", "Missing or unknown access token");
        return display;
    }

    /** The display named by id (its uuid, or its display ID), which must be the token's own. */
    private JsonObject ownDisplay(HttpExchange ex, String id) {
        JsonObject own = displayOf(ex);
        if (id == null || id.isEmpty()) throw new ApiError(400, "Bad Request", "A display id is required");
        JsonObject display = displayById(id);
        if (display == null) throw new ApiError(404, "Not Found", "No display " + id);
        if (!display.get("id").equals(own.get("id"))) throw new ApiError(403, "Forbidden", "The token belongs to another display");
        return display;
    }

    private JsonObject displayById(String id) {
        for (JsonElement e : list("displays.json", "displays")) {
            JsonObject display = e.getAsJsonObject();
            if (id.equals(string(display.get("id"))) || id.equals(string(display.get("displayId")))) return display;
        }
        return null;
    }

    // ---- contents ----

    private Map<String, JsonObject> contentsById() {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : list("contents.json", "contents")) {
            JsonObject content = e.getAsJsonObject().deepCopy();
            linkFile(content, true);
            map.put(string(content.get("id")), content);
        }
        return map;
    }

    /** Points src (and, for a content, signedUrl and fileSize) at the object's file in files/. */
    private void linkFile(JsonObject object, boolean content) {
        String name = string(object.get("file"));
        if (name == null) return;
        String url = "http://127.0.0.1:" + port() + "/files/" + name;
        object.addProperty("src", url);
        if (content) {
            object.addProperty("signedUrl", url);
            object.addProperty("fileSize", new File(new File(dataDir, "files"), name).length());
        }
    }

    /** Replaces each playlist entry's contentId, at any depth, with that content. */
    private static void resolveContents(JsonElement element, Map<String, JsonObject> contents) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> resolveContents(e, contents));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("contentId")) {
                object.add("content", contents.get(string(object.remove("contentId"))));
            }
            object.entrySet().forEach(e -> resolveContents(e.getValue(), contents));
        }
    }

    // ---- JSON helpers ----

    private JsonArray list(String file, String key) {
        try {
            String text = Files.readString(new File(dataDir, file).toPath());
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray(key);
        } catch (IOException e) {
            throw new ApiError(500, "Internal Server Error", "Cannot read " + file + ": " + e.getMessage());
        }
    }

    private JsonElement readRuntime(String file, JsonElement empty) throws IOException {
        File f = new File(runtimeDir, file);
        return f.isFile() ? JsonParser.parseString(Files.readString(f.toPath())) : empty;
    }

    private void saveRuntime(String file, JsonElement value) {
        try {
            runtimeDir.mkdirs();
            Files.writeString(new File(runtimeDir, file).toPath(), PRETTY.toJson(value));
        } catch (IOException e) {
            throw new ApiError(500, "Internal Server Error", "Cannot write " + file + ": " + e.getMessage());
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "Bad Request", "The body must be a JSON object");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** RestResponse: {"data": D, "meta": {limit, page, total}}. */
    private static JsonObject one(JsonElement data) {
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.add("meta", meta(1));
        return response;
    }

    /** ListResponse: {"data": [D], "meta": {limit, page, total}}. */
    private static JsonObject many(JsonArray data) {
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.add("meta", meta(data.size()));
        return response;
    }

    private static JsonObject meta(int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("limit", Math.max(total, 1));
        meta.addProperty("page", 1);
        meta.addProperty("total", total);
        return meta;
    }

    /** ErrorList: {"errors": [{"code", "title", "detail"}]}. */
    private static JsonObject errors(int code, String title, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("title", title);
        error.addProperty("detail", detail);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject response = new JsonObject();
        response.add("errors", list);
        return response;
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonElement e) {
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
