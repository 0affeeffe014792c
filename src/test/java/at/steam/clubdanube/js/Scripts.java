/*
 * Runs chosen script classes in one Rhino scope preloaded with a small Ti written in JavaScript.
 * Its calls land in the arrays printed, opened, fired and created, which tests read back with eval
 * or text. Each instance enters a Context on the current thread and must be closed on that same
 * thread.
 */
package at.steam.clubdanube.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/** Runs script classes in a scope whose Ti records what the scripts ask of it. */
final class Scripts implements AutoCloseable {
    /**
     * Unlike TiScriptRunner, fireEvent here records the call in fired and hands listeners the data
     * object itself, or a new empty object when there is none. open only records the view in
     * created. Emitter.call gives each View its own listeners map rather than sharing the
     * prototype's.
     */
    private static final String FAKE_TI = String.join("\n",
            "var printed = [], opened = [], fired = [], created = [];",
            "function Emitter() { this.listeners = {}; }",
            "Emitter.prototype.addEventListener = function(n, f) { (this.listeners[n] = this.listeners[n] || []).push(f); };",
            "Emitter.prototype.fireEvent = function(n, d) { fired.push({name: n, data: d});",
            "  var ls = this.listeners[n] || []; for (var i = 0; i < ls.length; i++) ls[i](d || {}); };",
            "function View(p) { Emitter.call(this); this.children = []; for (var k in p) this[k] = p[k]; }",
            "View.prototype = new Emitter();",
            "View.prototype.add = function(c) { this.children.push(c); };",
            "View.prototype.open = function() { created.push(this); };",
            "function make(p) { return new View(p); }",
            "var Ti = {App: new Emitter(), include: function() {},",
            "  API: {log: function(l, m) { printed.push(m); }, info: function(m) { printed.push(m); }, error: function(m) { printed.push(m); }},",
            "  Platform: {locale: 'de', osname: 'android', displayCaps: {platformWidth: 480, platformHeight: 800},",
            "    openURL: function(u) { opened.push(u); }},",
            "  UI: {createTableViewRow: make, createLabel: make, createImageView: make}};",
            "Ti.App.create = function(url, p) { var w = new View(p); w.url = url; return w; };",
            "Ti.App.forward = function(w) { w.open(); };",
            "var Titanium = Ti;");

    private final Context cx = Context.enter();
    private final Scriptable scope;

    Scripts(Script... scripts) {
        // -1 selects Rhino's interpreted mode, so evaluated strings run without generating Java
        // classes.
        cx.setOptimizationLevel(-1);
        scope = cx.initStandardObjects();
        eval(FAKE_TI);
        // Scripts run in the given order in one scope, so later ones see the globals that earlier
        // ones defined.
        for (Script script : scripts) {
            script.exec(cx, scope);
        }
    }

    Object eval(String js) {
        return cx.evaluateString(scope, js, "test", 1, null);
    }

    String text(String js) {
        // Context.toString applies JavaScript string conversion, so arrays come back comma-joined
        // and undefined comes back as "undefined".
        return Context.toString(eval(js));
    }

    @Override
    public void close() {
        Context.exit();
    }
}
