/*
 * Builds a paged list screen: it loads three UI helper scripts, reads the current window and its
 * `data` array, and creates a header with two hidden arrow buttons and a table. It then groups the
 * rows by `Standort_id` into one page per location and shows page 0 through `updateData`. One
 * class serves as four script functions, picked by `functionId`: the script body and three
 * closures (left click, right click, `updateData`). The closures share state such as `pages`,
 * `current_page` and the widgets only through variables in the script's scope, so the script body
 * must run before any click or `updateData` call.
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
 * Each instance runs as exactly one script function, chosen by `functionId`; closures are made
 * with ids 1 to 3 and the scope they are created in becomes their parent scope, where they later
 * look up shared names.
 */
public class app_views_ballsport_list extends NativeFunction
    implements Script
{
  /**
   * Top offset given to both arrow buttons inside the header view.
   */
  private static Integer buttonTop = Integer.valueOf(7);

  /**
   * Used as both width and height of each arrow button.
   */
  private static Integer buttonSize = Integer.valueOf(40);

  private static Integer tableTop = Integer.valueOf(44);

  /**
   * Applied to both the table's left and right edges.
   */
  private static Integer tableInset = Integer.valueOf(10);
  /**
   * 0 is the script body, 1 the left click handler, 2 the right click handler, 3 `updateData`;
   * `call` sends any other value to the script body.
   */
  private int functionId;

  /**
   * Script body; every variable it creates (`win`, `pages`, `table`, …) lives in `scope`, which is
   * why the handlers can read them later.
   */
  private static Object executeScript(app_views_ballsport_list fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {

    // Declares the script's top-level variables in `scope` before any `setName` writes to them.
    ScriptRuntime.initScript(fn, thisObj, context, scope, 
      false);

    // Runs first because helpers like `createHeader` and `createFooterCell` are looked up by name
    // in scope only when called below.
    OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "Ti"), "include", context, scope), ScriptRuntime.lastStoredScriptable(context), new Object[] { "/app/ui/content.js", "/app/ui/tableview.js", "/app/views/cells/ballsport_cell.js" }, context, scope);

    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
    // `data` must be array-like, since the grouping loop reads `data.length` and indexes it by
    // `i`.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "data", context, scope), context, scope, "data");

    Object[] headerArgs = new Object[1];
    Object[] headerValues = new Object[1];
    // Title chosen by JS truthiness of `win.search`: when truthy it is "Ballsport Suche",
    // otherwise `win.typ` plus " Heute", so a `typ` of "Fussball" gives "Fussball Heute".
    headerValues[0] = ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "search", context, scope)) ? "Ballsport Suche" : ScriptRuntime.add(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "typ", context, scope), " Heute");
    headerArgs[0] = ScriptRuntime.newObjectLiteral(new Object[] { "title" }, headerValues, new int[] { 0 }, context, scope);
    OptRuntime.callName(headerArgs, "createHeader", context, scope);

    // The "Suche" text is only a starting value; `updateData` overwrites `table_header.title.text`
    // on every page change.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "table_header"), OptRuntime.callName(new Object[] { "Suche" }, "createHeaderView", context, scope), context, scope, "table_header");

    // Both arrows start invisible; `updateData` alone decides whether each one shows, based on
    // whether a neighbouring page exists.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "leftButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createButton", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "left", "top", "width", "height", "visible" }, new Object[] { "/images/arrow_left.png", OptRuntime.zeroObj, buttonTop, buttonSize, buttonSize, Boolean.FALSE }, new int[] { 0, 0, 0, 0, 0, 0 }, context, scope), context, scope), context, scope, "leftButton");

    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "rightButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createButton", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "right", "top", "width", "height", "visible" }, new Object[] { "/images/arrow_right.png", OptRuntime.zeroObj, buttonTop, buttonSize, buttonSize, Boolean.FALSE }, new int[] { 0, 0, 0, 0, 0, 0 }, context, scope), context, scope), context, scope, "rightButton");

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "table_header"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "leftButton"), context, scope);

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "table_header"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "rightButton"), context, scope);

    // The table starts with a single footer cell as its data; `updateData` replaces it through
    // `setData` once a page is chosen.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "table"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createTableView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "top", "left", "right", "bottom", "data", "focusable", "headerView", "footerView", "backgroundColor", "separatorColor" }, new Object[] { tableTop, tableInset, tableInset, OptRuntime.zeroObj, OptRuntime.newArrayLiteral(new Object[] { OptRuntime.callName0("createFooterCell", context, scope) }, null, 0, context, scope), Boolean.FALSE, ScriptRuntime.name(context, scope, "table_header"), OptRuntime.callName0("createFooterView", context, scope), "#00000000", "white" }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, context, scope), context, scope), context, scope, "table");

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "table"), context, scope);

    // `getPropFunctionAndThis` stores the receiver that `lastStoredScriptable` returns next, so
    // these two calls must stay adjacent and in this order.
    Callable leftAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "leftButton"), "addEventListener", context, scope);
    Scriptable leftListenerThis = ScriptRuntime.lastStoredScriptable(context);
    // A new instance with id 1 whose parent scope is this script's scope, so it can reach
    // `leftButton`, `current_page` and `updateData`.
    app_views_ballsport_list leftClickHandler = new app_views_ballsport_list(scope, context, 1);
    OptRuntime.call2(leftAddListener, leftListenerThis, "click", leftClickHandler, context, scope);

    Callable rightAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "rightButton"), "addEventListener", context, scope);
    Scriptable rightListenerThis = ScriptRuntime.lastStoredScriptable(context);
    // Same pattern with id 2 for the right arrow.
    app_views_ballsport_list rightClickHandler = new app_views_ballsport_list(scope, context, 2);
    OptRuntime.call2(rightAddListener, rightListenerThis, "click", rightClickHandler, context, scope);

    // `pages` gets one entry per location; `current_page` starts at 0, so an empty `pages` leads
    // straight into `updateData`'s no-data branch.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "pages"), OptRuntime.newArrayLiteral(
      ScriptRuntime.emptyArgs, null, 
      0, context, scope), context, scope, "pages");

    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "current_page"), OptRuntime.zeroObj, context, scope, "current_page");

    // Used as a map from `Standort_id` to the array of data rows for that location.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "standorte"), ScriptRuntime.newObjectLiteral(
      ScriptRuntime.emptyArgs, 
      ScriptRuntime.emptyArgs, new int[0], 
      context, scope), context, scope, "standorte");

    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "i"), OptRuntime.zeroObj, context, scope, "i");

    // Group the rows by their Standort_id
    for (; 
      ScriptRuntime.cmp_LT(ScriptRuntime.name(context, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "data"), "length", context, scope)); 
      ScriptRuntime.nameIncrDecr(scope, "i", context, 2))
    {
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "r"), ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "data"), ScriptRuntime.name(context, scope, "i"), context, scope), context, scope, "r");

      // The test is truthiness: the first row for an id creates a one-element array, and later
      // rows are pushed onto it. Rows with ids 3, 5, 3 give `{3: [r0, r2], 5: [r1]}`.
      if (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "standorte"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "r"), "Standort_id", context, scope), context, scope)))
      {
        ScriptRuntime.setObjectElem(ScriptRuntime.name(context, scope, "standorte"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "r"), "Standort_id", context, scope), OptRuntime.newArrayLiteral(
          new Object[] { ScriptRuntime.name(context, scope, "r") }, 
          null, 0, context, scope), context);
      }
      else
      {
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "standorte"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "r"), "Standort_id", context, scope), context, scope), "push", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "r"), context, scope);
      }

    }

    // Walks the keys of `standorte` as a for-in would, so page order follows that object's
    // property enumeration and `id` is a property key.
    Object enumeration = ScriptRuntime.enumInit(ScriptRuntime.name(context, scope, "standorte"), context, 0);

    // One page per Standort
    while (ScriptRuntime.toBoolean(ScriptRuntime.enumNext(enumeration)))
    {
      ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "id"), 
        ScriptRuntime.enumId(enumeration, context), context, scope, "id");

      Object[] pageValues = new Object[3];
      // Title and phone come from the app-wide `Ti.App.data.standorte[id]` (`Name` and `Tel`),
      // while the rows come from the local grouping, so a page looks like `{title: Name, rows:
      // [...], phone: Tel}`.
      pageValues[0] = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "data", context, scope), "standorte", context, scope), ScriptRuntime.name(context, scope, "id"), context, scope), "Name", context, scope);
      pageValues[1] = ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "standorte"), ScriptRuntime.name(context, scope, "id"), context, scope);
      pageValues[2] = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "data", context, scope), "standorte", context, scope), ScriptRuntime.name(context, scope, "id"), context, scope), "Tel", context, scope);
      Object page = ScriptRuntime.newObjectLiteral(new Object[] { "title", "rows", "phone" }, pageValues, new int[] { 0, 0, 0 }, context, scope);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "pages"), "push", context, scope), ScriptRuntime.lastStoredScriptable(context), page, context, scope);
    }

    // The id-3 instance is bound to the name `updateData` in the script scope; this must happen
    // before the call below and before any click, because all three functions look it up by name.
    Scriptable updateDataTarget = ScriptRuntime.bind(context, scope, "updateData");
    app_views_ballsport_list updateDataFunction = new app_views_ballsport_list(scope, context, 3);
    ScriptRuntime.setName(updateDataTarget, updateDataFunction, context, scope, "updateData");

    Object[] updateArgs = new Object[1];
    updateArgs[0] = ScriptRuntime.name(context, scope, "current_page");
    // Shows the first page, since `current_page` is still 0 here.
    OptRuntime.callName(updateArgs, "updateData", context, scope);

    // The script's result is whatever `Ti.App.loadingIndicator.hide()` returns; it runs only after
    // the first page has been rendered.
    return OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "loadingIndicator", context, scope), "hide", context, scope);
  }

  /**
   * Looks up names in `fn.getParentScope()`, the script scope captured at creation, not in the
   * `scope` argument the event system passes in.
   */
  private static Object onLeftButtonClick(app_views_ballsport_list fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable parent = fn.getParentScope();
    // The arrow is hidden at once; `updateData` turns it back on if there is still a page before
    // the new one.
    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parent, "leftButton"), "visible", Boolean.FALSE, context);

    Object[] updateArgs = new Object[1];
    // Subtraction goes through `toNumber`, so from page 2 this asks for page 1.
    updateArgs[0] = 
      OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(context, parent, "current_page")) - ScriptRuntime.toNumber(OptRuntime.oneObj));

    OptRuntime.callName(updateArgs, "updateData", context, parent);
    return Undefined.instance;
  }

  private static Object onRightButtonClick(app_views_ballsport_list fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable parent = fn.getParentScope();
    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parent, "rightButton"), "visible", Boolean.FALSE, context);

    Object[] updateArgs = new Object[1];
    // Uses JS `+` semantics, which concatenates strings, but `current_page` stays numeric: it
    // starts at 0 and is only set from these number results.
    updateArgs[0] = ScriptRuntime.add(ScriptRuntime.name(context, parent, "current_page"), OptRuntime.oneObj, context);

    OptRuntime.callName(updateArgs, "updateData", context, parent);
    return Undefined.instance;
  }

  /**
   * Renders `pages[page_index]` into the table and header, then sets each arrow's visibility. It
   * is called by the script body and by both click handlers, always in the script scope.
   */
  private static Object updateData(app_views_ballsport_list fn, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable parent = fn.getParentScope();
    // Pads a missing argument to undefined; `pages[undefined]` then yields no page and the no-data
    // branch runs.
    Object page_index = ScriptRuntime.padArguments(args, 1)[0];
    Object rows = Undefined.instance;

    // `current_page` is stored before validation, so even an index with no page becomes the
    // current one, and the arrows are judged from it.
    ScriptRuntime.setName(ScriptRuntime.bind(context, parent, "current_page"), page_index, context, parent, "current_page");

    Object page = ScriptRuntime.getObjectElem(ScriptRuntime.name(context, parent, "pages"), page_index, context, parent);

    // No data means any of these: no page at that index, no `rows`, or `rows.length` not greater
    // than 0.
    if ((!ScriptRuntime.toBoolean(page)) || (!ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(page, "rows", context, parent))) || (!ScriptRuntime.cmp_LT(OptRuntime.zeroObj, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(page, "rows", context, parent), "length", context, parent))))
    {
      // This branch resets the header text and shows a no-data cell plus the footer;
      // `win.setPhone` is not called, so the window keeps the previous page's phone.
      ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parent, "table_header"), "title", context, parent), "text", "Suche", context);

      Object[] noDataCells = new Object[2];
      noDataCells[0] = OptRuntime.callName0("createNoDataCell", context, parent);
      noDataCells[1] = OptRuntime.callName0("createFooterCell", context, parent);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parent, "table"), "setData", context, parent), ScriptRuntime.lastStoredScriptable(context), OptRuntime.newArrayLiteral(noDataCells, null, 0, context, parent), context, parent);
    }
    else
    {
      // Builds a new array: one `createBallsportTableViewRow` result per grouped row, then the
      // footer cell last, so three rows give four table entries.
      rows = OptRuntime.newArrayLiteral(
        ScriptRuntime.emptyArgs, 
        null, 0, context, parent);

      for (Object j = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(j, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(page, "rows", context, parent), "length", context, parent)); j = 
          OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) + 1.0)) {
        Object[] rowArgs = new Object[1];
        rowArgs[0] = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(page, "rows", context, parent), j, context, parent);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", context, parent), ScriptRuntime.lastStoredScriptable(context), OptRuntime.callName(rowArgs, "createBallsportTableViewRow", context, parent), context, parent);
      }

      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", context, parent), ScriptRuntime.lastStoredScriptable(context), OptRuntime.callName0("createFooterCell", context, parent), context, parent);

      // Header text, window phone and table data are all set from the same page object, so the
      // three stay consistent.
      ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parent, "table_header"), "title", context, parent), "text", ScriptRuntime.getObjectProp(page, "title", context, parent), context);

      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parent, "win"), "setPhone", context, parent), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(page, "phone", context, parent), context, parent);

      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parent, "table"), "setData", context, parent), ScriptRuntime.lastStoredScriptable(context), rows, context, parent);
    }

    // Arrows are only shown when a neighbouring page exists
    Object rightButton = ScriptRuntime.name(context, parent, "rightButton");
    // A neighbour counts as present only when the array element is neither null nor undefined;
    // with 3 pages, index 2 reads `pages[3]`, which is undefined, so the right arrow is hidden.
    Object nextPage = ScriptRuntime.getObjectElem(ScriptRuntime.name(context, parent, "pages"), 
      ScriptRuntime.add(page_index, OptRuntime.oneObj, context), context, parent);
    ScriptRuntime.setObjectProp(rightButton, "visible", 
      nextPage == null || nextPage == Undefined.instance ? Boolean.FALSE : Boolean.TRUE, context);

    Object leftButton = ScriptRuntime.name(context, parent, "leftButton");
    // At index 0 this reads `pages[-1]`, which is undefined, so the left arrow stays hidden on the
    // first page.
    Object previousPage = ScriptRuntime.getObjectElem(ScriptRuntime.name(context, parent, "pages"), 
      OptRuntime.wrapDouble(ScriptRuntime.toNumber(page_index) - ScriptRuntime.toNumber(OptRuntime.oneObj)), context, parent);
    ScriptRuntime.setObjectProp(leftButton, "visible", 
      previousPage == null || previousPage == Undefined.instance ? Boolean.FALSE : Boolean.TRUE, context);

    return Undefined.instance;
  }

  /**
   * Only `updateData` declares a parameter (`page_index`); the handlers and the script body
   * declare none.
   */
  public int getParamCount() {
    switch (functionId) {
    case 3:
      return 1;
    }
    return 0;
  }

  /**
   * Parameters plus locals for each function: 4 for `updateData` and 13 for the script body,
   * matching the indexes `getParamOrVarName` handles.
   */
  public int getParamAndVarCount() {
    switch (functionId) {
    case 1:
    case 2:
      return 0;
    case 3:
      return 4;
    }
    return 13;
  }

  /**
   * Index 0 falls through to the final return: "page_index" for `updateData` and "win" for the
   * script body; the click handlers have no names.
   */
  public String getParamOrVarName(int index)
  {
    switch (functionId) {
    case 1:
    case 2:
      return null;
    case 3:
      switch (index) {
      case 1:
        return "page";
      case 2:
        return "rows";
      case 3:
        return "i";
      }
      return "page_index";
    }
    switch (index) {
    case 1:
      return "data";
    case 2:
      return "table_header";
    case 3:
      return "leftButton";
    case 4:
      return "rightButton";
    case 5:
      return "table";
    case 6:
      return "pages";
    case 7:
      return "current_page";
    case 8:
      return "standorte";
    case 9:
      return "i";
    case 10:
      return "r";
    case 11:
      return "id";
    case 12:
      return "updateData";
    }
    return "win";
  }

  /**
   * Every branch returns false, so no parameter or variable of any function is treated as const.
   */
  public boolean getParamOrVarConst(int index) {
    switch (functionId) { case 1:
    default:
      break;
    case 2:
      break;
    case 3:
      switch (index) { default:
        break; }
      return false; }
    switch (index) { default:
      break; }
    return false;
  }
  public static void main(String[] args) {
    // Runs the script body through Titanium's runner, using an id-0 instance.
    TiScriptRunner.main(new app_views_ballsport_list(), args);
  }
  /**
   * Every function, closures included, reports an empty name.
   */
  public String getFunctionName() {
    switch (functionId) {
    }return "";
  }

  public int getLanguageVersion() {
    return 0;
  }

  /**
   * Without an active top-level call, `doTopCall` sets one up and re-enters this method; after
   * that it dispatches on `functionId`.
   */
  public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    if (!ScriptRuntime.hasTopCall(context)) {
      return ScriptRuntime.doTopCall(this, context, scope, 
        thisObj, args);
    }
    switch (functionId) {
    case 1:
      return onLeftButtonClick(this, context, scope, thisObj, args);
    case 2:
      return onRightButtonClick(this, context, scope, thisObj, args);
    case 3:
      return updateData(this, context, scope, thisObj, args);
    }
    return executeScript(this, context, scope, thisObj, args);
  }

  public final Object exec(Context context, Scriptable scope) {
    // Runs the script body with `scope` as both scope and `this`; `args` is null, which
    // `executeScript` never reads.
    return call(context, scope, scope, null);
  }

  /**
   * Id 0 without `initScriptFunction`, so this instance gets no parent scope and serves only as
   * the runnable script.
   */
  public app_views_ballsport_list() {
    functionId = 0;
  }
  private final void initLeftClickFunction(Context context, Scriptable scope) {
    // `initScriptFunction` gives the closure its parent scope and function prototype, which the
    // handlers rely on when they call `getParentScope`.
    initScriptFunction(context, scope);
  }
  private final void initRightClickFunction(Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  private final void initUpdateDataFunction(Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  /**
   * Ids 2 and 3 pick their own init, and every other id, 1 included, takes the left-click init;
   * all three do the same setup.
   */
  public app_views_ballsport_list(Scriptable scope, Context context, int id) {
    functionId = id;
    switch (functionId) {
    case 2:
      initRightClickFunction(context, scope); break;
    case 3:
      initUpdateDataFunction(context, scope); break;
    default:
      initLeftClickFunction(context, scope); break;
    }
  }
}
