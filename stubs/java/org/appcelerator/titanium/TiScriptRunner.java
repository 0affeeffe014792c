/*
 * Every command runs through command and then settle, which drains the queued HTTP sends and
 * returns the text of the top window. windows acts as a stack: its last entry is the one drawn,
 * tapped and removed by back. A window opened with a url gets a fresh scope whose prototype is the
 * global scope and whose Ti copies the shared members. All windows therefore share App, Properties
 * and the rest, but each has its own UI and currentWindow. One Rhino Context is entered in the
 * constructor and released by close.
 */
package org.appcelerator.titanium;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Undefined;

/**
 * STAND-IN for the Titanium mobile runtime, the host program the app's scripts run in, which can't
 * be had here. It gives the scripts the Ti members they call, runs each script class in its
 * top-level scope, and stands in for a display and a finger: it prints the top window as text and
 * takes typed commands (tap, pick, link, pin, back, quit). Settings: ti.dataDir (the data folder
 * for files and properties), ti.online (true by default).
 */
public class TiScriptRunner {
    static final int PICKER_TYPE_PLAIN = 0;
    static final int PICKER_TYPE_DATE = 1;
    static final int PICKER_TYPE_TIME = 2;
    private static final Pattern LINK = Pattern.compile("(?is)<a\\s[^>]*?href=\"([^\"]*)\"[^>]*>(.*?)</a>");

    private final PrintStream out;
    private final File dataDir;
    private final boolean online;
    private final Context cx;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final List<TiView> windows = new ArrayList<>();
    private final List<TiView> indicators = new ArrayList<>();
    private final Properties properties = new Properties();
    private String scriptPackage;
    private Scriptable global;
    private Scriptable viewProto;
    private Scriptable shared;
    private TiView app;
    private boolean opened;

