/*
 * Defines a script function that builds a white table row for one ball-sport slot. The row has two
 * labels: a bold blue, right-aligned line saying how many places are free, and a green,
 * left-aligned time range. Running the script (exec or main, functionId 0) binds a second instance
 * with functionId 1 to the name createBallsportTableViewRow in the given scope. Calling that
 * instance goes through call into buildRow. Two regular expressions are compiled once into static
 * fields, and init wraps them for each instance so that buildRow can reach them through the
 * regexes array.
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
 * ball sport cell
 */
public class app_views_cells_ballsport_cell extends NativeFunction implements Script
{

	/**
	 * Both labels receive this value as their "width".
	 */
	private static Double CELL_WIDTH = OptRuntime.wrapDouble(165.22222222222223);
	private static Integer LABEL_HEIGHT = new Integer(15);
	private static Integer TOP_OFFSET = new Integer(5);
	private static Integer EDGE_INSET = new Integer(20);
	private static Integer FONT_SIZE_LARGE = new Integer(14);
	private static Integer SUB_LABEL_HEIGHT = new Integer(13);
	private static Integer SUB_LABEL_TOP = new Integer(7);
	private static Integer FONT_SIZE_SMALL = new Integer(12);
	/**
	 * These compiled patterns are shared by every instance and set only once by initRegExps, which
	 * regexInitDone keeps from compiling them again.
	 */
	private static Object startTimeRegex;
	private static Object endTimeRegex;
	private static boolean regexInitDone;
	/**
	 * Holds this instance's wrapped patterns: index 0 trims Anfang and index 1 trims Ende.
	 */
	private Object[] regexes;
	/**
	 * Selects the behaviour in call and in the metadata getters: 1 means the row builder, and any
	 * other value runs the defining script.
	 */
	private int functionId;

