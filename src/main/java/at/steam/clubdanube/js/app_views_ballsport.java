/*
 * Builds a ball-sports search form in the current window and reacts to the user's input, as a
 * Rhino function object whose functionId selects the body that call runs. Id 0 runs execScript,
 * which reads win.data and win.standort, fills the location and sport lists, creates the table
 * rows and adds the table to the window. Along the way it creates five more instances, with ids 1
 * to 5, and passes them to the cell builders as change handlers. Those handlers share state with
 * execScript only through names in their parent scope, chiefly collected_data, which they fill
 * field by field; the search handler then fires show_ballsport_list with it. execScript must
 * therefore run before any handler, since the handlers look up collected_data, data, artCell and
 * art_data by name.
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
 * One class serves both as the top-level script, through exec and main, and as each callback; only
 * functionId tells them apart, and every dispatch switch below keys on it.
 */
public class app_views_ballsport extends NativeFunction implements Script {
  /**
   * Added to the current hour to get the default end of the time range. With the start shifted by
   * one hour, at 14:37 the range runs from hour 15 to hour 17.
   */
  private static Integer hoursOffset = new Integer(3);
  /**
   * Passed as the table view's top property.
   */
  private static Integer topInset = new Integer(44);
  /**
   * Used for both the left and right properties of the table view.
   */
  private static Integer sideInset = new Integer(10);

