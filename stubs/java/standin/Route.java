package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One row of routes.txt and the rule it applies (the format is described in routes.txt). */
final class Route {
    private static final List<String> KINDS =
            Arrays.asList("save", "list", "one", "delete", "status", "update", "exists", "login", "values", "screen");

    final List<String> segs;
    final String kind;
    final String collection;
    final String listKey;
    final String statusKey;
    final String[] statusValues;
    final List<String[]> fields = new ArrayList<>(); // {reply name, stored name, default}
    final Map<String, String> options = new LinkedHashMap<>();

    Route(String row) {
        String[] c = Arrays.copyOf(row.split("\\|", -1), 7);
        for (int i = 0; i < c.length; i++) c[i] = c[i] == null ? "" : c[i].trim();
        segs = BackendServer.segments(c[0]);
        kind = c[1];
        if (segs.isEmpty() || !KINDS.contains(kind)) throw new IllegalArgumentException("bad route row: " + row);
        collection = dash(c[2]) == null ? "-" : c[2];
        listKey = dash(c[3]);
        if (dash(c[4]) == null) {
            statusKey = null;
            statusValues = new String[0];
        } else {
            int eq = c[4].indexOf('=');
            if (eq <= 0) throw new IllegalArgumentException("status must be key=value: " + row);
            statusKey = c[4].substring(0, eq).trim();
            statusValues = c[4].substring(eq + 1).trim().split("/", -1);
        }
        if (dash(c[5]) != null) {
            for (String f : c[5].split(",")) {
                String spec = f.trim();
                String dflt = "";
                int colon = spec.indexOf(':');
                if (colon >= 0) {
                    dflt = spec.substring(colon + 1);
                    spec = spec.substring(0, colon);
                }
                int eq = spec.indexOf('=');
                String out = eq < 0 ? spec : spec.substring(0, eq);
                fields.add(new String[] {out.trim(), (eq < 0 ? spec : spec.substring(eq + 1)).trim(), dflt});
            }
        }
        for (String o : c[6].split("\\s+")) {
            if (o.isEmpty()) continue;
            int eq = o.indexOf('=');
            options.put(eq < 0 ? o : o.substring(0, eq), eq < 0 ? "" : o.substring(eq + 1));
        }
    }

    private static String dash(String s) {
        return s.isEmpty() || s.equals("-") ? null : s;
    }

    private String[] list(String option) {
        String v = options.get(option);
        return v == null || v.isEmpty() ? new String[0] : v.split(",");
    }

    private static boolean isVar(String seg) {
        return seg.startsWith("{") && seg.endsWith("}");
    }

    boolean matches(List<String> path) {
        int off = path.size() - segs.size();
        if (off < 0) return false;
        for (int i = 0; i < segs.size(); i++) {
            if (!isVar(segs.get(i)) && !segs.get(i).equals(path.get(off + i))) return false;
        }
        return true;
    }

    /** Passes {name} path segments on as parameters. */
    void bind(List<String> path, Map<String, String> params) {
        int off = path.size() - segs.size();
        for (int i = 0; i < segs.size(); i++) {
            String s = segs.get(i);
            if (isVar(s)) params.put(s.substring(1, s.length() - 1), path.get(off + i));
        }
    }

