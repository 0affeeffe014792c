/*
 * Installs a set of JavaScript helpers on Ti.App when the script runs: object merging (mixin,
 * combine), picking a value by locale or OS name (locale, os), array de-duplication (unique) and a
 * Monday-first weekday number (getDay), plus copied display sizes, a color table and a
 * weekday-name array. One class stands for all nine callables: functionId picks the body that call
 * dispatches to, and the metadata getters report each body's name, arity and variable names.
 * Running the top-level script (functionId 0) creates the initializer and calls it at once. The
 * initializer's activation scope becomes the parent scope of every helper it creates. That
 * activation holds the shared variables empty, mixin, locale and osname, so the helpers read the
 * locale and OS name captured once at setup, not the live platform values.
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
 * Compiled script that sets up the Ti.App helper functions and values.
 */
public class app_app extends NativeFunction
    implements Script
{
    /**
     * Boxed 6 that getDay returns for Sunday, when the shifted day number would be -1.
     */
    private static Integer SIX = new Integer(6);

    /**
     * Body of function 1, run once by script: it binds the shared variables in a fresh activation,
     * attaches the helpers and values to Ti.App, and returns undefined. Each helper is constructed
     * with this activation as its scope, so the names empty, mixin, locale and osname that the
     * helpers look up resolve here.
     */
    private static Object initializeTi(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        // The activation defines one slot per name that getParamOrVarName lists for functionId 1,
        // which is why the setName calls below bind empty, locale and osname here rather than in
        // the global scope.
        Scriptable activation = ScriptRuntime.createFunctionActivation(f, f.getParentScope(), args_);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            // local function mixin(target, source)
            app_app mixinFunction = new app_app(activation, cx, 2);
            // Declares mixin as a named function in the activation, so that lookups of the name
            // mixin inside mixinAll and combine, whose scope chains pass through here, find it;
            // Ti.App never exposes this two-argument function directly.
            OptRuntime.initFunction(mixinFunction, 1, activation, cx);
            // empty is a plain {} that mixin uses as a reference for what an ordinary object
            // already has, such as the members it inherits from Object.prototype.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "empty"), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, activation), cx, activation, "empty");
            Object tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app mixinAllFunction = new app_app(activation, cx, 3);
            // Ti.App.mixin is the variadic wrapper (function 3), not the two-argument mixin
            // declared above.
            ScriptRuntime.setObjectProp(tiApp, "mixin", mixinAllFunction, cx);
            tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app combineFunction = new app_app(activation, cx, 4);
            ScriptRuntime.setObjectProp(tiApp, "combine", combineFunction, cx);
            // locale and osname are read once here; Ti.App.locale and Ti.App.os look up these
            // stored copies, so later changes on Ti.Platform are not seen.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "locale"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Platform", cx, activation), "locale", cx, activation), cx, activation, "locale");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "osname"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Platform", cx, activation), "osname", cx, activation), cx, activation, "osname");
            tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app localeFunction = new app_app(activation, cx, 5);
            ScriptRuntime.setObjectProp(tiApp, "locale", localeFunction, cx);
            tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app uniqueFunction = new app_app(activation, cx, 6);
            ScriptRuntime.setObjectProp(tiApp, "unique", uniqueFunction, cx);
            tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app osFunction = new app_app(activation, cx, 7);
            ScriptRuntime.setObjectProp(tiApp, "os", osFunction, cx);
            // platformWidth and platformHeight are plain values copied from
            // Ti.Platform.displayCaps at setup time, not live getters.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "platformWidth", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Platform", cx, activation), "displayCaps", cx, activation), "platformWidth", cx, activation), cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "platformHeight", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "Platform", cx, activation), "displayCaps", cx, activation), "platformHeight", cx, activation), cx);
            // color maps the keys green and blue to two hex color strings.
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "color", ScriptRuntime.newObjectLiteral(new Object[] {"green", "blue"}, new Object[] {"#97C00E", "#0076BC"}, new int[] {0, 0}, cx, activation), cx);
            // tage has an empty string at index 0, so index 1 is Montag and index 7 is Sonntag;
            // combined with getDay below, the name for today is tage[getDay() + 1].
            ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "tage", OptRuntime.newArrayLiteral(new Object[] {"", "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag"}, null, 0, cx, activation), cx);
            tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation);
            app_app getDayFunction = new app_app(activation, cx, 8);
            ScriptRuntime.setObjectProp(tiApp, "getDay", getDayFunction, cx);
            return Undefined.instance;
        } finally {
            // Runs after a normal return and after an exception alike, so the context never keeps
            // this activation as its current one.
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Copies the enumerable properties of source onto target and returns that same target, so the
     * caller's object is changed in place. Missing arguments are padded with undefined. Values are
     * assigned, not cloned, so nested objects end up shared between source and target.
     */
    private static Object mixin(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        // The parent scope is the activation of initializeTi, where the shared empty object lives.
        Scriptable parentScope = f.getParentScope();
        Object[] args = args_.length < 2
             ? ScriptRuntime.padArguments(args_, 2)
            : args_;
        Object target = args[0];
        Object source = args[1];
        // Enumeration mode 0 yields property names as a for-in loop does, including enumerable
        // names inherited through the prototype chain.
        Object ids = ScriptRuntime.enumInit(source, cx, 0);
        while (ScriptRuntime.toBoolean(ScriptRuntime.enumNext(ids))) {
            Object name = ScriptRuntime.enumId(ids, cx);
            Object s = ScriptRuntime.getObjectElem(source, name, cx, parentScope);
            // copy unless target already holds the value or it is a plain object default
            if (!ScriptRuntime.in(name, target, cx) || !ScriptRuntime.shallowEq(ScriptRuntime.getObjectElem(target, name, cx, parentScope), s) && (!ScriptRuntime.in(name, ScriptRuntime.name(cx, parentScope, "empty"), cx) || !ScriptRuntime.shallowEq(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "empty"), name, cx, parentScope), s))) {
                ScriptRuntime.setObjectElem(target, name, s, cx);
            }
        }
        // The result is the target object itself, not a copy.
        return target;
    }

    /**
     * Ti.App.mixin: merges every argument after the first into the first, in argument order, so
     * for a repeated name the last source wins, and returns that first object. If the first
     * argument is falsy, a new {} takes its place, so Ti.App.mixin(null, a, b) gives the same
     * result as combine(a, b). The function reads obj, i, l and mixin by name, so those names must
     * stay listed in getParamOrVarName for functionId 3.
     */
    private static Object mixinAll(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable activation = ScriptRuntime.createFunctionActivation(f, f.getParentScope(), args_);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            // obj is the first parameter, bound to the first argument in the activation.
            if (!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "obj"))) {
                ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "obj"), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, activation), cx, activation, "obj");
            }
            // mix every argument after the first into obj
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "i"), OptRuntime.oneObj, cx, activation, "i");
            // Starting i at 1 skips arguments[0], which is obj itself; with one argument or none,
            // the loop does not run and obj comes back unchanged or as a new {}.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "l"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "arguments"), "length", cx, activation), cx, activation, "l");
            while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, activation, "i"), ScriptRuntime.name(cx, activation, "l"))) {
                // mixin resolves through the scope chain to the function declared in initializeTi,
                // and each call mutates obj.
                OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, activation, "obj"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, activation, "arguments"), ScriptRuntime.name(cx, activation, "i"), cx, activation)}, "mixin", cx, activation);
                // Flag 2 makes this a postfix increment of i.
                ScriptRuntime.nameIncrDecr(activation, "i", cx, 2);
            }
            return ScriptRuntime.name(cx, activation, "obj");
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Ti.App.combine: builds a fresh {} and mixes every argument into it, so no argument receives
     * new properties, though nested values are still shared by reference. Example: combine({a:1},
     * {a:2, b:3}) gives {a:2, b:3}. With no arguments the result is an empty object.
     */
    private static Object combine(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable activation = ScriptRuntime.createFunctionActivation(f, f.getParentScope(), args_);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            // mix every argument into a new object
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "newObj"), ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, activation), cx, activation, "newObj");
            // i starts at 0 here, unlike in mixinAll, because the first argument is a source, not
            // the target.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "i"), OptRuntime.zeroObj, cx, activation, "i");
            ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "l"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "arguments"), "length", cx, activation), cx, activation, "l");
            while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, activation, "i"), ScriptRuntime.name(cx, activation, "l"))) {
                OptRuntime.callName(new Object[] {ScriptRuntime.name(cx, activation, "newObj"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, activation, "arguments"), ScriptRuntime.name(cx, activation, "i"), cx, activation)}, "mixin", cx, activation);
                ScriptRuntime.nameIncrDecr(activation, "i", cx, 2);
            }
            return ScriptRuntime.name(cx, activation, "newObj");
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }

    /**
     * Ti.App.locale: picks the entry of map keyed by the locale captured at setup and falls back
     * to map.def; a function found either way is called, and its result is returned instead. The
     * locale entry counts as missing when it is falsy, so an entry of 0 or an empty string also
     * falls back. Example with locale de: {de:'Hallo', def:'Hello'} gives Hallo, {en:'Hi',
     * def:'Hello'} gives Hello, and {en:'Hi'} gives null.
     */
    private static Object localeValue(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable parentScope = f.getParentScope();
        Object[] args = args_.length < 1
             ? ScriptRuntime.padArguments(args_, 1)
            : args_;
        Object map = args[0];
		// map must be an object, since def is read from it before anything else. A falsy def
		// becomes null, so the result is null when no entry applies.
		Object def = ScriptRuntime.getObjectProp(map, "def", cx, parentScope);
		if (! ScriptRuntime.toBoolean(def)) {
			def = null;
		}
		if (! ScriptRuntime.toBoolean(ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "locale"), cx, parentScope))) {
			if (ScriptRuntime.eq(ScriptRuntime.typeof(def), "function")) {
				// def is called with no arguments; a def that is not a function is returned as it
				// is.
				def = OptRuntime.call0(ScriptRuntime.getValueFunctionAndThis(def, cx), ScriptRuntime.lastStoredScriptable(cx), cx, parentScope);
			}
		}
		else if (! ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "locale"), cx, parentScope)), "function")) {
			def = ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "locale"), cx, parentScope);
		}
		else {
			// getElemFunctionAndThis makes map the this value of the locale-specific function.
			def = OptRuntime.call0(ScriptRuntime.getElemFunctionAndThis(map, ScriptRuntime.name(cx, parentScope, "locale"), cx), ScriptRuntime.lastStoredScriptable(cx), cx, parentScope);
		}
		return def;
    }

    /**
     * Ti.App.unique: returns a new array with the first occurrence of each value, in original
     * order, and leaves the input untouched. Each element is compared with loose equality against
     * every value kept so far, so the work grows quadratically with length, and values such as 1
     * and '1' count as duplicates. Example: [1, '1', 2, 1] gives [1, 2]. NaN never equals itself,
     * so every NaN is kept.
     */
    private static Object unique(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable parentScope = f.getParentScope();
        Object[] args = args_.length < 1
             ? ScriptRuntime.padArguments(args_, 1)
            : args_;
        Object arrayName = args[0];
        Object newArray =  ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Array"), cx, parentScope, ScriptRuntime.emptyArgs);
        Object i =  OptRuntime.zeroObj;
        // The input length is read on every pass, and i advances only where the inner loop exits,
        // so every branch below must reach the increment of i.
        while (ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(arrayName, "length", cx, parentScope))) {
            Object j =  OptRuntime.zeroObj;
            while (true) {
                if (!ScriptRuntime.cmp_LT(j, ScriptRuntime.getObjectProp(newArray, "length", cx, parentScope))) {
                    // no equal element found: append
                    ScriptRuntime.setObjectElem(newArray, ScriptRuntime.getObjectProp(newArray, "length", cx, parentScope), ScriptRuntime.getObjectElem(arrayName, i, cx, parentScope), cx);
                }
                else if (! ScriptRuntime.eq(ScriptRuntime.getObjectElem(newArray, j, cx, parentScope), ScriptRuntime.getObjectElem(arrayName, i, cx, parentScope))) {
                    // This kept element differs from the current one, so the next kept element is
                    // tried.
                    j = OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) + 1);
                    continue;
                }
                // Reached both after an append and when an equal element was found; in the second
                // case the duplicate is dropped.
                i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1);
                break;
            }
        }
        return newArray;
    }

    /**
     * Ti.App.os: the same selection as Ti.App.locale, but keyed by the OS name captured at setup.
     * Here an entry counts as missing only when it is undefined, so falsy entries such as 0,
     * false, '' or null are returned. Example on android: {android: 0, def: 10} gives 0, where the
     * locale helper would give 10 for a locale entry of 0.
     */
    private static Object osnameValue(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable parentScope = f.getParentScope();
        Object[] args = args_.length < 1
             ? ScriptRuntime.padArguments(args_, 1)
            : args_;
        Object map = args[0];
		Object def = ScriptRuntime.getObjectProp(map, "def", cx, parentScope);
		if (! ScriptRuntime.toBoolean(def)) {
			def = null;
		}
		if (ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "osname"), cx, parentScope)), "undefined")) {
			if (ScriptRuntime.eq(ScriptRuntime.typeof(def), "function")) {
				def = OptRuntime.call0(ScriptRuntime.getValueFunctionAndThis(def, cx), ScriptRuntime.lastStoredScriptable(cx), cx, parentScope);
			}
		}
		else if (! ScriptRuntime.eq(ScriptRuntime.typeof(ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "osname"), cx, parentScope)), "function")) {
			def = ScriptRuntime.getObjectElem(map, ScriptRuntime.name(cx, parentScope, "osname"), cx, parentScope);
		}
		else {
			// As with locale, a function entry is called with map as its this value and no
			// arguments.
			def = OptRuntime.call0(ScriptRuntime.getElemFunctionAndThis(map, ScriptRuntime.name(cx, parentScope, "osname"), cx), ScriptRuntime.lastStoredScriptable(cx), cx, parentScope);
		}
		return def;
    }

    /**
     * Ti.App.getDay: the weekday of the current local date as a Monday-first number. Date.getDay
     * gives Sunday as 0, which the subtraction turns into -1 and the comparison replaces with 6;
     * Wednesday, 3, becomes 2.
     */
    private static Object getDay(app_app f, Context cx, Scriptable parent, Scriptable thisObj, Object args_[]) {
        Scriptable parentScope = f.getParentScope();
		Object tmp = OptRuntime.callProp0(ScriptRuntime.newObject(ScriptRuntime.name(cx, parentScope, "Date"), cx, parentScope, ScriptRuntime.emptyArgs), "getDay", cx, parentScope);
		// shift so that Monday is 0 and Sunday is 6
		tmp = ScriptRuntime.cmp_LT((tmp = OptRuntime.wrapDouble(ScriptRuntime.toNumber(tmp) - ScriptRuntime.toNumber(OptRuntime.oneObj))), OptRuntime.zeroObj) ? SIX : tmp;
		return tmp;
    }

    /**
     * Body of the top-level script, used for functionId 0 and for any id that call does not list:
     * it sets up the script scope, then creates the initializer (functionId 1) in that scope and
     * calls it with no arguments, so running the script is what installs the Ti.App helpers.
     */
    private static Object script(app_app f, Context cx, Scriptable scope, Scriptable thisObj, Object args_[]) {
		ScriptRuntime.initScript(f, thisObj, cx, scope, false);
			app_app initialize = new app_app(scope, cx, 1);
			return OptRuntime.call0(ScriptRuntime.getValueFunctionAndThis(initialize, cx), ScriptRuntime.lastStoredScriptable(cx), cx, scope);
		}

    /**
     * Creates the top-level script instance, the form that main and exec use.
     */
    public app_app() {
        functionId = 0;
    }

    /**
     * Creates one of the helper functions, with id selecting the body that call dispatches to.
     * Each setup method does the same initScriptFunction work, which sets the parent scope and
     * prototype; an id outside 1 to 8 also gets this setup but runs the top-level script body.
     */
    public app_app(Scriptable scope, Context cx, int id) {
        functionId = id;
        switch (id) {
        case 1: setupFunction1(cx, scope); return;
        case 2: setupFunction2(cx, scope); return;
        case 3: setupFunction3(cx, scope); return;
        case 4: setupFunction4(cx, scope); return;
        case 5: setupFunction5(cx, scope); return;
        case 6: setupFunction6(cx, scope); return;
        case 7: setupFunction7(cx, scope); return;
        case 8: setupFunction8(cx, scope); return;
        }
        setupFunction1(cx, scope);
    }

    private final void setupFunction1(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction2(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction3(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction4(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction5(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction6(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction7(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    private final void setupFunction8(Context cx, Scriptable scope) {
		initScriptFunction(cx, scope);
	}

    /**
     * Command-line entry point that passes a top-level script instance and the arguments to
     * TiScriptRunner.
     */
    public static void main(java.lang.String[] args) {
        TiScriptRunner.main(new app_app(), args);
    }

    /**
     * Dispatches to the body chosen by functionId. Without an active top-level call, doTopCall
     * first sets one up and then calls back into this method, so every body runs under a top call.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        switch (functionId) {
            case 1: return initializeTi(this, cx, scope, thisObj, args);
            case 2: return mixin(this, cx, scope, thisObj, args);
            case 3: return mixinAll(this, cx, scope, thisObj, args);
            case 4: return combine(this, cx, scope, thisObj, args);
            case 5: return localeValue(this, cx, scope, thisObj, args);
            case 6: return unique(this, cx, scope, thisObj, args);
            case 7: return osnameValue(this, cx, scope, thisObj, args);
            case 8: return getDay(this, cx, scope, thisObj, args);
            default: return script(this, cx, scope, thisObj, args);
        }
    }

    /**
     * For a top-level instance (functionId 0) this runs the script body, which does not read the
     * null argument array.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }

    /**
     * Only the mixin body (functionId 2) has a name; the others are anonymous functions stored on
     * Ti.App, and the script reports an empty name.
     */
    @Override
    public String getFunctionName() {
        switch (functionId) {
          case 1: { return "";}
          case 2: { return "mixin";}
          case 3: { return "";}
          case 4: { return "";}
          case 5: { return "";}
          case 6: { return "";}
          case 7: { return "";}
          case 8: { return "";}
        }
        return "";
    }

    /**
     * The declared parameter count, which a function's length reports: mixin, Ti.App.mixin and
     * combine take two; locale, unique and os take one; the initializer and getDay take none.
     */
    @Override
    public int getParamCount() {
        switch (functionId) {
          case 1: { return 0;}
          case 2: { return 2;}
          case 3: { return 2;}
          case 4: { return 2;}
          case 5: { return 1;}
          case 6: { return 1;}
          case 7: { return 1;}
          case 8: { return 0;}
        }
        return 0;
    }

    /**
     * The number of parameter and variable slots for each body. Together with getParamOrVarName it
     * decides which names createFunctionActivation defines, so a count and its names must change
     * together.
     */
    @Override
    public int getParamAndVarCount() {
        switch (functionId) {
          case 1: { return 4;}
          case 2: { return 5;}
          case 3: { return 4;}
          case 4: { return 5;}
          case 5: { return 2;}
          case 6: { return 4;}
          case 7: { return 2;}
          case 8: { return 1;}
        }
        return 0;
    }

    /**
     * Every slot is reported as not const: each inner switch has no cases, so control falls
     * through to the final return false.
     */
    @Override
    public boolean getParamOrVarConst(int index) {
        switch (functionId) {
          case 1: {
            switch (index) {
            }
          }
          case 2: {
            switch (index) {
            }
          }
          case 3: {
            switch (index) {
            }
          }
          case 4: {
            switch (index) {
            }
          }
          case 5: {
            switch (index) {
            }
          }
          case 6: {
            switch (index) {
            }
          }
          case 7: {
            switch (index) {
            }
          }
        }
        return false;
    }

    /**
     * 0 is Rhino's default language version.
     */
    @Override
    public int getLanguageVersion() {
        return 0;
    }

    /**
     * Names each slot by index; index 0 and any unlisted index fall to the default branch, which
     * for a helper with parameters is its first parameter. mixinAll, combine and initializeTi look
     * their variables up by these exact strings, so renaming one here breaks those lookups. The
     * script itself has no slots and gets null.
     */
    @Override
    public String getParamOrVarName(int index) {
        switch (functionId) {
          case 1: {
            switch (index) {
              case 1: { return "mixin";}
              case 2: { return "locale";}
              case 3: { return "osname";}
              default: { return "empty";}
            }
          }
          case 2: {
            switch (index) {
              case 1: { return "source";}
              case 2: { return "name";}
              case 3: { return "s";}
              case 4: { return "i";}
              default: { return "target";}
            }
          }
          case 3: {
            switch (index) {
              case 1: { return "props";}
              case 2: { return "i";}
              case 3: { return "l";}
              default: { return "obj";}
            }
          }
          case 4: {
            switch (index) {
              case 1: { return "props";}
              case 2: { return "newObj";}
              case 3: { return "i";}
              case 4: { return "l";}
              default: { return "obj";}
            }
          }
          case 5: {
            switch (index) {
              case 1: { return "def";}
              default: { return "map";}
            }
          }
          case 6: {
            switch (index) {
              case 1: { return "newArray";}
              case 2: { return "i";}
              case 3: { return "j";}
              default: { return "arrayName";}
            }
          }
          case 7: {
            switch (index) {
              case 1: { return "def";}
              default: { return "map";}
            }
          }
          case 8: { return "tmp";}
        }
        return null;
    }

    // which compiled function this instance runs
    private int functionId;

    // top-level script the functions were created from

}
