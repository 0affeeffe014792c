/*
 * Builds the shared page wrapper for the HTML screens. Running the script body (function id 0)
 * registers two global functions, htmlBase (id 1) and htmlStylesheet (id 2), each a new instance
 * of this same class told apart by functionId. htmlBase joins an array of HTML fragments and
 * rewrites every href="..." into a Ti.App.fireEvent('openURL') call. It then places the result
 * between a fixed head and body skeleton. The head takes its CSS from htmlStylesheet, which is
 * looked up by name on each call. The link pattern is compiled once into a static field and
 * wrapped per instance in regexps.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_ui_html_html extends NativeFunction implements Script {

/**
 * Compiled form of /href="(.*?)"/g, shared by every instance. It is written once by initRegExps
 * under regExpInitDone, and after that it is only wrapped, never recompiled.
 */
private static Object htmlLinkRegExp;
private static boolean regExpInitDone;
/**
 * Per-instance wrappers around the shared pattern. initFunction fills it only for ids 0 and 1, so
 * an id 2 instance leaves it null; htmlBaseBody reads index 0.
 */
private Object[] regexps;

// htmlBase(html): joins the parts, turns every href into an openURL event and wraps the result in the page skeleton
private static Object htmlBaseBody(app_ui_html_html parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Global names such as htmlStylesheet and Ti are resolved in the scope the function was
    // created in, not in the caller's scope.
    final Scriptable parentScope = parent.getParentScope();
    Object html = args.length > 0 ? args[0] : Undefined.instance;
    // Joins the parts with no separator, then replaces every match of regexps[0], where $1 is the
    // lazily captured link target. For example, ['<a href="kurse">K</a>'] becomes an anchor whose
    // javascript: href fires openURL with the fixed site prefix followed by kurse. Because join is
    // looked up as a method of html, html must be array-like; with no argument it is undefined and
    // the lookup throws.
    Object body =
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
            html, "join", _cx, parentScope
        ), ScriptRuntime.lastStoredScriptable(_cx), "", _cx, parentScope),
    "replace", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), parent.regexps[0], "href=\"javascript:Ti.App.fireEvent('openURL', { url: 'http://www.riversidegym.example/$1'});\"", _cx, parentScope);
    // Returns an array, not a string: the 8 header items, then body as one element, then the 3
    // footer items spread in by concat, 12 elements in all, so callers must join it.
    // htmlStylesheet is called on every call, so the CSS follows the current Ti.App values, and
    // the call fails if the script body has not defined that name yet.
    return
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(
        OptRuntime.newArrayLiteral(new Object[] {
            "<!DOCTYPE HTML>",
            "<html>",
            "<head>",
            "<title>Riverside Gym</title>",
            OptRuntime.callName0("htmlStylesheet", _cx, parentScope),
            "</head>",
            "<body>",
            "<div id=\"wrapper\">",
        }, null, 0, _cx, parentScope),
    "concat", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), body,
        OptRuntime.newArrayLiteral(new Object[] {
            "</div>",
            "</body>",
            "</html>",
        }, null, 0, _cx, parentScope),
    _cx, parentScope);
}

// htmlStylesheet(): the page's CSS as one string
private static Object stylesheetText(app_ui_html_html parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    final Scriptable parentScope = parent.getParentScope();
    // platformWidth and the green and blue entries of Ti.App.color are read anew on each call. For
    // example, a platformWidth of 320 yields "width: 320px;". The items are joined with no
    // separator into one style block.
    return
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
        OptRuntime.newArrayLiteral(new Object[] {
            "<style type=\"text/css\">",
            "body {",
            "margin: 0;",
            "padding: 0;",
            "font-family: Verdana;",
            ScriptRuntime.add((Object)ScriptRuntime.add("width: ",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(_cx, parentScope, "Ti"),
                "App", _cx, parentScope), "platformWidth", _cx, parentScope)), "px;"),
            "}",
            "#wrapper {",
            "margin:5px 10px 0 10px;",
            "}",
            "h1 {",
            ScriptRuntime.add((Object)ScriptRuntime.add("background-color: ",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(_cx, parentScope, "Ti"), "App", _cx, parentScope
                ), "color", _cx, parentScope), "green", _cx, parentScope)), ";"),
            "text-align: center;",
            "margin:0;",
            "padding:7px 0 7px 0;",
            "color: white;",
            "font-size: 15px;",
            "font-weight: bold;",
            "border-top-left-radius: 7px;",
            "border-top-right-radius: 7px;",
            "}",
            "a {",
            ScriptRuntime.add((Object)ScriptRuntime.add("color: ",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(_cx, parentScope, "Ti"), "App", _cx, parentScope
                ), "color", _cx, parentScope), "blue", _cx, parentScope)), ";"),
            "text-decoration: none;",
            "}",
            "div.content {",
            "margin:0 0 15px 0;",
            "padding: 15px 10px 10px 10px;",
            "background-color: white;",
            "color: black;",
            "font-size: 14px;",
            "line-height: 1.2em;",
            "border-bottom-left-radius: 7px;",
            "border-bottom-right-radius: 7px;",
            "}",
            "div.line{",
            "overflow:hidden;",
            "white-space: nowrap;",
            "text-overflow: ellipsis;",
            "width: 190px;",
            "}",
            "div.html {",
            "margin: 5px 0 0 0;",
            "}",
            "div.club_image {",
            "width:80px;",
            "height: 80px;",
            "float:left;",
            "background-position: 50%;",
            "border-radius: 4px;",
            "margin-right: 10px;",
            "}",
            "ul.buttons { ",
            "width: 100%;",
            "margin: 20px 0 10px 0;",
            "padding:0;",
            "list-style-type:none;",
            "}",
            "ul.buttons li{",
            "margin:0 20px 10px 20px;",
            "padding:0;",
            "}",
            "ul.buttons li a { ",
            "color: white;",
            "font-size: 14px;",
            "font-weight: bold;",
            ScriptRuntime.add((Object)ScriptRuntime.add("background: ",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(_cx, parentScope, "Ti"), "App", _cx, parentScope
                ), "color", _cx, parentScope), "green", _cx, parentScope)), ";"),
            "padding: 5px 15px 5px 15px;",
            "margin: 0px auto;",
            "border-radius: 4px;",
            "border-radius: 4px;",
            "display: block;",
            "text-align: center;",
            "}",
            ".clear{",
            "clear: both;",
            "padding: 0;",
            "margin:0;",
            "}",
            ".center{",
            "display: block;",
            "text-align: center;",
            "}",
            "</style>",
        }, null, 0, _cx, parentScope),
    "join", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), "", _cx, parentScope);
}

