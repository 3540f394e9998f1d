package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tiny JSON reader and writer for the server stand-in (no third-party libraries).
 * Reads objects as LinkedHashMap, arrays as ArrayList, numbers as BigDecimal; writes Map, List,
 * CharSequence, Number, Boolean and null.
 */
final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != text.length()) throw p.error("trailing text");
        return v;
    }

    static String write(Object o) {
        StringBuilder sb = new StringBuilder();
        write(o, sb);
        return sb.toString();
    }

    private static void write(Object o, StringBuilder sb) {
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            sb.append(map ? '{' : '[');
            boolean first = true;
            for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                if (map) {
                    quote(String.valueOf(((Map.Entry<?, ?>) e).getKey()), sb);
                    sb.append(':');
                }
                write(map ? ((Map.Entry<?, ?>) e).getValue() : e, sb);
            }
            sb.append(map ? '}' : ']');
        } else if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o));
        } else {
            quote(o.toString(), sb);
        }
    }

    private static void quote(String v, StringBuilder sb) {
        sb.append('"');
        for (char c : v.toCharArray()) {
            int esc = "\"\\\n\r\t".indexOf(c);
            if (esc >= 0) sb.append('\\').append("\"\\nrt".charAt(esc));
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }

    private Object value() {
        ws();
        char c = i < s.length() ? s.charAt(i) : 0;
        if (c == '{' || c == '[') {
            i++;
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            ws();
            if (!peek(c == '{' ? '}' : ']')) {
                do {
                    ws();
                    if (c == '[') {
                        l.add(value());
                    } else {
                        String k = string();
                        ws();
                        expect(':');
                        m.put(k, value());
                    }
                    ws();
                } while (peek(','));
                expect(c == '{' ? '}' : ']');
            }
            return c == '{' ? m : l;
        }
        if (c == '"') return string();
        for (Object lit : new Object[] {true, false, null}) {
            if (s.startsWith(String.valueOf(lit), i)) {
                i += String.valueOf(lit).length();
                return lit;
            }
        }
        // A number is whatever BigDecimal accepts from this run of characters, so +1 and 007,
        // which the JSON standard forbids, are read here. An empty run, as in empty input, fails
        // as bad value.
        int start = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        try {
            return new BigDecimal(s.substring(start, i));
        } catch (NumberFormatException e) {
            throw error("bad value");
        }
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            if (i >= s.length()) break;
            char e = s.charAt(i++);
            int simple = "ntrbf".indexOf(e);
            if (simple >= 0) {
                sb.append("\n\t\r\b\f".charAt(simple));
            } else if (e == 'u' && i + 4 <= s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                i += 4;
            } else {
                sb.append(e);
            }
        }
        throw error("unterminated string");
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean peek(char c) {
        if (i < s.length() && s.charAt(i) == c) { i++; return true; }
        return false;
    }

    private void expect(char c) {
        if (!peek(c)) throw error("expected '" + c + "'");
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("JSON: " + what + " at " + i);
    }
}
