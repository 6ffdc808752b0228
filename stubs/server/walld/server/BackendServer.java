/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine's
 * loopback that answers every call the app makes from its own data (stubs/server/data), with
 * paging by ten, search, filters, ordering, totals, counts, profile updates, registrations and
 * uploads computed from that data, and serves the media files the answers name. State changes
 * live in memory for the server's lifetime; uploaded files go to a temporary folder.
 */
package walld.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {

    public static final int PAGE_SIZE = 10;

    private final File dataDir;
    private final File uploadDir;
    private final JsonObject catalog;
    private HttpServer server;

    public BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("walld-uploads").toFile();
        this.catalog = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's root address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        String data = System.getProperty("walld.data", "stubs/server/data");
        BackendServer backend = new BackendServer(new File(data)).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                readBody(exchange, params, files);
            }
            if (path.startsWith("/api/")) {
                JsonObject answer;
                synchronized (this) {
                    answer = api(path.substring(5), params, files);
                }
                if (answer == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"unknown call\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    int status = answer.has("status") ? answer.remove("status").getAsInt() : 200;
                    send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/store/")) {
                send(exchange, 200, "text/html", storePage().getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(exchange, path.substring(1));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String call, Map<String, String> p, Map<String, byte[]> files) {
        switch (call) {
            case "get_home_img_list":
                return page("totalimage", list("wallpapers"), x -> true, null, p);
            case "get_home_img_list_recent":
                return page("totalimage", list("wallpapers"), x -> true, byNumber("id"), p);
            case "get_home_img_list_popular":
                return page("totalimage", list("wallpapers"), x -> true, byNumber("download"), p);
            case "get_img_list":
                return page("totalimage", list("wallpapers"), same("cat_id", p.get("cat_id")), null, p);
            case "get_image_by_color_id":
                return page("totalimage", list("wallpapers"), same("color_id", p.get("cc_id")), null, p);
            case "get_img_search":
                return page("totalimage", list("wallpapers"), matches("name", p.get("search_value")), null, p);
            case "get_user_wallpaper":
                return page("totalimage", list("wallpapers"), same("user_id", p.get("user_id")), null, p);
            case "get_home_ringtone_List":
                return page("totalringtone", ringtones(), x -> true, null, p);
            case "get_ringtone_List":
                return page("totalringtone", ringtones(), same("cat_id", p.get("cat_id")), null, p);
            case "get_ringtone_search":
                return page("totalringtone", ringtones(), matches("rname", p.get("search_value")), null, p);
            case "get_user_ringtone":
                return page("totalringtone", ringtones(), same("user_id", p.get("user_id")), null, p);
            case "get_home_gif_List":
                return page("totalgif", list("gifs"), x -> true, null, p);
            case "get_trending_gif_List":
                return page("totalgif", list("gifs"), x -> true, byNumber("download"), p);
            case "get_ringtone_category":
                return wrap(catalog.getAsJsonArray("ringtone_categories"));
            case "get_notification":
                return wrap(catalog.getAsJsonArray("notifications"));
            case "get_user_profile":
                return userProfile(p.get("id"));
            case "post_user_profile_update":
                return updateProfile(p, files.get("image"));
            case "ringtone_download_count":
                return downloadCount(p.get("ringtone_id"));
            case "user_register":
                return register(p);
            case "upload_wallpaper":
                return upload(p, files.get("file"), "wallpapers");
            case "upload_ringtone":
                return upload(p, files.get("file"), "ringtones");
            default:
                return null;
        }
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray(name)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** Ringtones carry their uploader's name under "name". */
    private List<JsonObject> ringtones() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ringtone : list("ringtones")) {
            JsonObject copy = ringtone.deepCopy();
            JsonObject user = findById("users", "id", ringtone.get("user_id").getAsString());
            copy.addProperty("name", user == null ? "" : user.get("name").getAsString());
            items.add(copy);
        }
        return items;
    }

    private static Predicate<JsonObject> same(String key, String value) {
        return item -> value != null && item.get(key).getAsString().equals(value);
    }

    private static Predicate<JsonObject> matches(String key, String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        return item -> !needle.isEmpty() && item.get(key).getAsString().toLowerCase(Locale.ROOT).contains(needle);
    }

    /** Highest first. */
    private static Comparator<JsonObject> byNumber(String key) {
        return (a, b) -> Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt());
    }

    private static JsonObject page(String totalKey, List<JsonObject> items, Predicate<JsonObject> filter,
                                   Comparator<JsonObject> order, Map<String, String> p) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject item : items) {
            if (filter.test(item)) {
                chosen.add(item);
            }
        }
        if (order != null) {
            chosen.sort(order);
        }
        int page = Math.max(1, parseInt(p.get("page"), 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(chosen.size(), page * PAGE_SIZE); i++) {
            slice.add(chosen.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(totalKey, chosen.size());
        answer.addProperty("limit", PAGE_SIZE);
        answer.addProperty("dataId", String.valueOf(page));
        answer.add("video-status-image", slice);
        return answer;
    }

    private static JsonObject wrap(JsonElement element) {
        JsonObject answer = new JsonObject();
        answer.add("video-status-image", element);
        return answer;
    }

    private static JsonObject message(int status, String key, String text, boolean inArray) {
        JsonObject body = new JsonObject();
        body.addProperty(key, text);
        JsonElement payload = body;
        if (inArray) {
            JsonArray array = new JsonArray();
            array.add(body);
            payload = array;
        }
        JsonObject answer = wrap(payload);
        answer.addProperty("status", status);
        return answer;
    }

    private JsonObject findById(String list, String key, String id) {
        for (JsonObject item : list(list)) {
            if (item.get(key).getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private int count(String list, String userId) {
        int n = 0;
        for (JsonObject item : list(list)) {
            n += item.get("user_id").getAsString().equals(userId) ? 1 : 0;
        }
        return n;
    }

    private JsonObject userProfile(String id) {
        JsonObject user = id == null ? null : findById("users", "id", id);
        if (user == null) {
            return message(404, "msg", "User not found", true);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.get("id").getAsInt());
        profile.addProperty("name", user.get("name").getAsString());
        profile.addProperty("email", user.get("email").getAsString());
        profile.addProperty("image", user.get("image").getAsString());
        profile.addProperty("totalimage", count("wallpapers", id));
        profile.addProperty("totalringtone", count("ringtones", id));
        JsonArray array = new JsonArray();
        array.add(profile);
        return wrap(array);
    }

    private JsonObject updateProfile(Map<String, String> p, byte[] image) {
        JsonObject user = p.get("user_id") == null ? null : findById("users", "id", p.get("user_id"));
        if (user == null) {
            return message(404, "msg", "User not found", true);
        }
        if (image == null || image.length == 0) {
            return message(400, "msg", "No image sent", true);
        }
        for (String key : new String[]{"name", "email", "phone"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                user.addProperty(key, p.get(key));
            }
        }
        // the app takes a picture path under images/ as the server's own and puts the server in front
        user.addProperty("image", "images/" + save(image, "profile" + user.get("id").getAsString() + ".png"));
        return message(200, "msg", "Profile updated successfully", true);
    }

    private JsonObject downloadCount(String ringtoneId) {
        JsonObject ringtone = ringtoneId == null ? null : findById("ringtones", "rid", ringtoneId);
        if (ringtone == null) {
            return message(404, "message", "Ringtone not found", false);
        }
        ringtone.addProperty("download", ringtone.get("download").getAsInt() + 1);
        return message(200, "message", "Download count updated", false);
    }

    private JsonObject register(Map<String, String> p) {
        String email = p.get("email");
        if (email == null || email.isEmpty()) {
            return message(400, "msg", "Email required", false);
        }
        JsonObject user = findById("users", "email", email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextId("users", "id"));
            user.addProperty("email", email);
            user.addProperty("phone", "");
            catalog.getAsJsonArray("users").add(user);
        }
        user.addProperty("name", p.getOrDefault("name", ""));
        user.addProperty("image", p.getOrDefault("image", ""));
        JsonObject body = new JsonObject();
        body.addProperty("id", user.get("id").getAsInt());
        body.addProperty("name", user.get("name").getAsString());
        return wrap(body);
    }

    private JsonObject upload(Map<String, String> p, byte[] file, String list) {
        String userId = p.get("user_id");
        String name = p.get("name");
        if (userId == null || findById("users", "id", userId) == null || name == null || name.trim().isEmpty()
                || file == null || file.length == 0) {
            return message(400, "msg", "Upload refused", false);
        }
        JsonObject item = new JsonObject();
        boolean wallpaper = list.equals("wallpapers");
        String idKey = wallpaper ? "id" : "rid";
        int id = nextId(list, idKey);
        item.addProperty(idKey, id);
        item.addProperty("user_id", Integer.parseInt(userId));
        item.addProperty("cat_id", parseInt(p.get("cat_id"), 1));
        item.addProperty(wallpaper ? "name" : "rname", name.trim());
        if (wallpaper) {
            item.addProperty("color_id", parseInt(p.get("color_id"), 1));
        }
        String fileName = p.getOrDefault("file_name", wallpaper ? "upload.png" : "upload.mp3");
        item.addProperty(wallpaper ? "image" : "ringtone", save(file, list + id + "_" + new File(fileName).getName()));
        item.addProperty("download", 0);
        catalog.getAsJsonArray(list).add(item);
        return message(200, "msg", "Uploaded successfully", false);
    }

    private int nextId(String list, String key) {
        int max = 0;
        for (JsonObject item : list(list)) {
            max = Math.max(max, item.get(key).getAsInt());
        }
        return max + 1;
    }

    private String save(byte[] content, String name) {
        try {
            Files.write(new File(uploadDir, name).toPath(), content);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "uploads/" + name;
    }

    /** The store page, with the version where the app's version check looks for it. */
    private String storePage() {
        String version = catalog.getAsJsonObject("store").get("version").getAsString();
        return "<html><body><div>"
                + "<div class=\"hAyfc\"><span>Updated</span></div>"
                + "<div class=\"hAyfc\"><span>Size</span></div>"
                + "<div class=\"hAyfc\"><span>Installs</span></div>"
                + "<div class=\"hAyfc\"><span>Current Version</span><span><div><span>" + version
                + "</span></div></span></div>"
                + "</div></body></html>";
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        relative = relative.startsWith("images/uploads/") ? relative.substring(7) : relative;
        File file = relative.startsWith("uploads/") ? new File(uploadDir, relative.substring(8)) : new File(dataDir, relative);
        if (relative.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Form fields go to params; multipart file parts go to files, their file names to params. */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            return;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(name, content.toByteArray());
                params.put(name + "_name", fileName);
                params.putIfAbsent("file_name", fileName);
            } else if (name != null) {
                params.put(name, content.toString(StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        return i < 0 ? null : headers.substring(i + marker.length(), headers.indexOf('"', i + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
