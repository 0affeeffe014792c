/*
 * Runs the helper scripts together in the recording scope of Scripts and checks each helper
 * through one joined string, so a single assertion covers several cases at once.
 */
package at.steam.clubdanube.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** app_app's Ti.App helpers, app_lib_log's log and app_lib_date's Date.format. */
class HelpersTest {
    private static Scripts helpers() {
        return new Scripts(new app_app(), new app_lib_log(), new app_lib_date());
    }

    @Test
    void helpersForScriptsAreSet() {
        try (Scripts s = helpers()) {
            assertEquals("Montag,Sonntag,#97C00E,#0076BC,480,800,true",
                    s.text("[Ti.App.tage[1], Ti.App.tage[7], Ti.App.color.green, Ti.App.color.blue,"
                            + " Ti.App.platformWidth, Ti.App.platformHeight, log === Ti.API.log].join()"));
        }
    }

    @Test
    void mixinSkipsPlainObjectDefaultsAndCopiesTheRest() {
        try (Scripts s = helpers()) {
            s.eval("var t = {a: 1, toString: function() { return 'T'; }};");
            // Object.prototype.toString counts as a plain-object default, so t keeps its own
            // toString. The next call copies a function toString, and later sources overwrite a.
            assertEquals("T", s.text("String(Ti.App.mixin(t, {toString: Object.prototype.toString}))"));
            assertEquals("S,2,3", s.text("Ti.App.mixin(t, {toString: function() { return 'S'; }}, {a: 2}, {b: 3});"
                    + " [String(t), t.a, t.b].join()"));
            // A null target still gives back an object holding the copied keys.
            assertEquals("1", s.text("Ti.App.mixin(null, {c: 1}).c"));
        }
    }

    @Test
    void combineBuildsANewObjectWhereLaterArgumentsWin() {
        try (Scripts s = helpers()) {
            assertEquals("2,1,3,false", s.text("var x = {a: 1}; var c = Ti.App.combine(x, {a: 2}, {b: 3}); [c.a, x.a, c.b, c === x].join()"));
        }
    }

    @Test
    void uniqueKeepsTheFirstOfLooselyEqualElements() {
        try (Scripts s = helpers()) {
            // '1' == 1 under loose equality, so the string is dropped and the number seen first is
            // kept; the repeated 'x' collapses the same way.
            assertEquals("number:1,number:2,string:x", s.text("Ti.App.unique([1, '1', 2, 1, 'x', 'x'])"
                    + ".map(function(v) { return typeof v + ':' + v; }).join()"));
        }
    }

    @Test
    void localeFallsBackOnFalsyEntriesAndOsOnlyOnMissingOnes() {
        try (Scripts s = helpers()) {
            // The fake Ti sets locale to 'de'. An empty de falls back to def, a function value is
            // called with the map as this (so this.x gives 'F'), and a map with neither de nor def
            // gives null.
            assertEquals("Hallo,D,null,F", s.text("[Ti.App.locale({de: 'Hallo', def: 'Hello'}),"
                    + " Ti.App.locale({de: '', def: function() { return 'D'; }}), String(Ti.App.locale({en: 'x'})),"
                    + " Ti.App.locale({de: function() { return this.x; }, x: 'F'})].join()"));
            // os keys on osname 'android' and keeps the falsy 0, so only a missing key falls back
            // to def.
            assertEquals("0,d", s.text("[Ti.App.os({android: 0, def: 'x'}), Ti.App.os({ios: 1, def: 'd'})].join()"));
        }
    }

    @Test
    void getDayCountsFromMondayAndPutsSundayLast() {
        try (Scripts s = helpers()) {
            // Date is swapped for a fake whose getDay returns d. Because getDay is called in the
            // same iteration, the shared var d still holds that iteration's value. JavaScript's
            // Sunday 0 becomes 6, Monday 1 becomes 0 and Saturday 6 becomes 5.
            assertEquals("6,0,5", s.text("var days = [0, 1, 6], out = [];"
                    + " for (var i = 0; i < 3; i++) { var d = days[i]; Date = function() { return {getDay: function() { return d; }}; };"
                    + " out.push(Ti.App.getDay()); } out.join()"));
        }
    }

    @Test
    void dateFormatPadsItsFields() {
        try (Scripts s = helpers()) {
            // Month 0 prints as 01, and a single-digit day, hour or minute is zero-padded.
            // Characters that are not format letters, such as the literal 00, pass through
            // unchanged.
            assertEquals("2026-01-05 09:07:00", s.text("new Date(2026, 0, 5, 9, 7).format('Y-m-d H:i:00')"));
            assertEquals("20261231 23:59", s.text("new Date(2026, 11, 31, 23, 59).format('Ymd H:i')"));
        }
    }
}
