/*
 * Defines two script-level functions, createButton and createLinkButton, and installs them in a
 * scope. One class serves as the script body and as both functions, and the funcId field picks the
 * role. Running the body (funcId 0) creates two more instances with ids 1 and 2 and binds them by
 * name. Calling one of those sends control through call into a builder. The builder hands its
 * default style object and the caller's config to Ti.App.combine, then passes the result to
 * Titanium.UI.createButton and adds the caller's function as the "click" listener.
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

public class app_ui_button extends NativeFunction implements Script {
	/**
	 * Boxed so they can sit directly in the Object[] values of an object literal; every call of
	 * both builders shares these values.
	 */
	private static Integer buttonWidth = new Integer(210);
	private static Integer buttonHeight = new Integer(40);
	private static Integer fontSize = new Integer(15);
	/**
	 * Link buttons keep buttonWidth (210) but use this shorter height, 31 instead of 40.
	 */
	private static Integer linkButtonHeight = new Integer(31);
	private static Integer linkFontSize = new Integer(14);

	/**
	 * Builds a filled button: a 210x40 size, a bold 15-point font, white text, Ti.App.color.blue
	 * as selectedColor and the button images.
	 */
	private static Object createButtonFunction(app_ui_button owner, Context context, Scriptable scope, Scriptable target, Object[] args) {
		Scriptable parentScope = owner.getParentScope();

		// Padding to two slots means a call with only config still reads args[1] safely; eventFn
		// is then undefined and is passed to addEventListener as is.
		if(args.length < 2) {
			args = ScriptRuntime.padArguments(args, 2);
		}
		Object config = args[0];
		Object eventFn = args[1];
		Object button = Undefined.instance;
//CallExpression
		Callable createButtonFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "UI", context, parentScope), "createButton", context, parentScope);
		// Java evaluates arguments left to right, so lastStoredScriptable is read right after
		// createButton is looked up and captures Titanium.UI as its this. It is read before the
		// nested lookups of Ti.App.combine and Ti.App.color overwrite the stored value.
		button = OptRuntime.call1(
			createButtonFn,
			ScriptRuntime.lastStoredScriptable(context),
//CallExpression
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, parentScope, "Ti"),
					"App", context, parentScope),
				"combine", context, parentScope),
				ScriptRuntime.lastStoredScriptable(context),
//ObjectLiteral
				ScriptRuntime.newObjectLiteral(
					new Object[] { "backgroundImage", "backgroundSelectedImage", "color", "selectedColor", "size", "font" },
					new Object[] {
						"/images/button.png",
						"/images/button_selected.png",
						"white",
						ScriptRuntime.getObjectProp(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(
									ScriptRuntime.name(context, parentScope, "Ti"),
								"App", context, parentScope),
							"color", context, parentScope),
						"blue", context, parentScope),
//ObjectLiteral
						ScriptRuntime.newObjectLiteral(
							new Object[] { "width", "height" },
							new Object[] {
								app_ui_button.buttonWidth,
								app_ui_button.buttonHeight },
							new int[] { 0, 0 },
							context, parentScope),
//ObjectLiteral
						ScriptRuntime.newObjectLiteral(
							new Object[] { "fontWeight", "fontSize" },
							new Object[] {
								"bold",
								app_ui_button.fontSize },
							new int[] { 0, 0 },
							context, parentScope) },
					new int[] { 0, 0, 0, 0, 0, 0 },
					context, parentScope),
				config,
				context, parentScope),
			context, parentScope);
		// The listener is added to whatever createButton returned, so a non-object result fails at
		// this lookup.
		Callable addEventListenerFn = ScriptRuntime.getPropFunctionAndThis(button, "addEventListener", context, parentScope);
		OptRuntime.call2(
			addEventListenerFn,
			ScriptRuntime.lastStoredScriptable(context),
			"click",
			eventFn,
			context, parentScope);
//ReturnStatement
		return button;
	}
	/**
	 * Same flow as createButtonFunction, but the style has no background images ("NONE"), blue
	 * text, a 210x31 size and a 14-point font that sets no weight.
	 */
	private static Object createLinkButtonFunction(app_ui_button owner, Context context, Scriptable scope, Scriptable target, Object[] args) {
		Scriptable parentScope = owner.getParentScope();

		if(args.length < 2) {
			args = ScriptRuntime.padArguments(args, 2);
		}
		Object config = args[0];
		Object eventFn = args[1];
		Object button = Undefined.instance;
//CallExpression
		Callable createButtonFn = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, parentScope, "Titanium"), "UI", context, parentScope), "createButton", context, parentScope);
		button = OptRuntime.call1(
			createButtonFn,
			ScriptRuntime.lastStoredScriptable(context),
//CallExpression
			OptRuntime.call2(
				ScriptRuntime.getPropFunctionAndThis(
					ScriptRuntime.getObjectProp(
						ScriptRuntime.name(context, parentScope, "Ti"),
					"App", context, parentScope),
				"combine", context, parentScope),
				ScriptRuntime.lastStoredScriptable(context),
//ObjectLiteral
				ScriptRuntime.newObjectLiteral(
					new Object[] { "color", "backgroundImage", "backgroundSelectedImage", "size", "font" },
					new Object[] {
						ScriptRuntime.getObjectProp(
							ScriptRuntime.getObjectProp(
								ScriptRuntime.getObjectProp(
									ScriptRuntime.name(context, parentScope, "Ti"),
								"App", context, parentScope),
							"color", context, parentScope),
						"blue", context, parentScope),
						"NONE",
						"NONE",
//ObjectLiteral
						ScriptRuntime.newObjectLiteral(
							new Object[] { "width", "height" },
							new Object[] {
								app_ui_button.buttonWidth,
								app_ui_button.linkButtonHeight },
							new int[] { 0, 0 },
							context, parentScope),
//ObjectLiteral
						ScriptRuntime.newObjectLiteral(
							new Object[] { "fontSize" },
							new Object[] {
								app_ui_button.linkFontSize },
							new int[] { 0 },
							context, parentScope) },
					new int[] { 0, 0, 0, 0, 0 },
					context, parentScope),
				config,
				context, parentScope),
			context, parentScope);
		Callable addEventListenerFn = ScriptRuntime.getPropFunctionAndThis(button, "addEventListener", context, parentScope);
		OptRuntime.call2(
			addEventListenerFn,
			ScriptRuntime.lastStoredScriptable(context),
			"click",
			eventFn,
			context, parentScope);
