/*
 * Runs JavaScript logic on the Rhino runtime for a Titanium app: the top-level script registers
 * three listeners on Ti.App for the events "show_standorte", "show_standort" and
 * "show_oeffnungszeiten_list". One class serves as both the script and each listener, and the _id
 * set at construction picks which static body call() dispatches to, with 0 for the script. Each
 * listener builds a view with Ti.App.create, passing a view path and a data object, then hands the
 * result to Ti.App.forward. Bodies run only inside a top call, which call() starts through
 * doTopCall when none is active.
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

public class app_controller_standort_controller extends NativeFunction implements Script
{
	
	/**
	 * 0 for the top-level script built by the no-arg constructor, 1 to 3 for the listeners; read
	 * by call() and by the metadata getters.
	 */
	private int _id = 0;
	
	private static Object _c_anonymous_1(app_controller_standort_controller fn, Context $cx, Scriptable scope, Scriptable $thisObj,
		Object[] $ARGV)
	{
		// Globals such as Ti are resolved from the scope the listener was created in, not from the
		// caller's scope.
		scope = fn.getParentScope();
		Object win = Undefined.instance;
		// Same as win = Ti.App.create("/app/views/standorte.js", {data:
		// Ti.App.data.standort_data}); lastStoredScriptable returns the Ti.App receiver that
		// getPropFunctionAndThis just stored, so it must be read right after that lookup.
		win =
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "create", $cx, scope
				), ScriptRuntime.lastStoredScriptable($cx), "/app/views/standorte.js", ScriptRuntime.newObjectLiteral(
					new Object[] { "data" },
					new Object[] { ScriptRuntime.getObjectProp(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "data", $cx, scope
						), "standort_data", $cx, scope
					) }, new int[] { 0 }, $cx, scope
				), $cx, scope
			);
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "forward", $cx, scope
			), ScriptRuntime.lastStoredScriptable($cx), win, $cx, scope
		);
		return Undefined.instance;
	}
	
	private static Object _c_anonymous_2(app_controller_standort_controller fn, Context $cx, Scriptable scope, Scriptable $thisObj,
		Object[] $ARGV)
	{
		scope = fn.getParentScope();
		// padArguments fills a missing first argument with undefined, so firing the event without
		// arguments does not index past the array.
		Object standort = ($ARGV.length < 1 ? ScriptRuntime.padArguments($ARGV, 1): $ARGV)[0];
		Object win = Undefined.instance;
		// The event argument is passed on as the view's data as it is.
		win =
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "create", $cx, scope
				), ScriptRuntime.lastStoredScriptable($cx), "/app/views/standort.js", ScriptRuntime.newObjectLiteral(
					new Object[] { "data" }, new Object[] { standort },
					new int[] { 0 }, $cx, scope
				), $cx, scope
			);
		OptRuntime.call1(
			ScriptRuntime.getPropFunctionAndThis(
				ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "forward", $cx, scope
			), ScriptRuntime.lastStoredScriptable($cx), win, $cx, scope
		);
		return Undefined.instance;
	}
	
	private static Object _c_script_0(app_controller_standort_controller fn, Context $cx, Scriptable scope, Scriptable $thisObj,
		Object[] $ARGV)
	{
		// initScript sets up the script's top-level declarations on scope before the body runs.
		ScriptRuntime.initScript(fn, $thisObj, $cx, scope, false);
		Object $retval = Undefined.instance;
		// The receiver for each registration is read right after its own property lookup, because
		// lastStoredScriptable holds only the most recent one.
		Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(
			ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "addEventListener", $cx, scope
		);
		Scriptable target = ScriptRuntime.lastStoredScriptable($cx);
		// With id 1, this instance runs _c_anonymous_1 when the event fires, and the current scope
		// becomes its parent scope.
		app_controller_standort_controller listener = new app_controller_standort_controller(scope, $cx, 1);
		$retval = OptRuntime.call2(addEventListener, target, "show_standorte", listener, $cx, scope);
		addEventListener = ScriptRuntime.getPropFunctionAndThis(
			ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "addEventListener", $cx, scope
		);
		target = ScriptRuntime.lastStoredScriptable($cx);
		listener = new app_controller_standort_controller(scope, $cx, 2);
		$retval = OptRuntime.call2(addEventListener, target, "show_standort", listener, $cx, scope);
		addEventListener = ScriptRuntime.getPropFunctionAndThis(
			ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "addEventListener", $cx, scope
		);
		target = ScriptRuntime.lastStoredScriptable($cx);
		listener = new app_controller_standort_controller(scope, $cx, 3);
		$retval = OptRuntime.call2(addEventListener, target, "show_oeffnungszeiten_list", listener, $cx, scope);
		// The script's result is the return value of the last addEventListener call.
		return $retval;
	}
	
	private static Object _c_anonymous_3(app_controller_standort_controller fn, Context $cx, Scriptable scope, Scriptable $thisObj,
		Object[] $ARGV)
	{
		scope = fn.getParentScope();
		Object data = ($ARGV.length < 1 ? ScriptRuntime.padArguments($ARGV, 1): $ARGV)[0];
		Object win = Undefined.instance;
		// Both data and data.id must be truthy; for example an id of 0, an empty string or a
		// missing id skips the view and the listener just returns undefined.
		if (
			ScriptRuntime.toBoolean(data) &&
				ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(data, "id", $cx, scope))
		)
		{
			// Looks up Ti.App.data.standorte[data.id]; standort is not among this function's
			// variables, so the value is written to whatever binding bind finds in the enclosing
			// scope chain.
			ScriptRuntime.setName(
				ScriptRuntime.bind($cx, scope, "standort"), ScriptRuntime
					.getObjectElem(
						ScriptRuntime.getObjectProp(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "data", $cx, scope
							), "standorte", $cx, scope
						), ScriptRuntime.getObjectProp(data, "id", $cx, scope), $cx, scope
					), $cx, scope, "standort"
			);
			// The view receives standort.Oeffnungszeiten as data plus the whole standort object;
			// if the lookup gave undefined, reading Oeffnungszeiten throws.
			win =
				OptRuntime.call2(
					ScriptRuntime.getPropFunctionAndThis(
						ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "create", $cx, scope
					), ScriptRuntime.lastStoredScriptable($cx), "/app/views/oeffnungszeiten_list.js", ScriptRuntime.newObjectLiteral(
						new Object[] { "data", "standort" }, new Object[] { ScriptRuntime
							.getObjectProp(
								ScriptRuntime.name($cx, scope, "standort"), "Oeffnungszeiten", $cx, scope
							), ScriptRuntime.name($cx, scope, "standort") }, new int[] { 0, 0 }, $cx, scope
					), $cx, scope
				);
			OptRuntime.call1(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(ScriptRuntime.name($cx, scope, "Ti"), "App", $cx, scope), "forward", $cx, scope
				), ScriptRuntime.lastStoredScriptable($cx), win, $cx, scope
			);
		}
		return Undefined.instance;
	}
	
	/**
	 * Used by main to build the top-level script instance, which keeps _id 0.
	 */
	public app_controller_standort_controller()
	{
	}
	
	// id selects which compiled function body this instance runs
	public app_controller_standort_controller(Scriptable scope, Context $cx, int id)
	{
		_id = id;
		// Each helper only runs initScriptFunction; ids other than 2 and 3, including 1, take the
		// default branch.
		switch (id)
		{
			case 2:
				_i2($cx, scope);
				break;
			case 3:
				_i3($cx, scope);
				break;
			default:
				_i1($cx, scope);
				break;
		}
	}
	
	private final void _i1(final Context $cx, final Scriptable scope)
	{
		initScriptFunction($cx, scope);
	}
	
	private final void _i2(final Context $cx, final Scriptable scope)
	{
		initScriptFunction($cx, scope);
	}
	
	private final void _i3(final Context $cx, final Scriptable scope)
	{
		initScriptFunction($cx, scope);
	}
	
	public static void main(final String[] args)
	{
		TiScriptRunner.main(new app_controller_standort_controller(), args);
	}
	
	@Override
	public final Object call(Context $cx, Scriptable scope, Scriptable $thisObj, Object[] $ARGV)
	{
		Object result = null;
		// When no top call is active, doTopCall establishes one and calls back into call(), which
		// then reaches the dispatch branch.
		if (ScriptRuntime.hasTopCall($cx))
		{
			switch (_id)
			{
				case 1:
					result = _c_anonymous_1(this, $cx, scope, $thisObj, $ARGV);
					break;
				case 2:
					result = _c_anonymous_2(this, $cx, scope, $thisObj, $ARGV);
					break;
				case 3:
					result = _c_anonymous_3(this, $cx, scope, $thisObj, $ARGV);
					break;
				default:
					result = _c_script_0(this, $cx, scope, $thisObj, $ARGV);
					break;
			}
		}
		else
			result = ScriptRuntime.doTopCall(this, $cx, scope, $thisObj, $ARGV);
		return result;
	}
	
	@Override
	public final Object exec(Context $cx, Scriptable scope)
	{
		// Passes scope as both scope and this with null arguments, which the script body does not
		// read.
		return call($cx, scope, scope, null);
	}
	
	@Override
	public String getFunctionName()
	{
		// Every id reports an empty name, so all bodies are anonymous.
		switch (_id)
		{
			default:
				return "";
		}
	}
	
	@Override
	public int getLanguageVersion()
	{
		// Returns 0 for every id.
		return 0;
	}
	
	@Override
	public int getParamAndVarCount()
	{
		// Each listener has one parameter plus the local win, giving 2; the top-level script
		// reports none.
		switch (_id)
		{
			case 1:
			case 2:
			case 3:
				return 2;
			default:
				return 0;
		}
	}
	
	@Override
	public int getParamCount()
	{
		switch (_id)
		{
			case 1:
			case 2:
			case 3:
				return 1;
			default:
				return 0;
		}
	}
	
	@Override
	public boolean getParamOrVarConst(int index)
	{
		// No slot of any body is constant, so this returns false for every index.
		switch (_id)
		{
			case 1:
				switch (index)
				{
				}
				break;
			case 2:
				switch (index)
				{
				}
				break;
			case 3:
				switch (index)
				{
				}
				break;
		}
		return false;
	}
	
	@Override
	public String getParamOrVarName(int index)
	{
		// For listeners, index 1 is win and any other index gives the parameter name; for _id 0
		// the result stays null.
		String result = null;
		switch (_id)
		{
			case 1:
				switch (index)
				{
					case 1:
						result = "win";
						break;
					default:
						result = "e";
						break;
				}
				break;
			case 2:
				switch (index)
				{
					case 1:
						result = "win";
						break;
					default:
						result = "standort";
						break;
				}
				break;
			case 3:
				switch (index)
				{
					case 1:
						result = "win";
						break;
					default:
						result = "data";
						break;
				}
				break;
		}
		return result;
	}
	
}
