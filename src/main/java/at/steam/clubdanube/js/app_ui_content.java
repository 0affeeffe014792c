/*
 * Builds the shared header chrome of a Titanium window: one class serves as both a top-level
 * script and five JavaScript functions, chosen by functionId. Running the script (id 0) binds
 * createTopGradientView (id 1) and createHeader (id 2) into the scope. createHeader adds a title
 * label, a back button and a phone button to Ti.UI.currentWindow. It also registers two click
 * handlers (ids 3 and 4) and a win.setPhone function (id 5). All three are created with
 * createHeader's activation scope as parent, so they share its win, phoneButton and phonenummber
 * variables. call dispatches on functionId, and the metadata getters describe each function's
 * parameters and locals to the runtime.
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

public class app_ui_content extends NativeFunction implements Script {
	/**
	 * Shared numeric layout values placed into the object literals below; they are boxed so they
	 * can be passed as JavaScript numbers.
	 */
	private static Integer gradientHeight = new Integer(70);
	private static Double gradientStopOffset = OptRuntime.wrapDouble(0.8);
	private static Integer titleHeight = new Integer(44);
	private static Integer titlePadding = new Integer(10);
	private static Integer titleVerticalPadding = new Integer(15);
	private static Integer titleFontSize = new Integer(18);
	private static Integer buttonTop = new Integer(8);
	private static Integer buttonSideOffset = new Integer(7);
	private static Integer buttonHeight = new Integer(27);
	private static Integer buttonWidth = new Integer(45);
	private static Integer backButtonZIndex = new Integer(999);
	private static Integer phoneButtonZIndex = new Integer(1001);
	/**
	 * Selects which body call runs and which metadata the getters report: 0 is the top-level
	 * script, 1 to 5 are the nested functions.
	 */
	private int functionId;

	/**
	 * Merges a default view spec with the caller's argument via Ti.App.combine, then passes the
	 * result to Ti.UI.createView. The spec is full platform width, 70 high, with a vertical
	 * gradient from #FFFFFF at offset 0.8 to #DFDFDF at offset 1. There is no activation here, so
	 * names resolve straight from the parent (script) scope. A missing argument is padded to
	 * undefined before being passed to combine.
	 */
	private static Object topGradientViewFunction(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		Scriptable scope0 = function.getParentScope();
		Object object0 = (object.length<1 ? ScriptRuntime.padArguments(object, 1) : object)[0];
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createView", context, scope0), ScriptRuntime.lastStoredScriptable(context), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "App", context, scope0), "combine", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"_backgroundColor", "width", "height", "backgroundGradient"}, new Object[]{"white", ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "App", context, scope0), "platformWidth", context, scope0), app_ui_content.gradientHeight, ScriptRuntime.newObjectLiteral(new Object[]{"type", "colors"}, new Object[]{"linear", OptRuntime.newArrayLiteral(new Object[]{ScriptRuntime.newObjectLiteral(new Object[]{"color", "offset"}, new Object[]{"#FFFFFF", app_ui_content.gradientStopOffset}, new int[]{0, 0}, context, scope0), ScriptRuntime.newObjectLiteral(new Object[]{"color", "offset"}, new Object[]{"#DFDFDF", OptRuntime.oneObj}, new int[]{0, 0}, context, scope0)}, null, 0, context, scope0)}, new int[]{0, 0}, context, scope0)}, new int[]{0, 0, 0, 0}, context, scope0), object0, context, scope0), context, scope0);
	}

	private static Object createHeaderFunction(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		// The activation turns the first argument (config) and the bound names into per-call
		// locals that the handlers created below capture. The matching exitActivationFunction sits
		// in finally so it runs even if a Ti call throws.
		Scriptable scope0 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), object);
		ScriptRuntime.enterActivationFunction(context, scope0);
		try {
			// The window is read when createHeader runs, not when the script loads, so each call
			// targets whichever window is current at that moment.
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "currentWindow", context, scope0), context, scope0, "win");
			// Both config and config.title must be truthy, otherwise nothing is built and
			// undefined is returned. For example, createHeader() or createHeader({}) adds nothing,
			// while createHeader({title:"Info"}) builds the full header.
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(context, scope0, "config")) && ScriptRuntime.toBoolean(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "title", context, scope0))) {
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "title"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createLabel", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"text", "top", "left", "right", "height", "textAlign", "color", "backgroundImage", "backgroundPaddingLeft", "backgroundPaddingRight", "backgroundPaddingTop", "backgroundPaddingBottom", "font"}, new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "title", context, scope0), OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, app_ui_content.titleHeight, "center", "white", "/images/navbar.png", app_ui_content.titlePadding, app_ui_content.titlePadding, app_ui_content.titleVerticalPadding, app_ui_content.titleVerticalPadding, ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", app_ui_content.titleFontSize}, new int[]{0, 0}, context, scope0)}, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, context, scope0), context, scope0), context, scope0, "title");
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "backButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createButton", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "backgroundSelectedImage", "top", "left", "height", "width", "zIndex"}, new Object[]{"/images/arrow.png", "/images/arrow_selected.png", app_ui_content.buttonTop, app_ui_content.buttonSideOffset, app_ui_content.buttonHeight, app_ui_content.buttonWidth, app_ui_content.backButtonZIndex}, new int[]{0, 0, 0, 0, 0, 0, 0}, context, scope0), context, scope0), context, scope0, "backButton");
				Callable callable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "backButton"), "addEventListener", context, scope0);
				Scriptable callableThis = ScriptRuntime.lastStoredScriptable(context);
				// The handler's parent scope is this activation, so its lookup of win finds this
				// call's window rather than a global one.
				app_ui_content backClickHandler = new app_ui_content(scope0, context, 3);
				OptRuntime.call2(callable, callableThis, "click", backClickHandler, context, scope0);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "win"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "title"), context, scope0);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "win"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "backButton"), context, scope0);
				// Kept in the activation rather than on the button so that the phone click handler
				// and setPhone read and write the same variable.
				ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "phonenummber"), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "phone", context, scope0), context, scope0, "phonenummber");
				Scriptable phoneButtonTarget = ScriptRuntime.bind(context, scope0, "phoneButton");
				Object ui = ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0);
				callable = ScriptRuntime.getPropFunctionAndThis(ui, "createButton", context, scope0);
				callableThis = ScriptRuntime.lastStoredScriptable(context);
				Object[] phoneButtonKeys = new Object[]{"backgroundImage", "backgroundSelectedImage", "top", "right", "height", "width", "zIndex", "visible"};
				Object[] phoneButtonValues = new Object[8];
				phoneButtonValues[0] = "/images/phone.png";
				phoneButtonValues[1] = "/images/phone_selected.png";
				phoneButtonValues[2] = app_ui_content.buttonTop;
				phoneButtonValues[3] = app_ui_content.buttonSideOffset;
				phoneButtonValues[4] = app_ui_content.buttonHeight;
				phoneButtonValues[5] = app_ui_content.buttonWidth;
				phoneButtonValues[6] = app_ui_content.phoneButtonZIndex;
				Object phoneNumber = ScriptRuntime.name(context, scope0, "phonenummber");
				// The button starts visible only when a phone value was supplied, meaning it is
				// neither null nor undefined. With {title:"Info"} alone, the button is added but
				// stays hidden until setPhone is called.
				phoneButtonValues[7] = phoneNumber==null || phoneNumber==Undefined.instance ? Boolean.FALSE : Boolean.TRUE;
				ScriptRuntime.setName(phoneButtonTarget, OptRuntime.call1(callable, callableThis, ScriptRuntime.newObjectLiteral(phoneButtonKeys, phoneButtonValues, new int[]{0, 0, 0, 0, 0, 0, 0, 0}, context, scope0), context, scope0), context, scope0, "phoneButton");
				callable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "phoneButton"), "addEventListener", context, scope0);
				callableThis = ScriptRuntime.lastStoredScriptable(context);
				app_ui_content phoneClickHandler = new app_ui_content(scope0, context, 4);
				OptRuntime.call2(callable, callableThis, "click", phoneClickHandler, context, scope0);
				Object win = ScriptRuntime.name(context, scope0, "win");
				// Exposed as win.setPhone so that other code holding the window can change the
				// number and the button's visibility after the header is built.
				app_ui_content setPhoneFunction = new app_ui_content(scope0, context, 5);
				ScriptRuntime.setObjectProp(win, "setPhone", setPhoneFunction, context);
				OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "win"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "phoneButton"), context, scope0);
			}
			return Undefined.instance;
		} finally {
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	private static Object script(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		// Declares the script's top-level names in scope before the two functions are bound.
		ScriptRuntime.initScript(function, thisObj, context, scope, false);
		Scriptable target = ScriptRuntime.bind(context, scope, "createTopGradientView");
		app_ui_content nestedFunction = new app_ui_content(scope, context, 1);
		ScriptRuntime.setName(target, nestedFunction, context, scope, "createTopGradientView");
		target = ScriptRuntime.bind(context, scope, "createHeader");
		nestedFunction = new app_ui_content(scope, context, 2);
		// The script's result is the value from this last assignment, which is the createHeader
		// function object.
		return ScriptRuntime.setName(target, nestedFunction, context, scope, "createHeader");
	}

	private static Object backButtonClickHandler(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		Scriptable scope0 = function.getParentScope();
		// Fires "go_back" on the window captured by createHeader; listeners on the window decide
		// what going back means.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "win"), "fireEvent", context, scope0), ScriptRuntime.lastStoredScriptable(context), "go_back", context, scope0);
		return Undefined.instance;
	}

	private static Object phoneButtonClickHandler(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		Scriptable scope0 = function.getParentScope();
		// phonenummber is read at click time, so a number set later through setPhone is the one
		// dialed, as in "tel:" plus the number. This handler reaches the API through the Titanium
		// name rather than Ti.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Titanium"), "Platform", context, scope0), "openURL", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add("tel:", ScriptRuntime.name(context, scope0, "phonenummber")), context, scope0);
		return Undefined.instance;
	}

	private static Object setPhoneHandler(app_ui_content function, Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		Scriptable scope0 = function.getParentScope();
		// A call with no argument gets undefined here, which clears the stored number and hides
		// the button.
		Object[] object0 = object.length<1 ? ScriptRuntime.padArguments(object, 1) : object;
		Object phone = object0[0];
		// Since scope0 is createHeader's activation, bind finds the phonenummber declared there,
		// and the phone click handler sees the update. The new value is then logged through
		// Ti.API.info.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "phonenummber"), phone, context, scope0, "phonenummber");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "API", context, scope0), "info", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.add("SET PHONE TO: ", phone), context, scope0);
		// Same rule as at creation: null or undefined hides the button, and any other value shows
		// it.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope0, "phoneButton"), "visible", phone==null || phone==Undefined.instance ? Boolean.FALSE : Boolean.TRUE, context);
		return Undefined.instance;
	}

	/**
	 * Instance for the top-level script, as used by main; id 0 makes call run script.
	 */
	public app_ui_content() {
		this.functionId = 0;
	}

	/**
	 * Ids 2 to 5 are matched explicitly, and every other id, including 1, takes the default
	 * branch. Each branch ends in the same initScriptFunction call with the given scope as parent.
	 */
	public app_ui_content(Scriptable scope, Context context, int i) {
		this.functionId = i;
		switch(i) {
			case 2: {
				this.initCreateHeader(context, scope);
				break;
			}
			case 3: {
				this.initBackButtonClick(context, scope);
				break;
			}
			case 4: {
				this.initPhoneButtonClick(context, scope);
				break;
			}
			case 5: {
				this.initSetPhone(context, scope);
				break;
			}
			default: {
				this.initTopGradientView(context, scope);
				break;
			}
		}
	}

	private final void initTopGradientView(Context context, Scriptable scope) {
		this.initScriptFunction(context, scope);
	}

	private final void initCreateHeader(Context context, Scriptable scope) {
		this.initScriptFunction(context, scope);
	}

	private final void initBackButtonClick(Context context, Scriptable scope) {
		this.initScriptFunction(context, scope);
	}

	private final void initPhoneButtonClick(Context context, Scriptable scope) {
		this.initScriptFunction(context, scope);
	}

	private final void initSetPhone(Context context, Scriptable scope) {
		this.initScriptFunction(context, scope);
	}

	/**
	 * Hands a script-level instance and the command-line arguments to TiScriptRunner to execute.
	 */
	public static void main(String[] args) {
		TiScriptRunner.main(new app_ui_content(), args);
	}

	/**
	 * When no top-level call is active, doTopCall sets one up and re-enters this method. Any id
	 * other than 1 to 5 falls through to the script body.
	 */
	public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] object) {
		if (!ScriptRuntime.hasTopCall(context)) {
			return ScriptRuntime.doTopCall(this, context, scope, thisObj, object);
		}
		switch(this.functionId) {
			case 1: {
				return app_ui_content.topGradientViewFunction(this, context, scope, thisObj, object);
			}
			case 2: {
				return app_ui_content.createHeaderFunction(this, context, scope, thisObj, object);
			}
			case 3: {
				return app_ui_content.backButtonClickHandler(this, context, scope, thisObj, object);
			}
			case 4: {
				return app_ui_content.phoneButtonClickHandler(this, context, scope, thisObj, object);
			}
			case 5: {
				return app_ui_content.setPhoneHandler(this, context, scope, thisObj, object);
			}
		}
		return app_ui_content.script(this, context, scope, thisObj, object);
	}

	/**
	 * Runs the function as a script, with the scope also serving as this and no argument array.
	 */
	public final Object exec(Context context, Scriptable scope) {
		return this.call(context, scope, scope, null);
	}

	/**
	 * Every id reports an empty name.
	 */
	public String getFunctionName() {
		switch(this.functionId) {
		}
		return "";
	}

	public int getLanguageVersion() {
		return 0;
	}

	/**
	 * Slot counts for each function's activation: createHeader has six (config plus win, title,
	 * backButton, phonenummber and phoneButton), while ids 1 and 5 each have their single
	 * parameter.
	 */
	public int getParamAndVarCount() {
		switch(this.functionId) {
			case 1: {
				return 1;
			}
			case 2: {
				return 6;
			}
			case 5: {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Ids 1, 2 and 5 each declare one parameter, and the rest declare none.
	 */
	public int getParamCount() {
		switch(this.functionId) {
			case 1: {
				return 1;
			}
			case 2: {
				return 1;
			}
			case 5: {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * No parameter or variable in any function is reported as const.
	 */
	public boolean getParamOrVarConst(int i) {
		switch(this.functionId) {
			case 2: {
				switch(i) {
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Names are given by slot index. For id 2, index 0 and any unmatched index give config. Id 5's
	 * one parameter is named tel, although setPhoneHandler reads its argument by position.
	 */
	public String getParamOrVarName(int i) {
		switch(this.functionId) {
			case 1: {
				return "config";
			}
			case 2: {
				switch(i) {
					case 1: {
						return "win";
					}
					case 2: {
						return "title";
					}
					case 3: {
						return "backButton";
					}
					case 4: {
						return "phonenummber";
					}
					case 5: {
						return "phoneButton";
					}
				}
				return "config";
			}
			case 5: {
				return "tel";
			}
		}
		return null;
	}
}
