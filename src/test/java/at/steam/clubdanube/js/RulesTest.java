/*
 * Checks the app's routing and display rules against the recording Ti of Scripts. It covers which
 * openURL links become list events, that a link with an empty id opens no window or indicator, and
 * how the Frei count reads.
 */
package at.steam.clubdanube.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules the app rests on: the openURL pattern, a link without id, the Frei texts. */
class RulesTest {
    @Test
    void openUrlSendsAnsichtLinksToTheirListAndOthersToTheBrowser() {
        try (Scripts s = new Scripts(new app_controller_controller())) {
            s.eval("Ti.App.fireEvent('openURL', {url: 'http://a.example/b c'});"
                    + "Ti.App.fireEvent('openURL', {url: 'http://a.example/ansicht/android/Ballsport/7/Beach Volley'});"
                    + "Ti.App.fireEvent('openURL', {url: 'http://a.example/ansicht/android/Oeffnungszeiten/3/'});");
            // Only the URL without ansicht reaches openURL, and its space is percent-encoded.
            assertEquals("http://a.example/b%20c", s.text("opened.join()"));
            // Path segments after the platform give the event name, id and find. Ballsport/7/Beach
            // Volley gives show_ballsport_list with id 7 and find Beach%20Volley. An empty last
            // segment leaves find empty, which is why a trailing space follows the 3.
            assertEquals("show_ballsport_list 7 Beach%20Volley|show_oeffnungszeiten_list 3 ", s.text("fired.filter(function(f) {"
                    + " return f.name.indexOf('show_') == 0; }).map(function(f) { return [f.name, f.data.id, f.data.find].join(' '); }).join('|')"));
        }
    }

    @Test
    void aLinkWithoutIdOpensNothing() {
        try (Scripts s = new Scripts(new app_controller_controller(), new app_controller_standort_controller(),
                new app_controller_gymnastik_controller(), new app_controller_ballsport_controller())) {
            // The indicator's show pushes to created, so a created length of 0 rules out both
            // opened windows and shown indicators.
            s.eval("Ti.App.data = {standorte: {}}; Ti.App.loadingIndicator = {show: function() { created.push('indicator'); }};"
                    + "['Oeffnungszeiten', 'Gymnastik', 'Ballsport'].forEach(function(type) {"
                    + " Ti.App.fireEvent('openURL', {url: 'http://a.example/ansicht/android/' + type + '//'}); });");
            // fired records every fireEvent call, the openURL events included. So each link yields
            // its own event followed by its list event, even though nothing is opened.
            assertEquals("openURL,show_oeffnungszeiten_list,openURL,show_gymnastik_list,openURL,show_ballsport_list",
                    s.text("fired.map(function(f) { return f.name; }).join()"));
            assertEquals(0, ((Number) s.eval("created.length")).intValue());
        }
    }

    @Test
    void freeCourtsReadAsTheirCount() {
        try (Scripts s = new Scripts(new app_app(), new app_views_cells_ballsport_cell())) {
            // 0 and '0' both read as none, and 1 and '1' both read as singular, so Frei may arrive
            // as a number or a string. The time row drops the seconds.
            assertEquals("KEIN Platz frei|KEIN Platz frei|1 Platz frei|1 Platz frei|5 Pl\u00e4tze frei", s.text("[0, '0', 1, '1', 5].map(function(f) {"
                    + " return createBallsportTableViewRow({Frei: f, Anfang: '18:00:00', Ende: '19:30:00'}).children[0].text; }).join('|')"));
            assertEquals("18:00 - 19:30 Uhr", s.text("createBallsportTableViewRow({Frei: 2, Anfang: '18:00:00', Ende: '19:30:00'}).children[1].text"));
        }
    }
}
