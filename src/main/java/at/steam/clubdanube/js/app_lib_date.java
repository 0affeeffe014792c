/*
 * Installs a format method on Date.prototype: running the top-level body creates a second instance
 * with functionId 1 and stores it as Date.prototype.format. When a date calls format, that
 * instance walks the pattern one character at a time, swaps each recognised letter for the date's
 * field read through this, and joins the pieces onto a string.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Compiled script that defines Date.prototype.format(pattern). functionId 0 is the top-level
 * script, 1 the format function.
 */
public class app_lib_date extends NativeFunction implements Script
{
    /**
     * Threshold for pad: numbers below it get a leading zero.
     */
    private static Integer TEN = new Integer(10);

    /**
     * 0 for the top-level body, 1 for format; fixed by the constructor.
     */
    private int functionId;

    // which compiled function of the script this instance was made from

    /**
     * Y gives the four-digit year, m and d the two-digit month and day, H the two-digit hour and i
     * the two-digit minute, in local time; every other character stays as it is. For example
     * "Y-m-d" gives "2026-12-15" and "H:i:00" gives "14:30:00".
     */
    private static Object format(app_lib_date fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = fn.getParentScope();
        // With no argument, pattern is undefined.
        Object pattern = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // Starting from the empty string makes every add a string join, so a numeric year comes
        // out as text.
        Object result = "";
        // length is read anew on each pass, and i is kept as a JavaScript number, growing by 1.
        for (Double i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(pattern, "length", cx, parentScope)); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0))
        {
            Object c = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(pattern, "charAt", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), i, cx, parentScope);
            Object part;
            // shallowEq compares strictly, so matching is case-sensitive: y or M stay literal.
            if (ScriptRuntime.shallowEq(c, "Y")) {
                part = OptRuntime.callProp0(thisObj, "getFullYear", cx, parentScope);
            } else if (ScriptRuntime.shallowEq(c, "m")) {
                // getMonth counts from 0, hence the +1 before padding: January gives 0, then 1,
                // then "01".
                part = pad(ScriptRuntime.add(OptRuntime.callProp0(thisObj, "getMonth", cx, parentScope), OptRuntime.oneObj, cx));
            } else if (ScriptRuntime.shallowEq(c, "d")) {
                part = pad(OptRuntime.callProp0(thisObj, "getDate", cx, parentScope));
            } else if (ScriptRuntime.shallowEq(c, "H")) {
                part = pad(OptRuntime.callProp0(thisObj, "getHours", cx, parentScope));
            } else if (ScriptRuntime.shallowEq(c, "i")) {
                part = pad(OptRuntime.callProp0(thisObj, "getMinutes", cx, parentScope));
            } else {
                // Any other character, including separators like - or :, is copied unchanged;
                // repeated letters repeat the field, so YY gives the year twice.
                part = c;
            }
            result = ScriptRuntime.add(result, part, cx);
        }
        return result;
    }

    // (n < 10 ? "0" : "") + n
    private static Object pad(Object n)
    {
        // Single digits get a "0" in front: 7 gives "07", while 14 gives "" plus 14, that is "14".
        return ScriptRuntime.add(ScriptRuntime.cmp_LT(n, TEN) ? "0" : "", n);
    }

    private static Object runScript(app_lib_date fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        ScriptRuntime.initScript(fn, thisObj, cx, scope, false);
        // Made with the top-level scope as parent, which format reads back for its lookups; the
        // date itself arrives as thisObj.
        app_lib_date formatFunction = new app_lib_date(scope, cx, 1);
        // The assigned function is what the script returns.
        return ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Date"), "prototype", cx, scope), "format", formatFunction, cx);
    }

    public app_lib_date()
    {
        functionId = 0;
    }

    public app_lib_date(Scriptable scope, Context cx, int id)
    {
        functionId = id;
        initScriptFunction(cx, scope);
    }

    public static void main(String[] args)
    {
        TiScriptRunner.main(new app_lib_date(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
    {
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        // Any id other than 1 runs the top-level body.
        return functionId == 1 ? format(this, cx, scope, thisObj, args) : runScript(this, cx, scope, thisObj, args);
    }

    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        return call(cx, scope, scope, null);
    }

    @Override
    public String getFunctionName()
    {
        return "";
    }

    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    @Override
    public int getParamCount()
    {
        // format takes one parameter, pattern; the top-level body takes none.
        return functionId == 1 ? 1 : 0;
    }

    @Override
    public int getParamAndVarCount()
    {
        // pattern, result, i and c
        return functionId == 1 ? 4 : 0;
    }

    @Override
    public String getParamOrVarName(int index)
    {
        if (functionId != 1) {
            return null;
        }
        switch (index)
        {
            case 1: return "result";
            case 2: return "i";
            case 3: return "c";
        }
        // Index 0, and any index beyond 3, maps to pattern.
        return "pattern";
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        return false;
    }
}
