/*
 * Builds form rows for a table: running the top-level body defines five global create functions,
 * each returning a Titanium table row with a label, pickers or a button inside. A create function
 * that needs state makes a function activation holding its parameters and the row, picker or
 * button it built. The listeners and row methods it makes are new instances of this class with
 * that activation as parent scope, so they read and write those same variables by name when they
 * run later. Every cell reports its value through callback once while being built and again from
 * its change listener, so the caller holds the current choice without reading the widgets.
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
 * Compiled script that defines the form cells the search views build their tables from. Each
 * instance runs one function picked by functionId: 0 is the top-level script, 1 createEmptyCell,
 * 2 createComboCell, 3 the combo row's setData, 4 the combo picker's change listener, 5
 * createDateCell, 6 its change listener, 7 createTimeRangeCell, 8 and 9 its from and to change
 * listeners, 10 createButtonCell and 11 the button row's setDisabled. A cell hands the value it
 * shows to its callback when it is made and again on every change.
 */
public class app_ui_cells extends NativeFunction implements Script {
	/**
	 * Height of the spacer row createEmptyCell returns.
	 */
	private static Integer emptyHeight = new Integer(10);
	/**
	 * Row height shared by the combo, date and time-range cells.
	 */
	private static Integer cellHeight = new Integer(50);
	/**
	 * Width of the combo cell's title label.
	 */
	private static Integer labelWidth = new Integer(80);
	/**
	 * Left edge of the combo picker: inset 10 plus labelWidth 80 gives 90, so the picker starts
	 * right where the label ends.
	 */
	private static Integer pickerLeft = new Integer(90);
	/**
	 * Width of each of the two time pickers; one is pinned to the left edge and one to the right,
	 * both inset by 10.
	 */
	private static Integer timePickerWidth = new Integer(130);
	/**
	 * Margin used on every side the cells pin: label and picker left edges, picker right edges and
	 * all four sides of the button.
	 */
	private static Integer inset = new Integer(10);
	/**
	 * Font size of the bold combo label.
	 */
	private static Integer fontSize = new Integer(14);
	/**
	 * Fixed at construction; the public no-argument constructor gives 0.
	 */
	private int functionId;

	/**
	 * Every row is white; createButtonCell passes undefined as height, so only the other cells set
	 * one.
	 */
	private static Object row(Context context, Scriptable scope, Object height) {
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createTableViewRow", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"height", "backgroundColor"}, new Object[]{height, "white"}, new int[]{0, 0}, context, scope), context, scope);
	}

