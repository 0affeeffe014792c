package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Compiled script that defines createWindow; funcId selects which function an
 * instance runs (0 is the top-level script).
 */
public class app_ui_window extends NativeFunction
    implements Script
{

    private app_ui_window outer;
    private int funcId;

    /**
     * createWindow(config) builds a window from fixed defaults combined with config, forces
     * portrait, attaches a fresh setData and returns the window.
     */
    private static Object createWindow(app_ui_window app_ui_window1, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        // This function runs in an activation scope whose slots come from getParamOrVarName.
        // config (index 0) and win (index 1) must keep those names for the lookups below to
        // resolve here.
        Scriptable scriptable2 = ScriptRuntime.createFunctionActivation(app_ui_window1, app_ui_window1.getParentScope(), aobj);
        // Exited in finally, so the context's activation stack is restored even when a Ti call
        // throws.
        ScriptRuntime.enterActivationFunction(context, scriptable2);
        try
        {
            // The defaults literal goes first and config second to Ti.App.combine, and views is a
            // new empty array on every call. Without the win slot, bind would return null and
            // setName would put win on the top-level scope, shared across windows.
            ScriptRuntime.setName(ScriptRuntime.bind(context, scriptable2, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createWindow", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "App", context, scriptable2), "combine", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "backgroundImage", "tabBarHidden", "navBarHidden", "left", "right", "top", "bottom", "views"
            }, new Object[] {
                "/images/background.png", Boolean.valueOf(true), Boolean.valueOf(true), OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, scriptable2)
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0, 0
            }, context, scriptable2), ScriptRuntime.name(context, scriptable2, "config"), context, scriptable2), context, scriptable2), context, scriptable2, "win");
            // Assigned after the window exists, so the window is portrait-only whatever config
            // held.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scriptable2, "win"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "PORTRAIT", context, scriptable2)
            }, null, 0, context, scriptable2), context);
            Object obj = ScriptRuntime.name(context, scriptable2, "win");
            // A new setData is made per window, parented to this call's activation rather than the
            // script scope.
            app_ui_window app_ui_window2 = new app_ui_window(scriptable2, context, 2);
            app_ui_window2.outer = app_ui_window1.outer;
            ScriptRuntime.setObjectProp(obj, "setData", app_ui_window2, context);
            return ScriptRuntime.name(context, scriptable2, "win");
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Binds createWindow as a name in scriptable, or on its top-level scope when no binding exists
     * yet.
     */
    private static Object runScript(app_ui_window app_ui_window, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        ScriptRuntime.initScript(app_ui_window, scriptable1, context, scriptable, false);
        Object obj = Undefined.instance;
        Scriptable scriptable2 = ScriptRuntime.bind(context, scriptable, "createWindow");
        app_ui_window app_ui_window1 = new app_ui_window(scriptable, context, 1);
        app_ui_window1.outer = app_ui_window;
        obj = ScriptRuntime.setName(scriptable2, app_ui_window1, context, scriptable, "createWindow");
        return obj;
    }

    /**
     * setData(data) logs its argument between marker lines through Ti.API.info and returns
     * undefined. No activation is built here, so data is read straight from aobj[0].
     */
    private static Object setData(app_ui_window app_ui_window, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_ui_window.getParentScope();
        Object obj1;
        // When called with no arguments, undefined is what gets logged.
        if (aobj.length < 1)
            aobj = ScriptRuntime.padArguments(aobj, 1);
        obj1 = aobj[0];
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), "********************", context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), "********************", context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), "UNHANDLED DATA", context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), obj1, context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), "********************", context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "API", context, scriptable2), "info", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), "********************", context, scriptable2);
        return Undefined.instance;
    }

    @Override
    public final Object call(Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        // Rhino needs a top call on the context. doTopCall sets one up and calls back into this
        // method.
        if (!ScriptRuntime.hasTopCall(context))
            return ScriptRuntime.doTopCall(this, context, scriptable, scriptable1, aobj);
        switch (funcId)
        {
        case 1:
            return createWindow(this, context, scriptable, scriptable1, aobj);

        case 2:
            return setData(this, context, scriptable, scriptable1, aobj);
        }
        // Any funcId other than 1 or 2, including 0, runs the top-level script.
        return runScript(this, context, scriptable, scriptable1, aobj);
    }

    @Override
    public final Object exec(Context context, Scriptable scriptable)
    {
        // Only the top-level path tolerates the null argument array, because both function bodies
        // read the arguments.
        return call(context, scriptable, scriptable, null);
    }

    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    @Override
    public String getFunctionName()
    {
        return "";
    }

    /**
     * createWindow and setData each take one parameter (config, data). The top-level script takes
     * none.
     */
    @Override
    public int getParamCount()
    {
        int j = 1;
        switch (funcId)
        {
        case 1:
        case 2:
            break;

        default:
            j = 0;
            break;
        }
        return j;
    }

    /**
     * These counts size the activation built in createWindow, whose win local is counted with
     * config.
     */
    @Override
    public int getParamAndVarCount()
    {
        int j;
        switch (funcId)
        {
        case 1:
            j = 2;
            break;

        case 2:
            j = 1;
            break;

        default:
            j = 0;
            break;
        }
        return j;
    }

    @Override
    public String getParamOrVarName(int i)
    {
        String obj;
        switch (funcId)
        {
        case 1:
            if (i == 1)
                obj = "win";
            else
                obj = "config";
            break;

        case 2:
            obj = "data";
            break;

        default:
            obj = null;
            break;
        }
        return obj;
    }

    @Override
    public boolean getParamOrVarConst(int i)
    {
        return false;
    }

    private final void initCreateWindow(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    private final void initSetData(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    public static void main(String args[])
    {
        TiScriptRunner.main(new app_ui_window(), args);
    }

    public app_ui_window()
    {
        funcId = 0;
    }

    /**
     * Every id other than 2 goes through initCreateWindow. Both init methods make the same
     * initScriptFunction call.
     */
    public app_ui_window(Scriptable scriptable, Context context, int i)
    {
        funcId = i;
        switch (i)
        {
        case 2:
            initSetData(context, scriptable);
            break;

        default:
            initCreateWindow(context, scriptable);
            break;
        }
    }
}