	/**
	 * Returns a new row for the entry passed as the first argument. Ti and parseInt-style names
	 * are resolved in the parent scope captured at construction, not in the scope passed to this
	 * call.
	 */
	private static Object buildRow( app_views_cells_ballsport_cell _this,
			Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		Scriptable parentScope = _this.getParentScope();
		// Padding makes args[0] undefined rather than out of bounds when the function is called
		// with no arguments.
		if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);
		Object entry = args[0];
		Object ti = ScriptRuntime.name(cx, parentScope, "Ti");
		Object ui = ScriptRuntime.getObjectProp(ti, "UI", cx, parentScope);
		Callable createRow = ScriptRuntime.getPropFunctionAndThis(ui, "createTableViewRow", cx, parentScope);
		// Must come directly after getPropFunctionAndThis, because it returns the receiver that
		// lookup stored for createRow.
		Scriptable createRowThis = ScriptRuntime.lastStoredScriptable(cx);
		Object cell = OptRuntime.call1(createRow, createRowThis, ScriptRuntime.newObjectLiteral(new Object[] {"className", "backgroundColor"}, new Object[] {"ballsport", "white"}, new int[] {0, 0}, cx, parentScope), cx, parentScope);
		Double labelWidth = CELL_WIDTH;
		Object free = ScriptRuntime.getObjectProp(entry, "Frei", cx, parentScope);
		String freeText = ScriptRuntime.add(free, " Plätze frei");
		// Uses loose equality, so both the number 1 and the string "1" select the singular "1
		// Platz frei".
		String singleText = ScriptRuntime.eq(ScriptRuntime.getObjectProp(entry, "Frei", cx, parentScope), OptRuntime.oneObj) ? ScriptRuntime.add(ScriptRuntime.getObjectProp(entry, "Frei", cx, parentScope), " Platz frei") : freeText;
		// Checked last, so it takes precedence: Frei 0 gives "KEIN Platz frei", 1 gives "1 Platz
		// frei" and 5 gives "5 Plätze frei".
		String text =	ScriptRuntime.eq(ScriptRuntime.getObjectProp(entry, "Frei", cx, parentScope), OptRuntime.zeroObj) ?	"KEIN Platz frei" : singleText;
		Callable addLabel = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
		Scriptable addLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object labelTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object labelUi = ScriptRuntime.getObjectProp(labelTi, "UI", cx, parentScope);
		Callable createLabel = ScriptRuntime.getPropFunctionAndThis(labelUi, "createLabel", cx, parentScope);
		Scriptable createLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object colorTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object app = ScriptRuntime.getObjectProp(colorTi, "App", cx, parentScope);
		Object colors = ScriptRuntime.getObjectProp(app, "color", cx, parentScope);
		OptRuntime.call1(addLabel, addLabelThis, OptRuntime.call1(createLabel, createLabelThis, ScriptRuntime.newObjectLiteral(	new Object[] {"text", "height", "width", "top", "right", "color", "font", "textAlign"},	new Object[] {text, LABEL_HEIGHT, labelWidth, TOP_OFFSET, EDGE_INSET, ScriptRuntime.getObjectProp(colors, "blue", cx, parentScope),	ScriptRuntime.newObjectLiteral(new Object[] {"fontWeight", "fontSize"},	new Object[] {"bold", FONT_SIZE_LARGE }, new int[] {0, 0}, cx, parentScope), "right"},	new int[] {0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);
		
		// The pattern removes only a final colon followed by two digits, so an Anfang of
		// "18:00:00" becomes "18:00". The receiver argument is read right after the replace
		// lookup, which Java's left-to-right argument evaluation guarantees.
		Object start = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(entry, "Anfang", cx, parentScope), "replace", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), _this.regexes[0], "", cx, parentScope);
		// Joins the trimmed start and end into one range: "18:00:00" and "19:30:00" give "18:00 -
		// 19:30 Uhr".
		start = ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(start, " - "), OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(entry, "Ende", cx, parentScope), "replace", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), _this.regexes[1], "", cx, parentScope), cx), " Uhr");

		// add subtext
		Callable addSubLabel = ScriptRuntime.getPropFunctionAndThis(cell, "add", cx, parentScope);
		Scriptable addSubLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object subLabelTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object subLabelUi = ScriptRuntime.getObjectProp(subLabelTi, "UI", cx, parentScope);
		Callable createSubLabel = ScriptRuntime.getPropFunctionAndThis(subLabelUi, "createLabel", cx, parentScope);
		Scriptable createSubLabelThis = ScriptRuntime.lastStoredScriptable(cx);
		Object subColorTi = ScriptRuntime.name(cx, parentScope, "Ti");
		Object subApp = ScriptRuntime.getObjectProp(subColorTi, "App", cx, parentScope);
		Object subColors = ScriptRuntime.getObjectProp(subApp, "color", cx, parentScope);
		Object green = ScriptRuntime.getObjectProp(subColors, "green", cx, parentScope);
		// The sub-label sits at top 7 with a left inset of 20, mirroring the right inset of 20 on
		// the first label.
		OptRuntime.call1(addSubLabel, addSubLabelThis, OptRuntime.call1(createSubLabel, createSubLabelThis, ScriptRuntime.newObjectLiteral(
			new Object[] {"text", "height", "width", "top", "left", "color", "font", "textAlign"},
			new Object[] {start , SUB_LABEL_HEIGHT, labelWidth, SUB_LABEL_TOP, EDGE_INSET, green, ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {FONT_SIZE_SMALL }, new int[] {0}, cx, parentScope), "left"},
			new int[] {0, 0, 0, 0, 0, 0, 0, 0}, cx, parentScope), cx, parentScope), cx, parentScope);
		return cell;
	}

	private static Object defineFunction(app_views_cells_ballsport_cell _this,
			Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// Sets up the script's top-level declarations in scope before the name is assigned.
		ScriptRuntime.initScript(_this, thisObj, cx, scope, false);
		Object result = Undefined.instance;
		// Finds the object that holds the name, or where it will be created, so that setName
		// assigns the function there.
		Scriptable binding = ScriptRuntime.bind(cx, scope, "createBallsportTableViewRow");
		// The new instance keeps scope as its parent, and buildRow later uses that parent for all
		// of its lookups.
		app_views_cells_ballsport_cell rowFunction = new app_views_cells_ballsport_cell(scope, cx, 1);
		result = ScriptRuntime.setName(binding, rowFunction, cx, scope, "createBallsportTableViewRow");
		return result;
	}

	public app_views_cells_ballsport_cell()
	{
		functionId=0;
	}

	public app_views_cells_ballsport_cell( Scriptable parentScope,
			Context cx, int id)
	{
		functionId=id;
		init(cx, parentScope);
	}

	private final void init(Context cx, Scriptable scope)
	{
		initScriptFunction(cx, scope);
		Object[] _regexes = new Object[2];
		// Fails if the context has no regular-expression support. Otherwise the same proxy
		// compiles and wraps the patterns.
		RegExpProxy regExpProxy = ScriptRuntime.checkRegExpProxy(cx);
		initRegExps(regExpProxy, cx);
		Object startRegex = regExpProxy.wrapRegExp(cx, scope, startTimeRegex);
		_regexes[0] = startRegex;
		Object endRegex = regExpProxy.wrapRegExp(cx, scope, endTimeRegex);
		_regexes[1] = endRegex;
		regexes = _regexes;
	}

	/**
	 * Synchronized so that instances constructed at the same time for the first time compile the
	 * patterns only once.
	 */
	private static synchronized void initRegExps(RegExpProxy regExpProxy, Context cx)
	{
		if (!regexInitDone) {
			{
			Object startRegex = regExpProxy.compileRegExp(cx, ":\\d\\d$", ""/*flags*/);
			startTimeRegex = startRegex;
		}
			{
			Object endRegex = regExpProxy.compileRegExp(cx, ":\\d\\d$", ""/*flags*/);
			endTimeRegex = endRegex;
		}
			regexInitDone = true;
		}
	}

	public static void main(String[] args)
	{
		// Runs the instance with functionId 0, which defines createBallsportTableViewRow.
		TiScriptRunner.main(new app_views_cells_ballsport_cell(), args);
	}

	public final Object call(Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args)
	{
		// When no top-level call is active, doTopCall sets one up and re-enters this method.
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
		// Passes the scope as this and null as the arguments. With functionId 0 this reaches
		// defineFunction, which does not read args.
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
			// One parameter plus three locals, matching the four names reported by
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
					case 3: return "text";
				default:
					return "entry";
				}
			}
			default:
				return null;
		}
	}

}
