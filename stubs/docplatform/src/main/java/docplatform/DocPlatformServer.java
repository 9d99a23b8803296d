// Stand-in for the doc platform server (no registry serves it): the HTTP API that the account and upload code calls.
package docplatform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * A doc platform on localhost, holding in memory one team, its projects, their API folders and schema
 * folders, and the APIs and schemas that import-data sent. Every call must carry "Authorization: Bearer"
 * and the token the server was started with; any other gets 401. Ids are JSON strings. Answers hold the
 * fields the plug-in reads.
 * <p>
 * Start: {@code java -cp <classes>:<gson.jar> docplatform.DocPlatformServer [port] [token]}, or the system
 * properties docplatform.port (default 18088) and docplatform.token (required).
 */
public final class DocPlatformServer {
    private static final String API = "/api/v1/";
    private static final String ROOT_PARENT = "0";
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String token;
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, Map<String, Object>> teams = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> projects = new LinkedHashMap<>();
    /** "api-folders" and "schema-folders": folder id -> folder. */
    private final Map<String, Map<String, Map<String, Object>>> folders = new LinkedHashMap<>();
    /** Project id -> "apis" (method and path -> API) and "schemas" (name -> schema). */
    private final Map<String, Map<String, Map<String, JsonObject>>> imported = new LinkedHashMap<>();

