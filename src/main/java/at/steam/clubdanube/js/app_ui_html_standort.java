package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_ui_html_standort extends NativeFunction implements Script {


// htmlStandort(data, buttons): the location page, wrapped by htmlBase and joined
private static Object standortBody(app_ui_html_standort parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    final Scriptable parentScope = parent.getParentScope();
    // club is the location object. Fields that are missing come out as the text "undefined"
    // through string addition, but a missing club makes the first property read throw.
    Object club = args.length > 0 ? args[0] : Undefined.instance;
    // buttons is inserted unchanged between the ul tags, where the ul.buttons rules of the
    // stylesheet style the links inside it.
    Object buttons = args.length > 1 ? args[1] : Undefined.instance;
    // Heading example: Adresse "Hauptstr. 1", PLZ 1010 and Ort "Wien" give "<h1>Hauptstr. 1<br
    // />1010 Wien</h1>". Only Bilder[0] becomes the background image, so an empty Bilder array
    // gives url(undefined). EMail is read twice, once as the mailto target and once as the link
    // text. Beschreibung and Angebot follow each other with no separator.
    return
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
        OptRuntime.callName(new Object[] {
            OptRuntime.newArrayLiteral(new Object[] {
                ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(
                    (Object)ScriptRuntime.add("<h1>", ScriptRuntime.getObjectProp(club, "Adresse", _cx, parentScope)), "<br />"),
                ScriptRuntime.getObjectProp(club, "PLZ", _cx, parentScope), _cx), " "),
                ScriptRuntime.getObjectProp(club, "Ort", _cx, parentScope), _cx), "</h1>"),
                "<div class=\"content\">",
                ScriptRuntime.add((Object)ScriptRuntime.add("<div style=\"background-image: url(",
                    ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(club, "Bilder", _cx, parentScope),
                    OptRuntime.zeroObj, _cx, parentScope)), ");\" class=\"club_image\"></div>"),
                ScriptRuntime.add((Object)ScriptRuntime.add("Tel.: ", ScriptRuntime.getObjectProp(club, "Tel", _cx, parentScope)), "<br />"),
                ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object)ScriptRuntime.add("<div class=\"line\">@:&nbsp;<a href=\"mailto:",
                    ScriptRuntime.getObjectProp(club, "EMail", _cx, parentScope)), "\">"),
                ScriptRuntime.getObjectProp(club, "EMail", _cx, parentScope), _cx), "</a></div>"),
                ScriptRuntime.add((Object)ScriptRuntime.add("Fax: ", ScriptRuntime.getObjectProp(club, "Fax", _cx, parentScope)), "<br />"),
                ScriptRuntime.add((Object)ScriptRuntime.add("Leitung: ", ScriptRuntime.getObjectProp(club, "Leiter", _cx, parentScope)), "<br />"),
                "<div class=\"clear\"></div>",
                "<ul class=\"buttons\">",
                buttons,
                "</ul>",
                "<div class=\"html\">",
                ScriptRuntime.getObjectProp(club, "Beschreibung", _cx, parentScope),
                ScriptRuntime.getObjectProp(club, "Angebot", _cx, parentScope),
                "<br />",
                "<a href=\"http://www.riversidegym.example/\" class=\"center\">www.riversidegym.example</a>",
                "</div>",
                "</div>",
            }, null, 0, _cx, parentScope),
        }, "htmlBase", _cx, parentScope),
    "join", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), "", _cx, parentScope);
}

// Script body: includes html.js and defines the global function htmlStandort
private static Object runScript(app_ui_html_standort parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    ScriptRuntime.initScript(parent, thisObj, _cx, scope, false);
    // The include has to run before htmlStandort is registered and called, because htmlStandort
    // looks up htmlBase by name.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(_cx, scope, "Ti"), "include", _cx, scope),
        ScriptRuntime.lastStoredScriptable(_cx), "/app/ui/html/html.js", _cx, scope);
    Scriptable htmlStandortTarget = ScriptRuntime.bind(_cx, scope, "htmlStandort");
    app_ui_html_standort htmlStandort = new app_ui_html_standort(scope, _cx, 1);
    return ScriptRuntime.setName(htmlStandortTarget, htmlStandort, _cx, scope, "htmlStandort");
}

/**
 * Id 1 is the htmlStandort function and any other id is the script body. Both only need the
 * standard function setup.
 */
public app_ui_html_standort(Scriptable scope, Context _cx, int id) {
    functionId = id;
    switch (functionId) {
        case 1:
            initFunction(_cx, scope);
            break;
        case 0:
        default:
            initFunction(_cx, scope);
            break;
    }
}

private final void initFunction(Context _cx, Scriptable scope) {
    initScriptFunction(_cx, scope);
}

public static void main(String[] args) {
    TiScriptRunner.main(new app_ui_html_standort(), args);
}

private int functionId;
public app_ui_html_standort() {
    functionId = 0;
}
@Override
public final Object call(Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Without an active top-level call, doTopCall sets one up and re-enters this method.
    if (!ScriptRuntime.hasTopCall(_cx))
        return ScriptRuntime.doTopCall(this, _cx, scope, thisObj, args);
    switch (functionId) {
        case 1:
            {
                return
                standortBody(this, _cx, scope, thisObj, args);
            }
        case 0:
        default:
            {
                return
                runScript(this, _cx, scope, thisObj, args);
            }
    }
}
@Override
public final Object exec(Context _cx, Scriptable scope) {
    // Running as a script passes the scope as this and null as args; the script body never reads
    // args.
    return call(_cx, scope, scope, null);
}
@Override
public int getLanguageVersion() {
    return 0;
}

@Override
public String getFunctionName() {
    switch (functionId) {
        case 1:
            return "";
        case 0:
        default:
            return "";
    }
}

@Override
public int getParamCount() {
    switch (functionId) {
        case 1:
            // htmlStandort declares two parameters, the club data and buttons; the script body
            // declares none.
            return 2;
        case 0:
        default:
            return 0;
    }
}

@Override
public int getParamAndVarCount() {
    switch (functionId) {
        case 1:
            // There are no locals besides the two parameters, so the slot count equals the
            // parameter count.
            return 2;
        case 0:
        default:
            return 0;
    }
}

@Override
public String getParamOrVarName(int index) {
    switch (functionId) {
        case 1:
            // Index 1 is buttons; any other index, including 0, reports data.
            switch (index) {
                case 1:
                    return "buttons";
                default:
                    return "data";
            }
    }
    return null;
}

@Override
public boolean getParamOrVarConst(int index) {
    switch (functionId) {
        case 1:
            switch (index) {
                case 0:
                    return false;
                case 1:
                    return false;
            }
            break;
    }
    return false;
}
}
