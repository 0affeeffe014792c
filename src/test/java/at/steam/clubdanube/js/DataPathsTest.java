/*
 * Checks when the app shows its saved copy of the news answer instead of the server's answer:
 * after an unchanged answer, after a failed request, and when it is offline with no usable copy.
 * Each test gets a fresh temporary data folder, so cached files never carry over between tests.
 */
package at.steam.clubdanube.js;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** app_data_server and app_data_local: when the cached copy is shown instead of the answer. */
class DataPathsTest {
    private static final String NEWS = "http://www.data-host.example/appdata/index.php?e=news";

    @TempDir
    File dir;

    /**
     * Cache files are named by the MD5 of the URL as 32 lowercase hex digits. BigInteger with
     * signum 1 keeps the digest positive, and %032x puts back leading zeros, so a digest that
     * starts with a zero byte still gives 32 digits.
     */
    private Path cache(String url) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        return dir.toPath().resolve(String.format("%032x", new BigInteger(1, md5)));
    }

    /**
     * Swaps a word in the cached copy for a marker, so seeing the marker on screen proves the
     * screen was built from the cache file and not from a fresh answer.
     */
    private void markCache() throws Exception {
        Files.writeString(cache(NEWS), Files.readString(cache(NEWS)).replace("Feiertage", "Aus dem Speicher"));
    }

    @Test
    void unchangedAnswerShowsTheCachedCopy() throws Exception {
        try (Host app = new Host(dir)) {
            assertTrue(app.run("tap NEWS").contains("Feiertage"));
            markCache();
            assertTrue(app.run("back", "tap NEWS").contains("Aus dem Speicher"));
        }
    }

    @Test
    void failedRequestShowsTheCachedCopy() throws Exception {
        try (Host app = new Host(dir)) {
            app.run("tap NEWS");
        }
        markCache();
        int closed;
        // Binding port 0 and then closing the socket leaves a port with no listener, so requests
        // proxied to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try (Host app = new Host(dir, true, closed)) {
            assertTrue(app.run("tap NEWS").contains("Aus dem Speicher"));
        }
    }

    @Test
    void missingCacheLogsTheMiss() throws Exception {
        // With online false every send fails before any connection is made, and no cache file
        // exists yet, so the app has nothing to fall back on.
        try (Host app = new Host(dir, false, Host.dataServerPort())) {
            app.run("tap NEWS");
            assertTrue(app.printed().contains("[ERROR] Can' read cache file of URL: " + NEWS));
        }
    }

    @Test
    void cacheWithoutSuccessOpensNothing() throws Exception {
        Files.writeString(cache(NEWS), "{\"success\": false}");
        try (Host app = new Host(dir, false, Host.dataServerPort())) {
            String screen = app.run("tap NEWS");
            assertTrue(app.printed().contains("[ERROR] Can' read cache file of URL: " + NEWS));
            assertTrue(screen.contains("window /app/views/menu.js"));
            assertFalse(screen.contains("news.js"));
        }
    }
}
