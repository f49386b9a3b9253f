// Part of the stand-in for the app's REST server: a minimal JSON reader and writer.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    /** Objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        j.ws();
        if (j.i < text.length()) throw j.err();
        return v;
    }

    /** Map keys starting with "_" are server-side bookkeeping and are left out. */
    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private IllegalArgumentException err() {
        return new IllegalArgumentException("Malformed JSON at " + i);
    }

    private void ws() {
        while (i < s.length() && s.charAt(i) <= ' ') i++;
    }

    private char next() {
        ws();
        if (i >= s.length()) throw err();
        return s.charAt(i);
    }

    private Object value() {
        char c = next();
        if (c == '{' || c == '[') {
            boolean obj = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            char end = obj ? '}' : ']';
            i++;
            if (next() == end) {
                i++;
                return obj ? m : l;
            }
            for (char d = ','; d != end; i++) {
                if (d != ',') throw err();
                if (obj) {
                    if (next() != '"') throw err();
                    String k = str();
                    if (next() != ':') throw err();
                    i++;
                    m.put(k, value());
                } else {
                    l.add(value());
                }
                d = next();
            }
            return obj ? m : l;
        }
        if (c == '"') return str();
        for (Object w : new Object[]{true, false, null}) {
            if (s.startsWith(String.valueOf(w), i)) {
                i += String.valueOf(w).length();
                return w;
            }
        }
        int b = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(b, i);
        try {
            return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        } catch (NumberFormatException e) {
            throw err();
        }
    }

    private String str() {
        StringBuilder b = new StringBuilder();
        i++;
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else {
                    int k = "bfnrt".indexOf(c);
                    if (k >= 0) c = "\b\f\n\r\t".charAt(k);
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (String.valueOf(e.getKey()).startsWith("_")) continue;
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object v : (List<?>) o) {
                b.append(sep);
                write(b, v);
                sep = ",";
            }
            b.append(']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < ' ') b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (o instanceof Double && !Double.isFinite((Double) o)) {
            b.append("null");
        } else {
            b.append(o);
        }
    }
}
