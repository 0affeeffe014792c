/*
 * Builds the `Ti.App.data` object as a Rhino function class whose instances each play one role,
 * chosen by `index`. Index 0 runs the script body, which creates seven more instances and stores
 * them as methods on a new `Ti.App.data` object. It then includes the local and server scripts.
 * Six of the methods build a query URL and pass it with the caller's callback to
 * `Ti.App.server.getData`. The seventh, `getStandort`, searches an array already in hand. `call`
 * routes every invocation to the matching static body, and the metadata overrides give the
 * parameter names and counts for each index.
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

public class app_data_data extends NativeFunction implements Script {
	/**
	 * Fixed at construction and never changed afterwards. 0 selects the script body and 1 to 7
	 * select the nested functions, in the same order as the property names in `runScript`.
	 */
	private int index;

	private static Object getNews(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		// Names are looked up in the function's parent scope, the scope it was created in, and not
		// in the `scope` argument of the call.
		Scriptable parentScope = fn.getParentScope();
		// With zero arguments, padding adds an undefined slot, so `callback` becomes undefined and
		// the array index never goes out of bounds.
		Object callback = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Resolves `Ti.App.server.getData` at each call and calls it with `server` as `this`,
		// supplied by `lastStoredScriptable`. Its return value is discarded, so the data reaches
		// the caller only through the callback. `Ti.App.server` must exist by the time this runs.
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				"http://www.data-host.example/appdata/index.php?e=news", callback, context, parentScope);
		return Undefined.instance;
	}

	private static Object getStandorte(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		Object callback = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Same request path as `getNews`; only the `e` query value differs.
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				"http://www.data-host.example/appdata/index.php?e=standorte", callback, context, parentScope);
		return Undefined.instance;
	}

	private static Object getGymnastik(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		// Pads to two slots, so a call with only an id gets an undefined callback.
		if (args.length < 2) {
			args = ScriptRuntime.padArguments(args, 2);
		}
		Object id = args[0];
		Object callback = args[1];
		// `ScriptRuntime.add` follows JavaScript `+`, so the id is turned into text. Id 12 gives
		// "...&s=12", and a missing id gives "...&s=undefined".
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				ScriptRuntime.add("http://www.data-host.example/appdata/index.php?e=gymnastik&s=", id), callback, context,
				parentScope);
		return Undefined.instance;
	}

	private static Object getBallsport(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		// Pads to two slots, as in `getGymnastik`.
		if (args.length < 2) {
			args = ScriptRuntime.padArguments(args, 2);
		}
		Object id = args[0];
		Object callback = args[1];
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				ScriptRuntime.add("http://www.data-host.example/appdata/index.php?e=ballsport&s=", id), callback, context,
				parentScope);
		return Undefined.instance;
	}

	private static Object searchGymnastik(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		if (args.length < 6) {
			args = ScriptRuntime.padArguments(args, 6);
		}
		Object id = args[0];
		Object art = args[1];
		Object date = args[2];
		Object ft = args[3];
		Object tt = args[4];
		Object callback = args[5];
		// the location parameter is only appended when an id is given
		Object idParam = !ScriptRuntime.toBoolean(id) ? "" : ScriptRuntime.add("&s=", id);
		// Appends the parts in a fixed order: base, optional `&s=`, then `&n=`, `&d=`, `&ft=`,
		// `&tt=`. For example, id "" with art "a", date "d", ft "10" and tt "12" gives
		// "...e=gymnastik&n=a&d=d&ft=10&tt=12". Values are not URL-encoded here, and a missing
		// argument appears as the text "undefined".
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("http://www.data-host.example/appdata/index.php?e=gymnastik",
				idParam), "&n="), art, context), "&d="), date, context), "&ft="), ft, context), "&tt="), tt, context), callback,
				context, parentScope);
		return Undefined.instance;
	}

	private static Object searchBallsport(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		if (args.length < 6) {
			args = ScriptRuntime.padArguments(args, 6);
		}
		Object id = args[0];
		Object art = args[1];
		Object date = args[2];
		Object ft = args[3];
		Object tt = args[4];
		Object callback = args[5];
		// the location parameter is only appended when an id is given
		Object idParam = !ScriptRuntime.toBoolean(id) ? "" : ScriptRuntime.add("&s=", id);
		// Builds the same parameter sequence as `searchGymnastik`, with the ballsport base.
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
				parentScope, "Ti"), "App", context, parentScope), "server", context, parentScope), "getData", context,
				parentScope), ScriptRuntime.lastStoredScriptable(context),
				ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object) ScriptRuntime.add("http://www.data-host.example/appdata/index.php?e=ballsport",
				idParam), "&n="), art, context), "&d="), date, context), "&ft="), ft, context), "&tt="), tt, context), callback,
				context, parentScope);
		return Undefined.instance;
	}

	private static Object getStandort(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		Scriptable parentScope = fn.getParentScope();
		if (args.length < 2) {
			args = ScriptRuntime.padArguments(args, 2);
		}
		// `standorte` must be array-like with a `length`. If it is undefined or null, the property
		// reads below throw.
		Object standorte = args[0];
		Object id = args[1];
		Object result;
		// returns the first entry whose Id equals the given id
		for (Double i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i,
				ScriptRuntime.getObjectProp(standorte, "length", context, parentScope)); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i)
				+ 1.0)) {
			// `ScriptRuntime.eq` is loose `==`, so the string "3" matches an `Id` of 3.
			if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(standorte, i, context,
					parentScope), "Id", context, parentScope), id)) {
				result = ScriptRuntime.getObjectElem(standorte, i, context, parentScope);
				return result;
			}
		}
		// Reached when nothing matches, including when the array is empty.
		result = Undefined.instance;
		return result;
	}

	private static Object runScript(app_data_data fn, Context context, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		// Sets up the script's top-level declarations in `scope` before any statement runs.
		ScriptRuntime.initScript(fn, thisObj, context, scope, false);
		Object app = ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "App", context,
				scope);
		// Kept parallel to `functions`: the name at position k pairs with the instance whose index
		// is k+1.
		Object[] propertyNames = {"getNews", "getStandorte", "getGymnastik", "getBallsport", "searchGymnastik", "searchBallsport",
				"getStandort"};
		Object[] functions = new Object[7];
		// Each instance takes `scope` as its parent scope, which the bodies later read through
		// `getParentScope`.
		app_data_data getNewsFunction = new app_data_data(scope, context, 1);
		functions[0] = getNewsFunction;
		app_data_data getStandorteFunction = new app_data_data(scope, context, 2);
		functions[1] = getStandorteFunction;
		app_data_data getGymnastikFunction = new app_data_data(scope, context, 3);
		functions[2] = getGymnastikFunction;
		app_data_data getBallsportFunction = new app_data_data(scope, context, 4);
		functions[3] = getBallsportFunction;
		app_data_data searchGymnastikFunction = new app_data_data(scope, context, 5);
		functions[4] = searchGymnastikFunction;
		app_data_data searchBallsportFunction = new app_data_data(scope, context, 6);
		functions[5] = searchBallsportFunction;
		app_data_data getStandortFunction = new app_data_data(scope, context, 7);
		functions[6] = getStandortFunction;
		// Replaces any earlier `Ti.App.data` with a fresh object. The zeros mark each entry as a
		// plain value, not a getter or setter.
		ScriptRuntime.setObjectProp(app, "data",
				ScriptRuntime.newObjectLiteral(propertyNames, functions, new int[]{0, 0, 0, 0, 0, 0, 0}, context, scope), context);
		// The include runs only after `Ti.App.data` exists, so the included scripts can use it.
		// Its return value becomes the script's result.
		return OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "Ti"),
				"include", context, scope), ScriptRuntime.lastStoredScriptable(context), "/app/data/local.js",
				"/app/data/server.js", context, scope);
	}

	/**
	 * Index 0 selects the script body. `main` uses this constructor.
	 */
	public app_data_data() {
		index = 0;
	}

	/**
	 * Index 1 and any value outside 2 to 7 reach the default branch. Every init method only calls
	 * `initScriptFunction`, so the branch chosen changes nothing except the stored index.
	 */
	public app_data_data(Scriptable scope, Context context, int id) {
		index = id;
		switch (id) {
			case 2:
				initGetStandorte(context, scope);
				break;
			case 3:
				initGetGymnastik(context, scope);
				break;
			case 4:
				initGetBallsport(context, scope);
				break;
			case 5:
				initSearchGymnastik(context, scope);
				break;
			case 6:
				initSearchBallsport(context, scope);
				break;
			case 7:
				initGetStandort(context, scope);
				break;
			default:
				initGetNews(context, scope);
				break;
		}
	}

	private final void initGetNews(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initGetStandorte(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initGetGymnastik(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initGetBallsport(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initSearchGymnastik(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initSearchBallsport(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	private final void initGetStandort(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}

	public static void main(String[] args) {
		// Passes a script-body instance to the Titanium runner with the command-line arguments.
		TiScriptRunner.main(new app_data_data(), args);
	}

	// dispatches to the script body or one of the nested functions by index
	@Override
	public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		Object result;
		// With no top-level call active, `doTopCall` sets one up and calls back into this method,
		// which then takes the dispatch branch.
		if (!ScriptRuntime.hasTopCall(context)) {
			result = ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
		} else {
			switch (index) {
				case 1:
					result = getNews(this, context, scope, thisObj, args);
					break;
				case 2:
					result = getStandorte(this, context, scope, thisObj, args);
					break;
				case 3:
					result = getGymnastik(this, context, scope, thisObj, args);
					break;
				case 4:
					result = getBallsport(this, context, scope, thisObj, args);
					break;
				case 5:
					result = searchGymnastik(this, context, scope, thisObj, args);
					break;
				case 6:
					result = searchBallsport(this, context, scope, thisObj, args);
					break;
				case 7:
					result = getStandort(this, context, scope, thisObj, args);
					break;
				default:
					result = runScript(this, context, scope, thisObj, args);
					break;
			}
		}
		return result;
	}

	@Override
	public final Object exec(Context context, Scriptable scope) {
		// Runs with `scope` as `this` and null arguments, and does no padding. On a script-body
		// instance this goes to `runScript`, which never reads `args`.
		return call(context, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		// Every instance reports an empty name, whatever its index.
		return "";
	}

	@Override
	public int getLanguageVersion() {
		return 0;
	}

	@Override
	public int getParamAndVarCount() {
		// Counts parameters plus locals. Index 7 reports 3 because its loop variable `i` is a
		// local besides its two parameters. The script body reports 0.
		int count = 1;
		switch (index) {
			case 1:
			case 2:
				break;
			case 3:
				count = 2;
				break;
			case 4:
				count = 2;
				break;
			case 5:
				count = 6;
				break;
			case 6:
				count = 6;
				break;
			case 7:
				count = 3;
				break;
			default:
				count = 0;
				break;
		}
		return count;
	}

	@Override
	public int getParamCount() {
		// Only parameters are counted here, so index 7 gives 2, while `getParamAndVarCount` gives
		// 3 for the same index.
		int count = 1;
		switch (index) {
			case 1:
			case 2:
				break;
			case 3:
				count = 2;
				break;
			case 4:
				count = 2;
				break;
			case 5:
				count = 6;
				break;
			case 6:
				count = 6;
				break;
			case 7:
				count = 2;
				break;
			default:
				count = 0;
				break;
		}
		return count;
	}

	@Override
	public boolean getParamOrVarConst(int i) {
		// Every parameter and variable is reported as non-constant, whatever the slot or index.
		return false;
	}

	@Override
	public String getParamOrVarName(int i) {
		// Maps slot `i` to names in declaration order: parameters first, then locals. For index 7,
		// slot 2 is the local `i`. Index 0 has no slots and returns null.
		String name;
		switch (index) {
			case 1:
				name = "callback";
				break;
			case 2:
				name = "callback";
				break;
			case 3:
				switch (i) {
					case 1:
						name = "callback";
						break;
					default:
						name = "id";
						break;
				}
				break;
			case 4:
				switch (i) {
					case 1:
						name = "callback";
						break;
					default:
						name = "id";
						break;
				}
				break;
			case 5:
				switch (i) {
					case 1:
						name = "art";
						break;
					case 2:
						name = "date";
						break;
					case 3:
						name = "ft";
						break;
					case 4:
						name = "tt";
						break;
					case 5:
						name = "callback";
						break;
					default:
						name = "id";
						break;
				}
				break;
			case 6:
				switch (i) {
					case 1:
						name = "art";
						break;
					case 2:
						name = "date";
						break;
					case 3:
						name = "ft";
						break;
					case 4:
						name = "tt";
						break;
					case 5:
						name = "callback";
						break;
					default:
						name = "id";
						break;
				}
				break;
			case 7:
				switch (i) {
					case 1:
						name = "id";
						break;
					case 2:
						name = "i";
						break;
					default:
						name = "standorte";
						break;
				}
				break;
			default:
				name = null;
				break;
		}
		return name;
	}
}