    /** Applies the row's rule (the caller holds the server's lock) and returns the reply object. */
    Map<String, Object> apply(BackendServer server, Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Map<String, String>> records = server.collection(collection);
        for (String as : list("as")) {
            String[] pf = as.split(":");
            String v = params.remove(pf[0]);
            if (v != null) params.put(pf[1], v);
        }
        List<String> ids = Arrays.asList(list("id"));
        switch (kind) {
            case "status":
                status(reply, 0);
                break;
            case "save": {
                String unique = options.get("unique");
                String value = unique == null ? null : params.get(unique);
                if (value != null && !value.isEmpty() && match(records, unique, value) != null) {
                    status(reply, 1);
                    break;
                }
                Map<String, String> posted = new LinkedHashMap<>(params);
                for (String g : list("gen")) {
                    if (posted.getOrDefault(g, "").isEmpty()) posted.put(g, server.nextId());
                }
                status(reply, 0);
                put(reply, project(List.of(server.saveRecord(collection, posted, ids)), false));
                break;
            }
            case "list": {
                List<Map<String, String>> found =
                        BackendServer.filter(records, params, Arrays.asList(list("ignore")));
                int size = BackendServer.toInt(params.getOrDefault("pageSize", ""), -1);
                if (size <= 0) size = BackendServer.toInt(options.getOrDefault("page", "10"), 10);
                int page = Math.max(1, BackendServer.toInt(params.getOrDefault("pageNumber", "1"), 1));
                int pages = size <= 0 ? (found.isEmpty() ? 0 : 1) : (found.size() + size - 1) / size;
                int from = size <= 0 ? 0 : Math.min(found.size(), (page - 1) * size);
                int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
                List<Object> items = new ArrayList<>();
                for (Map<String, String> r : found.subList(from, to)) {
                    Map<String, Object> item = project(List.of(r), !options.containsKey("arrays"));
                    items.add(options.containsKey("arrays") ? new ArrayList<>(item.values()) : item);
                }
                status(reply, 0);
                reply.put(listKey == null ? "list" : listKey, items);
                String count = options.getOrDefault("count", "pageCount");
                if (!count.equals("-")) reply.put(count, pages);
                break;
            }
            case "one": {
                List<Map<String, String>> found =
                        BackendServer.filter(records, params, Arrays.asList(list("ignore")));
                status(reply, found.isEmpty() && options.containsKey("missing") ? 1 : 0);
                put(reply, project(found.isEmpty() ? List.of() : List.of(found.get(found.size() - 1)), true));
                break;
            }
            case "values": {
                List<String> values = new ArrayList<>();
                String field = fields.isEmpty() ? "name" : fields.get(0)[1];
                for (Map<String, String> r : BackendServer.filter(records, params, Arrays.asList(list("ignore")))) {
                    String v = BackendServer.lookup(r, field);
                    if (v != null && !v.isEmpty() && !values.contains(v)) values.add(v);
                }
                status(reply, 0);
                reply.put(listKey == null ? "list" : listKey, values);
                break;
            }
            case "screen": {
                String field = fields.isEmpty() ? "word" : fields.get(0)[1];
                String text = params.getOrDefault(options.getOrDefault("param", "content"), "");
                boolean hit = false;
                for (Map<String, String> r : records) {
                    String w = BackendServer.lookup(r, field);
                    hit |= w != null && !w.isEmpty() && text.contains(w);
                }
                status(reply, hit ? 1 : 0);
                break;
            }
            case "delete": {
                Map<String, String> r;
                while ((r = BackendServer.find(records, params, ids)) != null) records.remove(r);
                status(reply, 0);
                break;
            }
            case "update":
            case "exists": {
                String[] where = options.getOrDefault("where", "id:id").split(":");
                Map<String, String> r = match(records, where[0], params.get(where[where.length - 1]));
                if (r != null && kind.equals("update")) {
                    for (String set : list("set")) {
                        String[] fp = set.split(":");
                        String v = params.get(fp[fp.length - 1]);
                        if (v != null) r.put(fp[0], v);
                    }
                }
                status(reply, r != null ? 0 : 1);
                break;
            }
            default:
                login(server, records, params, reply);
        }
        return reply;
    }

    /**
     * login: the account whose user field equals the user param; status values in order: accepted,
     * [company unknown,] user unknown, wrong password. Options user=param:field, pass=param:field,
     * company=collection:field:param.
     */
    private void login(BackendServer server, List<Map<String, String>> accounts, Map<String, String> params,
                       Map<String, Object> reply) {
        String[] user = options.getOrDefault("user", "user:user").split(":");
        String[] pass = options.getOrDefault("pass", "password:password").split(":");
        List<Map<String, String>> sources = new ArrayList<>();
        int base = 0;
        if (options.containsKey("company")) {
            String[] c = options.get("company").split(":");
            Map<String, String> company = match(server.collection(c[0]), c[1], params.get(c[2]));
            if (company == null) {
                status(reply, 1);
                return;
            }
            sources.add(company);
            base = 1;
        }
        Map<String, String> account = match(accounts, user[1], params.get(user[0]));
        if (account == null) {
            status(reply, base + 1);
            return;
        }
        String stored = BackendServer.lookup(account, pass[1]);
        if (!params.getOrDefault(pass[0], "").equals(stored == null ? "" : stored)) {
            status(reply, base + 2);
            return;
        }
        sources.add(0, account);
        status(reply, 0);
        put(reply, project(sources, false));
    }

    private static Map<String, String> match(List<Map<String, String>> records, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> r : records) if (value.equals(BackendServer.lookup(r, field))) return r;
        return null;
    }

    private void status(Map<String, Object> reply, int index) {
        if (statusKey == null) return;
        reply.put(statusKey, index < statusValues.length ? statusValues[index] : "1");
    }

    private void put(Map<String, Object> reply, Map<String, Object> item) {
        if (listKey != null) reply.put(listKey, item);
        else reply.putAll(item);
    }

    /**
     * The row's fields, each from the first source that has a non-empty value (else the
     * default), then, when rest is set, the other stored fields of the first source.
     */
    private Map<String, Object> project(List<Map<String, String>> sources, boolean rest) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String[] f : fields) {
            String v = null;
            for (Map<String, String> s : sources) {
                String x = BackendServer.lookup(s, f[1]);
                if (x != null && !x.isEmpty()) {
                    v = x;
                    break;
                }
            }
            out.put(f[0], v == null ? f[2] : v);
        }
        if (rest && !sources.isEmpty()) {
            for (Map.Entry<String, String> e : sources.get(0).entrySet()) {
                if (out.keySet().stream().noneMatch(k -> k.equalsIgnoreCase(e.getKey()))) out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