  /**
   * Body for functionId 0. It binds the top-level names that the handlers later resolve through
   * their parent scope, and returns the result of win.add(table).
   */
  private static Object execScript(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    ScriptRuntime.initScript(self, thisObj, context, scope, false);
    // The includes run before createHeader and the create*Cell calls below, which are resolved by
    // name in scope only at the moment they are called.
    OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "Ti"), "include", context, scope), ScriptRuntime.lastStoredScriptable(context), new Object[] { "/app/ui/content.js", "/app/ui/tableview.js", "/app/ui/cells.js" }, context, scope);

    // data is then read as a list of location objects with Name, Ballsport and Ballsportarten
    // properties, both by the loop below and by setStandortHandler.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "currentWindow", context, scope), context, scope, "win");
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "data", context, scope), context, scope, "data");
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "standort"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "win"), "standort", context, scope), context, scope, "standort");

    OptRuntime.callName(new Object[] {ScriptRuntime.newObjectLiteral(new Object[] { "title" }, new Object[] { "BALLSPORT" }, new int[] { 0 }, context, scope)}, "createHeader", context, scope);

    // Two separate Date objects let the start and end be shifted independently; both begin at the
    // current time.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "now"), ScriptRuntime.newObject(ScriptRuntime.name(context, scope, "Date"), context, scope, ScriptRuntime.emptyArgs), context, scope, "now");
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "now_1"), ScriptRuntime.newObject(ScriptRuntime.name(context, scope, "Date"), context, scope, ScriptRuntime.emptyArgs), context, scope, "now_1");

    // Start of the default range is the current hour plus one, with minutes zeroed; seconds and
    // milliseconds are left unchanged. At 14:37 this gives hour 15, minute 0.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "now"), "setHours", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(context, scope, "now"), "getHours", context, scope), OptRuntime.oneObj, context), context, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "now"), "setMinutes", context, scope), ScriptRuntime.lastStoredScriptable(context), OptRuntime.zeroObj, context, scope);
    // End of the default range is the hour plus hoursOffset, with minutes zeroed, so 14:37 gives
    // hour 17. From 21:00 on the hour passes 23 and the Date rolls into the next day: 22:10 gives
    // hour 1 of tomorrow.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "now_1"), "setHours", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add(OptRuntime.callProp0(ScriptRuntime.name(context, scope, "now_1"), "getHours", context, scope), hoursOffset, context), context, scope);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "now_1"), "setMinutes", context, scope), ScriptRuntime.lastStoredScriptable(context), OptRuntime.zeroObj, context, scope);

    // Search criteria sent when Suchen is pressed. The object starts with only the standort key;
    // the handlers add typ, date, ft and tt, or overwrite standort, as cells change.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "collected_data"), ScriptRuntime.newObjectLiteral(new Object[] { "standort" }, new Object[] { ScriptRuntime.name(context, scope, "standort") }, new int[] { 0 }, context, scope), context, scope, "collected_data");

    // The catch-all entry comes first, ahead of any location names; art_data starts empty.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "standort_data"), OptRuntime.newArrayLiteral(new Object[] { "-Alle Standorte-" }, null, 0, context, scope), context, scope, "standort_data");
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "art_data"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, scope), context, scope, "art_data");

    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "i"), OptRuntime.zeroObj, context, scope, "i");
    // Collects from every location whose Ballsport flag is truthy; a missing flag reads as
    // undefined without a warning, and that location is skipped. Example: two flagged items with
    // Ballsportarten [Tennis] and [Tennis, Squash] leave standort_data with three entries and
    // art_data as [Tennis, Tennis, Squash].
    while(ScriptRuntime.cmp_LT(ScriptRuntime.name(context, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "data"), "length", context, scope))) {
      if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "data"), ScriptRuntime.name(context, scope, "i"), context, scope), "Ballsport", context))) {  
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "standort_data"), "push", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "data"), ScriptRuntime.name(context, scope, "i"), context, scope), "Name", context, scope), context, scope);
        // concat returns a new array, so its result must be assigned back. A non-array
        // Ballsportarten is appended as a single element.
        ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "art_data"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "art_data"), "concat", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, scope, "data"), ScriptRuntime.name(context, scope, "i"), context, scope), "Ballsportarten", context, scope), context, scope), context, scope, "art_data");
      }
      // mask 2 = post-increment (i++)
      ScriptRuntime.nameIncrDecr(scope, "i", context, 2);
    }

   // The result of Ti.App.unique replaces art_data. This value is both the combo's initial choice
   // list and the list that setStandortHandler can restore.
   ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "art_data"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context, scope), "unique", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "art_data"), context, scope), context, scope, "art_data");

    // artCell gets its own name, not an inline slot in rows, because setStandortHandler calls
    // artCell.setData to replace its choices; rows reuses this same object at index 2.
    Scriptable artCellTarget = ScriptRuntime.bind(context, scope, "artCell");
    Object[] artCellArgs = new Object[2];
    artCellArgs[0] = ScriptRuntime.newObjectLiteral(new Object[] { "title", "values" }, new Object[] { "Art", ScriptRuntime.name(context, scope, "art_data") }, new int[] { 0,0 }, context, scope);
    // Each handler is a new instance with its own id and this scope as parent; its call method
    // dispatches to the matching static method.
    app_views_ballsport typeHandler = new app_views_ballsport(scope, context, 1);
    artCellArgs[1] = typeHandler;
    ScriptRuntime.setName(artCellTarget, OptRuntime.callName(artCellArgs, "createComboCell", context, scope), context, scope, "artCell");

    Scriptable rowsTarget = ScriptRuntime.bind(context, scope, "rows");
    // Row order: empty cell, location combo, sport combo, date, time range, search button, footer.
    Object[] rowItems = new Object[7];
    rowItems[0] = OptRuntime.callName0("createEmptyCell", context, scope);
    Object[] standortCellArgs = new Object[2];
    standortCellArgs[0] = ScriptRuntime.newObjectLiteral(new Object[] { "title", "values" }, new Object[] { "Standort", ScriptRuntime.name(context, scope, "standort_data") }, new int[] { 0,0 }, context, scope);
    app_views_ballsport standortHandler = new app_views_ballsport(scope, context, 2);
    standortCellArgs[1] = standortHandler;
    rowItems[1] = OptRuntime.callName(standortCellArgs, "createComboCell", context, scope);
    rowItems[2] = ScriptRuntime.name(context, scope, "artCell");
    Object[] dateCellArgs = new Object[2];
    // The date cell and the start of the time range cell receive the same now Date object.
    dateCellArgs[0] = ScriptRuntime.name(context, scope, "now");
    app_views_ballsport dateHandler = new app_views_ballsport(scope, context, 3);
    dateCellArgs[1] = dateHandler;
    rowItems[3] = OptRuntime.callName(dateCellArgs, "createDateCell", context, scope);
    Object[] timeRangeCellArgs = new Object[3];
    timeRangeCellArgs[0] = ScriptRuntime.name(context, scope, "now");
    timeRangeCellArgs[1] = ScriptRuntime.name(context, scope, "now_1");
    app_views_ballsport timeRangeHandler = new app_views_ballsport(scope, context, 4);
    timeRangeCellArgs[2] = timeRangeHandler;
    rowItems[4] = OptRuntime.callName(timeRangeCellArgs, "createTimeRangeCell", context, scope);
    Object[] buttonCellArgs = new Object[2];
    buttonCellArgs[0] = "Suchen";
    app_views_ballsport showHandler = new app_views_ballsport(scope, context, 5);
    buttonCellArgs[1] = showHandler;
    rowItems[5] = OptRuntime.callName(buttonCellArgs, "createButtonCell", context, scope);
    rowItems[6] = OptRuntime.callName0("createFooterCell", context, scope);
    ScriptRuntime.setName(rowsTarget, OptRuntime.newArrayLiteral(rowItems, null, 0, context, scope), context, scope, "rows");


    // rows becomes the table's data; focusable is false, and the header view is created with the
    // text Suche.
    ScriptRuntime.setName(ScriptRuntime.bind(context, scope, "table"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createTableView", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[] { "top", "left", "right", "bottom", "data", "focusable", "headerView", "footerView", "backgroundColor", "separatorColor" }, new Object[] { topInset, sideInset, sideInset, OptRuntime.zeroObj, ScriptRuntime.name(context, scope, "rows"), Boolean.FALSE, OptRuntime.callName(new Object[] { "Suche" }, "createHeaderView", context, scope), OptRuntime.callName0("createFooterView", context, scope), "#00000000", "white" }, new int[] { 0,0,0,0,0,0,0,0,0,0 }, context, scope), context, scope), context, scope, "table");
    // The value returned by win.add becomes the script's result through call and exec.
    return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "win"), "add", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope, "table"), context, scope);
  }

  /**
   * Handler id 1, from the sport combo: stores its first argument as collected_data.typ,
   * overwriting any earlier choice.
   */
  private static Object setTypeHandler(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Names are resolved from the parent scope captured at construction, not from the scope passed
    // in, so the handler sees the script's top-level variables as they are at call time.
    Scriptable parentScope = self.getParentScope();
    // padArguments fills missing arguments with undefined, so a call with no arguments stores
    // undefined instead of failing on index 0.
    Object value_0 = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];

    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "typ", value_0, context);
   return Undefined.instance;
  }
  /**
   * Handler id 2, from the location combo. It scans data for an item whose Name equals the chosen
   * value. On a hit it stores that whole item in collected_data.standort and narrows artCell's
   * choices to that item's Ballsportarten.
   */
  private static Object setStandortHandler(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    Scriptable parentScope = self.getParentScope();
    Object value_0 = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];

    {    
      
      // The counter is a Java local, so the script-level i used by execScript's loop is left
      // untouched.
      Double i = OptRuntime.zeroObj;

      while(ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "data"), "length", context, parentScope))) {
        
        // ScriptRuntime.eq is JavaScript loose equality, so a numeric Name would match its string
        // form.
        if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(context, parentScope, "data"), i, context, parentScope), "Name", context, parentScope), value_0)) {
          ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "standort", ScriptRuntime.getObjectElem(ScriptRuntime.name(context, parentScope, "data"), i, context, parentScope), context);
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "artCell"), "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "standort", context, parentScope), "Ballsportarten", context, parentScope), context, parentScope);
          // Stops at the first match, so duplicate Names resolve to the earliest item in data.
          break;
        }
        else {
          ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "standort", "all", context);
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, parentScope, "artCell"), "setData", context, parentScope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, parentScope, "art_data"), context, parentScope);
        }
          
        i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0);
      }
    }
    
   return Undefined.instance;
  }
  /**
   * Handler id 3, from the date cell: stores the value it receives as collected_data.date.
   */
  private static Object setDateHandler(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    Scriptable parentScope = self.getParentScope();
    Object value_0 = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];

    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "date", value_0, context);
   return Undefined.instance;
  }
  /**
   * Handler id 4, from the time range cell: stores its two values as collected_data.ft and
   * collected_data.tt.
   */
  private static Object setTimeRangeHandler(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    Scriptable parentScope = self.getParentScope();
    // Padding to two lets both reads below run when fewer arguments arrive; the missing ones
    // become undefined.
    if(args.length < 2) {
      args = ScriptRuntime.padArguments(args, 2);
    }
    Object value1_0 = args[0];
    Object value1_1 = args[1];
    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "ft", value1_0, context);
    ScriptRuntime.setObjectProp(ScriptRuntime.name(context, parentScope, "collected_data"), "tt", value1_1, context);

   return Undefined.instance;
  }
  /**
   * Handler id 5, from the Suchen button: fires the app-wide show_ballsport_list event with the
   * current collected_data. It ignores its own arguments, and the payload holds only the keys set
   * so far, with standort always present.
   */
  private static Object fireShowHandler(app_views_ballsport self, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
    Scriptable parentScope = self.getParentScope();

    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Ti"), "App", context, parentScope), "fireEvent", context, parentScope), ScriptRuntime.lastStoredScriptable(context), "show_ballsport_list", ScriptRuntime.name(context, parentScope, "collected_data"), context, parentScope);
   return Undefined.instance;
  }

  /**
   * Instance with functionId 0, which call routes to execScript; main uses it.
   */
  public app_views_ballsport() {
    functionId = 0;
  }

  /**
   * Any id outside 1 to 5 is initialized the same way, and call then routes it to execScript.
   */
  public app_views_ballsport(Scriptable scope, Context context, int i) {
    functionId = i;
    switch(i) {
      case 1: initHandler1(context, scope); break;
      case 2: initHandler2(context, scope); break;
      case 3: initHandler3(context, scope); break;
      case 4: initHandler4(context, scope); break;
      case 5: initHandler5(context, scope); break;
      default: initHandler1(context, scope); break;
    }
  }
  /**
   * All five init methods are identical: initScriptFunction links the function to the given scope,
   * which the handlers later read back as parentScope.
   */
  private final void initHandler1 (Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  private final void initHandler2 (Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  private final void initHandler3 (Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  private final void initHandler4 (Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }
  private final void initHandler5 (Context context, Scriptable scope) {
    initScriptFunction(context, scope);
  }

  /**
   * Fixed at construction; it selects the body run by call and the answers given by the metadata
   * methods below.
   */
  private int functionId;
  /**
   * Command-line entry point that hands a top-level instance to TiScriptRunner.
   */
  public static void main(String[] args) {  TiScriptRunner.main(new app_views_ballsport (), args);  }
  @Override
  public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
      Object result;
      // With no top call active, doTopCall first sets one up and then calls this method again, so
      // the switch runs on that second pass.
      if(!ScriptRuntime.hasTopCall(context)) {
      result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
      }
      else {
        switch(functionId) {
      case 1: result = setTypeHandler(this, context, scope, thisObj, args) ; break;
      case 2: result = setStandortHandler(this, context, scope, thisObj, args) ; break;
      case 3: result = setDateHandler(this, context, scope, thisObj, args) ; break;
      case 4: result = setTimeRangeHandler(this, context, scope, thisObj, args) ; break;
      case 5: result = fireShowHandler(this, context, scope, thisObj, args) ; break;
      // Id 0, and any id outside 1 to 5, runs the top-level script.
      default: result = execScript(this, context, scope, thisObj, args); break;
        }
      }
      return result;
  }
  @Override
  public final Object exec(Context context, Scriptable scope) {
    // Runs the script with the scope as this and no arguments; execScript never reads args.
    return call(context, scope, scope, null);
  }


  @Override
  public int getParamAndVarCount() {
    // For the top-level script this is 12, matching the twelve names getParamOrVarName returns.
    // For ids 2 and 4 it is one more than the parameter count.
    int result = 0 ;
    switch(functionId) {
      case 1: result = 1; break;
      case 2: result = 2; break;
      case 3: result = 1; break;
      case 4: result = 2; break;
      case 5: result = 0; break;
      default: result = 12; break;
    }
    return result;
  }
  @Override
  public int getParamCount(){
    // Id 5 and the top-level script take no parameters, so they keep 0.
    int result = 0 ;
    switch(functionId) {
      case 1: result = 1; break;
      case 2: result = 1; break;
      case 3: result = 1; break;
      case 4: result = 2; break;
    }
    return result;
  }
  @Override
  public String getParamOrVarName(int index){
    // Index 0 is the first parameter; for ids 2 and 4, index 1 is the loop variable or the second
    // value. For the top-level script, indices 1 to 11 map to names in order, and index 0 or any
    // other index gives win.
    String result = "";
    switch(functionId) {
      case 1: result = "value"; break;
      case 2: result = ((index == 1) ? "i":"value"); break;
      case 3: result = "value"; break;
      case 4: result = ((index == 1) ? "value2":"value1"); break;
      case 5: result = null; break;
      default: result = ((index == 1) ? "data": (index == 2) ? "standort": (index == 3) ? "now": (index == 4) ? "now_1": (index == 5) ? "collected_data": (index == 6) ? "standort_data": (index == 7) ? "art_data": (index == 8) ? "i": (index == 9) ? "artCell": (index == 10) ? "rows": (index == 11) ? "table": "win"); break;
    }
    return result;
  }
  @Override
  public int getLanguageVersion() { return 0; }


  @Override
  public boolean getParamOrVarConst(int index){
    // Every branch leaves result false, so no parameter or variable is ever reported as constant.
    boolean result = false ;
    switch(functionId) {
      case 1: result = false; break;
      case 2: switch(index) {
      default: break;
      } break;
      case 3: result = false; break;
      case 4: switch(index) {
      default: break;
      } break;
      case 5: result = false; break;
      default: switch(index) {
      default: break;
      } break;
    }
    return result;
  }

  @Override
  public String getFunctionName(){
    // No branch sets a name, so every instance reports an empty function name.
    String result = "";
    switch(functionId) {
      default: break;
    }
    return result;
  }
}
