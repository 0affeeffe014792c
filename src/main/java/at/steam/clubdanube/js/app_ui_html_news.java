package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_ui_html_news extends NativeFunction implements Script {


// htmlNews(data): one block per news entry, wrapped by htmlBase and joined to a page
private static Object newsBody(app_ui_html_news parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    final Scriptable parentScope = parent.getParentScope();
    // The first argument is the news array; if it is missing it stays undefined, and reading its
    // length then throws.
    Object news = args.length > 0 ? args[0] : Undefined.instance;
    // Collects one HTML string per entry. An empty news array leaves it empty, and htmlBase then
    // produces a page with an empty wrapper div.
    Scriptable rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, _cx, parentScope);
    // news.length is read again on every pass, and i is compared with it numerically, starting
    // from 0.
    for (Double i = OptRuntime.zeroObj;
        ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(news, "length", _cx, parentScope));
        i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0))
    {
        // For example, {Titel: 'Neu', Text: '<p>x</p>'} pushes '<h1>Neu</h1><div
        // class="content"><div class="html"><p>x</p></div><div class="clear"></div></div>'. Titel
        // and Text are inserted unescaped, so any href inside Text is later rewritten by htmlBase.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
            rows, "push", _cx, parentScope
        ), ScriptRuntime.lastStoredScriptable(_cx),
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
                OptRuntime.newArrayLiteral(new Object[] {
                    ScriptRuntime.add((Object)ScriptRuntime.add("<h1>", ScriptRuntime.getObjectProp(
                        ScriptRuntime.getObjectElem(news, i, _cx, parentScope), "Titel", _cx, parentScope)), "</h1>"),
                    "<div class=\"content\">",
                    "<div class=\"html\">",
                    ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(news, i, _cx, parentScope), "Text", _cx, parentScope),
                    "</div>",
                    "<div class=\"clear\"></div>",
                    "</div>",
                }, null, 0, _cx, parentScope),
            "join", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), "", _cx, parentScope),
        _cx, parentScope);
    }
    // htmlBase returns an array of page parts, so it is joined here with no separator to give the
    // final string.
    return
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(
        OptRuntime.callName(new Object[] {
            rows
        }, "htmlBase", _cx, parentScope),
    "join", _cx, parentScope), ScriptRuntime.lastStoredScriptable(_cx), "", _cx, parentScope);
}

// Script body: includes html.js and defines the global function htmlNews
private static Object runScript(app_ui_html_news parent, Context _cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    ScriptRuntime.initScript(parent, thisObj, _cx, scope, false);
    // The include has to come first, because htmlNews looks up htmlBase by name each time it is
    // called.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(_cx, scope, "Ti"), "include", _cx, scope),
        ScriptRuntime.lastStoredScriptable(_cx), "/app/ui/html/html.js", _cx, scope);
    Scriptable htmlNewsTarget = ScriptRuntime.bind(_cx, scope, "htmlNews");
    app_ui_html_news htmlNews = new app_ui_html_news(scope, _cx, 1);
    return ScriptRuntime.setName(htmlNewsTarget, htmlNews, _cx, scope, "htmlNews");
}

public app_ui_html_news(Scriptable scope, Context _cx, int id) {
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
    TiScriptRunner.main(new app_ui_html_news(), args);
}

private int functionId;
public app_ui_html_news() {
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
                newsBody(this, _cx, scope, thisObj, args);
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
            return 1;
        case 0:
        default:
            return 0;
    }
}

@Override
public int getParamAndVarCount() {
    switch (functionId) {
        case 1:
            // Three slots: the parameter at index 0, then the locals rows and i, in the order
            // getParamOrVarName reports them.
            return 3;
        case 0:
        default:
            return 0;
    }
}

@Override
public String getParamOrVarName(int index) {
    switch (functionId) {
        case 1:
            // Index 1 is rows and index 2 is i; any other index, including 0, reports data.
            switch (index) {
                case 1:
                    return "rows";
                case 2:
                    return "i";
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
                case 2:
                    return false;
            }
            break;
    }
    return false;
}
}
