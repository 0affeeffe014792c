/*
 * Connects the "show_news" application event to the news view. Running the script registers a
 * handler (variant 1) that shows the loading indicator and asks Ti.App.data.getNews to fetch news,
 * passing a callback (variant 2). When called, that callback builds the news view from its
 * argument's data and forwards to it. Both the handler and the callback are instances of this
 * class, told apart by the variant number that call and the metadata getters switch on.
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

public class app_controller_news_controller extends NativeFunction implements   Script  {

	/**
	 * 0 is the top-level script, 1 the "show_news" handler, 2 the getNews callback.
	 */
	private int variant;
	// Script instance the nested functions were created from

	private static Object loadNews(app_controller_news_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The activation scope holds the handler's parameter "e", which the body never reads; it
		// exists so name lookups run through a scope of this call.
		Scriptable container = ScriptRuntime.createFunctionActivation(self, self.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(cx, container);

		try {
            // The indicator is shown before the request; nothing shown here hides it.
            OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "loadingIndicator", cx, container), "show", cx, container);
            Callable getNews = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, container, "Ti"), "App", cx, container), "data", cx, container), "getNews", cx, container);
            Scriptable getNewsThis = ScriptRuntime.lastStoredScriptable(cx);
            // Variant 2 makes getNews call back into openNews.
            app_controller_news_controller callback = new app_controller_news_controller(container, cx, 2);
            OptRuntime.call1(getNews, getNewsThis, callback, cx, container);
            return Undefined.instance;
        }
		finally {
            // Always paired with the enter call above, even when getNews throws.
            ScriptRuntime.exitActivationFunction(cx);
        }
	}

	private static Object openNews(app_controller_news_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable thisLocalScope   = self.getParentScope();
		// Padding turns a call with no arguments into e being undefined, and reading e.data then
		// raises a script error.
		Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
		Object e = paddedArgs[0];
		// The view receives only e.data, wrapped as the literal's single plain property.
		Object controller = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "create", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), "/app/views/news.js", ScriptRuntime.newObjectLiteral(new Object[] { "data" }, new Object[] { ScriptRuntime.getObjectProp(e, "data", cx, thisLocalScope) }, new int[] { 0 }, cx, thisLocalScope), cx, thisLocalScope);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, thisLocalScope, "Ti"), "App", cx, thisLocalScope), "forward", cx, thisLocalScope), ScriptRuntime.lastStoredScriptable(cx), controller, cx, thisLocalScope);
		return Undefined.instance;
	}

	private static Object runScript(app_controller_news_controller self, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Declares the script's top-level names in scope before the listener is added.
		ScriptRuntime.initScript(self, thisObj, cx, scope, false);
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable addListenerThis = ScriptRuntime.lastStoredScriptable(cx);
		app_controller_news_controller showHandler = new app_controller_news_controller(scope, cx, 1);
		// The result of addEventListener becomes the script's result.
		return OptRuntime.call2(addListener, addListenerThis, "show_news", showHandler, cx, scope);
	}

	private final void initVariant1(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	private final void initVariant2(Context arg1, Scriptable arg2)
	{
		initScriptFunction(arg1, arg2);
	}

	/**
	 * The top-level instance gets no parent scope here; exec and doTopCall supply the scope.
	 */
	public app_controller_news_controller()
	{
		this.variant = 0;
	}

	public app_controller_news_controller(Scriptable arg1, Context arg2, int arg3)
	{
		this.variant = arg3;
		// Variant 1 and any other value, 0 included, use initVariant1, which does the same as
		// initVariant2.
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
		}
	}

	public static void main(String[] args)
	{
		TiScriptRunner.main(new app_controller_news_controller(), args);
	}

	@Override
	public final Object call(Context arg1, Scriptable arg2, Scriptable arg3, Object[] arg4)
	{
		Object t;
		// If no top call is active, doTopCall starts one and re-enters this method.
		if (ScriptRuntime.hasTopCall(arg1))
		{
			switch (variant)
			{
				case 1:
				{
					t = loadNews(this, arg1, arg2, arg3, arg4);
					break;
				}
				case 2:
				{
					t = openNews(this, arg1, arg2, arg3, arg4);
					break;
				}
				default:
				{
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
	 * Scope doubles as this; runScript never reads the null arguments.
	 */
	@Override
	public final Object exec(Context arg1, Scriptable arg2)
	{
		return call(arg1, arg2, arg2, null);
	}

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
			default:
			{
				return "";
			}
		}
	}

	@Override
	public int getLanguageVersion()
	{
		return 0;
	}

	/**
	 * The handler has one parameter and no local; the callback has one parameter and one local.
	 */
	@Override
	public int getParamAndVarCount()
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
			default:
			{
				t = 0;
				break;
			}
		}
		return t;
	}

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
		}
		return t;
	}

	/**
	 * Out-of-range indexes fall back to the parameter name; variant 0 yields null.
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
						t = "win";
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
		}
		return t;
	}
}
