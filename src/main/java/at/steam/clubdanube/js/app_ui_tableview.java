package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Compiled script that defines the table view helpers; funcId selects which
 * function an instance runs (0 is the top-level script).
 */
public class app_ui_tableview extends NativeFunction
    implements Script
{

    private static Integer headerHeight;
    private static Integer labelTop;
    private static Integer labelBottom;
    private static Integer labelInset;
    private static Integer boldFontSize;
    private static Integer footerHeight;
    private static Integer emptyBottom;
    private static Integer emptyFontSize;
    private int funcId;

    /**
     * createHeaderView(title) returns a full-width view, headerHeight (45) high, with the header
     * image and one centred bold white label showing title. No activation scope is built here, so
     * locals live in Java variables and the names from getParamOrVarName are not used for lookup.
     */
    private static Object createHeaderView(app_ui_tableview app_ui_tableview1, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_ui_tableview1.getParentScope();
        // When called with no arguments, title is padded to undefined instead of failing on
        // aobj[0].
        if (aobj.length < 1)
            aobj = ScriptRuntime.padArguments(aobj, 1);
        Object obj = aobj[0];
        Callable obj1 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createView", context, scriptable2);
        // This must be read right after getPropFunctionAndThis, which stores the this-object
        // (Ti.UI here). Any later property-function lookup overwrites it.
        Scriptable scriptable3 = ScriptRuntime.lastStoredScriptable(context);
        Object aobj1[] = {
            "left", "right", "top", "height", "backgroundImage"
        };
        Object aobj2[] = {
            OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, headerHeight, "/images/table_header.png"
        };
        // A zero flag marks each literal entry as a plain value, not a getter or setter. The same
        // holds for every flag array in these files.
        int ai[] = new int[5];
        ai[0] = 0;
        ai[1] = 0;
        ai[2] = 0;
        ai[3] = 0;
        ai[4] = 0;
        Object obj4 = OptRuntime.call1(obj1, scriptable3,
                ScriptRuntime.newObjectLiteral(aobj1, aobj2, ai, context, scriptable2), context, scriptable2);
        Callable obj5 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createLabel", context, scriptable2);
        Scriptable scriptable5 = ScriptRuntime.lastStoredScriptable(context);
        Object aobj4[] = {
            "text", "top", "bottom", "left", "right", "height", "textAlign", "color", "font"
        };
        Object aobj5[] = new Object[9];
        aobj5[0] = obj;
        // The label sits 13 from the top and 7 from the bottom. labelInset (17) serves as left,
        // right and height.
        aobj5[1] = labelTop;
        aobj5[2] = labelBottom;
        aobj5[3] = labelInset;
        aobj5[4] = labelInset;
        aobj5[5] = labelInset;
        aobj5[6] = "center";
        aobj5[7] = "white";
        aobj5[8] = ScriptRuntime.newObjectLiteral(new Object[] {
            "fontWeight", "fontSize"
        }, new Object[] {
            "bold", boldFontSize
        }, new int[] {
            0, 0
        }, context, scriptable2);
        int ai1[] = new int[9];
        ai1[0] = 0;
        ai1[1] = 0;
        ai1[2] = 0;
        ai1[3] = 0;
        ai1[4] = 0;
        ai1[5] = 0;
        ai1[6] = 0;
        ai1[7] = 0;
        ai1[8] = 0;
        Object obj6 = OptRuntime.call1(obj5, scriptable5,
                ScriptRuntime.newObjectLiteral(aobj4, aobj5, ai1, context, scriptable2), context, scriptable2);
        // Java evaluates arguments left to right, so the lookup of add stores the header view
        // before lastStoredScriptable reads it.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(obj4, "add", context, scriptable2), ScriptRuntime.lastStoredScriptable(context),
                obj6, context, scriptable2);
        // The view's title property holds the label object, not the string, so callers reach the
        // label through it.
        ScriptRuntime.setObjectProp(obj4, "title", obj6, context);
        return obj4;
    }

    /**
     * createFooterView() ignores its arguments. It returns a childless full-width view, 1 high and
     * pinned to the top.
     */
    private static Object createFooterView(app_ui_tableview app_ui_tableview, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_ui_tableview.getParentScope();
        Callable obj1 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createView", context, scriptable2);
        Scriptable scriptable3 = ScriptRuntime.lastStoredScriptable(context);
        Object aobj2[] = {
            "left", "right", "top", "height"
        };
        Object aobj3[] = {
            OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.oneObj
        };
        int ai[] = new int[4];
        ai[0] = 0;
        ai[1] = 0;
        ai[2] = 0;
        ai[3] = 0;
        return OptRuntime.call1(obj1, scriptable3,
                ScriptRuntime.newObjectLiteral(aobj2, aobj3, ai, context, scriptable2), context, scriptable2);
    }

    /**
     * createFooterCell() returns a table row footerHeight (10) high that shows the footer image.
     */
    private static Object createFooterCell(app_ui_tableview app_ui_tableview, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_ui_tableview.getParentScope();
        Callable obj2 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createTableViewRow", context, scriptable2);
        Scriptable obj4 = ScriptRuntime.lastStoredScriptable(context);
        return OptRuntime.call1(obj2, obj4, ScriptRuntime.newObjectLiteral(new Object[] {
                "height", "backgroundImage"
            }, new Object[] {
                footerHeight, "/images/table_footer.png"
            }, new int[] {
                0, 0
            }, context, scriptable2), context, scriptable2);
    }

    /**
     * createNoDataCell() returns a white row holding one bold, centred label with fixed text. The
     * label sits footerHeight (10) from the top and emptyBottom (8) from the bottom.
     */
    private static Object createNoDataCell(app_ui_tableview app_ui_tableview, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        Scriptable scriptable2 = app_ui_tableview.getParentScope();
        Callable obj1 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createTableViewRow", context, scriptable2);
        Scriptable obj3 = ScriptRuntime.lastStoredScriptable(context);
        Object obj5 = OptRuntime.call1(obj1, obj3, ScriptRuntime.newObjectLiteral(new Object[] {
                "backgroundColor"
            }, new Object[] {
                "white"
            }, new int[] {
                0
            }, context, scriptable2), context, scriptable2);
        Callable obj4 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "UI", context, scriptable2), "createLabel", context, scriptable2);
        Scriptable scriptable3 = ScriptRuntime.lastStoredScriptable(context);
        // Ti.App.color.blue is read every time a cell is built. If Ti.App.color is not set by
        // then, that property read throws.
        Object obj6 = OptRuntime.call1(obj4, scriptable3, ScriptRuntime.newObjectLiteral(new Object[] {
                "text", "top", "bottom", "left", "right", "textAlign", "color", "font"
            }, new Object[] {
                "Keine Daten vorhanden", footerHeight, emptyBottom, OptRuntime.zeroObj, OptRuntime.zeroObj, "center",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scriptable2, "Ti"), "App", context, scriptable2), "color", context, scriptable2), "blue", context, scriptable2),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "fontWeight", "fontSize"
                }, new Object[] {
                    "bold", emptyFontSize
                }, new int[] {
                    0, 0
                }, context, scriptable2)
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0, 0
            }, context, scriptable2), context, scriptable2);
        // The lookup of add on the row runs before lastStoredScriptable, so the row becomes this.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(obj5, "add", context, scriptable2), ScriptRuntime.lastStoredScriptable(context), obj6, context, scriptable2);
        return obj5;
    }

    @Override
    public final Object call(Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        // Rhino needs a top call on the context. doTopCall sets one up and calls back into this
        // method, which then passes this check.
        if (!ScriptRuntime.hasTopCall(context))
            return ScriptRuntime.doTopCall(this, context, scriptable, scriptable1, aobj);
        // Any funcId outside 1 to 4, including 0 from the no-arg constructor, runs the top-level
        // script.
        switch (funcId)
        {
        case 1:
            return createHeaderView(this, context, scriptable, scriptable1, aobj);

        case 2:
            return createFooterView(this, context, scriptable, scriptable1, aobj);

        case 3:
            return createFooterCell(this, context, scriptable, scriptable1, aobj);

        case 4:
            return createNoDataCell(this, context, scriptable, scriptable1, aobj);
        }
        return runScript(this, context, scriptable, scriptable1, aobj);
    }

    /**
     * Binds the four helpers as names in scriptable. Each is a fresh instance with scriptable as
     * parent, so Ti is looked up in that scope at call time. Returns the last setName result,
     * which is the createNoDataCell function.
     */
    private static Object runScript(app_ui_tableview app_ui_tableview, Context context, Scriptable scriptable, Scriptable scriptable1, Object aobj[])
    {
        ScriptRuntime.initScript(app_ui_tableview, scriptable1, context, scriptable, false);
        Object obj = Undefined.instance;
        // bind yields the scope already holding the name, or null. With null, setName puts the
        // name on the top-level scope.
        Scriptable scriptable2 = ScriptRuntime.bind(context, scriptable, "createHeaderView");
        app_ui_tableview app_ui_tableview1 = new app_ui_tableview(scriptable, context, 1);
        obj = ScriptRuntime.setName(scriptable2, app_ui_tableview1, context, scriptable, "createHeaderView");
        scriptable2 = ScriptRuntime.bind(context, scriptable, "createFooterView");
        app_ui_tableview1 = new app_ui_tableview(scriptable, context, 2);
        obj = ScriptRuntime.setName(scriptable2, app_ui_tableview1, context, scriptable, "createFooterView");
        scriptable2 = ScriptRuntime.bind(context, scriptable, "createFooterCell");
        app_ui_tableview1 = new app_ui_tableview(scriptable, context, 3);
        obj = ScriptRuntime.setName(scriptable2, app_ui_tableview1, context, scriptable, "createFooterCell");
        scriptable2 = ScriptRuntime.bind(context, scriptable, "createNoDataCell");
        app_ui_tableview1 = new app_ui_tableview(scriptable, context, 4);
        obj = ScriptRuntime.setName(scriptable2, app_ui_tableview1, context, scriptable, "createNoDataCell");
        return obj;
    }

    @Override
    public final Object exec(Context context, Scriptable scriptable)
    {
        // A null argument array is only tolerated on the top-level path. runScript never reads its
        // arguments, while the function bodies read their length.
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
     * Only createHeaderView declares a parameter (title).
     */
    @Override
    public int getParamCount()
    {
        int j = 0;
        switch (funcId)
        {
        case 1:
            j = 1;
            break;
        }
        return j;
    }

    /**
     * Parameters plus locals per function, kept in step with getParamOrVarName, where index 0 is
     * the parameter if there is one.
     */
    @Override
    public int getParamAndVarCount()
    {
        int j = 0;
        switch (funcId)
        {
        case 1:
            j = 2;
            break;

        case 2:
            j = 1;
            break;

        case 4:
            j = 2;
            break;
        }
        return j;
    }

    @Override
    public String getParamOrVarName(int i)
    {
        String obj = null;
        switch (funcId)
        {
        case 1:
            if (i == 1)
                obj = "header";
            else
                obj = "title";
            break;

        case 2:
            obj = "header";
            break;

        case 4:
            if (i == 1)
                obj = "title";
            else
                obj = "cell";
            break;
        }
        return obj;
    }

    @Override
    public boolean getParamOrVarConst(int i)
    {
        return false;
    }

    private final void initHeaderView(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    private final void initFooterView(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    private final void initFooterCell(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    private final void initNoDataCell(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    public static void main(String args[])
    {
        TiScriptRunner.main(new app_ui_tableview(), args);
    }

    /**
     * The no-arg form is the top-level script. It gets no parent scope, and runScript needs none.
     */
    public app_ui_tableview()
    {
        funcId = 0;
    }

    /**
     * Every id other than 2, 3 and 4, including 1, goes through initHeaderView. All four init
     * methods make the same initScriptFunction call, which sets prototype and parent scope.
     */
    public app_ui_tableview(Scriptable scriptable, Context context, int i)
    {
        funcId = i;
        switch (i)
        {
        case 2:
            initFooterView(context, scriptable);
            break;

        case 3:
            initFooterCell(context, scriptable);
            break;

        case 4:
            initNoDataCell(context, scriptable);
            break;

        default:
            initHeaderView(context, scriptable);
            break;
        }
    }

    /**
     * Integer objects go straight into object literals as script numbers.
     */
    static 
    {
        headerHeight = new Integer(45);
        labelTop = new Integer(13);
        labelBottom = new Integer(7);
        labelInset = new Integer(17);
        boldFontSize = new Integer(18);
        footerHeight = new Integer(10);
        emptyBottom = new Integer(8);
        emptyFontSize = new Integer(16);
    }
}
