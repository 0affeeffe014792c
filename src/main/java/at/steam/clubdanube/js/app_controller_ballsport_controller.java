/*
 * Registers two Ti.App event handlers that open ball-sport screens. One opens a ballsport view
 * with the location data held in Ti.App.data. The other runs a search through
 * Ti.App.data.searchBallsport and, when the search calls back, opens a ballsport list view with
 * the result. One NativeFunction class stands for the top-level script and all four script
 * functions: the functionId field chooses which static body call runs, and each instance's parent
 * scope supplies the names that body looks up. Each screen opens in the same order: Ti.App.create
 * builds the window from a view path and an options object, then Ti.App.forward shows it.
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
 * Instances with functionId 0 run the top-level script; ids 1 to 4 are the event handlers and
 * search callbacks, each created with the scope it must resolve names in.
 */
public class app_controller_ballsport_controller extends NativeFunction implements Script
{
	static private Object openBallsportView(app_controller_ballsport_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// The parent scope is the scope this handler was created in, so Ti is looked up there
		// rather than in the scope of the call.
		Scriptable parentScope = self.getParentScope();
		
		// Ti.App.create runs with Ti.App as this: lastStoredScriptable returns the object from the
		// getPropFunctionAndThis just before it, so it must be read right after that lookup. The
		// event argument is ignored; the view gets Ti.App.data.standort_data under data.
		Object window = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "create", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/ballsport.js", ScriptRuntime.newObjectLiteral(new Object[] {"data"}, new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "data", cx, parentScope), "standort_data", cx, parentScope)}, new int[] {0 }, cx, parentScope), cx, parentScope);
		
		// The window goes to Ti.App.forward, and the handler returns undefined whatever forward
		// returns.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "forward", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), window, cx, parentScope);
		return Undefined.instance;
	}
	
