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
     * Shared by both labels in every row; TOP and SIDE give the same offsets to each side.
     */
    private static Double WIDTH = OptRuntime.wrapDouble(165.22222222222223);
    private static Integer TOP = new Integer(5);
    private static Integer SIDE = new Integer(20);
    private static Integer FONT_SIZE = new Integer(14);
    private int _funcId;

    // Builds a table row with the time range on the right and the day on the left.
    private static Object createRowFunction(app_views_cells_oeffnungszeiten_cell app_views_cells_oeffnungszeiten_cell, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_views_cells_oeffnungszeiten_cell.getParentScope();
        // Pads a call with no arguments so entry becomes undefined instead of the index failing.
        Object entry = (aobj.length < 1 ? ScriptRuntime.padArguments(aobj, 1) : aobj)[0];
        // lastStoredScriptable returns the "this" saved by the getPropFunctionAndThis call just
        // before it, so nothing may be evaluated between the two.
        Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createTableViewRow", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "className", "backgroundColor"
        }, new Object[] {
            "oeffnungszeit", "white"
        }, new int[] {0, 0}, context, scriptable2), context, scriptable2);
        // Both labels use the same width; the time label is placed from the right edge, the day
        // label from the left.
        Object obj = WIDTH;
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createLabel", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "text", "width", "top", "right", "color", "font", "textAlign"
        }, new Object[] {
            ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.getObjectProp(entry, "von", context, scriptable2), " - "), ScriptRuntime.getObjectProp(entry, "bis", context, scriptable2), context), obj, TOP, SIDE, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "App", context, scriptable2), "color", context, scriptable2), "green", context, scriptable2), ScriptRuntime.newObjectLiteral(new Object[] {
            "fontSize"
        }, new Object[] {
            FONT_SIZE
        }, new int[] {0}, context, scriptable2), "right"
        }, new int[] {0, 0, 0, 0, 0, 0, 0}, context, scriptable2), context, scriptable2), context, scriptable2);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createLabel", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] {
            "text", "width", "top", "left", "color", "font", "textAlign"
        }, new Object[] {
            ScriptRuntime.getObjectProp(entry, "tag", context, scriptable2), obj, TOP, SIDE, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "App", context, scriptable2), "color", context, scriptable2), "blue", context, scriptable2), ScriptRuntime.newObjectLiteral(new Object[] {
            "fontWeight", "fontSize"
        }, new Object[] {
            "bold", FONT_SIZE
        }, new int[] {0, 0}, context, scriptable2), "left"
        }, new int[] {0, 0, 0, 0, 0, 0, 0}, context, scriptable2), context, scriptable2), context, scriptable2);
        return row;
    }

    private static Object scriptBody(app_views_cells_oeffnungszeiten_cell app_views_cells_oeffnungszeiten_cell, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        ScriptRuntime.initScript(app_views_cells_oeffnungszeiten_cell, scriptable1, context, scriptable, false);
        // Looks up the scope that holds the name, so setName below assigns the row builder there.
        Scriptable bound = ScriptRuntime.bind(context, scriptable, "createOeffnungszeitenTableViewRow");
        // Id 1 makes call() dispatch this instance to createRowFunction.
        app_views_cells_oeffnungszeiten_cell function = new app_views_cells_oeffnungszeiten_cell(scriptable, context, 1);
        return ScriptRuntime.setName(bound, function, context, scriptable, "createOeffnungszeitenTableViewRow");
    }

    public app_views_cells_oeffnungszeiten_cell()
    {
        _funcId = 0;
    }

    public app_views_cells_oeffnungszeiten_cell(Scriptable scriptable, Context context, int i)
    {
        _funcId = i;
        initialize(context, scriptable);
    }

    private final void initialize(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    public static void main(String args[])
    {
        // The no-argument constructor gives id 0, so the runner executes the script body.
        TiScriptRunner.main(new app_views_cells_oeffnungszeiten_cell(), args);
    }

    public final Object call(Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Object obj;
        // Without an active top call, doTopCall sets one up and runs this method again, so the
        // switch below only ever runs inside a top call.
        if(!ScriptRuntime.hasTopCall(context))
        {
            obj = ScriptRuntime.doTopCall(this, context, scriptable, scriptable1, aobj);
        } else
        {
            // An id of 1 is the row builder made by scriptBody; 0 and any other id run the script
            // body.
            switch(_funcId)
            {
            case 1: // '\001'
                obj = createRowFunction(this, context, scriptable, scriptable1, aobj);
                break;

            default:
                obj = scriptBody(this, context, scriptable, scriptable1, aobj);
                break;
            }
        }
        return obj;
    }

    public final Object exec(Context context, Scriptable scriptable)
    {
        // The scope also serves as "this", and the arguments are null, which only scriptBody
        // tolerates because it never reads them.
        return call(context, scriptable, scriptable, null);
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

    public int getParamAndVarCount()
    {
        byte byte0;
        switch(_funcId)
        {
        case 1: // '\001'
            // Must equal the number of names getParamOrVarName returns for this id: entry, cell,
            // g.
            byte0 = 3;
            break;

        default:
            byte0 = 0;
            break;
        }
        return byte0;
    }

    public String getParamOrVarName(int i)
    {
        switch(_funcId)
        {
        case 1: // '\001'
            switch(i)
            {
            case 0: // '\0'
            default:
                // Index 0 and any out-of-range index both yield the parameter name.
                return "entry";

            case 1: // '\001'
                return "cell";

            case 2: // '\002'
                return "g";
            }

        default:
            return null;
        }
    }

    public boolean getParamOrVarConst(int i)
    {
        switch(_funcId)
        {
        case 1: // '\001'
            switch(i)
            {
            case 0: // '\0'
            default:
                return false;
            }

        default:
            return false;
        }
    }

    public int getParamCount()
    {
        byte byte0;
        switch(_funcId)
        {
        case 1: // '\001'
            // Only entry is a declared parameter; the other two names counted above are not.
            byte0 = 1;
            break;

        default:
            byte0 = 0;
            break;
        }
        return byte0;
    }

}
