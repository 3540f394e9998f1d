/*
 * Stand-in for the app's business server, which can't be had.
 *
 * One small HTTP server (com.sun.net.httpserver, JDK only) on 127.0.0.1. The app is pointed at it
 * by the JVM proxy properties (startForApp), so every plain-http request (and https one to the hosts
 * its certificate names, see Tls), to any of the placeholder
 * hosts or fixed IPs the code names, arrives here; requests are matched on the path alone, whatever
 * the host. What each path does is written in the route table /standin/routes.txt (format in its
 * header): save/add/update paths store what was posted, list/get paths return the stored records
 * filtered and paged in the shape the caller parses, delete paths remove by id, register stores an
 * account and login checks against those accounts. It holds no canned data: every collection
 * starts empty, and records that the app only reads are put in by a test or a tester through
 * put() or POST /__standin/put/<collection> (GET /__standin/records/<collection> reads them back).
 * Replies are JSON objects with Content-Type application/json;charset=UTF-8, except uploads
 * (mobile/fileupload, multipart: stored, paths replied as plain text) and the stored files served
 * back at upload_files/... The port it
 * gives out is a small relay (LineFixer) that percent-encodes raw spaces and UTF-8 bytes in request
 * lines, which the app sends unencoded and the JDK parser would cut or refuse.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public final class BackendServer {
    static final String JSON = "application/json;charset=UTF-8";
    private static final List<String> NOT_FILTERS = Arrays.asList("pagenumber", "pagesize", "type", "parameter");
    private static BackendServer appInstance;

    static {
        // without it the JDK server's replies wait ~40 ms each on Nagle + delayed ACK (read once, at first use)
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final HttpServer http;
    private final LineFixer front;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> store = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(100000);
    /** The Host of the request being answered (set under the lock), for replies naming the stand-in itself. */
    String host = "";

    private BackendServer(int port) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/routes.txt")) {
            if (in == null) throw new IllegalStateException("/standin/routes.txt is not on the class path");
            addRoutes(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        front = new LineFixer(port, http.getAddress().getPort(), pool);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in could not start on port " + port, e);
        }
    }

    /**
     * Starts the stand-in on a free port, or returns the one already started in this JVM, and
     * points the JVM's plain-http traffic at it: http.proxyHost/http.proxyPort, loopback direct;
     * https too (https.proxyHost/https.proxyPort, the JVM trusting the stand-in's certificate: Tls).
     */
    public static synchronized BackendServer startForApp() {
        if (appInstance == null) appInstance = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(appInstance.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(appInstance.port()));
        Tls.trustForApp();
        return appInstance;
    }

    public int port() {
        return front.port();
    }

    public void stop() {
        front.close();
        http.stop(0);
        pool.shutdownNow();
        synchronized (BackendServer.class) {
            if (appInstance == this) appInstance = null;
        }
    }

    /** Stores a record in a collection, as a save path would (adds id, key and time fields). */
    public synchronized void put(String collection, Map<String, String> record) {
        saveRecord(collection, new LinkedHashMap<>(record), List.of());
    }

    /** Copies of the records stored in a collection, oldest first. */
    public synchronized List<Map<String, String>> records(String collection) {
        return store.getOrDefault(collection, List.of()).stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /** Empties every collection and the stored files (the routes stay). */
    public synchronized void clear() {
        store.clear();
        files.clear();
    }

    /** The bytes of a stored upload, by its path as replied (upload_files/...), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path.replaceFirst("^/+", ""));
    }

    /**
     * Keeps a saved text as the file upload_files/android/text/<id>.txt and returns its full address
     * (a detail screen loads it as it is, or with its host put before it: see files()).
     */
    String keepText(String id, String text) {
        files.put("upload_files/android/text/" + id + ".txt", text.getBytes(StandardCharsets.UTF_8));
        return "http://www.server.example/upload_files/android/text/" + id + ".txt";
    }

    /** Adds route rows, in the format of routes.txt; a later row for the same suffix wins. */
    public synchronized void addRoutes(String table) {
        for (String line : table.split("\r?\n")) {
            String t = line.trim();
            if (!t.isEmpty() && !t.startsWith("#")) routes.add(0, new Route(t));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (files(ex)) return;
        int code = 200;
        String body;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            formDecode(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("multipart/")) {
                // uploads to mobile/fileupload were taken by files(); other multipart posts give their fields
                multipart(text, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), params);
            } else if (!text.isEmpty() && (type.contains("json") || text.startsWith("{") || text.startsWith("["))) {
                Object json = Json.parse(text);
                if (json instanceof Map) params.putAll(flatten((Map<?, ?>) json));
                else if (json instanceof List) params.put("", text);
            } else {
                formDecode(text, params);
            }
            String path = String.valueOf(ex.getRequestURI().getPath()).replaceAll("/{2,}", "/");
            synchronized (this) {
                if (path.startsWith("/__standin/")) {
                    body = own(path.substring("/__standin/".length()), params, text);
                } else {
                    host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
                    body = dispatch(path, params);
                    if (body == null) {
                        code = 404;
                        System.err.println("standin: no route for " + path);
                        body = Json.write(Map.of("result", "404", "message", "stand-in: no route for " + path));
                    }
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            System.err.println("standin: " + e);
            body = Json.write(Map.of("result", "500", "message", "stand-in: " + e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", JSON);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Uploads and stored files, which are not JSON: a multipart POST to mobile/fileupload stores each
     * file part under upload_files/android/<mode>/ and replies, as plain text, the stored paths joined
     * by ','; with a pohe (phone) param the file is that phone's card image, <pohe>.jpg, and the reply
     * is "200". GET upload_files/... serves a stored file (404 when none), also at the end of a longer
     * path (a full address put after a host: http://host/http://host2/upload_files/...). False for other requests.
     */
    private boolean files(HttpExchange ex) throws IOException {
        String path = String.valueOf(ex.getRequestURI().getPath()).replaceAll("/{2,}", "/");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] reply;
        String replyType = "text/plain;charset=UTF-8";
        if (path.endsWith("/mobile/fileupload") && type.toLowerCase().contains("multipart/")) {
            Map<String, String> params = new LinkedHashMap<>();
            formDecode(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] boundary = ("--" + type.replaceAll("(?i).*boundary=\"?([^\";]+).*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            String dir = "upload_files/android/" + params.getOrDefault("mode", "file").replaceAll("[^\\w-]", "") + "/";
            List<String> stored = new ArrayList<>();
            synchronized (this) {
                for (int at = indexOf(body, boundary, 0); at >= 0; ) {
                    int next = indexOf(body, boundary, at + boundary.length);
                    int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
                    if (next < 0 || head < 0 || head > next) break;
                    String headers = new String(body, at, head - at, StandardCharsets.UTF_8);
                    String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    if (!name.equals(headers)) {
                        String file = params.containsKey("pohe") ? params.get("pohe") + ".jpg"
                                : nextId() + "_" + name.replaceAll("[^\\w.-]", "");
                        files.put(dir + file, Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2)));
                        stored.add(dir + file);
                    }
                    at = next;
                }
            }
            reply = (params.containsKey("pohe") && !stored.isEmpty() ? "200" : String.join(",", stored)).getBytes(StandardCharsets.UTF_8);
        } else if (path.contains("/upload_files/")) {
            reply = file(path.substring(path.indexOf("/upload_files/")));
            if (!path.endsWith(".txt")) replyType = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            return false;
        }
        ex.getResponseHeaders().set("Content-Type", replyType);
        ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (reply != null) out.write(reply);
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The stand-in's own paths: put/<collection> (form or JSON object or array), records/<collection>. */
    private String own(String rest, Map<String, String> params, String text) {
        int slash = rest.indexOf('/');
        String op = slash < 0 ? rest : rest.substring(0, slash);
        String collection = slash < 0 ? "" : rest.substring(slash + 1);
        if (collection.isEmpty()) throw new IllegalArgumentException("no collection in /__standin/" + rest);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", "0");
        if (op.equals("records")) {
            reply.put("list", records(collection));
        } else if (op.equals("put") && text.startsWith("[")) {
            List<?> all = (List<?>) Json.parse(text);
            for (Object o : all) put(collection, flatten((Map<?, ?>) o));
            reply.put("count", String.valueOf(all.size()));
        } else if (op.equals("put")) {
            reply.put("id", saveRecord(collection, params, List.of()).get("id"));
        } else {
            throw new IllegalArgumentException("unknown /__standin/ operation " + op);
        }
        return Json.write(reply);
    }

    private static Map<String, String> flatten(Map<?, ?> json) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : json.entrySet()) {
            Object v = e.getValue();
            out.put(String.valueOf(e.getKey()), v == null ? "" : v instanceof Map || v instanceof List ? Json.write(v)
                    : v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : v.toString());
        }
        return out;
    }

    /** Lenient x-www-form-urlencoded decoding: trailing '&', empty keys, '+', %XX and raw UTF-8. */
    static void formDecode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(percentDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : percentDecode(pair.substring(eq + 1)));
        }
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- rules

    /** The reply for a path, or null when no route matches. */
    private String dispatch(String path, Map<String, String> params) {
        // AMap's place search and reverse geocoding (https, see Tls): answered from the "place" records
        String amap = AmapSearch.reply(path, params, collection("place"));
        if (amap != null) return amap;
        List<String> segs = segments(path);
        Route best = null;
        for (Route r : routes) {
            if (r.matches(segs) && (best == null || r.segs.size() > best.segs.size())) best = r;
        }
        if (best == null) return null;
        best.bind(segs, params);
        Map<String, Object> reply = best.apply(this, params);
        if (reply.isEmpty()) reply.put("result", "");
        String json = best.options.containsKey("null") ? "null" : Json.write(reply);
        return best.options.containsKey("quoted") ? Json.write(json) : json;
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        if (!out.isEmpty()) {
            String last = out.get(out.size() - 1);
            int dot = last.lastIndexOf('.');
            if (dot > 0) out.set(out.size() - 1, last.substring(0, dot));
        }
        return out;
    }

    /** Stores a record: prefix.name also as name, server id/key/time fields; upsert on a known id. */
    Map<String, String> saveRecord(String collection, Map<String, String> posted, List<String> idNames) {
        Map<String, String> rec = new LinkedHashMap<>(posted);
        for (Map.Entry<String, String> e : posted.entrySet()) {
            int dot = e.getKey().lastIndexOf('.');
            if (dot >= 0 && dot < e.getKey().length() - 1) rec.putIfAbsent(e.getKey().substring(dot + 1), e.getValue());
        }
        List<Map<String, String>> list = store.computeIfAbsent(collection, c -> new ArrayList<>());
        Map<String, String> old = find(list, rec, idNames);
        if (old != null) {
            for (Map.Entry<String, String> e : rec.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("key")) old.put(e.getKey(), e.getValue());
            }
            return old;
        }
        LocalDateTime now = LocalDateTime.now();
        rec.putIfAbsent("id", nextId());
        rec.putIfAbsent("key", UUID.randomUUID().toString().replace("-", ""));
        for (String n : idNames) rec.putIfAbsent(n, rec.get("id"));
        rec.putIfAbsent("addtime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        rec.putIfAbsent("date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        rec.putIfAbsent("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        list.add(rec);
        return rec;
    }

    /** The first record whose id, key or an id name equals such a param (prefixes stripped). */
    static Map<String, String> find(List<Map<String, String>> list, Map<String, String> params, List<String> idNames) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            String name = p.getKey().substring(p.getKey().lastIndexOf('.') + 1);
            if (p.getValue().isEmpty() || !(name.equals("id") || name.equals("key") || idNames.contains(name))) continue;
            for (Map<String, String> r : list) {
                if (p.getValue().equals(r.get("id")) || p.getValue().equals(r.get("key"))) return r;
                for (String n : idNames) if (p.getValue().equals(r.get(n))) return r;
            }
        }
        return null;
    }

    /** A fresh server-made number, for ids and generated fields such as staffid and sccId. */
    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    List<Map<String, String>> collection(String name) {
        return store.computeIfAbsent(name, c -> new ArrayList<>());
    }

    /** Records matching every param that names a field some record of the collection has. */
    static List<Map<String, String>> filter(List<Map<String, String>> list, Map<String, String> params, List<String> ignore) {
        List<Map<String, String>> out = new ArrayList<>(list);
        for (Map.Entry<String, String> p : params.entrySet()) {
            String name = p.getKey().substring(p.getKey().lastIndexOf('.') + 1);
            String value = p.getValue();
            if (value.isEmpty() || NOT_FILTERS.contains(name.toLowerCase()) || ignore.contains(name)) continue;
            boolean named = false;
            for (Map<String, String> r : list) named |= lookup(r, name) != null;
            if (named) out.removeIf(r -> !value.equals(lookup(r, name)));
        }
        String q = params.get("parameter");
        if (q != null && !q.isEmpty()) {
            out.removeIf(r -> r.values().stream().noneMatch(v -> v.toLowerCase().contains(q.toLowerCase())));
        }
        return out;
    }

    /** Case-insensitive field lookup; null when the record has no such field. */
    static String lookup(Map<String, String> r, String name) {
        if (r.containsKey(name)) return r.get(name);
        for (Map.Entry<String, String> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
    }

    static int toInt(String s, int dflt) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : dflt;
    }

    /** Multipart form: the text parts as params; a file part gives its file name under the part's name. */
    static void multipart(String body, String type, Map<String, String> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name.group(1), file.find() ? file.group(1) : value);
        }
    }
}