//ReturnStatement
		return button;
	}
	
	/**
	 * Script body: it sets up the script in scope, then binds the two function instances by name.
	 * The result of the second setName is the script's result.
	 */
	private static Object runScript(app_ui_button owner, Context context, Scriptable scope, Scriptable setToThis, Object[] args) {
		ScriptRuntime.initScript(owner, setToThis, context, scope, false);

//VariableStatement
		Scriptable createButtonBinding = ScriptRuntime.bind(context, scope, "createButton");
		// Id 1 makes call dispatch to createButtonFunction; id 2 below dispatches to
		// createLinkButtonFunction.
		app_ui_button createButtonFunc = new app_ui_button(scope, context, 1);
		ScriptRuntime.setName(createButtonBinding, createButtonFunc, context, scope, "createButton");
//VariableStatement
		Scriptable createLinkButtonBinding = ScriptRuntime.bind(context, scope, "createLinkButton");
		app_ui_button createLinkButtonFunc = new app_ui_button(scope, context, 2);
		return ScriptRuntime.setName(createLinkButtonBinding, createLinkButtonFunc, context, scope, "createLinkButton");
	}
	@Override
	public String getFunctionName() {
		return "";
	}
	@Override
	public int getLanguageVersion() {
		return 0;
	}
	@Override
	public int getParamCount() {
		// Ids 1 and 2 each declare two parameters, config and eventFn. The script body (0)
		// declares none.
		switch(funcId) {
		case 1: return 2;
		case 2: return 2;
		}
		return 0;
	}
	@Override
	public int getParamAndVarCount() {
		// The extra slot over getParamCount is the local variable button.
		switch(funcId) {
		case 1: return 3;
		case 2: return 3;
		}
		return 0;
	}
	@Override
	public String getParamOrVarName(int index) {
		// Index 0 falls to default and yields "config", so the order is config, eventFn, button.
		// Any index above 2 also yields "config". Any other funcId yields null.
		switch(funcId) {
		case 1:
			switch(index) {
				case 1: return "eventFn";
				case 2: return "button";
				default: return "config";
			}
		case 2:
			switch(index) {
				case 1: return "eventFn";
				case 2: return "button";
				default: return "config";
			}
		}
		return null;
	}
	@Override
	public boolean getParamOrVarConst(int index) {
		// Both inner switches are empty and fall through, so every index reports false, meaning
		// non-const.
		switch(funcId) {
		case 1:
			switch(index) {
			}
		case 2:
			switch(index) {
			}
		}
		return false;
	}

	// Constructors
	public app_ui_button() {
		this.funcId = 0;
	}
	/**
	 * Any id other than 2 takes the createButton branch. Both branches end in the same
	 * initScriptFunction call.
	 */
	public app_ui_button(Scriptable scope, Context context, int id) {
		this.funcId = id;
		switch(id) {
		case 2:
			initCreateLinkButton(context, scope);
			break;
		default:
			initCreateButton(context, scope);
			break;
		}
	}

	private final void initCreateButton(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}
	private final void initCreateLinkButton(Context context, Scriptable scope) {
		initScriptFunction(context, scope);
	}
	/**
	 * Set only in the constructors. It selects both the body that call runs and the answers of the
	 * parameter metadata methods.
	 */
	private int funcId;

	public static void main(String[] args) {
		// Starts the runner with a body instance (funcId 0) and the command-line arguments.
		TiScriptRunner.main(new app_ui_button(), args);
	}
	@Override
	public final Object call(Context context, Scriptable scope, Scriptable target, Object[] args) {
	  Object object = null;
		// Without an active top-level call, doTopCall sets one up and calls back into this method,
		// which then takes the dispatch branch.
		if (!ScriptRuntime.hasTopCall(context)) {
			object = ScriptRuntime.doTopCall(this, context, scope, target, args);
    }
    else {
      switch(funcId) {
        case 1:
          object = createButtonFunction(this, context, scope, target, args);
          break;
        case 2:
          object = createLinkButtonFunction(this, context, scope, target, args);
          break;
        default:
          object = runScript(this, context, scope, target, args);
          break;
      }
    }
		return object;
	}
	@Override
	public final Object exec(Context context, Scriptable scope) {
		// Runs the script body with scope also as this and with null args; runScript never reads
		// args.
		return call(context, scope, scope, null);
	}

}
