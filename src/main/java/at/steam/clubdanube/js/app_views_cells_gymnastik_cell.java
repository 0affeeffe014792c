/*
 * Defines a script function that builds a white table row for one gymnastics course. On the right
 * it shows a bold blue name and, below it, a green line with the duration and trainer; on the left
 * it shows a green start time and a row of heart images, one per intensity level. Executing the
 * script binds an instance with functionId 1 to the name createGymnastikTableViewRow, and calling
 * that instance goes through call into buildRow. A single regular expression is compiled once into
 * a static field, and init wraps it for each instance.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.RegExpProxy;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * gymnastic cell
 */
public class app_views_cells_gymnastik_cell extends NativeFunction implements Script
{

	/**
	 * The name and detail labels receive this as "width", while the time label receives it as its
	 * "right" offset.
	 */
	private static Double CELL_WIDTH = OptRuntime.wrapDouble(165.22222222222223);
	private static Integer TOP_OFFSET = new Integer(5);
	private static Integer SIDE_INSET = new Integer(8);
	private static Integer FONT_SIZE_LARGE = new Integer(14);
	private static Integer SUB_LABEL_TOP = new Integer(25);
	private static Integer FONT_SIZE_SMALL = new Integer(12);
	/**
	 * Each heart is 18 by 18, and the hearts start every 20 units, which leaves a 2-unit gap
	 * between neighbours.
	 */
	private static Integer HEART_SIZE = new Integer(18);
	private static Integer HEART_SPACING = new Integer(20);
	/**
	 * This shared compiled pattern is created once, guarded by regexInitDone.
	 */
	private static Object startTimeRegex;
	private static boolean regexInitDone;
	/**
	 * Index 0 holds this instance's wrapped start-time pattern; it is the only slot.
	 */
	private Object[] regexes;
	/**
	 * A value of 1 routes call to buildRow, and any other value routes it to defineFunction.
	 */
	private int functionId;

	/**
	 * Returns a new row built from the entry in args[0]. Every Ti lookup resolves in the parent
	 * scope set at construction, not in the scope passed to this call.
	 */
	private static Object buildRow( app_views_cells_gymnastik_cell _this,
			Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = _this.getParentScope();
		// A call with no arguments still produces an entry, namely undefined.
		if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);
		Object entry = args[0];
		Object ti = ScriptRuntime.name(cx, parentScope, "Ti");
		Object ui = ScriptRuntime.getObjectProp(ti, "UI", cx, parentScope);
		Callable createRow = ScriptRuntime.getPropFunctionAndThis(ui, "createTableViewRow", cx, parentScope);
		// Must be read immediately after the lookup, because it returns the receiver that the
		// lookup stored for createRow.
		Scriptable createRowThis = ScriptRuntime.lastStoredScriptable(cx);
		Object cell = OptRuntime.call1(createRow, createRowThis,	ScriptRuntime.newObjectLiteral(new Object[] {"className", "backgroundColor"}, new Object[] {"gymnastik", "white"}, new int[] {0, 0}, cx, parentScope), cx, parentScope);

		Double labelWidth = CELL_WIDTH;
		Callable addNameLabel = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
		Scriptable addNameLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object nameTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object nameUi = ScriptRuntime.getObjectProp(nameTi, "UI", cx, parentScope);
		Callable createNameLabel = ScriptRuntime.getPropFunctionAndThis(nameUi, "createLabel", cx, parentScope);
		Scriptable createNameLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object nameColorTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object nameApp = ScriptRuntime.getObjectProp(nameColorTi, "App", cx, parentScope);
		// The name label has height "auto" and sits at top 5 with a right inset of 8, sharing the
		// top line with the time label and the hearts.
		Object nameColors = ScriptRuntime.getObjectProp(nameApp, "color", cx, parentScope);

