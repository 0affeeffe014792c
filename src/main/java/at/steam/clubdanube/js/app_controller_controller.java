/*
 * Wires two Titanium app events and loads four more controller scripts, using one class for the
 * top-level script and for each nested function; `functionId` picks which body `call` runs.
 * `runScript` registers a "startApp" listener (id 1) and an "openURL" listener (id 3) on `Ti.App`,
 * then passes four controller paths to `Ti.include`. The startApp body shows the loading indicator
 * and asks `Ti.App.data.getStandorte` to call back into a new id-2 instance. That instance stores
 * the response list and an Id-keyed map on `Ti.App.data`, then hides the indicator. The openURL
 * body either opens a URL with the platform or turns a matching URL into a "show_<x>_list" app
 * event.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_controller_controller extends NativeFunction implements Script
{
/**
 * Compiled regexps shared by every instance; `initRegExps` sets them once, and each id-3 instance
 * then wraps them for its own scope.
 */
private static Object SPACE_PATTERN;
private static Object ANSICHT_PATTERN;
/**
 * Guards `initRegExps` so the patterns are compiled only on the first id-3 construction.
 */
private static boolean regExpsInitialized;

/**
 * Indexes into the match array: 2 and 3 are the second and third capture groups, used as the
 * event's id and find; index 1 (`oneObj`) is the first group.
 */
private static Integer ID_INDEX = new Integer(2);
private static Integer FIND_INDEX = new Integer(3);

/**
 * Wrapped regexps, set only for `functionId` 3, so only `openUrl` may read them.
 */
private Object[] regExps;
/**
 * Chooses the body: 0 is the top-level script, 1 is startApp, 2 is loadStandorte and 3 is openUrl.
 */
private int functionId;

private static Object startApp(app_controller_controller enclosingScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
  // The activation scope holds parameter e and becomes the parent scope of the id-2 callback
  // below; enter and exit must pair, hence the finally.
  Scriptable activationScope = ScriptRuntime.createFunctionActivation(enclosingScript, enclosingScript.getParentScope(), args);
  ScriptRuntime.enterActivationFunction(cx, activationScope);
  try
  {
    OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activationScope, "Ti"), "App", cx, activationScope), "loadingIndicator", cx, activationScope), "show", cx, activationScope);
    Callable getStandorte = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activationScope, "Ti"), "App", cx, activationScope), "data", cx, activationScope), "getStandorte", cx, activationScope);
    // Returns the this-value saved by `getPropFunctionAndThis` on the previous line, so
    // `getStandorte` is called with `Ti.App.data` as its receiver; nothing may be evaluated
    // between the two steps.
    Scriptable dataObject = ScriptRuntime.lastStoredScriptable(cx);
    app_controller_controller callback = new app_controller_controller(activationScope, cx, 2);
    OptRuntime.call1(getStandorte, dataObject, callback, cx, activationScope);
    return Undefined.instance;
  }
  finally
  {
    ScriptRuntime.exitActivationFunction(cx);
  }
}

private static Object loadStandorte(app_controller_controller enclosingScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
  Scriptable parentScope = enclosingScript.getParentScope();
  Object[] paddedArgs = args;
  // Pads a missing argument with undefined so `paddedArgs[0]` exists even when the callback gets
  // no arguments.
  if (paddedArgs.length < 1) {
    paddedArgs = ScriptRuntime.padArguments(args, 1);
  }
  Object response = paddedArgs[0];
  Object tmp = ScriptRuntime.getObjectProp(response, "data", cx, parentScope);
  // A falsy data value (undefined, null, 0, "") is replaced by an empty array, so the loop runs
  // zero times and standort_data becomes [].
  if (!ScriptRuntime.toBoolean(tmp)) {
    tmp = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, parentScope);
  }
  Object standorte = ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, parentScope);
  // The counter is a JS number boxed as a Double, and length is re-read on every pass. Example:
  // items with Id 5 and 9 give {5: item0, 9: item1}; when Ids repeat, the later item overwrites
  // the earlier one.
  for (Object i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(tmp, "length", cx, parentScope)); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0D))
  {
    ScriptRuntime.setObjectElem(standorte, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(tmp, i, cx, parentScope), "Id", cx, parentScope), ScriptRuntime.getObjectElem(tmp, i, cx, parentScope), cx);
  }
  // Both the raw array and the Id-keyed map are published before the indicator is hidden.
  ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "data", cx, parentScope), "standort_data", tmp, cx);
  ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "data", cx, parentScope), "standorte", standorte, cx);
  OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "loadingIndicator", cx, parentScope), "hide", cx, parentScope);
  return Undefined.instance;
}

