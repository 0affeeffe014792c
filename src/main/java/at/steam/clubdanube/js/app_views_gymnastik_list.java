/*
 * Builds a Titanium window that shows a gymnastics timetable as pages of table rows, running a
 * JavaScript view through Rhino's ScriptRuntime, with one class standing for the script body and
 * its three nested functions. The script body (functionId 0) includes helper scripts, creates the
 * header, two arrow buttons and the table, then groups win.data either by Tag into weekday pages
 * or, when win.search is truthy, by Standort_id into one page per location. Every value lives as a
 * named variable in the script scope, which the nested functions reach through their parent scope.
 * updateData draws one page and decides which arrows show; the two click handlers step
 * current_page by one and call it.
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
 * One instance stands for each JavaScript function: functionId picks which static body call runs,
 * 0 for the top-level script, 1 and 2 for the left and right click listeners, and 3 for
 * updateData.
 */
public  class app_views_gymnastik_list extends NativeFunction  implements Script  {
    /**
     * Top offset of both arrow buttons; with navButtonSize it fills the top, width and height
     * entries of the createButton literals.
     */
    private static Integer navButtonTop = new Integer(7);
    private static Integer navButtonSize = new Integer(40);
    /**
     * Top of the table view; tableSideInset below gives both its left and right margins, and its
     * bottom is zero.
     */
    private static Integer tableTopOffset = new Integer(44);
    private static Integer tableSideInset = new Integer(10);
    /**
     * Exclusive upper bound of the weekday loop, which starts at 1, so it pushes seven pages for
     * keys 1 to 7.
     */
    private static Integer pageCount = new Integer(8);
    /**
     * Set once in a constructor and never changed; call, getParamCount, getParamAndVarCount and
     * getParamOrVarName all switch on it.
     */
    private int functionId;
    
    
    /**
     * Runs the script body top to bottom and returns the value of its last expression statement,
     * here the result of loadingIndicator.hide(). Every JavaScript variable is stored with bind
     * and setName in scope rather than in Java locals, which is what lets the nested functions
     * read and change them later.
     */
    private static Object runScript(app_views_gymnastik_list parent, Context cx, 
                                    Scriptable scope, Scriptable thisObj, Object[] args) {
        // initScript declares the script's vars and functions in scope before any statement runs;
        // the false argument means it is not being run as eval code.
        ScriptRuntime.initScript(parent, thisObj, cx, scope, false);
        Object obj = Undefined.instance;
        {
            // Ti.include runs first with three script paths, so anything they define exists before
            // the calls by name below, such as createHeader, createHeaderView, createFooterCell
            // and createGymnastikTableViewRow. getPropFunctionAndThis stores the receiver, which
            // lastStoredScriptable then hands to the call.
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"),"include", cx, scope);
            final Object callresult = OptRuntime.callN(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(cx), 
                new Object[] {
                    "/app/ui/content.js",
                    "/app/ui/tableview.js",
                    "/app/views/cells/gymnastik_cell.js"}, cx, scope);
            obj = callresult;
        }
        {
            // win is the current window; its data property supplies the rows and its search flag
            // switches between the weekday and the location layouts.
            obj = ScriptRuntime.setName( ScriptRuntime.bind(cx,scope,"win"), ScriptRuntime.getObjectProp( 
                ScriptRuntime.getObjectProp( ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), 
                 "currentWindow", cx, scope), cx, scope, "win");
        }
        {
            obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx, scope,"data"), ScriptRuntime.getObjectProp( ScriptRuntime.name(cx, scope, "win"), "data",cx, scope), cx, scope, "data");
        }
        {
            // The header title depends on win.search: a truthy value gives the search title,
            // anything else the plan title.
            final Object callresult = OptRuntime.callName(new Object[] {  ScriptRuntime.newObjectLiteral(new Object[] {  "title", },new Object[] {  ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "win"), "search", cx, scope))?"Gymnastik Suche":"Gymnastikplan", }, new int[] {  0, }, cx, scope), }, "createHeader", cx, scope);
            obj = callresult;
        }
        {
            Scriptable bound = ScriptRuntime.bind(cx,scope,"table_header");
            // table_header is the view whose title updateData later rewrites; it is created with
            // the argument Suche, the same text the empty state puts back.
            final Object callresult = OptRuntime.callName(new Object[] {  "Suche", }, "createHeaderView", cx, scope);
            obj = ScriptRuntime.setName(  bound, callresult, cx, scope, "table_header");
        }
        {
            Scriptable bound = ScriptRuntime.bind(cx,scope,"leftButton");
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope);
            // Both arrows start hidden, and updateData turns each on only when a neighbouring page
            // exists. The left one is pinned at left 0, the right one at right 0.
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(new Object[] {  "backgroundImage", "left", "top", "width", "height", "visible", },new Object[] {  "/images/arrow_left.png", OptRuntime.zeroObj, navButtonTop, navButtonSize, navButtonSize, Boolean.FALSE, }, new int[] {  0, 0, 0, 0, 0, 0, }, cx, scope), cx, scope);
            obj = ScriptRuntime.setName(  bound, callresult, cx, scope, "leftButton");
        }
        {
            Scriptable bound = ScriptRuntime.bind(cx,scope,"rightButton");
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createButton", cx, scope);
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(cx), 
                ScriptRuntime.newObjectLiteral(new Object[] {  "backgroundImage", "right", "top", "width", "height", "visible", },new Object[] { "/images/arrow_right.png", OptRuntime.zeroObj, navButtonTop, navButtonSize, navButtonSize, Boolean.FALSE, }, new int[] {  0, 0, 0, 0, 0, 0, }, cx, scope), cx, scope);
            obj = ScriptRuntime.setName(  bound, callresult, cx, scope, "rightButton");
        }
        {
            // The arrows are added to table_header, which becomes the table's headerView, so they
            // appear inside the table header.
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.name(cx, scope, "table_header"), "add", cx, scope);
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(cx), 
                 ScriptRuntime.name(cx, scope, "leftButton"), cx, scope);
            obj = callresult;
        }
        {
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name(cx, scope, "table_header"),"add", cx, scope);
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable( cx), 
                 ScriptRuntime.name(cx, scope, "rightButton"), cx, scope);
            obj = callresult;
        }
        {
            Scriptable bound = ScriptRuntime.bind(cx,scope,"table");
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createTableView", cx, scope);
            // The table starts with a single footer cell as its data; updateData later replaces
            // the whole list through setData. The background is a fully transparent eight-digit
            // hex colour.
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(cx), 
                 ScriptRuntime.newObjectLiteral(new Object[] {  "top", "left", "right", "bottom", "data", "focusable", "headerView", "footerView", "backgroundColor", "separatorColor", },new Object[] {  tableTopOffset, tableSideInset, tableSideInset, OptRuntime.zeroObj, OptRuntime.newArrayLiteral(new Object[] { OptRuntime.callName0("createFooterCell", cx, scope), }, null, 0, cx, scope), Boolean.FALSE,  ScriptRuntime.name(cx, scope, "table_header"), OptRuntime.callName0("createFooterView", cx, scope), "#00000000", "white", }, new int[] {  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, }, cx, scope), cx, scope);
            obj = ScriptRuntime.setName(  bound, callresult, cx, scope, "table");
        }
        {
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name(cx, scope, "win"), "add", cx, scope);
            final Object callresult = OptRuntime.call1(
                getpropresult, 
                ScriptRuntime.lastStoredScriptable(  cx), 
                 ScriptRuntime.name(cx, scope, "table"), cx, scope);
            obj = callresult;
        }
        {
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.name(cx, scope, "leftButton"), "addEventListener", cx, scope);
            Scriptable callThis = ScriptRuntime.lastStoredScriptable(  cx);
            // New instances with ids 1 and 2 take scope as their parent scope, so the listeners
            // later resolve names such as current_page to these same variables.
            app_views_gymnastik_list listener = new app_views_gymnastik_list(scope, cx, 1);
            final Object callresult = OptRuntime.call2(
                getpropresult, 
                callThis, 
                "click", 
                 listener, cx, scope);
            obj = callresult;
        }
        {
            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.name(cx, scope, "rightButton"), "addEventListener", cx, scope);
            Scriptable callThis = ScriptRuntime.lastStoredScriptable(  cx);
            app_views_gymnastik_list listener = new app_views_gymnastik_list(scope, cx, 2);
            final Object callresult = OptRuntime.call2(
                getpropresult, 
                callThis, 
                "click", 
                 listener, cx, scope);
            obj = callresult;
        }
        {
            // pages holds {title, rows, phone} objects indexed by page number; updateData reads
            // one entry and tests the slots on either side of it for the arrows.
            obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"pages"), 
                 OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope), cx, scope, "pages");
        }
        {
            Scriptable bound = ScriptRuntime.bind(cx,scope,"current_page");
            // current_page starts at 0 in search mode and otherwise at whatever Ti.App.getDay()
            // returns, and that value then indexes pages directly.
            final Object getpropresult = ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "win"),  "search", cx, scope))?OptRuntime.zeroObj:OptRuntime.callProp0(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope),"getDay", cx, scope);
            obj = ScriptRuntime.setName(  bound, getpropresult, cx, scope, "current_page");
        }
        {
            final boolean toboolresult = ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(  ScriptRuntime.name(cx, scope, "win"),  "search", cx));
            if (!toboolresult) {
                // group the rows by weekday
                {
                    // tage maps each distinct Tag value to an array of the rows carrying it, kept
                    // in data order.
                    final Object newLiteral = ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[] {}, cx, scope);
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"tage"), newLiteral, cx, scope, "tage");
                }
                {
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"i"), OptRuntime.zeroObj, cx, scope, "i");
                }
                // Walks data from index 0 while i < data.length; an empty data array leaves tage
                // empty, so every weekday page gets undefined rows.
                while (ScriptRuntime.cmp_LT(  ScriptRuntime.name(cx, scope, "i"),ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "data"), "length", cx, scope))) {
                    {
                        obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"r"),  ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "data"),  ScriptRuntime.name(cx, scope, "i"), cx, scope), cx, scope, "r");
                    }
                    {
                        // The first row for a Tag creates a one-element array and later rows push
                        // onto it. Example: rows with Tag 2, 3, 2 give tage {2: [r0, r2], 3:
                        // [r1]}.
                        final boolean hasDay = ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "tage"),  ScriptRuntime.getObjectProp(   ScriptRuntime.name(cx, scope, "r"), "Tag", cx, scope), cx, scope));
                        if (!hasDay) {
                            {
                                Object target = ScriptRuntime.name(cx, scope, "tage");
                                Object lhs = ScriptRuntime.getObjectProp(   ScriptRuntime.name(cx, scope, "r"), "Tag", cx, scope);
                                Object rhs = OptRuntime.newArrayLiteral(new Object[] {   ScriptRuntime.name(cx, scope, "r"), }, null, 0, cx, scope);
                                obj = ScriptRuntime.setObjectElem(  target, lhs, rhs, cx);
                            }
                        } else {
                            {
                                Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "tage"),  ScriptRuntime.getObjectProp(   ScriptRuntime.name(cx, scope, "r"), "Tag", cx, scope), cx, scope), "push", cx, scope);
                                final Object callresult = OptRuntime.call1(
                                    getpropresult, 
                                    ScriptRuntime.lastStoredScriptable(  cx), 
                                     ScriptRuntime.name(cx, scope, "r"), cx, scope);
                                obj = callresult;
                            }
                        }
                    }
                    {
                        // standort_id is overwritten on every pass, so after the loop it holds the
                        // Standort_id of the last row only, and all weekday pages share that one
                        // location's phone.
                        Scriptable bound = ScriptRuntime.bind(cx,scope,"standort_id");
                        Object getpropresult = ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "data"),  ScriptRuntime.name(cx, scope, "i"), cx, scope), "Standort_id", cx, scope);
                        obj = ScriptRuntime.setName( bound, getpropresult, cx, scope, "standort_id");
                    }
                    {
                        // nameIncrDecr with flag 2 performs the postfix i++ on the scope variable.
                        ScriptRuntime.nameIncrDecr( scope, "i", cx, 2);
                    }
                }
                {
                    // standort defaults to an empty object, so reading its Tel below yields
                    // undefined instead of failing when no id is found.
                    final Object newLiteral = ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[] {}, cx, scope);
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"standort"), newLiteral, cx, scope, "standort");
                }
                {
                    // Only a truthy standort_id is looked up in Ti.App.data.standorte; 0, an empty
                    // string or undefined keeps the empty object.
                    final boolean hasStandort = ScriptRuntime.toBoolean(ScriptRuntime.name(cx, scope, "standort_id"));
                    if (hasStandort) {
                        {
                            Scriptable bound = ScriptRuntime.bind(cx,scope,"standort");
                            Object getpropresult = ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "data", cx, scope), "standorte", cx, scope);
                            Object lhs = ScriptRuntime.name(cx, scope, "standort_id");
                            obj = ScriptRuntime.setName(  bound, ScriptRuntime.getObjectElem(getpropresult, lhs, cx, scope), cx, scope, "standort");
                        }
                    }
                }
                {
                    // Weekday pages are built for i = 1 up to pageCount - 1 and pushed from index
                    // 0: pages[0] holds tage[1] titled Ti.App.tage[1], and pages[6] holds tage[7].
                    // A key missing from tage gives a page with undefined rows, which updateData
                    // shows as the empty state.
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"i"), OptRuntime.oneObj, cx, scope, "i");
                }
                while (ScriptRuntime.cmp_LT(  ScriptRuntime.name(cx, scope, "i"), pageCount)) {
                    {
                        Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.name(cx, scope, "pages"), "push", cx, scope);
                        final Object callresult = OptRuntime.call1(
                            getpropresult, 
                            ScriptRuntime.lastStoredScriptable(  cx), 
                             ScriptRuntime.newObjectLiteral(new Object[] {  "title", "rows", "phone", },new Object[] {   ScriptRuntime.getObjectElem(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "tage", cx, scope),  ScriptRuntime.name(cx, scope, "i"), cx, scope),  ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "tage"),  ScriptRuntime.name(cx, scope, "i"), cx, scope),  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "standort"), "Tel", cx, scope), }, new int[] {  0, 0, 0, }, cx, scope), cx, scope);
                        obj = callresult;
                    }
                    {
                        ScriptRuntime.nameIncrDecr( scope, "i", cx, 2);
                    }
                }
            } else {
                // group the search results by location
                {
                    // standorte maps each Standort_id to the rows that carry it, grown the same
                    // way as tage.
                    final Object newLiteral = ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[] {}, cx, scope);
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"standorte"), newLiteral, cx,scope, "standorte");
                }
                {
                    obj = ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"i"), OptRuntime.zeroObj, cx, scope, "i");
                }
                while (ScriptRuntime.cmp_LT(  ScriptRuntime.name(cx, scope, "i"),ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "data"), "length", cx, scope))) {
                    {
                        obj = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "r"), ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "data"),  ScriptRuntime.name(cx, scope, "i"), cx, scope), cx, scope, "r");
                    }
                    {
                        Object lhs = ScriptRuntime.name(cx, scope, "standorte");
                        Object getpropresult = ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "r"), "Standort_id", cx, scope);
                        // The lookup result is kept in obj and tested just below; a key not yet
                        // seen gives undefined, which is falsy.
                        obj = ScriptRuntime.getObjectElem(lhs, getpropresult, cx, scope);
                    }
                    {
                        // A Standort_id seen for the first time starts a one-element array; later
                        // rows with the same id push onto it.
                        final boolean toboolresult2 = ScriptRuntime.toBoolean(obj);
                        if (!toboolresult2) {
                            {
                                Object lhs = ScriptRuntime.name(cx, scope, "standorte");
                                Object getpropresult = ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "r"), "Standort_id", cx, scope);
                                Object rhs = OptRuntime.newArrayLiteral(new Object[] {  ScriptRuntime.name(cx, scope, "r"), }, null, 0, cx, scope);
                                obj = ScriptRuntime.setObjectElem(lhs, getpropresult, rhs, cx);
                            }
                        } else {
                            {
                                Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "standorte"),  ScriptRuntime.getObjectProp(   ScriptRuntime.name(cx, scope, "r"), "Standort_id", cx, scope), cx, scope), "push", cx, scope);
                                final Object callresult = OptRuntime.call1(
                                    getpropresult, 
                                    ScriptRuntime.lastStoredScriptable(  cx), 
                                     ScriptRuntime.name(cx, scope, "r"), cx, scope);
                                obj = callresult;
                            }
                        }
                    }
                    {
                        ScriptRuntime.nameIncrDecr( scope, "i", cx, 2);
                    }
                }
                {
                    // enumInit with mode 0 walks the keys of standorte as for-in does, so location
                    // pages follow the object's key order rather than data order.
                    final Object initResult = ScriptRuntime.enumInit(  ScriptRuntime.name(cx, scope, "standorte"), cx, 0);
                    while (ScriptRuntime.toBoolean(ScriptRuntime.enumNext(initResult))) {
                        {
                            obj = ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "id"),  ScriptRuntime.enumId(initResult, cx),
                                cx, scope, "id");
                        }
                        {
                            Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(  ScriptRuntime.name(cx, scope, "pages"), "push", cx, scope);
                            Scriptable callThis = ScriptRuntime.lastStoredScriptable(  cx);
                            {
                                // Each location page takes its title from Name, its phone from Tel
                                // of the same Ti.App.data.standorte entry, and its rows from the
                                // grouped array.
                                final Object newLiteral = ScriptRuntime.newObjectLiteral(
                                    new Object[] {  "title", "rows", "phone", }, 
                                    new Object[] {  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectElem(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "data", cx, scope), "standorte", cx, scope),  ScriptRuntime.name(cx, scope, "id"), cx, scope),"Name", cx, scope),   ScriptRuntime.getObjectElem(  ScriptRuntime.name(cx, scope, "standorte"),  ScriptRuntime.name(cx, scope, "id"), cx, scope),  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectElem(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "data", cx, scope), "standorte", cx, scope),  ScriptRuntime.name(cx, scope, "id"), cx, scope), "Tel", cx, scope), }, new int[] {  0, 0, 0, }, cx, scope);
                                final Object callresult = OptRuntime.call1(
                                    getpropresult, 
                                    callThis, 
                                    newLiteral, cx, scope);
                                obj = callresult;
                            }
                        }
                    }
                }
            }
        }
        {
            // updateData is a function object with id 3, stored in scope so the click listeners
            // and the call below can find it by name.
            Scriptable bound = ScriptRuntime.bind(cx,scope,"updateData");
            app_views_gymnastik_list ctor = new app_views_gymnastik_list(scope, cx, 3);
            obj = ScriptRuntime.setName(  bound, ctor, cx, scope, "updateData");
        }
        {
            // The first page is drawn with the starting current_page, which also sets the arrows'
            // visibility for the first time.
            final Object callresult = OptRuntime.callName(new Object[] {  ScriptRuntime.name(cx, scope, "current_page"), }, "updateData", cx, scope);
            obj = callresult;
        }
        {
            // The loading indicator is hidden only after the first page has been drawn.
            final Object callresult = OptRuntime.callProp0( ScriptRuntime.getObjectProp(  ScriptRuntime.getObjectProp(  ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "loadingIndicator", cx, scope),"hide", cx, scope);
            obj = callresult;
        }
        return obj;
    }
    /**
     * Handles a left-arrow click: hides the left button, then redraws the page before
     * current_page. The subtraction is numeric, so current_page 3 gives 2; updateData then shows
     * the left button again if pages still has an entry below the new page.
     */
    private static Object onLeftClick(app_views_gymnastik_list parent, Context cx, 
                                      Scriptable scope, Scriptable thisObj, Object[] args) {
        // Names resolve in the scope this listener was created in, not the caller's, so leftButton
        // and current_page are the script's own variables.
        scope = parent.getParentScope();
        {
            ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, scope, "leftButton"),"visible", Boolean.FALSE, cx);
        }
        {
            OptRuntime.callName(new Object[] {
                 OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "current_page")) - ScriptRuntime.toNumber(OptRuntime.oneObj)), }, "updateData", cx, scope);
        }
        return Undefined.instance;
    }
    /**
     * Handles a right-arrow click the same way in the other direction. ScriptRuntime.add follows
     * JavaScript +, so a numeric current_page 2 becomes 3, while a string value would be joined
     * with 1 instead.
     */
    private static Object onRightClick(app_views_gymnastik_list parent, Context cx, 
                                       Scriptable scope, Scriptable thisObj, Object[] args) {
        scope = parent.getParentScope();
        {
            ScriptRuntime.setObjectProp( ScriptRuntime.name(cx, scope, "rightButton"),"visible", Boolean.FALSE, cx);
        }
        {
            OptRuntime.callName(new Object[] {
                 ScriptRuntime.add( ScriptRuntime.name(cx, scope, "current_page"),OptRuntime.oneObj, cx), }, "updateData", cx, scope);
        }
        return Undefined.instance;
    }
    /**
     * Shows the page at index page (args[0]) and records it in current_page first, so a later
     * click steps from this page even when it turns out empty. A page counts as shown only if
     * pages[page] exists, has truthy rows and rows.length > 0; otherwise the empty state is drawn.
     * Returns undefined in every case.
     */
    private static Object updateData(app_views_gymnastik_list parent, Context cx, 
                                     Scriptable scope, Scriptable thisObj, Object[] args) {
        scope = parent.getParentScope();
        // Called with no argument, page becomes undefined: pages[undefined] is undefined, the
        // empty state is drawn, and both arrows hide because undefined plus or minus 1 is NaN.
        args = args.length < 1? ScriptRuntime.padArguments(args, 1):args;
        int pageArgSlot = 0;
        Object page = args[pageArgSlot];
        {
            ScriptRuntime.setName(  ScriptRuntime.bind(cx,scope,"current_page"), page, cx, scope, "current_page");
        }
        Object pageData = ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "pages"), page, cx, scope);
        boolean shown = false;
        if (ScriptRuntime.toBoolean(pageData)
                && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(pageData, "rows", cx, scope))) {
            Object rowCount = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(pageData, "rows", cx, scope), "length", cx, scope);
            // rows.length is compared numerically, so an empty rows array falls through to the
            // empty state.
            if (ScriptRuntime.cmp_LT(OptRuntime.zeroObj, rowCount)) {
                // The new row list is built in full before setData, so the table gets the page in
                // one call.
                Scriptable lhs = OptRuntime.newArrayLiteral(
                    ScriptRuntime.emptyArgs, 
                    null, 0, cx, scope);
                // rows.length is reread on each pass; each data row becomes a table row through
                // createGymnastikTableViewRow, in order.
                for (Double i = OptRuntime.zeroObj;
                        ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(pageData, "rows", cx, scope), "length", cx, scope));
                        i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0)) {
                    Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(lhs, "push", cx, scope);
                    OptRuntime.call1(
                        getpropresult, 
                        ScriptRuntime.lastStoredScriptable(cx),
                        OptRuntime.callName(new Object[] { ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(pageData, "rows", cx, scope), i, cx, scope), }, "createGymnastikTableViewRow", cx, scope), cx, scope);
                }
                {
                    // A footer cell always closes the list, matching the table's initial data.
                    Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( lhs,"push", cx, scope);
                    OptRuntime.call1(
                        getpropresult, 
                        ScriptRuntime.lastStoredScriptable(cx), OptRuntime.callName0("createFooterCell", cx, scope), cx, scope);
                }
                {
                    // table_header.title is treated as an object whose text is set; the page title
                    // replaces the header text.
                    Object title = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "table_header"), "title", cx, scope);
                    ScriptRuntime.setObjectProp(title, "text", ScriptRuntime.getObjectProp(pageData, "title", cx, scope), cx);
                }
                {
                    // The page's phone goes to win.setPhone and may be undefined when no location
                    // entry was found.
                    Callable getpropresult = ScriptRuntime.getPropFunctionAndThis( ScriptRuntime.name(cx, scope, "win"), "setPhone", cx, scope);
                    OptRuntime.call1(
                        getpropresult, 
                        ScriptRuntime.lastStoredScriptable(cx),
                        ScriptRuntime.getObjectProp(pageData, "phone", cx, scope), cx, scope);
                }
                {
                    Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "table"), "setData", cx, scope);
                    OptRuntime.call1(
                        getpropresult, 
                        ScriptRuntime.lastStoredScriptable(cx),
                        lhs, cx, scope);
                }
                shown = true;
            }
        }
        if (!shown) {
            // no rows for this page: show the empty state
            {
                Object title = ScriptRuntime.getObjectProp(
                    ScriptRuntime.name(cx, scope, "table_header"), 
                    "title", cx, scope);
                // Empty state: the header text goes back to Suche and the table holds a no-data
                // cell followed by the footer cell; win.setPhone is not called here, so the phone
                // stays as the previous page left it.
                ScriptRuntime.setObjectProp(title, "text", "Suche", cx);
            }
            {
                Callable getpropresult = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "table"),"setData", cx, scope);
                OptRuntime.call1(
                    getpropresult, 
                    ScriptRuntime.lastStoredScriptable( cx),
                    OptRuntime.newArrayLiteral(new Object[]{OptRuntime.callName0("createNoDataCell", cx, scope),OptRuntime.callName0("createFooterCell", cx, scope) }, null, 0, cx, scope), cx, scope);
            }
        }
        {
            // Each arrow is visible only when pages has a non-null, defined entry beside page.
            // Example with seven weekday pages: page 0 hides left because pages[-1] is undefined
            // and shows right; page 6 shows left and hides right because pages[7] is undefined.
            Object lhs = ScriptRuntime.name(cx, scope, "rightButton");
            // page + 1 uses JavaScript +, so a string page would look up a joined key rather than
            // the next index.
            Object rhs = ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "pages"), ScriptRuntime.add(page,OptRuntime.oneObj, cx), cx, scope);
            ScriptRuntime.setObjectProp(lhs, "visible", rhs==null||rhs==Undefined.instance?Boolean.FALSE:Boolean.TRUE, cx);
        }
        {
            Object lhs = ScriptRuntime.name(cx, scope, "leftButton");
            // The left neighbour uses numeric subtraction, so this lookup always uses a number
            // key.
            Object rhs = ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "pages"), OptRuntime.wrapDouble(ScriptRuntime.toNumber(page) - ScriptRuntime.toNumber(OptRuntime.oneObj)), cx, scope);
            ScriptRuntime.setObjectProp(lhs, "visible", rhs==null||rhs==Undefined.instance?Boolean.FALSE:Boolean.TRUE, cx);
        }
        return Undefined.instance;
    }
    
    /**
     * Used by main: functionId 0 selects the script body, and unlike the other constructor it does
     * not call initScriptFunction.
     */
    public app_views_gymnastik_list() {
      this.functionId = 0;
    }
    
    /**
     * Creates a nested function with the given id and, through initScriptFunction, makes scope its
     * parent scope. Id 2 and id 3 have their own init methods and every other id, including 1,
     * takes initMain1; all three do the same.
     */
    public app_views_gymnastik_list(Scriptable scope, Context cx, int id) {
      this.functionId = id;
      switch (id) {
        case 2:
          initMain2(cx, scope);
          break;

        case 3:
          initUpdateData(cx, scope);
          break;

        default:
          initMain1(cx, scope);
          break;

      }
    }
    
    private final void initMain1(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    private final void initMain2(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    private final void initUpdateData(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    
    /**
     * Runs the script body through TiScriptRunner with a fresh instance whose functionId is 0.
     */
    public static void main(String[] args) {
      TiScriptRunner.main(new app_views_gymnastik_list(), args);
    }
    
    // dispatches to the script body or one of its nested functions
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result;
        // When no top-level call is active, doTopCall sets one up and calls back into this method,
        // which then takes the switch.
        if (!ScriptRuntime.hasTopCall(cx)) {
          result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        } else {
          switch (this.functionId) {
            case 1:
              result = onLeftClick(this, cx, scope, thisObj, args);
              break;

            case 2:
              result = onRightClick(this, cx, scope, thisObj, args);
              break;

            case 3:
              result = updateData(this, cx, scope, thisObj, args);
              break;

            default:
              // Id 0, and any id not listed, runs the script body.
              result = runScript(this, cx, scope, thisObj, args);
              break;
          }
        }
        return result;
    }
    
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs the script with scope as both the scope and this, and null args; runScript does not
        // read args.
        return call(cx, scope, scope, null);
    }
    
    @Override
    public String getFunctionName() {
      // Every function this class stands for reports an empty name.
      return "";
    }
    
    @Override
    public int getParamCount() {
      // Only updateData declares a parameter, page.
      switch (this.functionId) {
        case 3:
          return 1;
      }
      return 0;
    }
    
    @Override
    public int getParamAndVarCount() {
      // Parameter plus var counts per function: 4 for updateData, matching the names for indexes 0
      // to 3, and 16 for the script body, matching indexes 0 to 15 below.
      switch (this.functionId) {
        case 1:
          return 0;
        case 2:
          return 0;
        case 3:
          return 4;
        default:
          return 16;
      }
    }
    
    @Override
    public int getLanguageVersion() {
        // 0 is Rhino's default language version.
        return 0;
    }
    
    @Override
    public boolean getParamOrVarConst(int index) {
      // No parameter or var is reported as const.
      return false;
    }
    
    @Override
    public String getParamOrVarName(int index) {
      // updateData maps index 0 to page_index and 1 to 3 to page, rows and i; the script body maps
      // 0 to win and 1 to 15 to its vars. The listeners declare none, so they answer null.
      switch (this.functionId) {
        case 1:
          return null;
        case 2:
          return null;
        case 3:
          switch(index) {
            case 1: return "page";
            case 2: return "rows";
            case 3: return "i";
            default: return "page_index";
          }
        default:
          switch(index) {
            case 1: return "data";
            case 2: return "table_header";
            case 3: return "leftButton";
            case 4: return "rightButton";
            case 5: return "table";
            case 6: return "pages";
            case 7: return "current_page";
            case 8: return "standorte";
            case 9: return "i";
            case 10: return "r";
            case 11: return "id";
            case 12: return "tage";
            case 13: return "standort_id";
            case 14: return "standort";
            case 15: return "updateData";
            default: return "win";
          }
      }
    }
    
}
