/*
 * Each request parses the whole data file again in its own Rhino Context and keeps the rows that
 * matches accepts. The Etag is the MD5 of the rebuilt, filtered answer, not of the file.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * STAND-IN for the club's data server (www.data-host.example/appdata/index.php), which can't be
 * had here. It answers e=news, e=standorte, e=gymnastik and e=ballsport from the data files in
 * stubs/data, filtered by the query (s, n, d, ft, tt), with an Etag header; a request whose
 * If-None-Match equals that Etag gets {"success": false}. The app reaches it through Java's
 * standard proxy settings, so requests arrive with the full URL.
 */
public class DataServer {

    /** Starts the server on the port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DataServer::handle);
        server.start();
        return server;
    }

    /** Usage: DataServer PORT [MAIN_CLASS ARGS...]: with a main class, runs it and then stops. */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("data server stand-in on port " + server.getAddress().getPort());
        if (args.length > 1) {
            Method main = Class.forName(args[1]).getMethod("main", String[].class);
            main.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
            server.stop(0);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        String etag = null;
        Context cx = Context.enter();
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String entity = query.get("e");
            if (!exchange.getRequestURI().getPath().endsWith("/appdata/index.php") || entity == null
                    || !Arrays.asList("news", "standorte", "gymnastik", "ballsport").contains(entity)) {
                status = 404;
                body = "{\"success\": false}";
            } else {
                Scriptable scope = cx.initStandardObjects();
                Scriptable json = (Scriptable) scope.get("JSON", scope);
                Scriptable rows = (Scriptable) ScriptableObject.callMethod(cx, json, "parse", new Object[] {read(entity)});
                Scriptable data = cx.newArray(scope, 0);
                int n = 0;
                for (Object id : rows.getIds()) {
                    Scriptable row = (Scriptable) rows.get((Integer) id, rows);
                    if (matches(row, query)) {
                        data.put(n++, data, row);
                    }
                }
                Scriptable answer = cx.newObject(scope);
                answer.put("success", answer, Boolean.TRUE);
                answer.put("data", answer, data);
                body = (String) ScriptableObject.callMethod(cx, json, "stringify", new Object[] {answer});
                etag = md5(body);
                if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    body = "{\"success\": false}";
                }
            }
        } finally {
            Context.exit();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (etag != null) {
            exchange.getResponseHeaders().set("Etag", etag);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** s: location, n: course or sport name, d: weekday (1-7) or date, ft/tt: start time range. */
    private static boolean matches(Scriptable row, Map<String, String> query) {
        if (!field(row, "Standort_id").isEmpty() && query.containsKey("s") && !query.get("s").equals(field(row, "Standort_id"))) {
            return false;
        }
        String nameField = row.has("Art", row) ? "Art" : "Name";
        if (query.containsKey("n") && !query.get("n").equals(field(row, nameField))) {
            return false;
        }
        String day = query.get("d");
        if (day != null && !weekday(day).equals(field(row, "Tag"))) {
            return false;
        }
        String start = time(field(row, "Anfang"));
        return (!query.containsKey("ft") || start.compareTo(time(query.get("ft"))) >= 0)
                && (!query.containsKey("tt") || start.compareTo(time(query.get("tt"))) <= 0);
    }

    private static String weekday(String day) {
        return day.contains("-") ? String.valueOf(LocalDate.parse(day).getDayOfWeek().getValue()) : day;
    }

    private static String time(String value) {
        return value.length() == 5 ? value + ":00" : value;
    }

    private static String field(Scriptable row, String name) {
        Object value = ScriptableObject.getProperty(row, name);
        if (value == Scriptable.NOT_FOUND) {
            return "";
        }
        String text = Context.toString(value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String read(String entity) throws IOException {
        try (InputStream in = DataServer.class.getResourceAsStream("/stubs/data/" + entity + ".json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