private static Object openUrl(app_controller_controller enclosingScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
  Scriptable parentScope = enclosingScript.getParentScope();
  Object[] paddedArgs = args;
  if (paddedArgs.length < 1) {
    paddedArgs = ScriptRuntime.padArguments(args, 1);
  }
  Object event = paddedArgs[0];
  // The pattern carries the g flag, so every space is replaced: "a b c" becomes "a%20b%20c".
  Object url = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(event, "url", cx, parentScope), "replace", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), enclosingScript.regExps[0], "%20", cx, parentScope);
  OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope), "log", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "OPEN", url, cx, parentScope);

  // parts is bound through the scope chain as a name rather than a local, and every later read
  // looks it up by name again.
  ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "parts"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(url, "match", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), enclosingScript.regExps[1], cx, parentScope), cx, parentScope, "parts");
  Object parts = ScriptRuntime.name(cx, parentScope, "parts");
  // match yields null when the pattern fails, so any other URL is handed to `Ti.Platform.openURL`
  // unchanged.
  if (!ScriptRuntime.toBoolean(parts))
  {
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "Platform", cx, parentScope), "openURL", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), url, cx, parentScope);
  } else {
    // Example: a URL ending "ansicht/android/News/12/abc" gives parts[1]="News", parts[2]="12" and
    // parts[3]="abc", so "show_news_list" fires with {id:"12", find:"abc"}. The greedy first group
    // keeps every segment except the last two.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope), "info", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("******************* fire: show_", OptRuntime.callProp0(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "parts"), OptRuntime.oneObj, cx, parentScope), "toLowerCase", cx, parentScope)), "_list => "), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "parts"), ID_INDEX, cx, parentScope), cx), cx, parentScope);
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "fireEvent", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add((Object) ScriptRuntime.add("show_", OptRuntime.callProp0(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "parts"), OptRuntime.oneObj, cx, parentScope), "toLowerCase", cx, parentScope)), "_list"), ScriptRuntime.newObjectLiteral(new Object[] { "id", "find" }, new Object[] { ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "parts"), ID_INDEX, cx, parentScope), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "parts"), FIND_INDEX, cx, parentScope) }, new int[2], cx, parentScope), cx, parentScope);
  }
  return Undefined.instance;
}

private static Object runScript(app_controller_controller enclosingScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
  // Sets up the script-level declarations in scope before the body runs.
  ScriptRuntime.initScript(enclosingScript, thisObj, cx, scope, false);
  Callable addStartAppListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
  Scriptable startAppTarget = ScriptRuntime.lastStoredScriptable(cx);
  // The listener's parent is the top-level scope, which the startApp body later uses as the parent
  // of its activation.
  app_controller_controller startAppListener = new app_controller_controller(scope, cx, 1);
  OptRuntime.call2(addStartAppListener, startAppTarget, "startApp", startAppListener, cx, scope);

  Callable addOpenUrlListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
  Scriptable openUrlTarget = ScriptRuntime.lastStoredScriptable(cx);
  app_controller_controller openUrlListener = new app_controller_controller(scope, cx, 3);
  OptRuntime.call2(addOpenUrlListener, openUrlTarget, "openURL", openUrlListener, cx, scope);

  Callable include = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope);
  Scriptable tiObject = ScriptRuntime.lastStoredScriptable(cx);Object[] controllers = new Object[4];
  controllers[0] = "/app/controller/news_controller.js";
  controllers[1] = "/app/controller/standort_controller.js";
  controllers[2] = "/app/controller/gymnastik_controller.js";
  controllers[3] = "/app/controller/ballsport_controller.js";
  // The four paths go to `Ti.include` as separate arguments, and its return value becomes the
  // script's result.
  Object includeResult = OptRuntime.callN(include, tiObject, controllers, cx, scope);
  return includeResult;
}

/**
 * Builds the top-level script (id 0) used by main and exec; no scope is attached here.
 */
public app_controller_controller()
{
  this.functionId = 0;
}

