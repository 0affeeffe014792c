/*
 * Builds a menu screen in a Rhino-run Titanium script, and the same class also serves as the
 * handlers for that screen's buttons. One class carries several function bodies, and functionId
 * chooses which one runs. Id 0, from the no-argument constructor used by main and exec, runs the
 * body that builds the screen. Ids 1 to 5 are handler instances created inside that body and
 * passed along with each button's options. call dispatches on functionId; handlers fire an app
 * event or open a web page, resolving names through the parent scope they were created with.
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

public class app_views_menu
    extends NativeFunction
    implements Script
{
    /**
     * Width-to-height ratio of the header image, 16/10 = 1.6; the header height is the shorter
     * screen side divided by it, e.g. 480 / 1.6 = 300.
     */
    private static Double IMAGE_RATIO = OptRuntime.wrapDouble(16d / 10d);
    /**
     * Threshold compared against platformWidth: at 800 or more, the larger header image file is
     * picked.
     */
    private static Integer BIG_IMAGE_WIDTH = new Integer(800);
    /**
     * Gap added below the header, so the button column starts 5 units after it, e.g. at 300 + 5 =
     * 305.
     */
    private static Integer TOP_SPACING = new Integer(5);
    /**
     * Top value placed in every button's options literal.
     */
    private static Integer BUTTON_TOP = new Integer(10);

    // Builds the menu: a header image and a vertical list of section buttons.
    private static Object runScript(app_views_menu self, Context cx,
                                    Scriptable scope, Scriptable thisObj,
                                    Object[] args)
    {
        // Binds this script to thisObj and scope before any global names are set; false marks it
        // as a plain script run rather than an eval.
        ScriptRuntime.initScript(self, thisObj, cx, scope,
                                 false);
        // Both files are included in one call before anything else; createButton and
        // createLinkButton below are resolved by name in scope only when each button is built, so
        // they must be bound by then.
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope),
                         ScriptRuntime.lastStoredScriptable(cx),
                         "/app/ui/content.js", "/app/ui/button.js", cx, scope);
        // win holds the current window; the button column and the header are both added to it at
        // the end.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
                scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "ratio"), IMAGE_RATIO, cx, scope, "ratio");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "img"), "/images/clubdanube.png", cx, scope, "img");
        // w takes the shorter screen side: if platformWidth < platformHeight it is platformWidth,
        // otherwise platformHeight. For example, 480x800 and 800x480 both give 480, so both
        // orientations get the same header size.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "w"), ScriptRuntime.toBoolean(!ScriptRuntime.cmp_LT(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
                scope, "Ti"), "App", cx, scope), "platformWidth", cx, scope),
                ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "platformHeight", cx, scope)) ? Boolean.FALSE : Boolean.TRUE) ? ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "platformWidth", cx, scope) : ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "platformHeight", cx, scope), cx, scope, "w");
        // The large image is chosen by platformWidth alone, not by w, so an 800-wide landscape
        // screen picks it while a portrait screen 480 wide and 800 tall does not.
        if (ScriptRuntime.cmp_LE(BIG_IMAGE_WIDTH, ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "App", cx, scope), "platformWidth", cx, scope)))
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "img"), "/images/clubdanube_big.png", cx, scope, "img");
        // img is reused: the path string it holds so far is read as backgroundImage before the
        // name is rebound to the created header view. The header is pinned to the top edge with
        // full width and a height of w / ratio, e.g. 480 / 1.6 = 300.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "img"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundImage", "left", "right", "top", "height"}, new Object[]{ScriptRuntime.name(cx, scope, "img"), OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "w")) / ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "ratio")))}, new int[]{0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "img");
        // view stacks its children vertically and starts just below the header, at w / ratio +
        // TOP_SPACING; ScriptRuntime.add sees two numbers here, so 300 + 5 gives 305 rather than a
        // string.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "view"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"layout", "top"}, new Object[]{"vertical", ScriptRuntime.add(OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "w")) / ScriptRuntime.toNumber(ScriptRuntime.name(cx, scope, "ratio"))), TOP_SPACING, cx)}, new int[]{0, 0}, cx, scope), cx, scope), cx, scope, "view");

        // Each button follows the same steps: fetch view.add with its receiver, build an options
        // literal, make a handler instance, create the button by name and add it. The add function
        // and its receiver are captured before createButton runs, because lastStoredScriptable
        // holds only the receiver from the most recent lookup.
        Callable newsAdd = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "view"), "add", cx, scope);
        Scriptable newsAddThis = ScriptRuntime.lastStoredScriptable(cx);
        Object[] newsArgs = new Object[2];
        newsArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title", "top"}, new Object[]{"NEWS", BUTTON_TOP}, new int[]{0, 0}, cx, scope);
        // Handler id 1 is a separate function object parented to scope; calling it through call
        // runs showNews.
        app_views_menu newsHandler = new app_views_menu(scope, cx, 1);
        newsArgs[1] = newsHandler;
        OptRuntime.call1(newsAdd, newsAddThis,
                             OptRuntime.callName(newsArgs, "createButton", cx, scope),
                             cx, scope);

        Callable locationsAdd = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "view"), "add", cx, scope);
        Scriptable locationsAddThis = ScriptRuntime.lastStoredScriptable(cx);
        Object[] locationsArgs = new Object[2];
        locationsArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title", "top"}, new Object[]{"STANDORTE", BUTTON_TOP}, new int[]{0, 0}, cx, scope);
        // Id 2 routes later calls of this handler to showStandorte.
        app_views_menu locationsHandler = new app_views_menu(scope, cx, 2);
        locationsArgs[1] = locationsHandler;
        OptRuntime.call1(locationsAdd, locationsAddThis,
                             OptRuntime.callName(locationsArgs, "createButton", cx, scope),
                             cx, scope);

        Callable gymnasticsAdd = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "view"), "add", cx, scope);
        Scriptable gymnasticsAddThis = ScriptRuntime.lastStoredScriptable(cx);
        Object[] gymnasticsArgs = new Object[2];
        gymnasticsArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title", "top"}, new Object[]{"GYMNASTIK", BUTTON_TOP}, new int[]{0, 0}, cx, scope);
        // Id 3 routes later calls of this handler to showGymnastik.
        app_views_menu gymnasticsHandler = new app_views_menu(scope, cx, 3);
        gymnasticsArgs[1] = gymnasticsHandler;
        OptRuntime.call1(gymnasticsAdd, gymnasticsAddThis,
                             OptRuntime.callName(gymnasticsArgs, "createButton", cx, scope),
                             cx, scope);

        Callable ballsportAdd = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "view"), "add", cx, scope);
        Scriptable ballsportAddThis = ScriptRuntime.lastStoredScriptable(cx);
        Object[] ballsportArgs = new Object[2];
        ballsportArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title", "top"}, new Object[]{"BALLSPORT", BUTTON_TOP}, new int[]{0, 0}, cx, scope);
        // Id 4 routes later calls of this handler to showBallsport.
        app_views_menu ballsportHandler = new app_views_menu(scope, cx, 4);
        ballsportArgs[1] = ballsportHandler;
        OptRuntime.call1(ballsportAdd, ballsportAddThis,
                             OptRuntime.callName(ballsportArgs, "createButton", cx, scope),
                             cx, scope);

        Callable websiteAdd = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "view"), "add", cx, scope);
        Scriptable websiteAddThis = ScriptRuntime.lastStoredScriptable(cx);
        Object[] websiteArgs = new Object[2];
        // The last entry uses createLinkButton instead of createButton, and its handler (id 5)
        // opens a web address rather than firing an event.
        websiteArgs[0] = ScriptRuntime.newObjectLiteral(new Object[]{"title", "top"}, new Object[]{"www.fitness-center.example", BUTTON_TOP}, new int[]{0, 0}, cx, scope);
        app_views_menu websiteHandler = new app_views_menu(scope, cx, 5);
        websiteArgs[1] = websiteHandler;
        OptRuntime.call1(websiteAdd, websiteAddThis,
                             OptRuntime.callName(websiteArgs, "createLinkButton", cx, scope),
                             cx, scope);

        // view is added to win before the header image; the script's result is whatever the second
        // win.add call returns.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             ScriptRuntime.name(cx, scope, "view"),
                             cx, scope);
        return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope),
                                    ScriptRuntime.lastStoredScriptable(cx),
                                    ScriptRuntime.name(cx, scope, "img"),
                                    cx, scope);
    }

    /**
     * Runs on calls of handler id 1, ignoring thisObj and args. Names are looked up in the scope
     * the handler was created with, not in the scope argument, so the lookup does not depend on
     * where the caller invokes it. It fires the app-level event show_news with no payload and
     * returns undefined.
     */
    private static Object showNews(app_views_menu self, Context cx,
                                   Scriptable scope, Scriptable thisObj,
                                   Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
    parentScope, "Ti"), "App", cx, parentScope), "fireEvent", cx, parentScope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             "show_news", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Same pattern as showNews for id 2, firing show_standorte.
     */
    private static Object showStandorte(app_views_menu self, Context cx,
                                        Scriptable scope, Scriptable thisObj,
                                        Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
    parentScope, "Ti"), "App", cx, parentScope), "fireEvent", cx, parentScope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             "show_standorte", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Id 3 variant of the same pattern, firing show_gymnastik.
     */
    private static Object showGymnastik(app_views_menu self, Context cx,
                                        Scriptable scope, Scriptable thisObj,
                                        Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
    parentScope, "Ti"), "App", cx, parentScope), "fireEvent", cx, parentScope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             "show_gymnastik", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Id 4 variant of the same pattern, firing show_ballsport.
     */
    private static Object showBallsport(app_views_menu self, Context cx,
                                        Scriptable scope, Scriptable thisObj,
                                        Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
    parentScope, "Ti"), "App", cx, parentScope), "fireEvent", cx, parentScope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             "show_ballsport", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Id 5 handler: instead of firing an event, it calls Platform.openURL, reached through the
     * parent scope, with the site's address, then returns undefined.
     */
    private static Object openWebsite(app_views_menu self, Context cx,
                                      Scriptable scope, Scriptable thisObj,
                                      Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx,
    parentScope, "Ti"), "Platform", cx, parentScope), "openURL", cx, parentScope),
                             ScriptRuntime.lastStoredScriptable(cx),
                             "http://www.fitness-center.example/", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Neither the script nor any handler declares parameters, so the count is 0 for every id.
     */
    public int getParamCount()
    {
        return 0;
    }

    /**
     * Handlers (ids 1 to 5) have no variables; every other id, including the script's 0, reports
     * the five slots named by getParamOrVarName.
     */
    public int getParamAndVarCount()
    {
        int count = 0;

        switch (functionId)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;

            default:
                count = 5;
                break;
        }

        return count;
    }

    public boolean getParamOrVarConst(int index)
    {
        return false;
    }

    /**
     * Maps a slot index to a variable name for the id 0 body: 1 is ratio, 2 img, 3 w, 4 view, and
     * 0 or any other index falls to the default win. Handler ids return null because they report
     * no slots.
     */
    public String getParamOrVarName(int index)
    {
        String name;
        lookup:
        {
            name = null;

            switch (functionId)
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    break lookup;

                default:
                    switch (index)
                    {
                        default:
                            name = "win";
                            break lookup;

                        case 1:
                            name = "ratio";
                            break lookup;

                        case 2:
                            name = "img";
                            break lookup;

                        case 3:
                            name = "w";
                            break lookup;

                        case 4:
                            name = "view";
                            break lookup;
                    }
            }
        }

        return name;
    }

    // Script instance that created this button handler.
    private int functionId;

    /**
     * Creates the id 0 instance, which runs the menu-building body; main and exec use this path.
     */
    public app_views_menu()
    {
        functionId = 0;
    }

    /**
     * Creates a handler with the given id and initialises it as a function in scope. Ids 2 to 5 go
     * to their own init method; 1 and any unknown id take init1, which does the same work.
     */
    public app_views_menu(Scriptable scope, Context ctx, int realFunc)
    {
        super();
        functionId = realFunc;

        switch (realFunc)
        {
            default:
                init1(ctx, scope);
                break;

            case 2:
                init2(ctx, scope);
                break;

            case 3:
                init3(ctx, scope);
                break;

            case 4:
                init4(ctx, scope);
                break;

            case 5:
                init5(ctx, scope);
                break;
        }
    }

    /**
     * Every init method only calls initScriptFunction, which sets this function's parent scope and
     * prototype from scope; the handler bodies later rely on that parent scope.
     */
    private final void init1(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    private final void init2(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    private final void init3(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    private final void init4(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    private final void init5(Context ctx, Scriptable scope)
    {
        initScriptFunction(ctx, scope);
    }

    /**
     * Entry point: hands a fresh id 0 instance to TiScriptRunner.main together with the
     * command-line arguments.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new app_views_menu(), args);
    }

    /**
     * When no top-level call is active, the call goes through ScriptRuntime.doTopCall first;
     * otherwise functionId chooses the body, where 1 to 5 are the handlers and 0 or any other id
     * runs the menu-building script.
     */
    public final Object call(Context ctx, Scriptable scope,
                             Scriptable thisObj, Object[] args)
    {
        Object result = !ScriptRuntime.hasTopCall(ctx)
                    ? ScriptRuntime.doTopCall(this, ctx, scope, thisObj, args)
                    :

                    switch (functionId)
                {
                    default:
                        yield runScript(this, ctx, scope, thisObj, args);


                    case 1:
                        yield showNews(this, ctx, scope, thisObj, args);


                    case 2:
                        yield showStandorte(this, ctx, scope, thisObj,
                                            args);


                    case 3:
                        yield showGymnastik(this, ctx, scope, thisObj,
                                            args);


                    case 4:
                        yield showBallsport(this, ctx, scope, thisObj,
                                            args);


                    case 5:
                        yield openWebsite(this, ctx, scope, thisObj, args);
                };

        return result;
    }

    /**
     * Running as a Script executes the same dispatch as a call, with scope also used as thisObj
     * and no argument array.
     */
    public final Object exec(Context ctx, Scriptable scope)
    {
        return call(ctx, scope, scope, null);
    }

    /**
     * Every instance reports itself as anonymous, whatever its id.
     */
    public String getFunctionName()
    {
        return "";
    }

    /**
     * Language version 0 is reported for every id.
     */
    public int getLanguageVersion()
    {
        return 0;
    }

}