	/**
	 * keys and values pair up by index and must be the same length; the all-zero int array marks
	 * every entry as a plain property.
	 */
	private static Object picker(Context context, Scriptable scope, Object[] keys, Object[] values) {
		return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), "createPicker", context, scope), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(keys, values, new int[keys.length], context, scope), context, scope);
	}

	/**
	 * Every cell listener made here waits on change; the button's click listener is added directly
	 * in createButtonCell.
	 */
	private static void listen(Context context, Scriptable scope, Object target, app_ui_cells listener) {
		Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(target, "addEventListener", context, scope);
		OptRuntime.call2(addEventListener, ScriptRuntime.lastStoredScriptable(context), "change", listener, context, scope);
	}

	/**
	 * Reads Ti.UI[name] afresh on each call, as for the picker type constants.
	 */
	private static Object uiConstant(Context context, Scriptable scope, String name) {
		return ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope, "Ti"), "UI", context, scope), name, context, scope);
	}

	/**
	 * createEmptyCell(): a white spacer row, emptyHeight high.
	 */
	private static Object createEmptyCell(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Needs no activation, since it keeps no state and attaches no listener.
		return row(context, function.getParentScope(), emptyHeight);
	}

	/**
	 * createComboCell(config, callback): a row with the label config.title and a picker of
	 * config.values showing values[config.index], or the first when there is no index.
	 * row.setData(values) replaces the choices and shows the first.
	 */
	private static Object createComboCell(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The activation holds config, callback, row and picker; setData and every change listener
		// made later use it as parent scope, so they share these four variables for the life of
		// the row.
		Scriptable scope0 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, scope0);
		try {
			// bind finds the activation variable, so row is stored there, not in a Java local, and
			// stays visible to setData.
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "row"), row(context, scope0, cellHeight), context, scope0, "row");
			// The label colour comes from Ti.App.color.blue at build time.
			Object label = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createLabel", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"text", "left", "width", "color", "font"}, new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "title", context, scope0), inset, labelWidth, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "App", context, scope0), "color", context, scope0), "blue", context, scope0), ScriptRuntime.newObjectLiteral(new Object[]{"fontWeight", "fontSize"}, new Object[]{"bold", fontSize}, new int[]{0, 0}, context, scope0)}, new int[]{0, 0, 0, 0, 0}, context, scope0), context, scope0);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), label, context, scope0);
			// setData becomes a property of this row object, tied to this activation; another
			// combo cell gets its own.
			app_ui_cells setData = new app_ui_cells(scope0, context, 3);
			ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope0, "row"), "setData", setData, context);
			// Called through row.setData so the first fill takes the same path as later refills;
			// picker is still undefined here, so no old picker is removed.
			OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "setData", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "values", context, scope0), ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "config"), "index", context, scope0), context, scope0);
			// Returned after setData has already called callback with the first value.
			return ScriptRuntime.name(context, scope0, "row");
		} finally {
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	/**
	 * row.setData(values, index): a new picker with one row per value, showing values[index || 0],
	 * takes the place of the old one, and that value goes to the callback.
	 */
	private static Object comboSetData(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The parent scope is the combo cell's activation, so row, picker and callback are that
		// cell's.
		Scriptable scope0 = function.getParentScope();
		Object[] args0 = args.length < 2 ? ScriptRuntime.padArguments(args, 2) : args;
		Object values = args0[0];
		// Any falsy index, such as a missing one, 0, null or an empty string, becomes 0, the first
		// value.
		Object index = ScriptRuntime.toBoolean(args0[1]) ? args0[1] : OptRuntime.zeroObj;
		// On a refill the previous picker is taken out of the row before the new one replaces it
		// in the activation; on the first fill picker is undefined and this is skipped.
		if (ScriptRuntime.toBoolean(ScriptRuntime.name(context, scope0, "picker"))) {
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "remove", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "picker"), context, scope0);
		}
		// Storing the new picker back into the activation is what lets the next setData find and
		// remove it.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "picker"), picker(context, scope0, new Object[]{"left", "right"}, new Object[]{pickerLeft, inset}), context, scope0, "picker");
		Scriptable rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, context, scope0);
		// values needs a length and index access, as an array has; each entry becomes one picker
		// row titled with it.
		for (Double i = OptRuntime.zeroObj; ScriptRuntime.cmp_LT(i, ScriptRuntime.getObjectProp(values, "length", context, scope0)); i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1.0)) {
			Object pickerRow = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createPickerRow", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"title"}, new Object[]{ScriptRuntime.getObjectElem(values, i, context, scope0)}, new int[]{0}, context, scope0), context, scope0);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", context, scope0), ScriptRuntime.lastStoredScriptable(context), pickerRow, context, scope0);
		}
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "picker"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), rows, context, scope0);
		// Column 0, row index: with values [a, b, c] and index 2, the picker shows c.
		OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "picker"), "setSelectedRow", context, scope0), ScriptRuntime.lastStoredScriptable(context), OptRuntime.zeroObj, index, context, scope0);
		// Each new picker gets its own new listener.
		app_ui_cells changeListener = new app_ui_cells(scope0, context, 4);
		listen(context, scope0, ScriptRuntime.name(context, scope0, "picker"), changeListener);
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "picker"), context, scope0);
		// Reports values[index], the same entry the picker shows; with an empty values array that
		// is undefined.
		OptRuntime.callName(new Object[]{ScriptRuntime.getObjectElem(values, index, context, scope0)}, "callback", context, scope0);
		return Undefined.instance;
	}

	// picker change: callback(e.row.title)
	private static Object comboChange(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable scope0 = function.getParentScope();
		// A missing event pads to undefined.
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Row titles are the values themselves, so the callback gets the chosen value, just as
		// setData passes one.
		OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(e, "row", context, scope0), "title", context, scope0)}, "callback", context, scope0);
		return Undefined.instance;
	}

	/**
	 * createDateCell(date, callback): a row with a date picker showing date.
	 */
	private static Object createDateCell(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The activation holds date, callback, row and picker for the change listener.
		Scriptable scope0 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, scope0);
		try {
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "row"), row(context, scope0, cellHeight), context, scope0, "row");
			// The picker opens on the date passed in, pinned 10 from both sides.
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "picker"), picker(context, scope0, new Object[]{"type", "value", "left", "right"}, new Object[]{uiConstant(context, scope0, "PICKER_TYPE_DATE"), ScriptRuntime.name(context, scope0, "date"), inset, inset}), context, scope0, "picker");
			app_ui_cells changeListener = new app_ui_cells(scope0, context, 6);
			listen(context, scope0, ScriptRuntime.name(context, scope0, "picker"), changeListener);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "picker"), context, scope0);
			// The starting date goes to callback before any change, so the caller has a value even
			// if the user never touches the picker.
			OptRuntime.callName(new Object[]{ScriptRuntime.name(context, scope0, "date")}, "callback", context, scope0);
			return ScriptRuntime.name(context, scope0, "row");
		} finally {
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	// date picker change: callback(e.value)
	private static Object dateChange(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable scope0 = function.getParentScope();
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// Passes the picker's new value straight on; date in the activation is not updated.
		OptRuntime.callName(new Object[]{ScriptRuntime.getObjectProp(e, "value", context, scope0)}, "callback", context, scope0);
		return Undefined.instance;
	}

	/**
	 * createTimeRangeCell(from, to, callback): a row with two time pickers showing from and to.
	 * Either change hands both times on, as (from, to).
	 */
	private static Object createTimeRangeCell(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// The activation holds from, to, callback and row; the two pickers stay Java locals, since
		// no later function needs them.
		Scriptable scope0 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, scope0);
		try {
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "row"), row(context, scope0, cellHeight), context, scope0, "row");
			Object fromPicker = picker(context, scope0, new Object[]{"type", "value", "left", "width"}, new Object[]{uiConstant(context, scope0, "PICKER_TYPE_TIME"), ScriptRuntime.name(context, scope0, "from"), inset, timePickerWidth});
			Object toPicker = picker(context, scope0, new Object[]{"type", "value", "right", "width"}, new Object[]{uiConstant(context, scope0, "PICKER_TYPE_TIME"), ScriptRuntime.name(context, scope0, "to"), inset, timePickerWidth});
			// Listener 8 writes from and listener 9 writes to, both in this activation.
			app_ui_cells fromListener = new app_ui_cells(scope0, context, 8);
			listen(context, scope0, fromPicker, fromListener);
			app_ui_cells toListener = new app_ui_cells(scope0, context, 9);
			listen(context, scope0, toPicker, toListener);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), fromPicker, context, scope0);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), toPicker, context, scope0);
			// The first report uses the values passed in, as callback(from, to).
			OptRuntime.callName(new Object[]{ScriptRuntime.name(context, scope0, "from"), ScriptRuntime.name(context, scope0, "to")}, "callback", context, scope0);
			return ScriptRuntime.name(context, scope0, "row");
		} finally {
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	// time picker change: from (id 8) or to (id 9) = e.value; callback(from, to)
	private static Object timeChange(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args, String name) {
		// The parent scope is the time cell's activation.
		Scriptable scope0 = function.getParentScope();
		Object e = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// bind reaches the activation's from or to, so the new value replaces that parameter
		// there; if to changes to 23:59, the call below passes the unchanged from together with
		// 23:59.
		ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, name), ScriptRuntime.getObjectProp(e, "value", context, scope0), context, scope0, name);
		OptRuntime.callName(new Object[]{ScriptRuntime.name(context, scope0, "from"), ScriptRuntime.name(context, scope0, "to")}, "callback", context, scope0);
		return Undefined.instance;
	}

	/**
	 * createButtonCell(title, callback, height): a row holding a button with that title, and that
	 * height when one is given, whose click calls callback. row.setDisabled(flag) disables it.
	 */
	private static Object createButtonCell(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable scope0 = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
		ScriptRuntime.enterActivationFunction(context, scope0);
		try {
			// Both row and button go into the activation so setDisabled can reach the button.
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "row"), row(context, scope0, Undefined.instance), context, scope0, "row");
			// The button sits 10 inside every edge of the row.
			ScriptRuntime.setName(ScriptRuntime.bind(context, scope0, "button"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, scope0, "Ti"), "UI", context, scope0), "createButton", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.newObjectLiteral(new Object[]{"title", "top", "bottom", "left", "right"}, new Object[]{ScriptRuntime.name(context, scope0, "title"), inset, inset, inset, inset}, new int[]{0, 0, 0, 0, 0}, context, scope0), context, scope0), context, scope0, "button");
			// Only a truthy height is applied; a missing height or 0 leaves the button's own
			// height.
			if (ScriptRuntime.toBoolean(ScriptRuntime.name(context, scope0, "height"))) {
				ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope0, "button"), "height", ScriptRuntime.name(context, scope0, "height"), context);
			}
			Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "button"), "addEventListener", context, scope0);
			// callback itself is the click listener, so it receives the click event as its
			// argument.
			OptRuntime.call2(addEventListener, ScriptRuntime.lastStoredScriptable(context), "click", ScriptRuntime.name(context, scope0, "callback"), context, scope0);
			OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope0, "row"), "add", context, scope0), ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, scope0, "button"), context, scope0);
			// setDisabled gets this activation as parent scope and so toggles this row's button.
			app_ui_cells setDisabled = new app_ui_cells(scope0, context, 11);
			ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope0, "row"), "setDisabled", setDisabled, context);
			return ScriptRuntime.name(context, scope0, "row");
		} finally {
			ScriptRuntime.exitActivationFunction(context);
		}
	}

	// row.setDisabled(flag): button.enabled = !flag
	private static Object setDisabled(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		Scriptable scope0 = function.getParentScope();
		// No argument gives undefined, which is falsy, so setDisabled() enables the button.
		Object flag = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
		// enabled is the negation of flag: true disables, false enables.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(context, scope0, "button"), "enabled", ScriptRuntime.wrapBoolean(!ScriptRuntime.toBoolean(flag)), context);
		return Undefined.instance;
	}

	/**
	 * The top-level run only defines the five global create functions.
	 */
	private static Object script(app_ui_cells function, Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		ScriptRuntime.initScript(function, thisObj, context, scope, false);
		Object result = Undefined.instance;
		// names and ids pair by index; a new create function needs an entry in both, a case in
		// call and a name in getFunctionName.
		String[] names = {"createEmptyCell", "createComboCell", "createDateCell", "createTimeRangeCell", "createButtonCell"};
		int[] ids = {1, 2, 5, 7, 10};
		for (int k = 0; k < names.length; k++) {
			// bind returns the object that will hold the name, and setName makes the function a
			// global in the script scope.
			Scriptable binding = ScriptRuntime.bind(context, scope, names[k]);
			app_ui_cells nestedFunction = new app_ui_cells(scope, context, ids[k]);
			// result ends as the value of the last assignment, the createButtonCell function.
			result = ScriptRuntime.setName(binding, nestedFunction, context, scope, names[k]);
		}
		return result;
	}

	public app_ui_cells() {
		this.functionId = 0;
	}

	public app_ui_cells(Scriptable scope, Context context, int id) {
		this.functionId = id;
		initScriptFunction(context, scope);
	}

	public static void main(String[] args) {
		TiScriptRunner.main(new app_ui_cells(), args);
	}

	@Override
	public final Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Without a top call, doTopCall sets one up and reenters this method.
		if (!ScriptRuntime.hasTopCall(context)) {
			return ScriptRuntime.doTopCall(this, context, scope, thisObj, args);
		}
		switch (functionId) {
			case 1: return createEmptyCell(this, context, scope, thisObj, args);
			case 2: return createComboCell(this, context, scope, thisObj, args);
			case 3: return comboSetData(this, context, scope, thisObj, args);
			case 4: return comboChange(this, context, scope, thisObj, args);
			case 5: return createDateCell(this, context, scope, thisObj, args);
			case 6: return dateChange(this, context, scope, thisObj, args);
			case 7: return createTimeRangeCell(this, context, scope, thisObj, args);
			case 8: return timeChange(this, context, scope, thisObj, args, "from");
			case 9: return timeChange(this, context, scope, thisObj, args, "to");
			case 10: return createButtonCell(this, context, scope, thisObj, args);
			case 11: return setDisabled(this, context, scope, thisObj, args);
			// 0 and any id not listed run the top-level body.
			default: return script(this, context, scope, thisObj, args);
		}
	}

	@Override
	public final Object exec(Context context, Scriptable scope) {
		return call(context, scope, scope, null);
	}

	@Override
	public String getFunctionName() {
		// Only the five global create functions are named; setData, the listeners and setDisabled
		// are anonymous.
		switch (functionId) {
			case 1: return "createEmptyCell";
			case 2: return "createComboCell";
			case 5: return "createDateCell";
			case 7: return "createTimeRangeCell";
			case 10: return "createButtonCell";
		}
		return "";
	}

	@Override
	public int getLanguageVersion() {
		return 0;
	}

	@Override
	public int getParamCount() {
		switch (functionId) {
			case 2: return 2;
			case 3: return 2;
			case 5: return 2;
			case 7: return 3;
			case 10: return 3;
			// The listeners take the event e, and setDisabled takes flag.
			case 4: case 6: case 8: case 9: case 11: return 1;
		}
		return 0;
	}

	/**
	 * Parameters first, then the locals that the activation of each create function holds for
	 * the listeners made inside it.
	 */
	@Override
	public int getParamAndVarCount() {
		switch (functionId) {
			case 2: return 4;
			case 3: return 4;
			case 5: return 4;
			case 7: return 4;
			case 10: return 5;
		}
		return getParamCount();
	}

	@Override
	public String getParamOrVarName(int index) {
		switch (functionId) {
			// Parameters come first, in argument order, then locals; createFunctionActivation
			// binds args to the first names, so reordering breaks the listeners' lookups. An index
			// past the array's end throws ArrayIndexOutOfBoundsException.
			case 2: return new String[]{"config", "callback", "row", "picker"}[index];
			case 3: return new String[]{"values", "index", "rows", "i"}[index];
			case 5: return new String[]{"date", "callback", "row", "picker"}[index];
			case 7: return new String[]{"from", "to", "callback", "row"}[index];
			case 10: return new String[]{"title", "callback", "height", "row", "button"}[index];
			case 11: return "flag";
			// Any index maps to e for the one-parameter listeners.
			case 4: case 6: case 8: case 9: return "e";
		}
		return null;
	}

	@Override
	public boolean getParamOrVarConst(int index) {
		return false;
	}
}