// Script body: defines the global functions htmlBase and htmlStylesheet
private static Object runScript(app_ui_html_html parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Sets up the script's top-level declarations in scope before the two functions are bound to
    // their names.
    ScriptRuntime.initScript(parent, thisObj, _cx, scope, false);
    // bind finds the scope object that will hold the name, and setName then stores the new id 1
    // instance there, so scripts that include this one can call htmlBase.
    Scriptable htmlBaseTarget = ScriptRuntime.bind(_cx, scope, "htmlBase");
    app_ui_html_html htmlBase = new app_ui_html_html(scope, _cx, 1);
    ScriptRuntime.setName(htmlBaseTarget, htmlBase, _cx, scope, "htmlBase");
    Scriptable htmlStylesheetTarget = ScriptRuntime.bind(_cx, scope, "htmlStylesheet");
    app_ui_html_html htmlStylesheet = new app_ui_html_html(scope, _cx, 2);
    return ScriptRuntime.setName(htmlStylesheetTarget, htmlStylesheet, _cx, scope, "htmlStylesheet");
}

/**
 * functionId picks the body that call() runs: 0 the script, 1 htmlBase, 2 htmlStylesheet. Id 2
 * skips compiling and wrapping the link pattern, because only the htmlBase body reads regexps.
 */
public app_ui_html_html(Scriptable scope, Context _cx, int id) {
    functionId = id;
    switch (functionId) {
        case 1:
            initFunction(_cx, scope);
            break;
        case 2:
            initStylesheet(_cx, scope);
            break;
        case 0:
        default:
            initFunction(_cx, scope);
            break;
    }
}

private final void initFunction(Context _cx, Scriptable scope) {
    initScriptFunction(_cx, scope);
    // Gets the regex support of this Context, compiles the shared pattern on first use and wraps
    // it for this instance's scope.
    RegExpProxy _rep = ScriptRuntime.checkRegExpProxy(_cx);
    initRegExps(_rep, _cx);
    Object[] re = new Object[1];
    re[0] = _rep.wrapRegExp(_cx, scope, htmlLinkRegExp);
    regexps = re;
}

private final void initStylesheet(Context _cx, Scriptable scope) {
    initScriptFunction(_cx, scope);
}

/**
 * synchronized together with the flag makes the compile happen once even when several threads
 * build instances at the same time; every later call returns early.
 */
private static synchronized void initRegExps(RegExpProxy _rep, Context _cx) {
    if (regExpInitDone)
        return;
    htmlLinkRegExp = _rep.compileRegExp(_cx, "href=\"(.*?)\"", "g");    // /href="(.*?)"/g
    regExpInitDone = true;
}

public static void main(String[] args) {
    TiScriptRunner.main(new app_ui_html_html(), args);
}

private int functionId;
public app_ui_html_html() {
    functionId = 0;
}
@Override
public final Object call(Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // A call that arrives with no top-level call active is routed through doTopCall, which sets
    // one up and then re-enters this method.
    if (!ScriptRuntime.hasTopCall(_cx))
        return ScriptRuntime.doTopCall(this, _cx, scope, thisObj, args);
    switch (functionId) {
        case 1:
            {
                return
                htmlBaseBody(this, _cx, scope, thisObj, args);
            }
        case 2:
            {
                return
                stylesheetText(this, _cx, scope, thisObj, args);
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
    // htmlBase declares one parameter, html; the script body and htmlStylesheet declare none.
    switch (functionId) {
        case 1:
            return 1;
        case 0:
        default:
            case 2:
        return 0;
    }
}

@Override
public int getParamAndVarCount() {
    switch (functionId) {
        case 1:
            return 1;
        case 0:
        default:
            case 2:
        return 0;
    }
}

@Override
public String getParamOrVarName(int index) {
    // Only htmlBase has a named slot; every other id returns null.
    switch (functionId) {
        case 1:
            return "html";
    }
    return null;
}

@Override
public boolean getParamOrVarConst(int index) {
    switch (functionId) {
        case 1:
            if (index == 0) {
                return false;
            }
            break;
    }
    return false;
}
}
