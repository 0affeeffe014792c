/*
 * Defines a JavaScript createWindow(config) for Titanium through Rhino. Running the top-level
 * script binds createWindow, and each call builds a window from fixed defaults combined with
 * config through Ti.App.combine. createWindow keeps its parameter and its local win in an
 * activation object. The setData function it attaches to each window gets that activation as its
 * parent scope. funcId picks the top-level script, createWindow or setData, and the metadata
 * getters describe whichever one an instance is.
 */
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

    /**
     * 0 is the top-level script, 1 createWindow and 2 setData; only the constructors set it.
     */
    private int funcId;

    private static Object createWindow(app_ui_window self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // The activation holds config (taken from args) and win as named slots, so they can be
        // resolved with name() and bind() and captured by setData.
        Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
        // Entering the activation is paired with exitActivationFunction in finally, so the
        // context's activation state is restored even when a Ti call throws.
        ScriptRuntime.enterActivationFunction(context, activation);
        try
        {
            // The defaults cover the whole screen with zero offsets, hide both bars and start with
            // an empty views array. Ti.App.combine receives them first and config second, its
            // result goes to Ti.UI.createWindow, and the window is stored as win in the
            // activation.
            ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "win"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "UI", context, activation), "createWindow", context, activation), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "App", context, activation), "combine", context, activation), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
                "backgroundImage", "tabBarHidden", "navBarHidden", "left", "right", "top", "bottom", "views"
            }, new Object[] {
                "/images/background.png", Boolean.valueOf(true), Boolean.valueOf(true), OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, activation)
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0, 0
            }, context, activation), ScriptRuntime.name(context, activation, "config"), context, activation), context, activation), context, activation, "win");
            // Restricts the window to portrait with a one-element orientationModes array.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(context, activation, "win"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "Ti"), "UI", context, activation), "PORTRAIT", context, activation)
            }, null, 0, context, activation), context);
            Object win = ScriptRuntime.name(context, activation, "win");
            // A new setData instance is created for each window, with this call's activation as
            // its parent scope.
            app_ui_window setDataFunction = new app_ui_window(activation, context, 2);
            ScriptRuntime.setObjectProp(win, "setData", setDataFunction, context);
            return ScriptRuntime.name(context, activation, "win");
        }
        finally
        {
            ScriptRuntime.exitActivationFunction(context);
        }
    }

    /**
     * Binds createWindow as a name in scope, or on its top-level scope when no binding exists
     * yet.
     */
    private static Object runScript(app_ui_window self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        ScriptRuntime.initScript(self, thisObj, context, scope, false);
        Object result = Undefined.instance;
        Scriptable target = ScriptRuntime.bind(context, scope, "createWindow");
        app_ui_window createWindowFunction = new app_ui_window(scope, context, 1);
        result = ScriptRuntime.setName(target, createWindowFunction, context, scope, "createWindow");
        return result;
    }

    /**
     * setData(data) logs its argument between marker lines through Ti.API.info and returns
     * undefined. No activation is built here, so data is read straight from args[0].
     */
    private static Object setData(app_ui_window self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Object data;
        // Calling setData() with no argument pads args, so data is undefined and is logged that
        // way.
        if (args.length < 1)
            args = ScriptRuntime.padArguments(args, 1);
        data = args[0];
        // Each Ti.API.info call resolves Ti again through the parent scope, which for setData is
        // the activation of the createWindow call that made it.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "********************", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "********************", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "UNHANDLED DATA", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), data, context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "********************", context, parentScope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "API", context, parentScope), "info", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "********************", context, parentScope);
        return Undefined.instance;
    }

    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // The first call on a context is routed through doTopCall, which re-enters call() once the
        // top-level call is set up.
        if (!ScriptRuntime.hasTopCall(context))
            return ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        switch (funcId)
        {
        case 1:
            return createWindow(this, context, scope, thisObj, args);

        case 2:
            return setData(this, context, scope, thisObj, args);
        }
        // funcId 0, or any id other than 1 or 2, runs the top-level script.
        return runScript(this, context, scope, thisObj, args);
    }

    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        // runScript never reads args, so passing null here is not a problem.
        return call(context, scope, scope, null);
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

    @Override
    public int getParamCount()
    {
        // createWindow (config) and setData (data) each declare one parameter; the top-level
        // script declares none.
        int count = 1;
        switch (funcId)
        {
        case 1:
        case 2:
            break;

        default:
            count = 0;
            break;
        }
        return count;
    }

    @Override
    public int getParamAndVarCount()
    {
        // createWindow counts config plus its local win, setData counts only data.
        int count;
        switch (funcId)
        {
        case 1:
            count = 2;
            break;

        case 2:
            count = 1;
            break;

        default:
            count = 0;
            break;
        }
        return count;
    }

    @Override
    public String getParamOrVarName(int index)
    {
        // For createWindow, index 0 is config and 1 is win; setData returns data for every index.
        String name;
        switch (funcId)
        {
        case 1:
            if (index == 1)
                name = "win";
            else
                name = "config";
            break;

        case 2:
            name = "data";
            break;

        default:
            name = null;
            break;
        }
        return name;
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        return false;
    }

    private final void initCreateWindow(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initSetData(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    public static void main(String args[])
    {
        // Runs the top-level script through Titanium's script runner as a standalone entry point.
        TiScriptRunner.main(new app_ui_window(), args);
    }

    public app_ui_window()
    {
        funcId = 0;
    }

    public app_ui_window(Scriptable scope, Context context, int id)
    {
        funcId = id;
        // Any id other than 2 goes through initCreateWindow; both paths call initScriptFunction
        // with the given scope as parent.
        switch (id)
        {
        case 2:
            initSetData(context, scope);
            break;

        default:
            initCreateWindow(context, scope);
            break;
        }
    }
}
