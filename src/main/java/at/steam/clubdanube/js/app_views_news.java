/*
 * Shows a news screen: it reads the data object attached to the current window, turns it into HTML
 * through htmlNews and shows that HTML in a web view below a header. The class has only one body,
 * so call runs runScript once the top-level call is in place. Hiding the loading indicator is the
 * final step.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_views_news extends NativeFunction implements Script
{
    /**
     * Top offset of the web view; with left, right and bottom at 0, the view fills the rest of the
     * window below this offset.
     */
    private static Integer WEBVIEW_TOP = new Integer(44);

    private static Object runScript(app_views_news self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(self, thisObj, cx, scope, false);
        Callable f = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope);
        Object[] parameters = {"/app/ui/content.js", "/app/ui/html/news.js"};
        // Both files are included in one call before createHeader and htmlNews are looked up by
        // name further down.
        OptRuntime.call2(f, ScriptRuntime.lastStoredScriptable(cx), parameters[0], parameters[1], cx, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");

        // data is read from the window itself, so whatever was set on win.data before this script
        // ran decides what is shown; it is passed unchanged to htmlNews.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "data", cx, scope), cx, scope, "data");

        // The value returned by createHeader is dropped; the call runs only for its effects.
        OptRuntime.callName(new Object[]
                {ScriptRuntime.newObjectLiteral(new Object[]{"title"}, new Object[]{"News"}, new int[]{0}, cx, scope)}, "createHeader", cx, scope);
        // The web view is created through the global named Titanium rather than Ti, with a
        // transparent background.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "webview"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "right", "bottom", "backgroundColor"}, new Object[]{WEBVIEW_TOP, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, "transparent"}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "webview");


        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "webview"), "html", OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "data")}, "htmlNews", cx, scope), cx);
        f = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope);
        OptRuntime.call1(f, ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "webview"), cx, scope);
        // Hiding App.loadingIndicator comes only after the web view is in the window, and its
        // result becomes the script's return value.
        return OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "loadingIndicator", cx, scope), "hide", cx, scope);
    }

    public int getParamCount()
    {
        return 0;
    }

    public int getParamAndVarCount()
    {
        return 3;
    }

    public boolean getParamOrVarConst(int index)
    {
        return false;
    }

    /**
     * Index 1 is data, 2 is webview, and 0 or any other index gives win, covering the three slots
     * that getParamAndVarCount reports.
     */
    public String getParamOrVarName(int index)
    {
        String name = "win";
        switch(index)
        {
            case 1:
                name = "data";
                break;
            case 2:
                name = "webview";
                break;
        }
        return name;
    }

    /**
     * Never changed from 0, so the switch in call always takes its default branch.
     */
    private int functionId = 0;
    public app_views_news() {}

    public static void main(String[] args)
    {
        // Entry point: hands a fresh instance to TiScriptRunner.main with the command-line
        // arguments.
        TiScriptRunner.main(new app_views_news(), args);
    }

    public final Object call(Context ctx, Scriptable scope,
                             Scriptable thisObj, Object[] args)
    {
        Object result = !ScriptRuntime.hasTopCall(ctx)
                    ? ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args)
                    :

                    switch (functionId)
                {
                    default:
                        yield runScript(this, ctx, scope, thisObj, args);


                };

        return result;
    }

    public final Object exec(Context ctx, Scriptable scope)
    {
        // Running as a Script calls the same body, with scope also used as thisObj and no argument
        // array.
        return call(ctx, scope, scope, null);
    }

    public String getFunctionName()
    {
        return "";
    }

    public int getLanguageVersion()
    {
        return 0;
    }

}
