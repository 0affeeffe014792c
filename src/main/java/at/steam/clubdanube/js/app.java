/*
 * Sets up the app at start: the top-level body includes the helper scripts, stores a loading
 * indicator on Ti.App, installs Ti.App.create and Ti.App.forward, includes the controllers, then
 * opens the menu window and fires startApp. Every JavaScript function here is an instance of this
 * class, and call dispatches on functionId to the matching static body. forward keeps its window
 * argument in a fresh activation and hands that activation to the go_back listener it creates,
 * which is how the listener later finds the window to close.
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
 * The app's start script (/app.js). functionId picks the body: 0 the top-level script, 1
 * Ti.App.create, 2 Ti.App.forward, 3 the go_back listener that forward adds to a window.
 */
public class app extends NativeFunction implements Script
{
	/**
	 * Set once by a constructor and never changed; the no-argument constructor that main uses
	 * gives 0, so a fresh instance runs the top-level body.
	 */
	private int functionId;
	// Script instance the nested functions were created from

	/**
	 * Ti.App.create(url, props): the window createWindow makes from props with that url.
	 */
	private static Object create(app fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = fn.getParentScope();
		// Padding makes a missing url or props read as undefined instead of indexing past the end
		// of args.
		Object[] paddedArgs = args.length < 2 ? ScriptRuntime.padArguments(args, 2) : args;
		Object url = paddedArgs[0];
		Object props = paddedArgs[1];
		// Ti.App.combine gets props first and a new object holding only url second; whatever it
		// returns is the single argument of createWindow.
		Object config = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "combine", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), props, ScriptRuntime.newObjectLiteral(new Object[] { "url" }, new Object[] { url }, new int[] { 0 }, cx, parentScope), cx, parentScope);
		// createWindow is resolved by name through the parent scope at call time, so it must exist
		// by the time create is called, not when create is defined.
		return OptRuntime.callName(new Object[] { config }, "createWindow", cx, parentScope);
	}

	/**
	 * Ti.App.forward(win): the window's go_back event closes it, then it opens. win lives in the
	 * activation, where the go_back listener reads it.
	 */
	private static Object forward(app fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The activation binds args[0] to win, the name getParamOrVarName gives for id 2; renaming
		// it there would leave goBack looking up a win it cannot find.
		Scriptable activation = ScriptRuntime.createFunctionActivation(fn, fn.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, activation);
		try
		{
			Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "win"), "addEventListener", cx, activation);
			Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(cx);
			// Each forward call makes its own activation and its own listener, so every window's
			// go_back closes that window only.
			app goBack = new app(activation, cx, 3);
			// The listener is attached before open, so the window can receive go_back from the
			// moment it is shown.
			OptRuntime.call2(addListener, addListenerThis, "go_back", goBack, cx, activation);
			OptRuntime.callProp0(ScriptRuntime.name(cx, activation, "win"), "open", cx, activation);
			return Undefined.instance;
		}
		finally
		{
			// Leaves the activation even when a call above throws, keeping the context's
			// activation stack balanced.
			ScriptRuntime.exitActivationFunction(cx);
		}
	}

	private static Object goBack(app fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The parent scope is the activation forward made, so win here is the window passed to
		// that forward call.
		Scriptable parentScope = fn.getParentScope();
		OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "win"), "close", cx, parentScope);
		return Undefined.instance;
	}

	/**
	 * Top-level body: includes the helpers and data access, sets the loading indicator, create and
	 * forward, includes the controllers, opens the menu and fires startApp.
	 */
	private static Object runScript(app fn, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		ScriptRuntime.initScript(fn, thisObj, cx, scope, false);
		// These four includes run before create and forward are installed below.
		OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), new Object[] { "/app/app.js", "/app/lib/log.js", "/app/ui/window.js", "/app/data/data.js" }, cx, scope);
		Object tiApp = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope);
		ScriptRuntime.setObjectProp(tiApp, "loadingIndicator", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createActivityIndicator", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "message" }, new Object[] { "Laden..." }, new int[] { 0 }, cx, scope), cx, scope), cx);
		// Both functions get the top-level scope as parent, so their name lookups for Ti and
		// createWindow resolve there.
		app createFunction = new app(scope, cx, 1);
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "create", createFunction, cx);
		app forwardFunction = new app(scope, cx, 2);
		ScriptRuntime.setObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "forward", forwardFunction, cx);
		// The controller script is included only after create and forward are set on Ti.App.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "/app/controller/controller.js", cx, scope);
		// The menu is made through Ti.App.create with an empty props object.
		Object menu = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "create", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/menu.js", ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[0], cx, scope), cx, scope);
		OptRuntime.callProp0(menu, "open", cx, scope);
		// The value fireEvent returns becomes the script's result.
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "fireEvent", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "startApp", cx, scope);
	}

	public app()
	{
		this.functionId = 0;
	}

	/**
	 * Used for nested functions; initScriptFunction ties the instance to scope, which later calls
	 * read back through getParentScope.
	 */
	public app(Scriptable scope, Context cx, int id)
	{
		this.functionId = id;
		initScriptFunction(cx, scope);
	}

	public static void main(String[] args)
	{
		TiScriptRunner.main(new app(), args);
	}

	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Without a top call, doTopCall sets one up and calls back into this method, which then
		// takes the switch.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		switch (functionId)
		{
			case 1: return create(this, cx, scope, thisObj, args);
			case 2: return forward(this, cx, scope, thisObj, args);
			case 3: return goBack(this, cx, scope, thisObj, args);
			// Id 0 and any id not listed run the top-level body.
			default: return runScript(this, cx, scope, thisObj, args);
		}
	}

	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// exec runs with the scope as this and null args; runScript never reads args.
		return call(cx, scope, scope, null);
	}

	@Override
	public String getFunctionName()
	{
		return "";
	}

	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	@Override
	public int getParamCount()
	{
		// Only create and forward declare parameters; goBack and the top-level body report none.
		switch (functionId)
		{
			case 1: return 2;
			case 2: return 1;
		}
		return 0;
	}

	@Override
	public int getParamAndVarCount()
	{
		// No function here declares locals beyond its parameters, so the count equals the
		// parameter count.
		return getParamCount();
	}

	@Override
	public String getParamOrVarName(int index)
	{
		switch (functionId)
		{
			// Index 0 maps to url and index 1 to props, matching args[0] and args[1] in create.
			case 1: return index == 1 ? "props" : "url";
			case 2: return "win";
		}
		return null;
	}

	@Override
	public boolean getParamOrVarConst(int index)
	{
		return false;
	}
}
