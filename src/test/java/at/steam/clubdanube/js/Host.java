/*
 * Starts the app's first script in a TiScriptRunner that writes to an in-memory stream, and routes
 * the app's HTTP through a local DataServer using the JVM proxy properties. It then turns typed
 * commands into the screen text that results from them.
 */
package at.steam.clubdanube.js;

import com.sun.net.httpserver.HttpServer;
import dataserver.DataServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import org.appcelerator.titanium.TiScriptRunner;

/** The app as a user starts it: class app in the host stand-in, against a data server on a free port. */
final class Host implements AutoCloseable {
    /**
     * Shared by every Host in the JVM and started on first use. It is never stopped, so all tests
     * talk to one server.
     */
    private static HttpServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final TiScriptRunner runner;
    String screen;

    static int dataServerPort() throws IOException {
        if (server == null) {
            server = DataServer.start(0);
        }
        return server.getAddress().getPort();
    }

    Host(File dataDir) throws IOException {
        this(dataDir, true, dataServerPort());
    }

    Host(File dataDir, boolean online, int proxyPort) {
        // These are system-wide properties, so each new Host repoints HttpURLConnection for the
        // whole JVM; this is how a test aims the app at a dead port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        runner = new TiScriptRunner(new PrintStream(printed, true, StandardCharsets.UTF_8), dataDir, online);
        screen = runner.start(new app());
    }

    /**
     * Commands run in order and only the last screen is returned; with no commands the current
     * screen is returned.
     */
    String run(String... commands) {
        for (String command : commands) {
            screen = runner.command(command);
        }
        return screen;
    }

    String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    boolean ended() {
        return runner.ended();
    }

    @Override
    public void close() {
        runner.close();
    }

    static String today() {
        // getValue is 1 for Monday through 7 for Sunday, so subtracting one indexes this array;
        // for example, Wednesday gives 3 and so Mittwoch.
        return new String[] {"Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"}
                [LocalDate.now().getDayOfWeek().getValue() - 1];
    }
}