    private DocPlatformServer(int port, String token) throws IOException {
        if (token == null || token.isBlank()) throw new IllegalArgumentException("No token given: the server accepts only the token it is started with");
        this.token = token;
        folders.put("api-folders", new LinkedHashMap<>());
        folders.put("schema-folders", new LinkedHashMap<>());
        String teamId = nextId();
        teams.put(teamId, node("id", teamId, "name", "Team"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0: a free one) with the one token it accepts. */
    public static DocPlatformServer start(int port, String token) throws IOException {
        return new DocPlatformServer(port, token);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("docplatform.port", "18088"));
        String token = args.length > 1 ? args[1] : System.getProperty("docplatform.token");
        DocPlatformServer server = start(port, token);
        System.out.println("Doc platform stand-in on http://localhost:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("invalid token"));
                return;
            }
            Object[] answer;
            synchronized (this) {
                try {
                    answer = answer(exchange.getRequestMethod(), path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0],
                            exchange.getRequestHeaders().getFirst("X-Project-Id"), body(exchange));
                } catch (RuntimeException e) {
                    answer = new Object[]{400, error("cannot read the request: " + e)};
                }
            }
            send(exchange, (Integer) answer[0], answer[1]);
        } finally {
            exchange.close();
        }
    }

    /** {status, JSON object} for the call. */
    private Object[] answer(String method, String[] p, String projectId, JsonObject body) {
        String resource = p.length > 0 ? p[0] : "";
        if (resource.equals("teams") && p.length == 1 && method.equals("GET")) return ok(data(new ArrayList<>(teams.values())));
        if (resource.equals("teams") && p.length == 3 && p[2].equals("members") && method.equals("GET")) {
            return teams.containsKey(p[1]) ? ok(new LinkedHashMap<>()) : notFound("team");
        }
        if (resource.equals("projects") && p.length == 1 && method.equals("GET")) return ok(data(new ArrayList<>(projects.values())));
        if (resource.equals("projects") && p.length == 1 && method.equals("POST")) return createProject(body);
        if (resource.equals("projects") && p.length == 3 && p[2].equals("import-data") && method.equals("POST")) return importData(p[1], body);
        if (folders.containsKey(resource)) {
            Map<String, Map<String, Object>> kind = folders.get(resource);
            if (!projects.containsKey(projectId)) return notFound("project");
            if (p.length == 1 && method.equals("GET")) {
                return ok(data(kind.values().stream().filter(f -> projectId.equals(f.get("projectId"))).toList()));
            }
            if (p.length == 1 && method.equals("POST")) return saveFolder(kind, nextId(), resource, projectId, body);
            if (p.length == 2 && method.equals("PUT")) {
                Map<String, Object> folder = kind.get(p[1]);
                if (folder == null || !projectId.equals(folder.get("projectId"))) return notFound("folder");
                return saveFolder(kind, p[1], resource, projectId, body);
            }
        }
        return new Object[]{404, error("no such call: " + method + " " + String.join("/", p))};
    }

    private Object[] createProject(JsonObject body) {
        String teamId = text(body, "teamId");
        String name = text(body, "name");
        if (!teams.containsKey(teamId)) return notFound("team");
        if (name.isBlank()) return new Object[]{400, error("a project needs a name")};
        String id = nextId();
        Map<String, Object> project = node("id", id, "name", name, "type", text(body, "type"), "teamId", teamId);
        project.put("language", text(body, "language"));
        projects.put(id, project);
        return ok(data(project));
    }

    /** Creates (new id) or renames and moves (existing id) a folder of the project. */
    private Object[] saveFolder(Map<String, Map<String, Object>> kind, String id, String resource, String projectId, JsonObject body) {
        String name = text(body, "name").trim();
        String parentId = body.has("parentId") ? text(body, "parentId") : ROOT_PARENT;
        if (name.isEmpty()) return new Object[]{400, error("a folder needs a name")};
        Map<String, Object> parent = kind.get(parentId);
        if (!parentId.equals(ROOT_PARENT) && (parent == null || !projectId.equals(parent.get("projectId")) || isInside(kind, parentId, id))) {
            return new Object[]{400, error("no such parent folder: " + parentId)};
        }
        String type = resource.equals("api-folders") ? (body.has("type") ? text(body, "type") : "http") : "schema";
        Map<String, Object> folder = node("id", id, "name", name, "parentId", parentId, "type", type);
        folder.put("projectId", projectId);
        kind.put(id, folder);
        return ok(data(node("id", id, "name", name, "projectId", projectId)));
    }

    /** Whether folder is the folder id or lies below it. */
    private static boolean isInside(Map<String, Map<String, Object>> kind, String folder, String id) {
        for (String f = folder; f != null && !f.equals(ROOT_PARENT); f = kind.containsKey(f) ? (String) kind.get(f).get("parentId") : null) {
            if (f.equals(id)) return true;
        }
        return false;
    }

    /** Keeps the APIs and schemas of the document in "data"; counts what was new, replaced or kept. */
    private Object[] importData(String projectId, JsonObject body) {
        if (!projects.containsKey(projectId)) return notFound("project");
        JsonObject document = JsonParser.parseString(text(body, "data")).getAsJsonObject();
        Map<String, Map<String, JsonObject>> held = imported.computeIfAbsent(projectId, k -> new LinkedHashMap<>());
        List<JsonObject> apis = new ArrayList<>();
        List<JsonObject> schemas = new ArrayList<>();
        collect(document.get("httpCollection"), apis);
        collect(document.get("dataSchemaCollection"), schemas);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("apiCollection", keep(held.computeIfAbsent("apis", k -> new LinkedHashMap<>()), apis,
                i -> (text(i, "method").toUpperCase() + " " + text(i, "path")).trim(), text(body, "apiOverwriteMode"), text(body, "apiFolderId")));
        result.put("docCollection", counts(0, 0, 0, 0));
        result.put("schemaCollection", keep(held.computeIfAbsent("schemas", k -> new LinkedHashMap<>()), schemas,
                i -> text(i, "name"), text(body, "schemaOverwriteMode"), text(body, "schemaFolderId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("data", result);
        return new Object[]{200, answer};
    }

    /** The items of the folders (and their children) of a collection. */
    private static void collect(JsonElement folders, List<JsonObject> into) {
        if (folders == null || !folders.isJsonArray()) return;
        for (JsonElement f : folders.getAsJsonArray()) {
            if (!f.isJsonObject()) continue;
            JsonElement items = f.getAsJsonObject().get("items");
            if (items != null && items.isJsonArray()) {
                for (JsonElement item : items.getAsJsonArray()) if (item.isJsonObject()) into.add(item.getAsJsonObject());
            }
            collect(f.getAsJsonObject().get("children"), into);
        }
    }

    /** Stores the items under their key: an existing one is kept (ignore), kept beside (both), merged or replaced. */
    private Map<String, Object> keep(Map<String, JsonObject> held, List<JsonObject> items, Function<JsonObject, String> keyOf,
                                     String overwriteMode, String folderId) {
        int created = 0, updated = 0, ignored = 0, failed = 0;
        for (JsonObject item : items) {
            String key = keyOf.apply(item);
            if (key.isBlank()) {
                failed++;
                continue;
            }
            boolean exists = held.containsKey(key);
            if (exists && overwriteMode.equals("ignore")) {
                ignored++;
                continue;
            }
            if (exists && overwriteMode.equals("both")) {
                key = key + "#" + nextId();
                exists = false;
            }
            JsonObject stored = exists && overwriteMode.equals("merge") ? held.get(key).deepCopy() : new JsonObject();
            item.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue().deepCopy()));
            stored.addProperty("folderId", folderId);
            held.put(key, stored);
            if (exists) updated++;
            else created++;
        }
        return counts(created, updated, ignored, failed);
    }

    private static Map<String, Object> counts(int created, int updated, int ignored, int failed) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("createCount", created);
        item.put("updateCount", updated);
        item.put("ignoreCount", ignored);
        item.put("errorCount", failed);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("item", item);
        return result;
    }

    private String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static Map<String, Object> node(String... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static Object[] ok(Object answer) {
        return new Object[]{200, answer};
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("data", data);
        return map;
    }

    private static Object[] notFound(String what) {
        return new Object[]{404, error("no such " + what)};
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errorMessage", message);
        return map;
    }

    private static String text(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(reader);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
