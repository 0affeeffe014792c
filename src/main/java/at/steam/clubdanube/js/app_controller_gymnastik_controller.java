/*
 * Wires gymnastics screens to application events: running the script includes a date library and
 * registers two handlers on Ti.App, one for "show_gymnastik" and one for "show_gymnastik_list".
 * Every handler and callback is another instance of this class. The variant number given to the
 * constructor decides which static body call dispatches to, and what parameter metadata the
 * runtime reads. The "show_gymnastik" handler opens the gymnastik view at once. The list handler
 * shows the loading indicator and asks Ti.App.data for one entry by id or for a search result, or
 * both. The fetch callbacks (variants 3 and 4) pass their argument's data to the gymnastik_list
 * view, with search set to false or true.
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

public class app_controller_gymnastik_controller extends NativeFunction implements   Script  {

	/**
	 * Selects the body and metadata of this instance: 0 is the top-level script, 1 and 2 are the
	 * event handlers created in runScript, 3 and 4 are the fetch callbacks created in
	 * loadGymnastik.
	 */
	private int variant;
	// Script instance the nested functions were created from

	private static Object showGymnastik(app_controller_gymnastik_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable thisLocalScope   = self.getParentScope();
		// The event argument is not read; the view gets Ti.App.data.standort_data as its data, and
		// the new controller is then handed to Ti.App.forward.
		Object controller = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "create", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/gymnastik.js", ScriptRuntime.newObjectLiteral(new Object[] { "data" }, new Object[] { ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "data", cx, thisLocalScope), "standort_data", cx, thisLocalScope) }, new int[] { 0 }, cx, thisLocalScope), cx, thisLocalScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "forward", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), controller, cx, thisLocalScope);
		return Undefined.instance;
	}

	private static Object loadGymnastik(app_controller_gymnastik_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The activation scope holds this call's parameter "data" and local "standort_id", as
		// named by getParamOrVarName for variant 2, so the name lookups below resolve them there
		// before the enclosing scope.
		Scriptable container = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, container);

		try {
			// Both checks are independent, so input with id, standort and date starts both a
			// single fetch and a search; a missing or falsy data skips both and the method just
			// returns undefined.
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, container, "data")) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "id", cx, container))) {
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "loadingIndicator", cx, container), "show", cx, container);
				// The function and its this object are kept in locals before id and the callback
				// are built, because lastStoredScriptable only returns the object left by the most
				// recent lookup.
				Callable getGymnastik = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "data", cx, container), "getGymnastik", cx, container);
				Scriptable getGymnastikThis = ScriptRuntime.lastStoredScriptable(cx);
				Object id = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "id", cx, container);
				// Variant 3 makes this callback run openGymnastikList when getGymnastik calls it
				// back.
				app_controller_gymnastik_controller callback = new app_controller_gymnastik_controller(container, cx, 3);
				OptRuntime.call2(getGymnastik, getGymnastikThis, id, callback, cx, container);
			}
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, container, "data")) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "standort", cx, container)) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "date", cx, container))) {
				// The reset to an empty string is what the search receives when standort equals
				// "all".
				ScriptRuntime.setName(ScriptRuntime.bind(cx, container, "standort_id"), "", cx, container, "standort_id");
				// Uses loose script equality, so for example standort "all" keeps standort_id "",
				// while a standort object with Id 5 sets it to 5.
				if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "standort", cx, container), "all")) {
					ScriptRuntime.setName(ScriptRuntime.bind(cx, container, "standort_id"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "standort", cx, container), "Id", cx, container), cx, container, "standort_id");
				}
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "loadingIndicator", cx, container), "show", cx, container);
				Callable searchGymnastik = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "data", cx, container), "searchGymnastik", cx, container);
				Scriptable searchGymnastikThis = ScriptRuntime.lastStoredScriptable(cx);
				// Argument order: standort_id, typ, date, ft and tt formatted with "H:i", then the
				// callback that runs openGymnastikSearch (variant 4).
				Object[] searchArgs = new Object[6];
				searchArgs[0] = ScriptRuntime.name(cx, container, "standort_id");
				searchArgs[1] = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "typ", cx, container);
				searchArgs[2] = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "date", cx, container);
				// ft and tt must be objects with a format method, or this call fails before the
				// search is made.
				searchArgs[3] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "ft", cx, container), "format", cx, container), ScriptRuntime.lastStoredScriptable(cx), "H:i", cx, container);
				searchArgs[4] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "data"), "tt", cx, container), "format", cx, container), ScriptRuntime.lastStoredScriptable(cx), "H:i", cx, container);
				app_controller_gymnastik_controller callback = new app_controller_gymnastik_controller(container, cx, 4);
				searchArgs[5] = callback;
				OptRuntime.callN(searchGymnastik, searchGymnastikThis, searchArgs, cx, container);
			}
			return Undefined.instance;
		}
		finally {
			// Runs on every exit, including a throwing call, so each enterActivationFunction is
			// paired with one exit.
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	private static Object openGymnastikList(app_controller_gymnastik_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable thisLocalScope   = self.getParentScope();
		// With no arguments the array is padded, so e is undefined instead of an index error, but
		// reading its data property then raises a script error.
		Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		Object e = paddedArgs[0];
		// Logs the received data through Ti.API.info before the view is built.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "API", cx, thisLocalScope), "info", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(e, "data", cx, thisLocalScope), cx, thisLocalScope);
		// The zeros mark both literal properties as plain values; search false tells the list view
		// that the data is not a search result.
		Object controller = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "create", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/gymnastik_list.js", ScriptRuntime.newObjectLiteral(new Object[] { "search", "data" }, new Object[] { Boolean.FALSE, ScriptRuntime.getObjectProp(e, "data", cx, thisLocalScope) }, new int[] { 0, 0 }, cx, thisLocalScope), cx, thisLocalScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "forward", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), controller, cx, thisLocalScope);
		return Undefined.instance;
	}

	private static Object openGymnastikSearch(app_controller_gymnastik_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable thisLocalScope   = self.getParentScope();
		Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		Object e = paddedArgs[0];
		// Same as openGymnastikList except search is true and nothing is logged.
		Object controller = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "create", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/gymnastik_list.js", ScriptRuntime.newObjectLiteral(new Object[] { "search", "data" }, new Object[] { Boolean.TRUE, ScriptRuntime.getObjectProp(e, "data", cx, thisLocalScope) }, new int[] { 0, 0 }, cx, thisLocalScope), cx, thisLocalScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "forward", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), controller, cx, thisLocalScope);
		return Undefined.instance;
	}

	private static Object runScript(app_controller_gymnastik_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Must run first so the script's top-level declarations exist in scope before the
		// listeners are registered.
		ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		// Loaded before any handler can run, so date helpers are available when events arrive.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "/app/lib/date.js", cx, scope);
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		// Variant 1 makes this listener run showGymnastik.
		app_controller_gymnastik_controller showHandler = new app_controller_gymnastik_controller(scope, cx, 1);
		OptRuntime.call2(addListener, addListenerThis, "show_gymnastik", showHandler, cx, scope);
		Callable addListListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable addListListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		// Variant 2 makes this listener run loadGymnastik; the script's result is the return value
		// of this last addEventListener call.
		app_controller_gymnastik_controller listHandler = new app_controller_gymnastik_controller(scope, cx, 2);
		return OptRuntime.call2(addListListener, addListListenerThis, "show_gymnastik_list", listHandler, cx, scope);
	}

	/**
	 * All four init methods do the same thing: they attach the new function to the given scope
	 * through initScriptFunction.
	 */
	private final void initVariant1(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	private final void initVariant2(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	private final void initVariant3(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	private final void initVariant4(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	/**
	 * Used for the top-level script; unlike the other constructor it sets up no parent scope,
	 * which exec and doTopCall get from the caller.
	 */
	public app_controller_gymnastik_controller()
	{
		this.variant = 0;
	}

	public app_controller_gymnastik_controller(Scriptable arg1, Context arg2, int arg3)
	{
		this.variant = arg3;
		// Variant 1 and any unlisted value, 0 included, go through initVariant1.
		switch (arg3)
		{
			default:
			{
				initVariant1(arg2, arg1);
				break;
			}
			case 2:
			{
				initVariant2(arg2, arg1);
				break;
			}
			case 3:
			{
				initVariant3(arg2, arg1);
				break;
			}
			case 4:
			{
				initVariant4(arg2, arg1);
				break;
			}
		}
	}

	/**
	 * Hands a fresh top-level instance and the command-line arguments to TiScriptRunner.
	 */
	public static void main(String[] args)
	{
		TiScriptRunner.main(new app_controller_gymnastik_controller(), args);
	}

	@Override
	public final Object call(Context arg1, Scriptable arg2, Scriptable arg3, Object[] arg4)
	{
		Object t;
		// Without an active top call, doTopCall sets one up and calls back into this method, which
		// then takes the switch branch.
		if (ScriptRuntime.hasTopCall(arg1))
		{
			switch (variant)
			{
				case 1:
				{
					t = showGymnastik(this, arg1, arg2, arg3, arg4);
					break;
				}
				case 2:
				{
					t = loadGymnastik(this, arg1, arg2, arg3, arg4);
					break;
				}
				case 3:
				{
					t = openGymnastikList(this, arg1, arg2, arg3, arg4);
					break;
				}
				case 4:
				{
					t = openGymnastikSearch(this, arg1, arg2, arg3, arg4);
					break;
				}
				default:
				{
					// Variant 0 and any value without its own case run the top-level script.
					t = runScript(this, arg1, arg2, arg3, arg4);
					break;
				}
			}
		}
		else
		{
			t = ScriptRuntime.doTopCall(this, arg1, arg2, arg3, arg4);
		}
		return t;
	}

	/**
	 * Runs the top-level body with the scope as both scope and this; the null argument array is
	 * never read by runScript.
	 */
	@Override
	public final Object exec(Context arg1, Scriptable arg2)
	{
		return call(arg1, arg2, arg2, null);
	}

	/**
	 * Every variant reports an empty name, so all these functions appear anonymous.
	 */
	@Override
	public String getFunctionName()
	{
		switch (variant)
		{
			case 1:
			{
				return "";
			}
			case 2:
			{
				return "";
			}
			case 3:
			{
				return "";
			}
			case 4:
			{
				return "";
			}
			default:
			{
				return "";
			}
		}
	}

	@Override
	public int getLanguageVersion()
	{
		// 0 is the Rhino default language version.
		return 0;
	}

	/**
	 * Variants 1 to 4 each declare one parameter plus one local, sizing the activation scope; the
	 * top-level script declares none.
	 */
	@Override
	public int getParamAndVarCount()
	{
		int t;
		switch (variant)
		{
			case 1:
			{
				t = 2;
				break;
			}
			case 2:
			{
				t = 2;
				break;
			}
			case 3:
			{
				t = 2;
				break;
			}
			case 4:
			{
				t = 2;
				break;
			}
			default:
			{
				t = 0;
				break;
			}
		}
		return t;
	}

	@Override
	public int getParamCount()
	{
		int t;
		switch (variant)
		{
			case 1:
			{
				t = 1;
				break;
			}
			case 2:
			{
				t = 1;
				break;
			}
			case 3:
			{
				t = 1;
				break;
			}
			case 4:
			{
				t = 1;
				break;
			}
			default:
			{
				t = 0;
				break;
			}
		}
		return t;
	}

	/**
	 * No parameter or local of any variant is declared constant.
	 */
	@Override
	public boolean getParamOrVarConst(int arg1)
	{
		boolean t = false;
		switch (variant)
		{
			case 1:
			{
				switch (arg1)
				{
					case 0:
					{
						t = false;
						break;
					}
					default:
					{
						t = false;
						break;
					}
				}
				break;
			}
			case 2:
			{
				switch (arg1)
				{
					case 0:
					{
						t = false;
						break;
					}
					default:
					{
						t = false;
						break;
					}
				}
				break;
			}
			case 3:
			{
				switch (arg1)
				{
					case 0:
					{
						t = false;
						break;
					}
					default:
					{
						t = false;
						break;
					}
				}
				break;
			}
			case 4:
			{
				switch (arg1)
				{
					case 0:
					{
						t = false;
						break;
					}
					default:
					{
						t = false;
						break;
					}
				}
				break;
			}
		}
		return t;
	}

	/**
	 * Index 0 is the parameter and index 1 the local; out-of-range indexes fall back to the
	 * parameter name, and variant 0 yields null.
	 */
	@Override
	public String getParamOrVarName(int arg1)
	{
		String t = null;
		switch (variant)
		{
			case 1:
			{
				switch (arg1)
				{
					case 0:
					{
						t = "e";
						break;
					}
					case 1:
					{
						t = "win";
						break;
					}
					default:
					{
						t = "e";
						break;
					}
				}
				break;
			}
			case 2:
			{
				switch (arg1)
				{
					case 0:
					{
						t = "data";
						break;
					}
					case 1:
					{
						t = "standort_id";
						break;
					}
					default:
					{
						t = "data";
						break;
					}
				}
				break;
			}
			case 3:
			{
				switch (arg1)
				{
					case 0:
					{
						t = "g_data";
						break;
					}
					case 1:
					{
						t = "win";
						break;
					}
					default:
					{
						t = "g_data";
						break;
					}
				}
				break;
			}
			case 4:
			{
				switch (arg1)
				{
					case 0:
					{
						t = "g_data";
						break;
					}
					case 1:
					{
						t = "win";
						break;
					}
					default:
					{
						t = "g_data";
						break;
					}
				}
				break;
			}
		}
		return t;
	}
}