	static private Object openBallsportListSearch(app_controller_ballsport_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// This callback is created inside runBallsportSearch with that function's activation as
		// its scope, so names resolve there first: data below is the event argument of the search,
		// not this callback's own argument.
		Scriptable parentScope = self.getParentScope();
		// A missing argument is padded with undefined so index 0 exists; reading data from
		// undefined then raises a script TypeError.
		Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		
		Object result = paddedArgs[0];
		
		
		// Opens the list view with search false, the result's data, and typ set to the find term
		// of the search request; for example, a request {id: 5, find: 'x'} gives typ 'x'.
		Object window = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "create", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/ballsport_list.js", ScriptRuntime.newObjectLiteral(new Object[] {"search", "data", "typ"}, new Object[] {Boolean.FALSE, ScriptRuntime.getObjectProp(result, "data", cx, parentScope), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "data"), "find", cx, parentScope)}, new int[] {0, 0, 0 }, cx, parentScope), cx, parentScope);
		
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "forward", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), window, cx, parentScope);
		return Undefined.instance;
	}
	
	static private Object openBallsportListAll(app_controller_ballsport_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = self.getParentScope();
		// Uses the same padding as the other callback; this one is passed only from the location
		// search branch.
		Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		
		Object result = paddedArgs[0];
		
		
		// Unlike the search-term callback, this one passes search true and no typ.
		Object window = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "create", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/ballsport_list.js", ScriptRuntime.newObjectLiteral(new Object[] {"search", "data"}, new Object[] {Boolean.TRUE, ScriptRuntime.getObjectProp(result, "data", cx, parentScope)}, new int[] {0, 0 }, cx, parentScope), cx, parentScope);
		
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope), "forward", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), window, cx, parentScope);
		return Undefined.instance;
	}
	
	static private Object runBallsportSearch(app_controller_ballsport_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// An activation object holds data, now and standort_id, so the callbacks created below,
		// which take it as their parent scope, can still read them after this function returns.
		Scriptable activation = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		// Undone in the finally block, so the context's activation stack stays balanced even if a
		// call throws.
		ScriptRuntime.enterActivationFunction(cx, activation);
		try
		{
			// The two blocks are independent ifs, so a data object with id, find, standort and
			// date starts two searches.
			Object[] emptyArgs = ScriptRuntime.emptyArgs;
			// Search for today's whole day when an id and a search term are given
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "data")) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "id", cx, activation)) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "find", cx, activation)))
			{
				// now is stored in the activation rather than in a Java local because it is a
				// declared script variable.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "now"), ScriptRuntime.newObject(ScriptRuntime.name(cx, activation, "Date"), cx, activation, emptyArgs), cx, activation, "now");
				
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "loadingIndicator", cx, activation), "show", cx, activation);
				
				Callable searchBallsport = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "data", cx, activation), "searchBallsport", cx, activation);
				// Ti.App.data is captured as the call's this straight away, because the now.format
				// lookup below replaces the last stored object.
				Scriptable searchThis = ScriptRuntime.lastStoredScriptable(cx);
				
				Object searchArgs[] = new Object[6];
				searchArgs[0] = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "id", cx, activation);
				searchArgs[1] = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "find", cx, activation);
				searchArgs[2] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, activation, "now"), "format", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "Y-m-d", cx, activation);
				// The fixed range runs from one minute past midnight to one minute before the next
				// midnight of the formatted day.
				searchArgs[3] = "00:01:00";
				searchArgs[4] = "23:59:00";
				
				// Id 3 selects openBallsportListSearch, and passing the activation makes it the
				// callback's parent scope.
				app_controller_ballsport_controller callback = new app_controller_ballsport_controller(activation, cx, 3);
				searchArgs[5] = callback;
				
				// searchBallsport receives, in order, the id, the term, the date, the start time,
				// the end time and the callback.
				OptRuntime.callN(searchBallsport, searchThis, searchArgs, cx, activation);
			}
			
			// Search by location, type, date and time range
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(cx, activation, "data")) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "standort", cx, activation)) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "date", cx, activation)))
			{
				// standort_id defaults to an empty string, and that value is sent when the
				// location equals 'all'.
				ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "standort_id"), "", cx, activation, "standort_id");
				
				// ScriptRuntime.eq is JavaScript loose equality, so any value equal to 'all' under
				// == counts. Otherwise the location's Id property is sent; for example, {Id: 7}
				// gives 7.
				if (!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "standort", cx, activation), "all")) {
					ScriptRuntime.setName(ScriptRuntime.bind(cx, activation, "standort_id"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "standort", cx, activation), "Id", cx, activation), cx, activation, "standort_id");
				}
				
				OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "loadingIndicator", cx, activation), "show", cx, activation);
				
				Callable searchBallsport = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "Ti"), "App", cx, activation), "data", cx, activation), "searchBallsport", cx, activation);
				Scriptable searchThis = ScriptRuntime.lastStoredScriptable(cx);
				
				Object searchArgs[] = new Object[6];
				searchArgs[0] = ScriptRuntime.name(cx, activation, "standort_id");
				searchArgs[1] = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "typ", cx, activation);
				// The date is formatted with Y-m-d, and ft and tt are formatted with H:i:00 as
				// start and end time, so each of these values must have a format method.
				searchArgs[2] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "date", cx, activation), "format", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "Y-m-d", cx, activation);
				searchArgs[3] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "ft", cx, activation), "format", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "H:i:00", cx, activation);
				searchArgs[4] = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, activation, "data"), "tt", cx, activation), "format", cx, activation), ScriptRuntime.lastStoredScriptable(cx), "H:i:00", cx, activation);
				
				// Id 4 selects openBallsportListAll.
				app_controller_ballsport_controller callback = new app_controller_ballsport_controller(activation, cx, 4);
				searchArgs[5] = callback;
				
				OptRuntime.callN(searchBallsport, searchThis, searchArgs, cx, activation);
			}
			
			// Returns undefined whether or not a search started, including when data is missing or
			// falsy.
			return Undefined.instance;
		}
		finally
		{
			ScriptRuntime.exitActivationFunction(cx);
		}
	}
	
	/**
	 * Registers both Ti.App listeners. The script returns whatever the second addEventListener
	 * call returns.
	 */
	static private Object runMainScript(app_controller_ballsport_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Prepares scope for the script's top-level declarations before any listener is
		// registered.
		ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		
		
		Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
		
		// Handler id 1 gets the script scope as its parent, and later resolves Ti from it.
		app_controller_ballsport_controller showBallsportHandler = new app_controller_ballsport_controller(scope, cx, 1);
		OptRuntime.call2(addEventListener, listenerThis, "show_ballsport", showBallsportHandler, cx, scope);
		
		Callable addListListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable listListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		
		// Id 2 is runBallsportSearch, so each show_ballsport_list event starts a search with the
		// event object as data.
		app_controller_ballsport_controller showBallsportListHandler = new app_controller_ballsport_controller(scope, cx, 2);
		return OptRuntime.call2(addListListener, listListenerThis, "show_ballsport_list", showBallsportListHandler, cx, scope);
	}
	
	/**
	 * Selects which body call runs and which parameter metadata the overrides report; 0 means the
	 * top-level script.
	 */
	private int functionId;
	
	/**
	 * Used for the top-level script, which receives its scope through exec rather than in the
	 * constructor.
	 */
	public app_controller_ballsport_controller()
	{
		
		this.functionId = 0;
	}
	
	public app_controller_ballsport_controller(Scriptable scope, Context cx, int id)
	{
		
		this.functionId = id;
		// Every case calls initScriptFunction, which sets the parent scope and prototype; the
		// bodies later read that parent scope through getParentScope.
		switch (id)
		{
			case 2: 
				initTwo(cx, scope);
				break;
			case 3: 
				initThree(cx, scope);
				break;
			case 4: 
				initFour(cx, scope);
				break;
			default: 
				initOne(cx, scope);
		}
	}
	
	private final void initOne(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initTwo(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initThree(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	private final void initFour(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
	}
	
	@Override
	public int getParamCount()
	{
		// Each of the four functions takes one parameter, and the top-level script reports none.
		switch (this.functionId)
		{
			case 1: 
				return 1;
			case 2: 
				return 1;
			case 3: 
				return 1;
			case 4: 
				return 1;
		}
		return 0;
	}
	
	@Override
	public int getParamAndVarCount()
	{
		// The counts include declared variables: function 2 has data plus now and standort_id, and
		// the others have their parameter plus win.
		switch (this.functionId)
		{
			case 1: 
				return 2;
			case 2: 
				return 3;
			case 3: 
				return 2;
			case 4: 
				return 2;
		}
		return 0;
	}
	
	@Override
	public String getParamOrVarName(int index)
	{
		// Index 0 is the parameter and higher indexes are variables; these names let the
		// activation in runBallsportSearch bind the first argument as data.
		switch (this.functionId)
		{
			case 1: 
				switch (index)
				{
					case 1: 
						return "win";
				}
				return "e";
			case 2: 
				switch (index)
				{
					case 1: 
						return "now";
					case 2: 
						return "standort_id";
				}
				return "data";
			case 3: 
				switch (index)
				{
					case 1: 
						return "win";
				}
				return "g_data";
			case 4: 
				switch (index)
				{
					case 1: 
						return "win";
				}
				return "g_data";
		}
		return null;
	}
	
	@Override
	public boolean getParamOrVarConst(int index)
	{
		// Every branch returns false, so no parameter or variable is reported as const.
		switch (this.functionId)
		{
			case 1: 
				switch (index) {}
				return false;
			case 2: 
				switch (index) {}
				return false;
			case 3: 
				switch (index) {}
				return false;
		}
		switch (index) {}
		return false;
	}
	
	@Override
	public int getLanguageVersion()
	{
		return 0;
	}
	
	@Override
	public String getFunctionName()
	{
		// Every function, including the top-level script, reports an empty name.
		switch (this.functionId)
		{
			case 1: 
				return "";
			case 2: 
				return "";
			case 3: 
				return "";
		}
		return "";
	}
	
	@Override
	public final Object exec(Context cx, Scriptable scope)
	{
		// Runs as a script, with the scope serving as this and no arguments, which reaches
		// runMainScript when functionId is 0.
		return call(cx, scope, scope, null);
	}
	
	public static void main(String[] args)
	{
		// Hands an instance with functionId 0 and the command-line arguments to
		// TiScriptRunner.main.
		TiScriptRunner.main(new app_controller_ballsport_controller(), args);
	}
	
	// Dispatches to the compiled function body selected by functionId; 0 is the top-level script
	@Override
	public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// When no top-level call is active, as when a handler is entered from outside script code,
		// doTopCall sets one up and calls back into this method.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		switch (this.functionId)
		{
			case 1: 
				return openBallsportView(this, cx, scope, thisObj, args);
			case 2: 
				return runBallsportSearch(this, cx, scope, thisObj, args);
			case 3: 
				return openBallsportListSearch(this, cx, scope, thisObj, args);
			case 4: 
				return openBallsportListAll(this, cx, scope, thisObj, args);
		}
		// Any id other than 1 to 4, including 0, runs the top-level script.
		return runMainScript(this, cx, scope, thisObj, args);
	}
}
