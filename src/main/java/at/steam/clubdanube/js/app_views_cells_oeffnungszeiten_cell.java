/*
 * Defines a Rhino script that binds a global createOeffnungszeitenTableViewRow to a function
 * building one Titanium table row for one opening-hours entry. One class plays both roles: _funcId
 * 0 is the top-level script body and _funcId 1 is the row builder, and call dispatches on that id.
 * Running the script through exec or main creates a second instance with id 1 and stores it under
 * that name in the scope. The remaining getters report per-id parameter and variable metadata to
 * the runtime.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_views_cells_oeffnungszeiten_cell extends NativeFunction implements Script
{
    /**
     * Both labels share WIDTH, TOP, SIDE and FONT_SIZE, so the two columns get equal width, top
     * offset and font size; SIDE is the right margin of one label and the left margin of the
     * other.
     */
    private static Double WIDTH = OptRuntime.wrapDouble(165.22222222222223);
    private static Integer TOP = new Integer(5);
    private static Integer SIDE = new Integer(20);
    private static Integer FONT_SIZE = new Integer(14);
    /**
     * Selects which body call runs and which metadata the getters report: 1 is the row builder,
     * anything else the script.
     */
    private int _funcId;

    // Builds a table row with the time range on the right and the day on the left.
    private static Object createRowFunction(app_views_cells_oeffnungszeiten_cell self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Pads a missing argument so entry becomes undefined rather than an index error; reading
        // von, bis or tag from undefined then raises a script error.
        Object entry = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // lastStoredScriptable returns the this value recorded by the immediately preceding
        // getPropFunctionAndThis, so each lookup and its call must stay adjacent. Ti.UI is
        // re-resolved through the parent scope on every use.
        Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "className", "backgroundColor"
        }, new Object[] {
            "oeffnungszeit", "white"
        }, new int[] {0, 0}, context, parentScope), context, parentScope);
        // The label text uses JavaScript + semantics: von "9:00" and bis "17:00" give "9:00 -
        // 17:00", and numeric values still concatenate because the middle string forces string
        // addition. The label is coloured Ti.App.color.green and right-aligned.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "text", "width", "top", "right", "color", "font", "textAlign"
        }, new Object[] {
            ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectProp(entry, "von", context, parentScope), " - "), ScriptRuntime.getObjectProp(entry, "bis", context, parentScope), context), WIDTH, TOP, SIDE, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "color", context, parentScope), "green", context, parentScope), ScriptRuntime.newObjectLiteral(new Object[] {
            "fontSize"
        }, new Object[] {
            FONT_SIZE
        }, new int[] {0}, context, parentScope), "right"
        }, new int[] {0, 0, 0, 0, 0, 0, 0}, context, parentScope), context, parentScope), context, parentScope);
        // The day label comes from entry.tag, bold and coloured Ti.App.color.blue, anchored SIDE
        // from the left edge, so it sits opposite the time label in the same row.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "text", "width", "top", "left", "color", "font", "textAlign"
        }, new Object[] {
            ScriptRuntime.getObjectProp(entry, "tag", context, parentScope), WIDTH, TOP, SIDE, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "color", context, parentScope), "blue", context, parentScope), ScriptRuntime.newObjectLiteral(new Object[] {
            "fontWeight", "fontSize"
        }, new Object[] {
            "bold", FONT_SIZE
        }, new int[] {0, 0}, context, parentScope), "left"
        }, new int[] {0, 0, 0, 0, 0, 0, 0}, context, parentScope), context, parentScope), context, parentScope);
        return row;
    }

    private static Object scriptBody(app_views_cells_oeffnungszeiten_cell self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // Sets up the script's top-level scope before the name assignment below.
        ScriptRuntime.initScript(self, thisObj, context, scope, false);
        Scriptable bound = ScriptRuntime.bind(context, scope, "createOeffnungszeitenTableViewRow");
        // Id 1 makes this instance run createRowFunction when called; the constructor sets scope
        // as its parent, which createRowFunction later reads through getParentScope.
        app_views_cells_oeffnungszeiten_cell function = new app_views_cells_oeffnungszeiten_cell(scope, context, 1);
        return ScriptRuntime.setName(bound, function, context, scope, "createOeffnungszeitenTableViewRow");
    }

    /**
     * Yields the top-level script with id 0 and no scope; a scope is supplied later through exec.
     */
    public app_views_cells_oeffnungszeiten_cell()
    {
        _funcId = 0;
    }

    public app_views_cells_oeffnungszeiten_cell(Scriptable scope, Context context, int id)
    {
        _funcId = id;
        initialize(context, scope);
    }

    private final void initialize(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    public static void main(String args[])
    {
        TiScriptRunner.main(new app_views_cells_oeffnungszeiten_cell(), args);
    }

    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Object result;
        // Without an active top call, doTopCall sets one up and re-enters call, which then takes
        // the dispatch branch.
        if(!ScriptRuntime.hasTopCall(context))
        {
            result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        } else
        {
            switch(_funcId)
            {
            case 1:
                result = createRowFunction(this, context, scope, thisObj, args);
                break;

            // Any id other than 1, including 0, runs the script body.
            default:
                result = scriptBody(this, context, scope, thisObj, args);
                break;
            }
        }
        return result;
    }

    public final Object exec(Context context, Scriptable scope)
    {
        // The scope also serves as this, and args is null; the script body never reads args.
        return call(context, scope, scope, null);
    }

    public String getFunctionName()
    {
        switch(_funcId)
        {
        default:
            return "";
        }
    }

    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * Id 1 reports three slots, the parameter entry plus locals cell and g, which match
     * getParamOrVarName.
     */
    public int getParamAndVarCount()
    {
        int count;
        switch(_funcId)
        {
        case 1:
            count = 3;
            break;

        default:
            count = 0;
            break;
        }
        return count;
    }

    public String getParamOrVarName(int index)
    {
        switch(_funcId)
        {
        case 1:
            switch(index)
            {
            // Index 0 and any unlisted index both map to entry.
            case 0:
            default:
                return "entry";

            case 1:
                return "cell";

            case 2:
                return "g";
            }

        default:
            return null;
        }
    }

    public boolean getParamOrVarConst(int index)
    {
        switch(_funcId)
        {
        case 1:
            switch(index)
            {
            case 0:
            default:
                return false;
            }

        default:
            return false;
        }
    }

    public int getParamCount()
    {
        int count;
        switch(_funcId)
        {
        case 1:
            // Only entry is a real parameter; the other two slots counted above are locals.
            count = 1;
            break;

        default:
            count = 0;
            break;
        }
        return count;
    }

}
