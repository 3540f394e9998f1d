package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/** One row of routes.txt and the rule it applies (the format is described in routes.txt). */
final class Route {
    private static final List<String> KINDS =
            Arrays.asList("save", "list", "one", "delete", "status", "update", "exists", "login", "values", "screen", "toggle", "addresses");

    final List<String> segs;
    final String kind;
    final String collection;
    final String listKey;
    final String statusKey;
    final String[] statusValues;
    final List<String[]> fields = new ArrayList<>(); // {reply name, stored name, default}
    final List<String[]> topFields = new ArrayList<>(); // list option topfields=, same form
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
        parseFields(c[5], fields);
        for (String o : c[6].split("\\s+")) {
            if (o.isEmpty()) continue;
            int eq = o.indexOf('=');
            options.put(eq < 0 ? o : o.substring(0, eq), eq < 0 ? "" : o.substring(eq + 1));
        }
        parseFields(options.getOrDefault("topfields", ""), topFields);
    }

    /** A fields column: comma list of name | name=stored | name:default | name=stored:default. */
    private static void parseFields(String column, List<String[]> into) {
        if (dash(column) != null) {
            for (String f : column.split(",")) {
                String spec = f.trim();
                String dflt = "";
                int colon = spec.indexOf(':');
                if (colon >= 0) {
                    dflt = spec.substring(colon + 1);
                    spec = spec.substring(0, colon);
                }
                int eq = spec.indexOf('=');
                String out = eq < 0 ? spec : spec.substring(0, eq);
                into.add(new String[] {out.trim(), (eq < 0 ? spec : spec.substring(eq + 1)).trim(), dflt});
            }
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
                if (options.containsKey("need") && record(server, options.get("need"), params) == null) {
                    status(reply, 2);
                    break;
                }
                if (options.containsKey("debit") && !debit(server, params)) {
                    status(reply, 1);
                    break;
                }
                if (options.containsKey("credit")) credit(server, params);
                Map<String, String> saved = null;
                for (Map<String, String> posted : split(params)) {
                    for (String g : list("gen")) {
                        if (posted.getOrDefault(g, "").isEmpty()) posted.put(g, server.nextId());
                    }
                    for (String fixed : list("put")) {
                        String[] fv = fixed.split(":", 2);
                        if (posted.getOrDefault(fv[0], "").isEmpty()) posted.put(fv[0], fv[1]);
                    }
                    // from=c:f:p:a=b:...: fields a are field b (default a) of the record of c whose f equals the param p
                    for (String from : list("from")) {
                        String[] names = from.split(":");
                        Map<String, String> source = record(server, from, posted);
                        for (int i = 3; source != null && i < names.length; i++) {
                            String[] ab = names[i].split("=");
                            String v = BackendServer.lookup(source, ab[ab.length - 1]);
                            if (v != null) posted.put(ab[0], v);
                        }
                    }
                    saved = server.saveRecord(collection, posted, ids);
                    for (String text : list("text")) {
                        String[] pf = text.split(":");
                        String v = posted.get(pf[0]);
                        if (v != null && !v.isEmpty()) saved.put(pf[1], server.keepText(saved.get("id"), v));
                    }
                }
                status(reply, 0);
                put(reply, project(saved == null ? List.of() : List.of(saved), false));
                break;
            }
            case "list": {
                List<Map<String, String>> found =
                        BackendServer.filter(records, params, Arrays.asList(list("ignore")));
                for (String only : list("only")) {
                    String[] fv = only.split(":", -1);
                    found.removeIf(r -> !fv[1].equals(BackendServer.lookup(r, fv[0])));
                }
                if (options.containsKey("top")) {
                    List<Map<String, String>> heads = new ArrayList<>();
                    for (String top : list("top")) {
                        Map<String, String> head = record(server, top, params);
                        if (head != null) heads.add(head);
                    }
                    reply.putAll(project(heads, topFields, false));
                }
                int size = BackendServer.toInt(params.getOrDefault("pageSize", ""), -1);
                if (size <= 0) size = BackendServer.toInt(options.getOrDefault("page", "10"), 10);
                int page = Math.max(1, BackendServer.toInt(params.getOrDefault("pageNumber", "1"), 1));
                int pages = size <= 0 ? (found.isEmpty() ? 0 : 1) : (found.size() + size - 1) / size;
                int from = size <= 0 ? 0 : Math.min(found.size(), (page - 1) * size);
                int to = size <= 0 ? found.size() : Math.min(found.size(), from + size);
                List<Object> items = new ArrayList<>();
                for (Map<String, String> r : found.subList(from, to)) {
                    if (options.containsKey("link")) r = linked(server, r, params);
                    items.add(options.containsKey("arrays") ? new ArrayList<>(project(List.of(r), false).values())
                            : values(r, list("values")));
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
                if (found.isEmpty() && options.containsKey("missing")) {
                    status(reply, 1);
                    break;
                }
                status(reply, 0);
                List<Map<String, String>> sources = new ArrayList<>(found.isEmpty() ? List.of() : List.of(found.get(found.size() - 1)));
                Map<String, String> also = options.containsKey("also") ? record(server, options.get("also"), params) : null;
                if (also != null) sources.add(also);
                put(reply, project(sources, fields, !found.isEmpty()));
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
            case "toggle": {
                // flips flag= between "1" and "0" on every record where= matches and moves count=
                // by one with it; status value 0 when the flag is now "1", else value 1
                List<Map<String, String>> matched = where(records, params);
                boolean on = !matched.isEmpty() && !"1".equals(BackendServer.lookup(matched.get(0), options.get("flag")));
                for (Map<String, String> r : matched) {
                    r.put(options.get("flag"), on ? "1" : "0");
                    if (options.containsKey("count")) {
                        int n = BackendServer.toInt(BackendServer.lookup(r, options.get("count")), 0);
                        r.put(options.get("count"), String.valueOf(Math.max(0, n + (on ? 1 : -1))));
                    }
                }
                status(reply, on ? 0 : 1);
                break;
            }
            case "addresses": {
                // one item per type=path of the fields column, its url that path on the host asked
                List<Object> items = new ArrayList<>();
                for (String[] f : fields) {
                    items.add(Map.of("type", f[0], "addresses", List.of(Map.of("url", "http://" + server.host + "/" + f[1]))));
                }
                status(reply, 0);
                reply.put(listKey == null ? "list" : listKey, items);
                break;
            }
            case "delete": {
                if (options.containsKey("where")) records.removeAll(where(records, params));
                Map<String, String> r;
                while ((r = BackendServer.find(records, params, ids)) != null) records.remove(r);
                status(reply, 0);
                break;
            }
            case "update":
            case "exists": {
                List<Map<String, String>> matched = where(records, params);
                Map<String, String> r = matched.isEmpty() ? null : matched.get(0);
                if (r != null && kind.equals("update")) {
                    for (String set : list("set")) {
                        String[] fp = set.split(":");
                        String v = params.get(fp[fp.length - 1]);
                        if (v != null) r.put(fp[0], v);
                    }
                    List<String> fixed = new ArrayList<>(Arrays.asList(list("put")));
                    if (options.containsKey("on")) fixed.addAll(Arrays.asList(list("put." + params.get(options.get("on")))));
                    for (String f : fixed) {
                        String[] fv = f.split(":", 2);
                        r.put(fv[0], fv[1]);
                    }
                }
                status(reply, r != null ? 0 : 1);
                break;
            }
            default:
                login(server, records, params, reply);
        }
        for (String extra : list("extra")) {
            int colon = extra.indexOf(':');
            reply.putIfAbsent(colon < 0 ? extra : extra.substring(0, colon), colon < 0 ? "" : extra.substring(colon + 1));
        }
        for (String echo : list("echo")) reply.putIfAbsent(echo, params.getOrDefault(echo, ""));
        // json=a,b: values of a, b that are JSON object or array text go as JSON
        if (options.containsKey("json")) rewrite(reply, Arrays.asList(list("json")), v -> {
            String t = v instanceof String ? ((String) v).trim() : "";
            return t.startsWith("{") || t.startsWith("[") ? Json.parse(t) : v;
        });
        // millis=a,b: values of a, b holding a time yyyy-MM-dd HH:mm:ss get milliseconds
        if (options.containsKey("millis")) rewrite(reply, Arrays.asList(list("millis")),
                v -> String.valueOf(v).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? v + ".000" : v);
        return reply;
    }

    /** The value of each field named in names, anywhere in the reply, becomes change(value); a value left as it is is walked into. */
    @SuppressWarnings("unchecked")
    private static void rewrite(Object node, List<String> names, UnaryOperator<Object> change) {
        if (node instanceof List) {
            for (Object o : (List<Object>) node) rewrite(o, names, change);
        } else if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                Object v = names.contains(e.getKey()) ? change.apply(e.getValue()) : e.getValue();
                if (v != e.getValue()) e.setValue(v);
                else rewrite(v, names, change);
            }
        }
    }

    /**
     * login: the account whose user field equals the user param; status values in order: accepted,
     * [company unknown,] user unknown, wrong password. Options user=param:field, pass=param:field,
     * company=collection:field:param, by=a,b (no user param: the account whose a or b equals that
     * param, no password asked), bind=a,b (the non-empty params a, b are kept on the account);
     * put=f:v,... fixed values set on the account once accepted.
     */
    private void login(BackendServer server, List<Map<String, String>> accounts, Map<String, String> params,
                       Map<String, Object> reply) {
        String[] user = options.getOrDefault("user", "user:user").split(":");
        String[] pass = options.getOrDefault("pass", "password:password").split(":");
        List<Map<String, String>> sources = new ArrayList<>();
        int base = 0;
        if (options.containsKey("company")) {
            Map<String, String> company = record(server, options.get("company"), params);
            if (company == null) {
                status(reply, 1);
                return;
            }
            sources.add(company);
            base = 1;
        }
        Map<String, String> account = match(accounts, user[1], params.get(user[0]));
        boolean byId = false;
        if (account == null && params.getOrDefault(user[0], "").isEmpty()) {
            for (String id : list("by")) {
                if (account == null) account = match(accounts, id, params.get(id));
            }
            byId = account != null;
        }
        if (account == null) {
            status(reply, base + 1);
            return;
        }
        String stored = BackendServer.lookup(account, pass[1]);
        if (!byId && !params.getOrDefault(pass[0], "").equals(stored == null ? "" : stored)) {
            status(reply, base + 2);
            return;
        }
        for (String id : list("bind")) {
            if (!params.getOrDefault(id, "").isEmpty()) account.put(id, params.get(id));
        }
        sources.add(0, account);
        status(reply, 0);
        put(reply, project(sources, false));
        for (String fixed : list("put")) {
            String[] fv = fixed.split(":", 2);
            account.put(fv[0], fv[1]);
        }
    }

    /**
     * save option split=p:k: the param p holds a JSON object whose k is an array of objects; one
     * record per item (the item's fields, then the other params). Without it, the params as one.
     */
    private List<Map<String, String>> split(Map<String, String> params) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (!options.containsKey("split")) {
            rows.add(new LinkedHashMap<>(params));
            return rows;
        }
        String[] pk = options.get("split").split(":");
        Map<String, String> rest = new LinkedHashMap<>(params);
        String text = rest.remove(pk[0]);
        Object json = text == null || text.isEmpty() ? null : Json.parse(text);
        Object items = json instanceof Map ? ((Map<?, ?>) json).get(pk[1]) : null;
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                if (!(item instanceof Map)) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                    row.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue().toString());
                }
                rest.forEach(row::putIfAbsent);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> match(List<Map<String, String>> records, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> r : records) if (value.equals(BackendServer.lookup(r, field))) return r;
        return null;
    }

    /** The records whose field f equals the non-empty param p for every f:p of option where= (default id:id). */
    private List<Map<String, String>> where(List<Map<String, String>> records, Map<String, String> params) {
        List<Map<String, String>> out = new ArrayList<>(records);
        for (String pair : options.getOrDefault("where", "id:id").split(",")) {
            String[] fp = pair.split(":");
            String v = params.get(fp[fp.length - 1]);
            out.removeIf(r -> v == null || v.isEmpty() || !v.equals(BackendServer.lookup(r, fp[0])));
        }
        return out;
    }

    /**
     * list option link=c:a:b:p:f: a copy of the item whose field f is the field f of the record of c
     * joining the param p and the item's field a (its fields a and b hold the two, either way round); "" when none.
     */
    private Map<String, String> linked(BackendServer server, Map<String, String> item, Map<String, String> params) {
        String[] l = options.get("link").split(":");
        String mine = params.get(l[3]), theirs = BackendServer.lookup(item, l[1]);
        Map<String, String> out = new LinkedHashMap<>(item);
        out.put(l[4], "");
        for (Map<String, String> r : server.collection(l[0])) {
            String a = BackendServer.lookup(r, l[1]), b = BackendServer.lookup(r, l[2]);
            if (mine != null && theirs != null && (mine.equals(a) && theirs.equals(b) || mine.equals(b) && theirs.equals(a))) {
                out.put(l[4], BackendServer.lookup(r, l[4]));
            }
        }
        return out;
    }

    /** A status key with dots (cardlist.type) goes in nested objects. */
    private void status(Map<String, Object> reply, int index) {
        if (statusKey == null) return;
        String[] keys = statusKey.split("\\.");
        Map<String, Object> at = reply;
        for (int i = 0; i < keys.length - 1; i++) at = inner(at, keys[i]);
        at.put(keys[keys.length - 1], index < statusValues.length ? statusValues[index] : "1");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> inner(Map<String, Object> at, String key) {
        return (Map<String, Object>) at.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
    }

    /** The record of collection c whose field f equals the param p, for a spec c:f:p[:...]; null when none. */
    private static Map<String, String> record(BackendServer server, String spec, Map<String, String> params) {
        String[] c = spec.split(":");
        return match(server.collection(c[0]), c[1], params.get(c[2]));
    }

    /**
     * save option debit=c:f:p:amount:a: the record of c whose f equals the param p has its field amount
     * lowered by the param a; false (nothing changed) when it has less, or there is no such record.
     */
    private boolean debit(BackendServer server, Map<String, String> params) {
        String[] d = options.get("debit").split(":");
        Map<String, String> purse = record(server, options.get("debit"), params);
        if (purse == null) return false;
        try {
            java.math.BigDecimal take = new java.math.BigDecimal(params.getOrDefault(d[4], "").trim());
            java.math.BigDecimal left = new java.math.BigDecimal(String.valueOf(BackendServer.lookup(purse, d[3])).trim()).subtract(take);
            if (take.signum() < 0 || left.signum() < 0) return false;
            purse.put(d[3], left.toPlainString());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * save option credit=c:f:p:amount:a: the record of c whose f equals the param p (a new one when
     * there is none) has its number amount raised by the param a.
     */
    private void credit(BackendServer server, Map<String, String> params) {
        String[] d = options.get("credit").split(":");
        Map<String, String> purse = record(server, options.get("credit"), params);
        if (purse == null) purse = server.saveRecord(d[0], new LinkedHashMap<>(Map.of(d[1], params.get(d[2]))), List.of());
        String had = BackendServer.lookup(purse, d[3]);
        java.math.BigDecimal sum = new java.math.BigDecimal(had == null || had.isBlank() ? "0" : had.trim());
        purse.put(d[3], sum.add(new java.math.BigDecimal(params.getOrDefault(d[4], "").trim())).toPlainString());
    }

    /** A dotted listKey (result.summary) puts the item in nested objects. */
    private void put(Map<String, Object> reply, Map<String, Object> item) {
        if (listKey == null) {
            reply.putAll(item);
            return;
        }
        Map<String, Object> at = reply;
        for (String key : listKey.split("\\.")) at = inner(at, key);
        at.putAll(item);
    }

    /** A list item: the record projected, or with option values=a,b the array of those stored values (one name: the value). */
    private Object values(Map<String, String> record, String[] names) {
        if (names.length == 0) return project(List.of(record), true);
        List<Object> out = new ArrayList<>();
        for (String n : names) {
            String v = BackendServer.lookup(record, n);
            if (v != null && Arrays.asList(list("first")).contains(n)) v = v.split(",")[0];
            out.add(v == null ? "" : v);
        }
        return names.length == 1 ? out.get(0) : out;
    }

    /**
     * The row's fields, each from the first source that has a non-empty value (else the
     * default), then, when rest is set, the other stored fields of the first source.
     */
    private Map<String, Object> project(List<Map<String, String>> sources, boolean rest) {
        return project(sources, fields, rest);
    }

    private static Map<String, Object> project(List<Map<String, String>> sources, List<String[]> fields, boolean rest) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String[] f : fields) {
            String v = null;
            for (Map<String, String> s : sources) {
                for (String name : f[1].split("/")) {
                    String x = BackendServer.lookup(s, name);
                    if (v == null && x != null && !x.isEmpty()) v = x;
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