    /** The runtime's start: runs the app's first script, then the typed commands. */
    public static void main(Script script, String[] args) {
        TiScriptRunner host = new TiScriptRunner(System.out, new File(System.getProperty("ti.dataDir", "appdata")),
                Boolean.parseBoolean(System.getProperty("ti.online", "true")));
        host.start(script);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while (!host.ended() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
                if (!line.trim().isEmpty()) {
                    host.command(line.trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            host.close();
        }
    }

    public TiScriptRunner(PrintStream out, File dataDir, boolean online) {
        this.out = out;
        this.dataDir = dataDir;
        this.online = online;
        dataDir.mkdirs();
        File props = new File(dataDir, "properties");
        if (props.exists()) {
            try (InputStream in = new FileInputStream(props)) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        cx = Context.enter();
        cx.setOptimizationLevel(-1);
    }

    /** Runs the first script, then whatever it started, and prints the screen. */
    public String start(Script script) {
        scriptPackage = script.getClass().getPackage().getName();
        global = cx.initStandardObjects();
        buildShared();
        addTi(global, null);
        run(() -> script.exec(cx, global));
        return settle();
    }

    public void close() {
        Context.exit();
    }

    public boolean ended() {
        return opened && windows.isEmpty();
    }

    /** One typed command; returns the screen printed after it. */
    public String command(String line) {
        out.println("> " + line);
        String[] parts = line.trim().split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap": tap(arg); break;
            case "pick": pick(arg); break;
            case "link": link(arg); break;
            case "pin": pin(arg); break;
            case "back": back(); break;
            default: out.println("commands: tap TEXT, pick N VALUE, link TEXT, pin TITLE, back, quit");
        }
        return settle();
    }

    private String settle() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        String screen = screen();
        out.print(screen);
        out.flush();
        return screen;
    }

    private void run(Runnable body) {
        try {
            body.run();
        } catch (RhinoException e) {
            out.println("error: " + e.getMessage());
        }
    }

    // ---- scopes and scripts

    private Scriptable newScope(TiView window) {
        NativeObject scope = new NativeObject();
        scope.setPrototype(global);
        scope.setParentScope(null);
        addTi(scope, window);
        return scope;
    }

    private void addTi(Scriptable scope, TiView window) {
        Scriptable ti = object();
        for (Object id : shared.getIds()) {
            ti.put((String) id, ti, shared.get((String) id, shared));
        }
        Scriptable ui = object();
        ui.put("currentWindow", ui, window == null ? Undefined.instance : window);
        ui.put("PORTRAIT", ui, 1);
        ui.put("PICKER_TYPE_PLAIN", ui, PICKER_TYPE_PLAIN);
        ui.put("PICKER_TYPE_DATE", ui, PICKER_TYPE_DATE);
        ui.put("PICKER_TYPE_TIME", ui, PICKER_TYPE_TIME);
        for (String kind : new String[] {"Window", "View", "Label", "Button", "ImageView", "WebView", "TableView",
                "TableViewRow", "ActivityIndicator", "Picker", "PickerRow"}) {
            ui.put("create" + kind, ui, fn((self, args) -> view(kind, scope, arg(args, 0))));
        }
        ti.put("UI", ti, ui);
        // Titanium's include reads and evaluates the named .js file; here the path instead names a
        // Script class in the first script's package.
        ti.put("include", ti, fn((self, args) -> {
            for (Object path : args) {
                runScript(Context.toString(path), scope);
            }
            return Undefined.instance;
        }));
        scope.put("Ti", scope, ti);
        scope.put("Titanium", scope, ti);
        // Only printed here, whereas Titanium shows a dialog.
        scope.put("alert", scope, fn((self, args) -> {
            out.println("alert: " + Context.toString(arg(args, 0)));
            return Undefined.instance;
        }));
    }

    /** /app/ui/content.js is the class app_ui_content in the first script's package. */
    private void runScript(String path, Scriptable scope) {
        String name = path.replaceFirst("^/", "").replaceFirst("\\.js$", "").replace('/', '_');
        Script script;
        try {
            script = (Script) Class.forName(scriptPackage + "." + name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw Context.reportRuntimeError("no script " + path);
        }
        script.exec(cx, scope);
    }

    // ---- the Ti members shared by all scopes

    private void buildShared() {
        shared = object();
        viewProto = object();
        put(viewProto, "add", (self, args) -> {
            for (Object child : list(arg(args, 0))) {
                ((TiView) self).children.add((TiView) child);
            }
            return Undefined.instance;
        });
        put(viewProto, "remove", (self, args) -> ((TiView) self).children.remove(arg(args, 0)));
        put(viewProto, "addEventListener", (self, args) -> {
            ((TiView) self).listeners.computeIfAbsent(Context.toString(arg(args, 0)), k -> new ArrayList<>()).add((Callable) arg(args, 1));
            return Undefined.instance;
        });
        put(viewProto, "fireEvent", (self, args) -> {
            fire((TiView) self, Context.toString(arg(args, 0)), arg(args, 1));
            return Undefined.instance;
        });
        // Opening here fires no open event, and close below fires no close event, unlike Titanium
        // windows, which send both.
        put(viewProto, "open", (self, args) -> {
            openWindow((TiView) self);
            return Undefined.instance;
        });
        put(viewProto, "close", (self, args) -> windows.remove(self));
        put(viewProto, "show", (self, args) -> setProp(self, "visible", Boolean.TRUE));
        put(viewProto, "hide", (self, args) -> setProp(self, "visible", Boolean.FALSE));
        put(viewProto, "setData", (self, args) -> setProp(self, "data", arg(args, 0)));
        put(viewProto, "setSelectedRow", (self, args) -> {
            ((TiView) self).selected = (int) Context.toNumber(arg(args, 1));
            return Undefined.instance;
        });

        app = new TiView("App", global, viewProto, null);
        Scriptable props = object();
        put(props, "getString", (self, args) -> {
            String value = properties.getProperty(Context.toString(arg(args, 0)));
            return value != null ? value : args.length > 1 ? args[1] : null;
        });
        put(props, "setString", (self, args) -> {
            Object value = arg(args, 1);
            if (value == null || value == Undefined.instance) {
                properties.remove(Context.toString(arg(args, 0)));
            } else {
                properties.setProperty(Context.toString(arg(args, 0)), Context.toString(value));
            }
            try (OutputStream file = new FileOutputStream(new File(dataDir, "properties"))) {
                properties.store(file, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return Undefined.instance;
        });
        app.put("Properties", app, props);
        shared.put("App", shared, app);

        Scriptable api = object();
        // Printed to the runner's stream as "[level] message", whereas Titanium writes to the
        // device log.
        put(api, "log", (self, args) -> print(args.length > 1 ? "[" + Context.toString(args[0]) + "] " + Context.toString(args[1])
                : Context.toString(arg(args, 0))));
        put(api, "info", (self, args) -> print("[INFO] " + Context.toString(arg(args, 0))));
        put(api, "error", (self, args) -> print("[ERROR] " + Context.toString(arg(args, 0))));
        shared.put("API", shared, api);

        Scriptable platform = object();
        // Fixed values, whereas Titanium reports the device's own locale, platform and screen
        // size.
        platform.put("locale", platform, "de");
        platform.put("osname", platform, "android");
        Scriptable caps = object();
        caps.put("platformWidth", caps, 480);
        caps.put("platformHeight", caps, 800);
        platform.put("displayCaps", platform, caps);
        // Only printed, whereas Titanium hands the URL to the system to open.
        put(platform, "openURL", (self, args) -> print("openURL: " + Context.toString(arg(args, 0))));
        shared.put("Platform", shared, platform);

        Scriptable network = object();
        // Set once from the constructor, whereas Titanium's online follows the device's actual
        // connection.
        network.put("online", network, online);
        put(network, "createHTTPClient", (self, args) -> httpClient());
        shared.put("Network", shared, network);

        Scriptable filesystem = object();
        filesystem.put("applicationDataDirectory", filesystem, dataDir.getAbsolutePath() + File.separator);
        put(filesystem, "getFile", (self, args) -> file(args));
        shared.put("Filesystem", shared, filesystem);

        Scriptable utils = object();
        put(utils, "md5HexDigest", (self, args) -> md5(Context.toString(arg(args, 0))));
        shared.put("Utils", shared, utils);

        Scriptable map = object();
        map.put("ANNOTATION_RED", map, 1);
        map.put("STANDARD_TYPE", map, 1);
        put(map, "createView", (self, args) -> view("MapView", global, arg(args, 0)));
        put(map, "createAnnotation", (self, args) -> view("Annotation", global, arg(args, 0)));
        shared.put("Map", shared, map);
    }

    private TiView view(String kind, Scriptable scope, Object props) {
        TiView view = new TiView(kind, scope, viewProto, props);
        if (kind.equals("ActivityIndicator")) {
            view.put("visible", view, Boolean.FALSE);
            indicators.add(view);
        }
        return view;
    }

    private void openWindow(TiView window) {
        windows.remove(window);
        windows.add(window);
        opened = true;
        String url = window.text("url");
        if (url != null) {
            Scriptable scope = newScope(window);
            run(() -> runScript(url, scope));
        }
    }

    /** Calls the listeners at once, each with a new event object holding data's properties. */
    private void fire(TiView target, String type, Object data) {
        for (Callable listener : new ArrayList<>(target.listeners.getOrDefault(type, List.of()))) {
            Scriptable event = object();
            if (data instanceof Scriptable) {
                Scriptable source = (Scriptable) data;
                for (Object id : source.getIds()) {
                    if (id instanceof String) {
                        event.put((String) id, event, source.get((String) id, source));
                    }
                }
            }
            event.put("type", event, type);
            event.put("source", event, target);
            run(() -> listener.call(cx, global, target, new Object[] {event}));
        }
    }

    // ---- network, files, properties

    private TiView httpClient() {
        TiView client = new TiView("HTTPClient", global, viewProto, null);
        Map<String, String> headers = new LinkedHashMap<>();
        String[] request = new String[2];
        put(client, "open", (self, args) -> {
            request[0] = Context.toString(arg(args, 0));
            request[1] = Context.toString(arg(args, 1));
            return Undefined.instance;
        });
        put(client, "setRequestHeader", (self, args) -> {
            Object value = arg(args, 1);
            if (value != null && value != Undefined.instance) {
                headers.put(Context.toString(arg(args, 0)), Context.toString(value));
            }
            return Undefined.instance;
        });
        Map<String, List<String>> responseHeaders = new HashMap<>();
        put(client, "getResponseHeader", (self, args) -> {
            for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                if (header.getKey() != null && header.getKey().equalsIgnoreCase(Context.toString(arg(args, 0)))) {
                    return header.getValue().get(0);
                }
            }
            return null;
        });
        put(client, "send", (self, args) -> {
            // The request runs only when settle drains the tasks after the current command. So
            // every answer, with its onload or onerror call, lands before the screen is printed;
            // Titanium calls them whenever the network answers.
            tasks.add(() -> {
                String handler = "onerror";
                Scriptable event = object();
                try {
                    if (!online) {
                        throw new IOException("offline");
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(request[1]).openConnection();
                    connection.setRequestMethod(request[0]);
                    // Timeouts are fixed at ten seconds; the client's own timeout property, which
                    // Titanium honours, is not read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    headers.forEach(connection::setRequestProperty);
                    int status = connection.getResponseCode();
                    InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    client.put("status", client, status);
                    client.put("responseText", client, body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8));
                    responseHeaders.putAll(connection.getHeaderFields());
                    if (status >= 200 && status < 300) {
                        handler = "onload";
                    }
                } catch (IOException e) {
                    client.put("status", client, 0);
                    event.put("error", event, e.toString());
                }
                Object callback = client.prop(handler);
                if (callback instanceof Callable) {
                    run(() -> ((Callable) callback).call(cx, global, client, new Object[] {event}));
                }
            });
            return Undefined.instance;
        });
        return client;
    }

    private TiView file(Object[] args) {
        StringBuilder path = new StringBuilder();
        for (Object part : args) {
            path.append(path.length() == 0 ? "" : File.separator).append(Context.toString(part));
        }
        File file = new File(path.toString());
        TiView view = new TiView("File", global, viewProto, null);
        view.put("writeable", view, file.getParentFile() != null && file.getParentFile().canWrite());
        put(view, "read", (self, a) -> {
            if (!file.isFile()) {
                return null;
            }
            Scriptable blob = object();
            try {
                blob.put("text", blob, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return blob;
        });
        put(view, "write", (self, a) -> {
            try {
                Files.write(file.toPath(), Context.toString(arg(a, 0)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                        ScriptRuntime.toBoolean(arg(a, 1)) ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
            } catch (IOException e) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        });
        return view;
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

    // ---- commands: the stand-in for a finger

    private TiView top() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void tap(String text) {
        List<TiView[]> shown = shown();
        for (TiView[] hit : shown) {
            TiView view = hit[0];
            if (text.equals(view.text("title")) || text.equals(view.text("text")) || text.equals(view.imageName())) {
                if (hit[1] != null && (view == hit[1] || view.kind.equals("Label"))) {
                    Scriptable event = object();
                    event.put("row", event, hit[1]);
                    event.put("rowData", event, hit[1]);
                    event.put("index", event, hit[2].rows().indexOf(hit[1]));
                    fire(hit[1], "click", event);
                    fire(hit[2], "click", event);
                } else if (Boolean.FALSE.equals(view.prop("enabled"))) {
                    out.println("(disabled: " + text + ")");
                } else {
                    fire(view, "click", null);
                }
                return;
            }
        }
        out.println("nothing to tap: " + text);
    }

    /** The top window's shown views in screen order, each with its table row and table when it sits in one. */
    private List<TiView[]> shown() {
        List<TiView[]> shown = new ArrayList<>();
        if (top() != null) {
            collect(top(), null, null, shown);
        }
        return shown;
    }

    private void collect(TiView view, TiView row, TiView table, List<TiView[]> found) {
        if (!view.shown()) {
            return;
        }
        found.add(new TiView[] {view, row, table});
        for (TiView child : children(view)) {
            boolean isRow = view.kind.equals("TableView") && view.rows().contains(child);
            collect(child, isRow ? child : row, isRow ? view : table, found);
        }
    }

    private List<TiView> children(TiView view) {
        List<TiView> children = new ArrayList<>();
        if (view.kind.equals("TableView")) {
            if (view.prop("headerView") instanceof TiView) {
                children.add((TiView) view.prop("headerView"));
            }
            children.addAll(view.rows());
            if (view.prop("footerView") instanceof TiView) {
                children.add((TiView) view.prop("footerView"));
            }
        } else if (!view.kind.equals("Picker")) {
            children.addAll(view.children);
        }
        return children;
    }

    private List<TiView> pickers() {
        List<TiView[]> shown = shown();
        List<TiView> pickers = new ArrayList<>();
        for (TiView[] hit : shown) {
            if (hit[0].kind.equals("Picker")) {
                pickers.add(hit[0]);
            }
        }
        return pickers;
    }

    private void pick(String arg) {
        String[] parts = arg.split("\\s+", 2);
        List<TiView> pickers = pickers();
        int number = parts[0].matches("\\d+") ? Integer.parseInt(parts[0]) : 0;
        if (number < 1 || number > pickers.size() || parts.length < 2) {
            out.println("no such picker: " + arg);
            return;
        }
        TiView picker = pickers.get(number - 1);
        String value = parts[1];
        Scriptable event = object();
        int type = pickerType(picker);
        if (type == PICKER_TYPE_PLAIN) {
            for (int i = 0; i < picker.children.size(); i++) {
                if (value.equals(picker.children.get(i).text("title"))) {
                    picker.selected = i;
                    event.put("row", event, picker.children.get(i));
                    event.put("rowIndex", event, i);
                    event.put("columnIndex", event, 0);
                    fire(picker, "change", event);
                    return;
                }
            }
            out.println("no such choice: " + value);
            return;
        }
        LocalDateTime shown = dateOf(picker.prop("value"));
        try {
            shown = type == PICKER_TYPE_DATE ? LocalDate.parse(value).atTime(shown.toLocalTime())
                    : shown.toLocalDate().atTime(LocalTime.parse(value));
        } catch (RuntimeException e) {
            out.println("not a " + (type == PICKER_TYPE_DATE ? "date (YYYY-MM-DD)" : "time (HH:MM)") + ": " + value);
            return;
        }
        Scriptable date = cx.newObject(global, "Date", new Object[] {(double) shown.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()});
        picker.put("value", picker, date);
        event.put("value", event, date);
        fire(picker, "change", event);
    }

    private void link(String text) {
        List<TiView[]> shown = shown();
        for (TiView[] hit : shown) {
            if (hit[0].kind.equals("WebView")) {
                Matcher link = LINK.matcher(String.valueOf(hit[0].text("html")));
                while (link.find()) {
                    if (text.equals(htmlText(link.group(2)).trim())) {
                        String href = decode(link.group(1));
                        if (href.startsWith("javascript:")) {
                            run(() -> cx.evaluateString(hit[0].scope, href.substring("javascript:".length()), "link", 1, null));
                        } else {
                            print("openURL: " + href);
                        }
                        return;
                    }
                }
            }
        }
        out.println("no such link: " + text);
    }

    private void pin(String title) {
        List<TiView[]> shown = shown();
        for (TiView[] hit : shown) {
            if (hit[0].kind.equals("MapView")) {
                for (Object annotation : list(hit[0].prop("annotations"))) {
                    if (annotation instanceof TiView && title.equals(((TiView) annotation).text("title"))) {
                        Scriptable event = object();
                        event.put("clicksource", event, "rightButton");
                        event.put("annotation", event, annotation);
                        event.put("title", event, title);
                        fire(hit[0], "click", event);
                        return;
                    }
                }
            }
        }
        out.println("no such pin: " + title);
    }

    private void back() {
        if (top() != null) {
            windows.remove(top());
        }
    }

    // ---- the screen: the stand-in for a display

    private String screen() {
        StringBuilder screen = new StringBuilder("------------------------------------------------------------\n");
        if (top() == null) {
            screen.append(opened ? "(the app has ended)\n" : "(no window)\n");
        } else {
            int[] pickerNumber = {0};
            describe(top(), "", screen, pickerNumber);
        }
        for (TiView indicator : indicators) {
            screen.append("loading indicator: ").append(indicator.shown() ? "shown" : "hidden").append('\n');
        }
        return screen.toString();
    }

    private void describe(TiView view, String indent, StringBuilder screen, int[] pickerNumber) {
        String line;
        switch (view.kind) {
            case "Window": line = "window " + view.text("url"); break;
            case "Label": line = "label: " + view.text("text"); break;
            case "Button": line = "button: " + (view.text("title") != null ? view.text("title") : view.imageName()); break;
            case "ImageView": line = "image: " + view.imageName(); break;
            case "TableViewRow": line = "row" + (view.text("title") != null ? ": " + view.text("title") : ""); break;
            case "Picker": line = view.shown() ? "picker #" + ++pickerNumber[0] + ": " + pickerValue(view) : "picker"; break;
            case "MapView": line = "map:"; break;
            case "WebView": line = "webview:"; break;
            case "TableView": line = "table:"; break;
            case "ActivityIndicator": return;
            default: line = "view" + (view.imageName() != null ? " [" + view.imageName() + "]" : "");
        }
        screen.append(indent).append(line);
        if (!view.shown()) {
            screen.append(" (hidden)\n");
            return;
        }
        screen.append(Boolean.FALSE.equals(view.prop("enabled")) ? " (disabled)\n" : "\n");
        String inner = indent + "  ";
        if (view.kind.equals("WebView")) {
            String html = String.valueOf(view.text("html")).replaceAll("(?is)<head.*?</head>", "");
            for (String text : htmlText(html.replaceAll("(?i)<br\\s*/?>|</?(h1|div|p|li|ul)\\b[^>]*>", "\n")).split("\n")) {
                if (!text.trim().isEmpty()) {
                    screen.append(inner).append(text.trim().replaceAll("\\s+", " ")).append('\n');
                }
            }
            Matcher link = LINK.matcher(html);
            while (link.find()) {
                screen.append(inner).append("link: ").append(htmlText(link.group(2)).trim()).append('\n');
            }
        } else if (view.kind.equals("MapView")) {
            for (Object pin : list(view.prop("annotations"))) {
                if (pin instanceof TiView) {
                    screen.append(inner).append("pin: ").append(((TiView) pin).text("title")).append(" - ")
                            .append(((TiView) pin).text("subtitle")).append('\n');
                }
            }
        }
        for (TiView child : children(view)) {
            describe(child, inner, screen, pickerNumber);
        }
    }

    private String pickerValue(TiView picker) {
        int type = pickerType(picker);
        if (type != PICKER_TYPE_PLAIN) {
            LocalDateTime value = dateOf(picker.prop("value"));
            return type == PICKER_TYPE_DATE ? value.toLocalDate().toString() : value.format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        List<String> choices = new ArrayList<>();
        for (TiView row : picker.children) {
            choices.add(row.text("title"));
        }
        String shown = picker.selected < choices.size() ? choices.get(picker.selected) : "";
        return shown + "  [" + String.join(" | ", choices) + "]";
    }

    private static int pickerType(TiView picker) {
        return picker.prop("type") == null ? PICKER_TYPE_PLAIN : (int) Context.toNumber(picker.prop("type"));
    }

    private static LocalDateTime dateOf(Object date) {
        double millis = date == null || date == Undefined.instance ? System.currentTimeMillis() : Context.toNumber(date);
        return LocalDateTime.ofInstant(Instant.ofEpochMilli((long) millis), ZoneId.systemDefault());
    }

    private static String htmlText(String html) {
        return decode(html.replaceAll("(?s)<[^>]*>", ""));
    }

    private static String decode(String html) {
        Matcher entity = Pattern.compile("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);").matcher(html);
        StringBuffer text = new StringBuffer();
        Map<String, String> named = Map.of("amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'", "nbsp", " ",
                "auml", "\u00e4", "ouml", "\u00f6", "uuml", "\u00fc", "szlig", "\u00df");
        while (entity.find()) {
            String name = entity.group(1);
            String value = name.startsWith("#x") ? String.valueOf((char) Integer.parseInt(name.substring(2), 16))
                    : name.startsWith("#") ? String.valueOf((char) Integer.parseInt(name.substring(1)))
                    : named.getOrDefault(name, entity.group());
            entity.appendReplacement(text, Matcher.quoteReplacement(value));
        }
        entity.appendTail(text);
        return text.toString();
    }

    // ---- small helpers

    private interface Body {
        Object call(Scriptable self, Object[] args);
    }

    private Scriptable fn(Body body) {
        return new BaseFunction(global, ScriptableObject.getFunctionPrototype(global)) {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                return body.call(thisObj, args);
            }
        };
    }

    private void put(Scriptable target, String name, Body body) {
        target.put(name, target, fn(body));
    }

    private Object print(String line) {
        out.println(line);
        return Undefined.instance;
    }

    private static Object setProp(Scriptable target, String name, Object value) {
        target.put(name, target, value);
        return Undefined.instance;
    }

    private Scriptable object() {
        return cx.newObject(global);
    }

    private static Object arg(Object[] args, int index) {
        return index < args.length ? args[index] : Undefined.instance;
    }

    private static List<Object> list(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Scriptable && ScriptableObject.getProperty((Scriptable) value, "length") instanceof Number
                && !(value instanceof TiView)) {
            Scriptable array = (Scriptable) value;
            for (Object id : array.getIds()) {
                if (id instanceof Integer) {
                    items.add(array.get((Integer) id, array));
                }
            }
        } else if (value instanceof TiView) {
            items.add(value);
        }
        return items;
    }
}