/**
 * Any id other than 2 or 3 goes through `initStartApp`, which does the same as
 * `initLoadStandorte`; only id 3 also builds regexps.
 */
public app_controller_controller(Scriptable scope, Context cx, int functionId)
{
  this.functionId = functionId;
  switch (functionId) {
  case 2:
    initLoadStandorte(cx, scope); return;
  case 3:
    initOpenUrl(cx, scope); return;
  }
  initStartApp(cx, scope);
}

private final void initStartApp(Context localContext, Scriptable scope)
{
  initScriptFunction(localContext, scope);
}

private final void initLoadStandorte(Context localContext, Scriptable scope)
{
  initScriptFunction(localContext, scope);
}

private final void initOpenUrl(Context localContext, Scriptable scope)
{
  initScriptFunction(localContext, scope);
  Object[] regExps = new Object[2];
  RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(localContext);
  initRegExps(regExpProxy, localContext);
  regExps[0] = regExpProxy.wrapRegExp(localContext, scope, SPACE_PATTERN);
  regExps[1] = regExpProxy.wrapRegExp(localContext, scope, ANSICHT_PATTERN);
  this.regExps = regExps;
}

/**
 * The synchronized method plus the flag make sure that concurrent first constructions compile the
 * patterns only once.
 */
private static synchronized void initRegExps(RegExpProxy r, Context cx)
{
  if (!regExpsInitialized) {
    SPACE_PATTERN = r.compileRegExp(cx, " ", "g");

    ANSICHT_PATTERN = r.compileRegExp(cx, "ansicht\\/android\\/(.+)\\/(.*)\\/(.*)$", "");

    regExpsInitialized = true;
  }
}

/**
 * Runs as a Script with scope as this and null args; `runScript` does not read its args.
 */
public final Object exec(Context cx, Scriptable scope)
{
  return call(cx, scope, scope, null);
}

public static void main(String[] args)
{
  TiScriptRunner.main(new app_controller_controller(), args);
}

/**
 * Without an active top call, `doTopCall` sets one up and re-enters `call`, so the dispatch below
 * always runs inside a top call.
 */
public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
{
  if (!ScriptRuntime.hasTopCall(cx)) {
    return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
  }
  switch (this.functionId)
  {
    case 1:
      return startApp(this, cx, scope, thisObj, args);
    case 2:
      return loadStandorte(this, cx, scope, thisObj, args);
    case 3:
      return openUrl(this, cx, scope, thisObj, args);
  }
  return runScript(this, cx, scope, thisObj, args);
}

public String getFunctionName()
{
  // Every functionId reports an empty name.
  switch (this.functionId)
  {
  default: return "";
  }
}

/**
 * Ids 1 to 3 declare one parameter each; the top-level script declares none.
 */
public int getParamCount()
{
  switch (this.functionId)
  {
  default:
    return 0;
  case 1:
  case 2:
  case 3:
  }return 1;
}

/**
 * Counts parameters plus locals: id 1 has e, id 2 has its parameter plus tmp and i, and id 3 has e
 * and url.
 */
public int getParamAndVarCount()
{
  switch (this.functionId)
  {
  default: return 0;
  case 1: return 1;
  case 2: return 3;
  case 3:
  }return 2;
}

/**
 * Maps slot indexes to names; for id 2, index 0 and any index other than 1 or 2 give "standorte",
 * and for id 3, any index other than 1 gives "e".
 */
public String getParamOrVarName(int index)
{
  switch (this.functionId) {
  case 2:
    switch (index) {
    case 1:
      return "tmp";
    case 2:
      return "i";
    }
    return "standorte";
  case 3:
    switch (index) {
    case 1:
      return "url";
    }
    return "e";
  case 1:
    return "e";
  }
  return null;
}

/**
 * Every branch returns false, so no parameter or variable is reported as const.
 */
public boolean getParamOrVarConst(int index)
{
  switch (this.functionId) {
  case 2:
    switch (index) {
    case 0:
      return false;
    case 1:
      return false;
    case 2:
      return false;
    }
    return false;
  case 3:
    switch (index) {
    case 0:
      return false;
    case 1:
      return false;
    }
    return false;
  case 1:
    switch (index) {
    case 0:
      return false;
    }
    return false;
  }
  return false;
}

/**
 * Reports language version 0 for every function.
 */
public int getLanguageVersion()
{
  return 0;
}
}
