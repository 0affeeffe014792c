/*
 * Builds Titanium table decorations from JavaScript that runs on Rhino. A top-level run binds four
 * helper functions into a scope. Each helper later looks up Ti.UI in its parent scope and creates
 * views, labels or rows from it. One class fills all five roles: funcId, set in the constructor,
 * routes call() to the matching static method, and the metadata getters report that function's
 * parameters and locals. The layout numbers are set once in the static initializer and shared by
 * every instance. The helpers exist only after the top-level script has run, because runScript is
 * where their instances are created and bound.
 */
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

    /**
     * Shared boxed layout values assigned in the static block at the end and passed as they are
     * into script object literals. For example, headerHeight is 45 and becomes the header view's
     * height.
     */
    private static Integer headerHeight;
    private static Integer labelTop;
    private static Integer labelBottom;
    private static Integer labelInset;
    private static Integer boldFontSize;
    private static Integer footerHeight;
    private static Integer emptyBottom;
    private static Integer emptyFontSize;
    /**
     * Selects the function this instance runs: 0 is the top-level script, 1 createHeaderView, 2
     * createFooterView, 3 createFooterCell and 4 createNoDataCell. Only the constructors set it.
     */
    private int funcId;

    private static Object createHeaderView(app_ui_tableview self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // Ti is resolved through the parent scope given at construction, not through the caller's
        // scope argument, so the helpers see whatever Ti is bound where runScript ran.
        Scriptable parentScope = self.getParentScope();
        // When called with no arguments, title is padded to undefined instead of failing on
        // args[0].
        if (args.length < 1)
            args = ScriptRuntime.padArguments(args, 1);
        Object title = args[0];
        // getPropFunctionAndThis stores the receiver (Ti.UI) as a side effect, and
        // lastStoredScriptable must be read right after it, before another lookup overwrites it,
        // so that createView gets Ti.UI as this.
        Callable createView = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createView", context, parentScope);
        Scriptable viewThis = ScriptRuntime.lastStoredScriptable(context);
        Object viewKeys[] = {
            "left", "right", "top", "height", "backgroundImage"
        };
        // Zero left, right and top offsets pin the view to the top edge at full width; the height
        // of 45 comes from headerHeight, and the background image is fixed.
        Object viewValues[] = {
            OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, headerHeight, "/images/table_header.png"
        };
        // All-zero flags mark each literal entry as a plain data property rather than a getter or
        // setter.
        int viewFlags[] = new int[5];
        viewFlags[0] = 0;
        viewFlags[1] = 0;
        viewFlags[2] = 0;
        viewFlags[3] = 0;
        viewFlags[4] = 0;
        Object header = OptRuntime.call1(createView, viewThis,
                ScriptRuntime.newObjectLiteral(viewKeys, viewValues, viewFlags, context, parentScope), context, parentScope);
        Callable createLabel = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope);
        Scriptable labelThis = ScriptRuntime.lastStoredScriptable(context);
        Object labelKeys[] = {
            "text", "top", "bottom", "left", "right", "height", "textAlign", "color", "font"
        };
        // The label sits inside the header with top 13, bottom 7 and left and right 17. Its height
        // also takes labelInset, so it is 17.
        Object labelValues[] = new Object[9];
        labelValues[0] = title;
        labelValues[1] = labelTop;
        labelValues[2] = labelBottom;
        labelValues[3] = labelInset;
        labelValues[4] = labelInset;
        labelValues[5] = labelInset;
        labelValues[6] = "center";
        labelValues[7] = "white";
        // The nested font literal is built the same way, bold at size 18 from boldFontSize.
        labelValues[8] = ScriptRuntime.newObjectLiteral(new Object[] {
            "fontWeight", "fontSize"
        }, new Object[] {
            "bold", boldFontSize
        }, new int[] {
            0, 0
        }, context, parentScope);
        int labelFlags[] = new int[9];
        labelFlags[0] = 0;
        labelFlags[1] = 0;
        labelFlags[2] = 0;
        labelFlags[3] = 0;
        labelFlags[4] = 0;
        labelFlags[5] = 0;
        labelFlags[6] = 0;
        labelFlags[7] = 0;
        labelFlags[8] = 0;
        Object label = OptRuntime.call1(createLabel, labelThis,
                ScriptRuntime.newObjectLiteral(labelKeys, labelValues, labelFlags, context, parentScope), context, parentScope);
        // The label is added as a child of the header before the header is returned; add is looked
        // up on the new header, and its receiver again comes from lastStoredScriptable.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(header, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context),
                label, context, parentScope);
        // Storing the label as header.title gives callers a handle for changing its text after
        // creation.
        ScriptRuntime.setObjectProp(header, "title", label, context);
        return header;
    }

    private static Object createFooterView(app_ui_tableview self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Callable createView = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createView", context, parentScope);
        Scriptable viewThis = ScriptRuntime.lastStoredScriptable(context);
        Object viewKeys[] = {
            "left", "right", "top", "height"
        };
        // A full-width view 1 high at the top edge; it reads no arguments and gets no children.
        Object viewValues[] = {
            OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.oneObj
        };
        int viewFlags[] = new int[4];
        viewFlags[0] = 0;
        viewFlags[1] = 0;
        viewFlags[2] = 0;
        viewFlags[3] = 0;
        return OptRuntime.call1(createView, viewThis,
                ScriptRuntime.newObjectLiteral(viewKeys, viewValues, viewFlags, context, parentScope), context, parentScope);
    }

    private static Object createFooterCell(app_ui_tableview self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Callable createRow = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope);
        Scriptable rowThis = ScriptRuntime.lastStoredScriptable(context);
        // Returns a table row 10 high (footerHeight) with the footer background image; args are
        // ignored.
        return OptRuntime.call1(createRow, rowThis, ScriptRuntime.newObjectLiteral(new Object[] {
                "height", "backgroundImage"
            }, new Object[] {
                footerHeight, "/images/table_footer.png"
            }, new int[] {
                0, 0
            }, context, parentScope), context, parentScope);
    }

    private static Object createNoDataCell(app_ui_tableview self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        Callable createRow = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createTableViewRow", context, parentScope);
        Scriptable rowThis = ScriptRuntime.lastStoredScriptable(context);
        // A white row that holds the empty-state label.
        Object cell = OptRuntime.call1(createRow, rowThis, ScriptRuntime.newObjectLiteral(new Object[] {
                "backgroundColor"
            }, new Object[] {
                "white"
            }, new int[] {
                0
            }, context, parentScope), context, parentScope);
        Callable createLabel = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "UI", context, parentScope), "createLabel", context, parentScope);
        Scriptable labelThis = ScriptRuntime.lastStoredScriptable(context);
        // The label's top reuses footerHeight (10), while its bottom is emptyBottom (8). The color
        // is read from Ti.App.color.blue at call time, so Ti.App.color must be set before this
        // helper runs, or the property read fails.
        Object title = OptRuntime.call1(createLabel, labelThis, ScriptRuntime.newObjectLiteral(new Object[] {
                "text", "top", "bottom", "left", "right", "textAlign", "color", "font"
            }, new Object[] {
                "Keine Daten vorhanden", footerHeight, emptyBottom, OptRuntime.zeroObj, OptRuntime.zeroObj, "center",
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "color", context, parentScope), "blue", context, parentScope),
                ScriptRuntime.newObjectLiteral(new Object[] {
                    "fontWeight", "fontSize"
                }, new Object[] {
                    "bold", emptyFontSize
                }, new int[] {
                    0, 0
                }, context, parentScope)
            }, new int[] {
                0, 0, 0, 0, 0, 0, 0, 0
            }, context, parentScope), context, parentScope);
        // Returns the row with the label already added.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(cell, "add", context, parentScope), ScriptRuntime.lastStoredScriptable(context), title, context, parentScope);
        return cell;
    }

    @Override
    public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // The first script call on a context has to go through doTopCall, which sets up the
        // top-level call and re-enters call(); nested calls skip this step.
        if (!ScriptRuntime.hasTopCall(context))
            return ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
        switch (funcId)
        {
        case 1:
            return createHeaderView(this, context, scope, thisObj, args);

        case 2:
            return createFooterView(this, context, scope, thisObj, args);

        case 3:
            return createFooterCell(this, context, scope, thisObj, args);

        case 4:
            return createNoDataCell(this, context, scope, thisObj, args);
        }
        // funcId 0, or any id outside 1 to 4, runs the top-level script.
        return runScript(this, context, scope, thisObj, args);
    }

    /**
     * Binds the four helpers as names in scope. Each is a fresh instance with scope as
     * parent, so Ti is looked up in that scope at call time. Returns the last setName result,
     * which is the createNoDataCell function.
     */
    private static Object runScript(app_ui_tableview self, Context context, Scriptable scope, Scriptable thisObj, Object args[])
    {
        ScriptRuntime.initScript(self, thisObj, context, scope, false);
        Object result = Undefined.instance;
        // bind returns the scope object that already holds the name, or null; setName then assigns
        // the name there, or on the top-level scope when bind returned null.
        Scriptable target = ScriptRuntime.bind(context, scope, "createHeaderView");
        app_ui_tableview helper = new app_ui_tableview(scope, context, 1);
        result = ScriptRuntime.setName(target, helper, context, scope, "createHeaderView");
        target = ScriptRuntime.bind(context, scope, "createFooterView");
        helper = new app_ui_tableview(scope, context, 2);
        result = ScriptRuntime.setName(target, helper, context, scope, "createFooterView");
        target = ScriptRuntime.bind(context, scope, "createFooterCell");
        helper = new app_ui_tableview(scope, context, 3);
        result = ScriptRuntime.setName(target, helper, context, scope, "createFooterCell");
        target = ScriptRuntime.bind(context, scope, "createNoDataCell");
        helper = new app_ui_tableview(scope, context, 4);
        result = ScriptRuntime.setName(target, helper, context, scope, "createNoDataCell");
        return result;
    }

    @Override
    public final Object exec(Context context, Scriptable scope)
    {
        // exec runs the top-level script with scope as both scope and this; the null args are
        // never read by runScript.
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
        // Only createHeaderView declares a parameter (title); every other id reports 0.
        int count = 0;
        switch (funcId)
        {
        case 1:
            count = 1;
            break;
        }
        return count;
    }

    @Override
    public int getParamAndVarCount()
    {
        // Counts parameters plus locals: the header view has title and header, the footer view has
        // header, and the no-data cell has cell and title. createFooterCell keeps none, so id 3
        // falls through to 0.
        int count = 0;
        switch (funcId)
        {
        case 1:
            count = 2;
            break;

        case 2:
            count = 1;
            break;

        case 4:
            count = 2;
            break;
        }
        return count;
    }

    @Override
    public String getParamOrVarName(int index)
    {
        // For the header view, index 0 is title and 1 is header; for the no-data cell, 0 is cell
        // and 1 is title. Ids 0 and 3 return null.
        String name = null;
        switch (funcId)
        {
        case 1:
            if (index == 1)
                name = "header";
            else
                name = "title";
            break;

        case 2:
            name = "header";
            break;

        case 4:
            if (index == 1)
                name = "title";
            else
                name = "cell";
            break;
        }
        return name;
    }

    @Override
    public boolean getParamOrVarConst(int index)
    {
        return false;
    }

    /**
     * Each init method only calls initScriptFunction, which sets scope as the function's parent
     * scope and gives it the function prototype.
     */
    private final void initHeaderView(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initFooterView(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initFooterCell(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    private final void initNoDataCell(Context context, Scriptable scope)
    {
        initScriptFunction(context, scope);
    }

    /**
     * Runs the top-level script through Titanium's script runner as a standalone entry point.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new app_ui_tableview(), args);
    }

    public app_ui_tableview()
    {
        // funcId 0 makes call() run runScript.
        funcId = 0;
    }

    public app_ui_tableview(Scriptable scope, Context context, int id)
    {
        funcId = id;
        // Any id other than 2, 3 or 4, including 1, goes through the header initializer.
        switch (id)
        {
        case 2:
            initFooterView(context, scope);
            break;

        case 3:
            initFooterCell(context, scope);
            break;

        case 4:
            initNoDataCell(context, scope);
            break;

        default:
            initHeaderView(context, scope);
            break;
        }
    }

    static 
    {
        // Assigned once when the class loads and then only read by the helpers.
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