		// add label
		OptRuntime.call1(addNameLabel, addNameLabelThis, OptRuntime.call1(createNameLabel, createNameLabelThis, ScriptRuntime.newObjectLiteral(
			new Object[] {"text", "height", "width", "top", "right", "color", "font", "textAlign"},
			new Object[] {											ScriptRuntime.getObjectProp(entry, "Name", cx, parentScope),				"auto", labelWidth, TOP_OFFSET, SIDE_INSET, ScriptRuntime.getObjectProp(
					nameColors, "blue", cx, parentScope), ScriptRuntime.newObjectLiteral(
					new Object[] {"fontWeight", "fontSize"},
					new Object[] {"bold", FONT_SIZE_LARGE },
					new int[] {0, 0}, cx, parentScope), "right"},
			new int[] {0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);

		// 2nd label to show the duration and the trainer
		Callable addDetailLabel = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
		Scriptable addDetailLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object detailTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object detailUi = ScriptRuntime.getObjectProp(detailTi, "UI", cx, parentScope);
		Callable createDetailLabel = ScriptRuntime.getPropFunctionAndThis(detailUi, "createLabel", cx, parentScope);
		Scriptable createDetailLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		// The detail text is Dauer, a comma and space, then Trainer: a Dauer of "60 min" and a
		// Trainer of "Team" give "60 min, Team". This label sits at top 25, below the name.
		Object duration = ScriptRuntime.getObjectProp(entry, "Dauer", cx, parentScope);
		Object durationPrefix = ScriptRuntime.add(duration, ", ");
		Object detailText = ScriptRuntime.add(durationPrefix, ScriptRuntime.getObjectProp(entry, "Trainer", cx, parentScope), cx);
		Object detailColorTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object detailApp = ScriptRuntime.getObjectProp(detailColorTi, "App", cx, parentScope);
		Object detailColors = ScriptRuntime.getObjectProp(detailApp, "color", cx, parentScope);
		Object detailGreen = ScriptRuntime.getObjectProp(detailColors, "green", cx, parentScope);
		OptRuntime.call1(addDetailLabel, addDetailLabelThis, OptRuntime.call1(createDetailLabel, createDetailLabelThis, ScriptRuntime.newObjectLiteral(
			new Object[] {"text", "height", "width", "top", "right", "color", "font", "textAlign"},
			new Object[] {detailText, "auto", labelWidth, SUB_LABEL_TOP, SIDE_INSET, detailGreen, ScriptRuntime.newObjectLiteral(
					new Object[] {"fontSize"}, new Object[] {FONT_SIZE_SMALL }, new int[] {0}, cx, parentScope), "right"},
			new int[] {0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);

		// 3rd label to show the time
		Callable addTimeLabel = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
		Scriptable addTimeLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object timeTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object timeUi = ScriptRuntime.getObjectProp(timeTi, "UI", cx, parentScope);
		Callable createTimeLabel = ScriptRuntime.getPropFunctionAndThis(timeUi, "createLabel", cx, parentScope);
		Scriptable createTimeLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		// Removes only a trailing colon followed by two digits, so an Anfang of "09:30:00" is
		// shown as "09:30".
		Object startTime = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(entry, "Anfang", cx, parentScope), "replace", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), _this.regexes[0], "", cx, parentScope);
		Object timeColorTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object timeApp = ScriptRuntime.getObjectProp(timeColorTi, "App", cx, parentScope);
		Object timeColors = ScriptRuntime.getObjectProp(timeApp, "color", cx, parentScope);
		Object timeGreen = ScriptRuntime.getObjectProp(timeColors, "green", cx, parentScope);
		// The time label is anchored at left 8 and given labelWidth as its right offset, so it
		// stays clear of the right-aligned name on the same line.
		OptRuntime.call1(addTimeLabel, addTimeLabelThis, OptRuntime.call1(createTimeLabel, createTimeLabelThis, ScriptRuntime.newObjectLiteral(
			new Object[] {"text", "height", "top", "left", "right", "color", "font", "textAlign"},
			new Object[] {startTime, "auto", TOP_OFFSET, SIDE_INSET, labelWidth, timeGreen, ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {FONT_SIZE_LARGE }, new int[] {0}, cx, parentScope),			"right"},
			new int[] {0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);
		// The counter stays a boxed script number because ScriptRuntime compares it and increments
		// it. The loop condition calls parseInt on Intensitaet again before every pass: "3" yields
		// three hearts, while a non-numeric value yields NaN, the comparison is false, and no
		// hearts are added.
		Double i = OptRuntime.zeroObj;

		// one heart image per intensity level
		while (ScriptRuntime.cmp_LT(i, OptRuntime.callName(new Object[] { ScriptRuntime.getObjectProp(entry, "Intensitaet", cx, parentScope)}, "parseInt", cx, parentScope)))
		{
			Callable addImage = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
			Scriptable addImageThis = ScriptRuntime.lastStoredScriptable(cx);
			Object imageTi = ScriptRuntime.name(cx, parentScope, "Ti");
			Object imageUi = ScriptRuntime.getObjectProp(imageTi, "UI", cx, parentScope);
			Callable createImageView = ScriptRuntime.getPropFunctionAndThis(imageUi, "createImageView", cx, parentScope);
			Scriptable createImageViewThis = ScriptRuntime.lastStoredScriptable(cx);
			// The left edge is 8 plus 20 times i, so i values of 0, 1 and 2 place hearts at 8, 28
			// and 48.
			double heartOffset = ScriptRuntime.toNumber(HEART_SPACING) * ScriptRuntime.toNumber(i);
			Object heartLeft = ScriptRuntime.add(SIDE_INSET, OptRuntime.wrapDouble(heartOffset), cx);
			// Every heart sits at top 5, level with the name and time labels, and uses the fixed
			// image path.
			OptRuntime.call1(addImage, addImageThis, OptRuntime.call1(createImageView, createImageViewThis, ScriptRuntime.newObjectLiteral(	new Object[] {"image", "width", "height", "left", "top"},
					new Object[] {"/images/herz.png",	HEART_SIZE, HEART_SIZE,																		heartLeft, TOP_OFFSET}, new int[] {0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);

			//i++
			i = OptRuntime.wrapDouble(ScriptRuntime.toNumber(i) + 1);
		}

		// The returned row holds the three labels followed by the hearts, in the order they were
		// added.
		return cell;
	}

	private static Object defineFunction(app_views_cells_gymnastik_cell _this,
			Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Initialises the script's top-level declarations in scope before the function name is
		// bound.
		ScriptRuntime.initScript(_this, thisObj, cx, scope, false);
		Object result = Undefined.instance;
		// Locates the object that owns the name, so that setName stores the function there.
		Scriptable binding = ScriptRuntime.bind(cx, scope, "createGymnastikTableViewRow");
		// Passing scope makes it the new function's parent scope, which buildRow relies on for
		// every lookup.
		app_views_cells_gymnastik_cell rowFunction = new app_views_cells_gymnastik_cell(scope, cx, 1);
		result = ScriptRuntime.setName(binding, rowFunction, cx, scope, "createGymnastikTableViewRow");
		return result;
	}

	public app_views_cells_gymnastik_cell()
	{
		functionId=0;
	}

	public app_views_cells_gymnastik_cell( Scriptable parentScope,
			Context cx, int id)
	{
		functionId=id;
		init(cx, parentScope);
	}

	private final void init(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
		Object[] _regexes = new Object[1];
		// Fails when the context lacks regular-expression support. Otherwise the same proxy both
		// compiles and wraps the pattern.
		RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegExps(regExpProxy, cx);
		Object startRegex = regExpProxy.wrapRegExp(cx, scope, startTimeRegex);
		_regexes[0] = startRegex;
		regexes = _regexes;
	}

	/**
	 * Synchronized so that the first constructions, even if they happen at the same time, compile
	 * the pattern once.
	 */
	private static synchronized void initRegExps(RegExpProxy regExpProxy, Context cx)
	{
		if (!regexInitDone) {
			{
			Object startRegex = regExpProxy.compileRegExp(cx, ":\\d\\d$", ""/*flags*/);
			startTimeRegex = startRegex;
		}
			regexInitDone = true;
		}
	}

	public static void main(String[] args)
	{
		// Starts the instance with functionId 0, so running the script defines
		// createGymnastikTableViewRow.
		TiScriptRunner.main(new app_views_cells_gymnastik_cell(), args);
	}

	public final Object call(Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Without an active top-level call, doTopCall establishes one and calls back into this
		// method.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
		}
		switch (functionId) {
			case 1: return buildRow(this,cx,scope,thisObj,args);
			default:
				return defineFunction(this,cx,scope,thisObj,args);
		}
	}

	public final Object exec(Context cx, Scriptable scope)
	{
		// Uses scope as this and null as the arguments. With functionId 0 this reaches
		// defineFunction, which never reads args.
		return call(cx, scope, scope, null);
	}

	public int getParamCount()
	{
		switch (functionId) {
			case 0: return 0;
			case 1: return 1;
			default:
				return 0;
		}
	}

	public int getParamAndVarCount()
	{
		switch (functionId) {
			case 0: return 0;
			// Counts the single parameter plus three locals, matching the four names reported by
			// getParamOrVarName.
			case 1: return 4;
			default:
				return 0;
		}
	}

	public String getFunctionName()
	{
		switch (functionId) {
			case 0: return "";
			case 1: return "";
			default:
				return "";
		}
	}

	public int getLanguageVersion()
	{
		return Context.VERSION_DEFAULT;
	}

	public boolean getParamOrVarConst(int i)
	{
		switch (functionId) {
			case 1:
				return false;
			default:
				return false;
		}
	}

	public String getParamOrVarName(int i)
	{
		switch (functionId) {
			case 1: {
				// Index 0, and any index outside 1 to 3, reports "entry".
				switch (i) {
					case 1: return "cell";
					case 2: return "g";
					case 3: return "i";
				default:
					return "entry";
				}
			}
			default:
				return null;
		}
	}

}
