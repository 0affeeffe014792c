/*
 * Drives the whole app through Host, one test per user action: each test starts the app, feeds
 * steps such as tap, pick, pin, link and back through run, and checks the returned screen text or
 * the printed log. The tests rely on later run calls continuing from where earlier ones left off
 * on the same Host, so a test builds up a path through the windows. Two tests start the app again
 * or point it at a local HTTP server to check the cached copy and the error alert.
 */
package at.steam.clubdanube.js;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each thing a user does with the app, run the way a user runs it. */
class AppTest {
    /**
     * JUnit creates a fresh directory per test; each Host gets it, and the offline test looks for
     * the cache file in it.
     */
    @TempDir
    File dir;

    /**
     * Counts non-overlapping occurrences of part: quote makes dots and other regex characters
     * literal, and the -1 limit keeps trailing empty pieces, so "aXbX" split on X gives three
     * pieces and a count of 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startShowsTheMenuWithTheLocationsLoaded() throws Exception {
        try (Host app = new Host(dir)) {
            for (String button : new String[] {"NEWS", "STANDORTE", "GYMNASTIK", "BALLSPORT", "www.fitness-center.example"}) {
                // The button name is the failure message, so a missing button is reported by name.
                assertTrue(app.screen.contains("button: " + button), button);
            }
            assertTrue(app.screen.contains("view [clubdanube.png]"));
            // Start-up is expected to load the locations list before anything is tapped.
            assertTrue(app.printed().contains("LOADED] http://www.data-host.example/appdata/index.php?e=standorte"));
            // After loading, the indicator must be hidden again.
            assertTrue(app.screen.contains("loading indicator: hidden"));
        }
    }

    @Test
    void newsShowsOneBlockPerItem() throws Exception {
        try (Host app = new Host(dir)) {
            String screen = app.run("tap NEWS");
            assertTrue(screen.contains("window /app/views/news.js"));
            assertTrue(screen.contains("Neue Kurse im J\u00e4nner") && screen.contains("Feiertage"));
        }
    }

    @Test
    void mapHasOnePinPerLocation() throws Exception {
        try (Host app = new Host(dir)) {
            String screen = app.run("tap STANDORTE");
            assertTrue(screen.contains("pin: Club Donaukanal - Uferweg 3"));
            assertTrue(screen.contains("pin: Club Prater - Hauptallee 12"));
            assertTrue(screen.contains("pin: Club Altstadt - Marktgasse 7"));
        }
    }

    @Test
    void locationPageShowsTheClubAndItsLinks() throws Exception {
        try (Host app = new Host(dir)) {
            String screen = app.run("tap STANDORTE", "pin Club Prater");
            assertTrue(screen.contains("label: Club Prater"));
            // The newline right after the name rules out a suffix such as (hidden).
            assertTrue(screen.contains("button: phone.png\n"));
            for (String text : new String[] {"Hauptallee 12", "Tel.: +43 1 2345602", "Fax: +43 1 2345619", "Leitung: Thomas Huber",
                    "link: prater@fitness-center.example", "link: \u00d6ffnungszeiten", "link: Gymnastikplan", "link: Badminton",
                    "link: Tennis", "Kurse und Ballsport."}) {
                assertTrue(screen.contains(text), text);
            }
            // Another location must not offer the course plan link.
            assertFalse(app.run("back", "pin Club Altstadt").contains("link: Gymnastikplan"));
        }
    }

    @Test
    void openingHoursHaveOnePagePerBereichWithArrows() throws Exception {
        try (Host app = new Host(dir)) {
            String first = app.run("tap STANDORTE", "pin Club Prater", "link \u00d6ffnungszeiten");
            assertTrue(first.contains("label: Fitness"));
            // Four rows of the first page show the same hours.
            assertEquals(4, count(first, "label: 07:00 - 22:00"));
            // On the first page only the right arrow is visible; on the second page, below, only
            // the left one is.
            assertTrue(first.contains("button: arrow_left.png (hidden)") && first.contains("button: arrow_right.png\n"));
            String second = app.run("tap arrow_right.png");
            assertTrue(second.contains("label: Hallen") && second.contains("label: 08:00 - 20:00"));
            assertTrue(second.contains("button: arrow_left.png\n") && second.contains("button: arrow_right.png (hidden)"));
        }
    }

    @Test
    void coursePlanOpensOnToday() throws Exception {
        try (Host app = new Host(dir)) {
            String screen = app.run("tap STANDORTE", "pin Club Donaukanal", "link Gymnastikplan");
            assertTrue(screen.contains("label: Gymnastikplan"));
            // The plan starts on today's date as Host formats it.
            assertTrue(screen.contains("label: " + Host.today() + "\n"));
            assertTrue(screen.contains("label: 60 min, Anna") && screen.contains("label: Pilates"));
            assertEquals(2 + 3 + 1, count(screen, "image: herz.png"));
        }
    }

    @Test
    void courseSearchFindsTheChosenCourses() throws Exception {
        try (Host app = new Host(dir)) {
            assertTrue(app.run("tap GYMNASTIK", "tap Suchen").contains("label: Gymnastik Suche"));
            // Going back from the results shows the form again, with the date picker on today.
            assertTrue(app.run("back").contains("picker #3: " + Host.today() + "  ["));
            String form = app.run("pick 1 Club Prater");
            // Choosing a location in picker 1 refills picker 2 with that location's courses, the
            // first one selected.
            assertTrue(form.contains("picker #2: Zumba  [Zumba | Spinning]"));
            assertTrue(form.contains("button: Gesamter Gymnastikplan\n"));
            // Widening the time range to the whole day keeps the time filter from hiding the
            // chosen course.
            String result = app.run("pick 2 Spinning", "pick 4 00:00", "pick 5 23:59", "tap Suchen");
            assertTrue(result.contains("label: Gymnastik Suche") && result.contains("label: Club Prater"));
            assertTrue(result.contains("label: Spinning") && !result.contains("label: Zumba"));
            // A range starting at 23:00 leaves no course, so the empty-result label appears.
            assertTrue(app.run("back", "pick 4 23:00", "tap Suchen").contains("label: Keine Daten vorhanden"));
        }
    }

    @Test
    void ballSportSearchShowsFreeCourtsPerLocation() throws Exception {
        try (Host app = new Host(dir)) {
            assertTrue(app.run("tap BALLSPORT", "tap Suchen").contains("label: Ballsport Suche"));
            String result = app.run("back", "pick 4 00:00", "pick 5 23:59", "tap Suchen");
            assertTrue(result.contains("label: Ballsport Suche") && result.contains("label: Club Donaukanal"));
            // Each free slot is a label ending in " Uhr"; four are expected for the first
            // location.
            assertEquals(4, count(result, " Uhr\n"));
            assertTrue(result.contains("label: 08:00 - 09:00 Uhr"));
            assertTrue(result.contains("button: arrow_right.png\n"));
            // The right arrow moves on to the next location's page.
            assertTrue(app.run("tap arrow_right.png").contains("label: Club Prater"));
        }
    }

    @Test
    void sportLinkShowsTodaysSlots() throws Exception {
        try (Host app = new Host(dir)) {
            String screen = app.run("tap STANDORTE", "pin Club Donaukanal", "link Squash");
            assertTrue(screen.contains("label: Squash Heute"));
            assertTrue(screen.contains("label: 19:00 - 20:00 Uhr"));
            assertEquals(4, count(screen, " Uhr\n"));
        }
    }

    @Test
    void phoneButtonCallsTheClub() throws Exception {
        try (Host app = new Host(dir)) {
            app.run("tap STANDORTE", "pin Club Prater", "tap phone.png");
            // The phone button hands a tel: URL with the club's number to openURL.
            assertTrue(app.printed().contains("openURL: tel:+43 1 2345602"));
        }
    }

    @Test
    void websiteAndOtherLinksGoToTheBrowser() throws Exception {
        try (Host app = new Host(dir)) {
            app.run("tap www.fitness-center.example", "tap NEWS", "link Mehr dazu");
            assertTrue(app.printed().contains("openURL: http://www.fitness-center.example/\n"));
            // A link inside a news item also ends up at openURL.
            assertTrue(app.printed().contains("openURL: http://www.riversidegym.example/http://www.fitness-center.example/feiertage"));
        }
    }

    @Test
    void backClosesTheTopWindow() throws Exception {
        try (Host app = new Host(dir)) {
            assertTrue(app.run("tap NEWS", "tap arrow.png").contains("window /app/views/menu.js"));
            assertTrue(app.run("tap STANDORTE", "back").contains("window /app/views/menu.js"));
            // Going back from the menu, the last window, ends the app.
            app.run("back");
            assertTrue(app.ended());
        }
    }

    @Test
    void offlineShowsTheCachedCopy() throws Exception {
        try (Host app = new Host(dir)) {
            app.run("tap NEWS");
        }
        // The cache file name is the MD5 of the request URL as 32 lowercase hex digits;
        // BigInteger(1, ...) reads the digest as positive and %032x keeps leading zeros.
        byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                .digest("http://www.data-host.example/appdata/index.php?e=news".getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(dir, String.format("%032x", new java.math.BigInteger(1, md5))).isFile());
        // The second Host is started with false and the data server's port, and must still show
        // the news text.
        try (Host app = new Host(dir, false, Host.dataServerPort())) {
            assertTrue(app.run("tap NEWS").contains("Neue Kurse im J\u00e4nner"));
        }
    }

    @Test
    void answerThatIsNotJsonAlertsAServerError() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "<html>Wartung</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with an HTML body, so only the body fails to parse as JSON.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try (Host app = new Host(dir, true, broken.getAddress().getPort())) {
            // A body that is not JSON must bring up the server-error alert and still hide the
            // indicator.
            assertTrue(app.printed().contains("alert: Server error! Versuchen Sie es bitte sp\u00e4ter noch einmal."));
            assertTrue(app.screen.contains("loading indicator: hidden"));
        } finally {
            // Stops the server even when an assertion fails, with no delay.
            broken.stop(0);
        }
    }
}
