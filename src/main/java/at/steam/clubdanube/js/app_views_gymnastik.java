/*
 * Builds a Titanium "Gymnastik" search screen through the Rhino runtime and supplies the six
 * callbacks its cells use. A top-level instance with functionId 0 runs scriptMain, which reads the
 * current window's data array, derives location and kind lists and a time window, and adds a table
 * of cells to the window. Each callback is another instance of this class with functionId 1 to 6,
 * created with the script scope as its parent. The callbacks read and write script-scope variables
 * by name (collected_data, standort_id, artCell, gym_plan, art_data, data), so they only work
 * after scriptMain has defined them. call() picks the body by functionId, and the getParam*
 * methods describe each body's parameters and locals for that same id.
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

public class app_views_gymnastik extends NativeFunction implements Script {
  /**
   * Hours added to the current hour to get the end of the preset time range (now_1).
   */
  private static Integer TIME_RANGE_HOURS = new Integer(3);
  /**
   * Passed as the third argument to createButtonCell for the "Suchen" button only.
   */
  private static Integer SEARCH_BUTTON_HEIGHT = new Integer(50);
  /**
   * Top offset of the table; TABLE_SIDE below is used for both left and right insets.
   */
  private static Integer TABLE_TOP = new Integer(44);
  private static Integer TABLE_SIDE = new Integer(10);
  /**
   * Selects which body call() runs: 1 to 6 are the callbacks, and any other value, including the 0
   * set by the no-argument constructor, runs scriptMain.
   */
  private int functionId;
  /**
   * Defines every script-scope variable the callbacks rely on; all values are bound by name in
   * scope, not held in Java locals, which is why the callbacks can reach them later through
   * getParentScope().
   */
  private static Object scriptMain(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    ScriptRuntime.initScript(fn, thisObj, cx, scope, false);
    Object s = Undefined.instance;
    // The included scripts must load first, since createHeader, createComboCell, createButtonCell
    // and the other create* names called below are resolved from scope.
    OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"),"include",cx,scope), ScriptRuntime.lastStoredScriptable(cx), new Object[]{"/app/ui/content.js","/app/ui/tableview.js","/app/ui/cells.js"}, cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"UI",cx,scope),"currentWindow",cx,scope), cx, scope, "win");
    // data is the array handed to the window; every later loop and lookup walks it by index and
    // reads its Name, Id, Gymnastik and Gymnastikarten properties.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"),"data",cx,scope), cx, scope, "data");
    OptRuntime.callName(new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"title"}, new Object[]{"Gymnastik"}, new int[]{0}, cx, scope)}, "createHeader", cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "now"), ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, ScriptRuntime.emptyArgs), cx, scope, "now");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "now_1"), ScriptRuntime.newObject(ScriptRuntime.name(cx, scope, "Date"), cx, scope, ScriptRuntime.emptyArgs), cx, scope, "now_1");
    // now becomes the start of the next full hour: at 14:37, getHours() is 14, setHours(15) and
    // then setMinutes(0) give 15:00. JavaScript Date rolls over, so at 23:10 this gives 00:00 on
    // the next day.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"),"setHours",cx,scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now"), "getHours", cx, scope), OptRuntime.oneObj, cx), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now"),"setMinutes",cx,scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, cx, scope);
    // now_1 adds TIME_RANGE_HOURS to the current hour rather than to now, so the preset range
    // spans two hours: at 14:37 it is 15:00 to 17:00.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now_1"),"setHours",cx,scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "now_1"), "getHours", cx, scope), TIME_RANGE_HOURS, cx), cx, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "now_1"),"setMinutes",cx,scope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.zeroObj, cx, scope);
    // Starts empty and is filled key by key by the callbacks (typ, standort, date, ft, tt);
    // onSearch sends whatever keys are set at that moment.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "collected_data"), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, scope), cx, scope, "collected_data");
    // The first option is the "all locations" entry; onStandortSelected treats any value with no
    // matching Name in data as that choice.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "standort_data"), OptRuntime.newArrayLiteral(new Object[]{"-Alle Standorte-"}, null, 0, cx, scope), cx, scope, "standort_data");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "art_data"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, scope), cx, scope, "art_data");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.zeroObj, cx, scope, "i");
    // Walks every entry of data; i is a script-scope variable, so its final value stays visible in
    // scope.
    while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "data"), "length", cx, scope))) {
      // Only entries with a truthy Gymnastik property add their name and kinds; entries without it
      // are skipped but still count for the lookup in onStandortSelected.
      if (ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "Gymnastik", cx))) {
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "standort_data"),"push",cx,scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope),"Name",cx,scope), cx, scope);
        // concat returns a new array, hence the reassignment; an array Gymnastikarten has its
        // elements appended, while a non-array value is appended as one element.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "art_data"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "art_data"),"concat",cx,scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "Gymnastikarten", cx, scope), cx, scope), cx, scope, "art_data");
      }
      // Mask 2 is the post-increment form of i++, moving to the next data entry.
      ScriptRuntime.nameIncrDecr(scope, "i", cx, 2);
    }
    // Runs once after the loop, so it sees the kinds gathered from every gymnastics location.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "art_data"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "unique", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "art_data"), cx, scope), cx, scope, "art_data");
    Scriptable artCellTarget = ScriptRuntime.bind(cx, scope, "artCell");
    Object[] artCellArgs = new Object[2];
    artCellArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title","values"}, new Object[]{"Art",ScriptRuntime.name(cx, scope, "art_data")}, new int[]{0,0}, cx, scope);
    // Instance with functionId 1 becomes the kind combo's callback; the constructor has no case 1,
    // so it takes the default branch, which does the same init.
    app_views_gymnastik typeCallback = new app_views_gymnastik(scope, cx, 1);
    artCellArgs[1] = typeCallback;
    ScriptRuntime.setName(artCellTarget, OptRuntime.callName(artCellArgs, "createComboCell", cx, scope), cx, scope, "artCell");
    // Stays null until a location is picked; onPlanRequested sends it as the id.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "standort_id"), null, cx, scope, "standort_id");
    Scriptable planTarget = ScriptRuntime.bind(cx, scope, "gym_plan");
    Object[] planButtonArgs = new Object[2];
    planButtonArgs[0] = "Gesamter Gymnastikplan";
    app_views_gymnastik planCallback = new app_views_gymnastik(scope, cx, 2);
    planButtonArgs[1] = planCallback;
    ScriptRuntime.setName(planTarget, OptRuntime.callName(planButtonArgs, "createButtonCell", cx, scope), cx, scope, "gym_plan");
    // The plan button starts disabled because no location is chosen yet; onStandortSelected turns
    // it on and off.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "gym_plan"),"setDisabled",cx,scope), ScriptRuntime.lastStoredScriptable(cx), Boolean.TRUE, cx, scope);
    Scriptable rowsTarget = ScriptRuntime.bind(cx, scope, "rows");
    // The table's eight rows in order: empty cell, location, kind, day, time range, search button,
    // plan button, footer.
    Object[] rowItems = new Object[8];
    rowItems[0] = OptRuntime.callName0("createEmptyCell", cx, scope);
    Object[] standortCellArgs = new Object[2];
    standortCellArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title","values"}, new Object[]{"Standort",ScriptRuntime.name(cx, scope, "standort_data")}, new int[]{0,0}, cx, scope);
    app_views_gymnastik standortCallback = new app_views_gymnastik(scope, cx, 3);
    standortCellArgs[1] = standortCallback;
    rowItems[1] = OptRuntime.callName(standortCellArgs, "createComboCell", cx, scope);
    // The kind cell is built earlier and kept in scope so onStandortSelected can call setData on
    // it.
    rowItems[2] = ScriptRuntime.name(cx, scope, "artCell");
    Object[] dayCellArgs = new Object[2];
    // The day combo lists Ti.App.tage and starts on today, at Ti.App.getDay() + 1, since tage[0] is
    // blank.
    dayCellArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title","values","index"}, new Object[]{"Tag",ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"),"App",cx,scope),"tage",cx,scope),ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "getDay", cx, scope), OptRuntime.oneObj, cx)}, new int[]{0,0,0}, cx, scope);
    app_views_gymnastik dateCallback = new app_views_gymnastik(scope, cx, 4);
    dayCellArgs[1] = dateCallback;
    rowItems[3] = OptRuntime.callName(dayCellArgs, "createComboCell", cx, scope);
    Object[] timeRangeArgs = new Object[3];
    // The same Date objects computed above seed the time range cell; onTimeRangeChanged later
    // records the chosen values as ft and tt.
    timeRangeArgs[0] = ScriptRuntime.name(cx, scope, "now");
    timeRangeArgs[1] = ScriptRuntime.name(cx, scope, "now_1");
    app_views_gymnastik timeRangeCallback = new app_views_gymnastik(scope, cx, 5);
    timeRangeArgs[2] = timeRangeCallback;
    rowItems[4] = OptRuntime.callName(timeRangeArgs, "createTimeRangeCell", cx, scope);
    Object[] searchButtonArgs = new Object[3];
    searchButtonArgs[0] = "Suchen";
    app_views_gymnastik searchCallback = new app_views_gymnastik(scope, cx, 6);
    searchButtonArgs[1] = searchCallback;
    searchButtonArgs[2] = SEARCH_BUTTON_HEIGHT;
    rowItems[5] = OptRuntime.callName(searchButtonArgs, "createButtonCell", cx, scope);
    // The same gym_plan object stored in scope sits in the table, so setDisabled calls from the
    // callbacks act on the visible row.
    rowItems[6] = ScriptRuntime.name(cx, scope, "gym_plan");
    rowItems[7] = OptRuntime.callName0("createFooterCell", cx, scope);
    ScriptRuntime.setName(rowsTarget, OptRuntime.newArrayLiteral(rowItems, null, 0, cx, scope), cx, scope, "rows");
    // The table fills the window below the header with a 10-unit inset each side; rows become its
    // data, and the header and footer views come from the included helpers.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "table"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createTableView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top","left","right","bottom","data","focusable","headerView","footerView","backgroundColor","separatorColor"}, new Object[]{TABLE_TOP,TABLE_SIDE,TABLE_SIDE,OptRuntime.zeroObj,ScriptRuntime.name(cx, scope, "rows"),Boolean.FALSE,OptRuntime.callName(new Object[]{"Suche"}, "createHeaderView", cx, scope),OptRuntime.callName0("createFooterView", cx, scope),"#00000000","white"}, new int[]{0,0,0,0,0,0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "table");
    // The value of win.add(table) is the script's result.
    s = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "table"), cx, scope);
    return s;
  }
  /**
   * Kind combo callback: stores its first argument as collected_data.typ; with no argument,
   * padArguments supplies undefined.
   */
  private static Object onTypeSelected(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    Object value = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "typ", value, cx);
    return s;
  }
  /**
   * Plan button callback: fires show_gymnastik_list with only {id: standort_id}, unlike onSearch,
   * which sends the whole collected_data object.
   */
  private static Object onPlanRequested(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_gymnastik_list", ScriptRuntime.newObjectLiteral(new Object[]{"id"}, new Object[]{ScriptRuntime.name(cx, scope, "standort_id")}, new int[]{0}, cx, scope), cx, scope);
    return s;
  }
  /**
   * Location combo callback: finds the first data entry whose Name loosely equals the chosen
   * value, using JavaScript == via ScriptRuntime.eq.
   */
  private static Object onStandortSelected(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    Object value = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
    Object i = Undefined.instance;
    Boolean found = Boolean.FALSE;
    i = OptRuntime.zeroObj;
    // Searches all of data, not only the gymnastics entries listed in standort_data.
    while (ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "data"), "length", cx, scope))) {
      if ( ! ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), i, cx, scope), "Name", cx, scope), value)) {
        // Non-matching entries advance i as a double and go on to the next entry.
        i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0);
        continue;
      }
      // On a match, standort_id takes the entry's Id, collected_data.standort holds the whole
      // entry, the kind cell shows only that entry's Gymnastikarten, and the plan button is
      // enabled; break stops at the first match.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "standort_id"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), i, cx, scope), "Id", cx, scope), cx, scope, "standort_id");
      ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "standort", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), i, cx, scope), cx);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "artCell"), "setData", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "standort", cx, scope), "Gymnastikarten", cx, scope), cx, scope);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "gym_plan"), "setDisabled", cx, scope), ScriptRuntime.lastStoredScriptable(cx), Boolean.FALSE, cx, scope);
      found = Boolean.TRUE;
      break;
    }
    // With no match, for example "-Alle Standorte-" when no entry has that Name, standort becomes
    // "all", the kind cell gets the full art_data again, and the plan button is disabled;
    // standort_id keeps its previous value.
    if ( ! ScriptRuntime.toBoolean(found)) {
      ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "standort", "all", cx);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "artCell"), "setData", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "art_data"), cx, scope);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "gym_plan"), "setDisabled", cx, scope), ScriptRuntime.lastStoredScriptable(cx), Boolean.TRUE, cx, scope);
    }
    return s;
  }
  /**
   * Day combo callback: stores the position of the chosen value in Ti.App.tage as
   * collected_data.date, for example 3 for tage[3], or -1 when indexOf finds no match.
   */
  private static Object onDateSelected(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    Object value = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "date", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "tage", cx, scope), "indexOf", cx, scope), ScriptRuntime.lastStoredScriptable(cx), value, cx, scope), cx);
    return s;
  }
  /**
   * Time range callback: stores the two arguments unchanged as ft and tt; missing ones are padded
   * with undefined.
   */
  private static Object onTimeRangeChanged(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    if (args.length < 2) {
      args = ScriptRuntime.padArguments(args, 2);
    }
    Object value1 = args[0],value2 = args[1];
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "ft", value1, cx);
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "collected_data"), "tt", value2, cx);
    return s;
  }
  /**
   * Search button callback: passes the collected_data object itself, so the event carries only the
   * keys set so far, such as just {date: 2} if only a day was picked.
   */
  private static Object onSearch(app_views_gymnastik fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {  Object s = Undefined.instance;
    scope = fn.getParentScope();
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "show_gymnastik_list", ScriptRuntime.name(cx, scope, "collected_data"), cx, scope);
    return s;
  }
  /**
   * Top-level instance with functionId 0, which call() routes to scriptMain; used by main().
   */
  public app_views_gymnastik() {
    this.functionId = 0;
  }
  /**
   * Builds a callback instance; initScriptFunction records scope as the parent scope that the
   * callback bodies read back with getParentScope().
   */
  public app_views_gymnastik(Scriptable scope, Context cx, int i) {
    this.functionId = i;
    switch (i) {
      case 2: { initPlanRequested(cx, scope); break; }
      case 3: { initStandortSelected(cx, scope); break; }
      case 4: { initDateSelected(cx, scope); break; }
      case 5: { initTimeRangeChanged(cx, scope); break; }
      case 6: { initSearch(cx, scope); break; }
      default: { initDefault(cx, scope); break; }
    }
  }
  /**
   * Every init variant below makes the same single call, so the constructor's switch yields the
   * same setup for every id.
   */
  private final void initDefault(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  private final void initPlanRequested(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  private final void initStandortSelected(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  private final void initDateSelected(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  private final void initTimeRangeChanged(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  private final void initSearch(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope);
  }
  /**
   * Hands a top-level instance to TiScriptRunner.main, which receives the command-line arguments.
   */
  public static void main(String[] args) {
    TiScriptRunner.main(new app_views_gymnastik(), args);
  }
  // dispatches to the script body or one of its callbacks by function id
  @Override
  public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Rhino needs a top call to be set up before script code runs; doTopCall sets it up and
    // re-enters call, which then takes the switch below.
    if (!ScriptRuntime.hasTopCall(cx)) {
      return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
    }
    Object result;
    switch (functionId) {
      case 1: result = onTypeSelected(this,cx,scope,thisObj,args);break;
      case 2: result = onPlanRequested(this,cx,scope,thisObj,args);break;
      case 3: result = onStandortSelected(this,cx,scope,thisObj,args);break;
      case 4: result = onDateSelected(this,cx,scope,thisObj,args);break;
      case 5: result = onTimeRangeChanged(this,cx,scope,thisObj,args);break;
      case 6: result = onSearch(this,cx,scope,thisObj,args);break;
      default: result = scriptMain(this,cx,scope,thisObj,args);break;
    }
    return result;
  }
  /**
   * Runs the script with scope also as the this object and null args; scriptMain only passes args
   * on to initScript and never reads them.
   */
  @Override
  public final Object exec(Context cx, Scriptable scope) {
    return call(cx, scope, scope, null);
  }
  /**
   * Parameter counts match the callbacks' arities: one for kind, location and day, two for the
   * time range, and none for the buttons or the script body.
   */
  @Override
  public int getParamCount() {
    int result;
    switch (functionId) {
      case 1: result = 1;break;
      case 3: result = 1;break;
      case 4: result = 1;break;
      case 5: result = 2;break;
      default: result = 0;break;
    }
    return result;
  }
  /**
   * Counts parameters plus locals: 3 for onStandortSelected (value, found, i), and 13 for the
   * script body, matching the names at indexes 0 to 12 in getParamOrVarName.
   */
  @Override
  public int getParamAndVarCount() {
    int result;
    switch (functionId) {
      case 3: result = 3;break;
      case 5: result = 2;break;
      case 1: result = 1;break;
      case 4: result = 1;break;
      case 2: result = 0;break;
      case 6: result = 0;break;
      default: result = 13;break;
    }
    return result;
  }
  /**
   * Names are looked up by functionId and then by index; ids 2 and 6 have no parameters or locals
   * and return null, and index 0 of the script body is "win".
   */
  @Override
  public String getParamOrVarName(int index) {
    String result = null;
    switch (functionId) {
      case 1: result = "value";break;
      case 2:
      case 6: break;
      case 3: {
        switch (index) {
          case 1: result = "found";break;
          case 2: result = "i";break;
          default: result = "value";break;
        }
        break;
      }
      case 4: result = "value";break;
      case 5: {
        switch (index) {
          case 1: result = "value2";break;
          default: result = "value1";break;
        }
        break;
      }
      default: {
        switch (index) {
          case 1: result = "data";break;
          case 2: result = "now";break;
          case 3: result = "now_1";break;
          case 4: result = "collected_data";break;
          case 5: result = "standort_data";break;
          case 6: result = "art_data";break;
          case 7: result = "i";break;
          case 8: result = "artCell";break;
          case 9: result = "standort_id";break;
          case 10: result = "gym_plan";break;
          case 11: result = "rows";break;
          case 12: result = "table";break;
          default: result = "win";break;
        }
        break;
      }
    }
    return result;
  }
  /**
   * Returns false for every id and index, since each inner switch is empty, so no parameter or
   * local is reported as const.
   */
  @Override
  public boolean getParamOrVarConst(int index) {
    boolean result = false;
    switch (functionId) {
      case 3: {
        switch (index) {
        }
        break;
      }
      case 5: {
        switch (index) {
        }
        break;
      }
      case 1: 
      case 4: 
      case 2: 
      default: {
        switch (index) {
        }
        break;
      }
    }
    return result;
  }
  /**
   * 0 is the value of Rhino's Context.VERSION_DEFAULT.
   */
  @Override
  public int getLanguageVersion() {
    return 0;  }
  /**
   * Every id returns the empty name, so the script body and all six callbacks are reported as
   * anonymous functions.
   */
  @Override
  public String getFunctionName() {
    String result;
    switch (functionId) {
      default: result = "";break;
    }
    return result;
  }
}
