/*
 * Builds the detail screen for one location inside a Titanium window, running as a Rhino script
 * whose variables live in the given scope by name. runScript first includes two shared UI scripts,
 * then reads the location record from the current window's data and draws a header with its Name
 * and Tel. It then builds an HTML string of list links for opening hours, gymnastics and each ball
 * sport, escaping ids and sport names with escapeHtml. Finally it creates a web view whose html
 * comes from htmlStandort and adds it to the window. call reaches runScript only inside a Rhino
 * top call, and exec goes through call.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_views_standort extends NativeFunction implements Script {
   /**
    * Top offset of the web view, so the uppermost 44 units of the window stay uncovered; left,
    * right and bottom are 0.
    */
   private static Integer TOP = new Integer(44);

   /**
    * Converts with ScriptRuntime.toString first, so undefined becomes "undefined" and null becomes
    * "null". Each character is replaced once in a single pass, so an "&" that is already present
    * is escaped again. For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
    */
   private static Object escapeHtml(Object value) {
      String text = ScriptRuntime.toString(value);
      // The initial capacity is only the unescaped length; the builder grows when an escape
      // expands a character, e.g. "&" to five characters.
      StringBuilder sb = new StringBuilder(text.length());
      for(int k = 0; k < text.length(); k++) {
         char c = text.charAt(k);
         switch(c) {
         case '&':
            sb.append("&amp;");
            break;
         case '<':
            sb.append("&lt;");
            break;
         case '>':
            sb.append("&gt;");
            break;
         case '"':
            sb.append("&quot;");
            break;
         case '\'':
            sb.append("&#39;");
            break;
         default:
            sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * createHeader and htmlStandort are looked up by name in scope each time they are called, so
    * the Ti.include call has to run before either of them. initScript must come first so the
    * script's top-level names exist in scope before they are bound and set.
    */
   private static Object runScript(app_views_standort script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      ScriptRuntime.initScript(script, thisObj, cx, scope, false);
      // The two paths are included in the order given, so standort.js can use what content.js has
      // set up.
      OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "/app/ui/content.js", "/app/ui/html/standort.js", cx, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "standort"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "data", cx, scope), cx, scope, "standort");
      Object name = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Name", cx, scope);
      Object phone = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Tel", cx, scope);
      Object header = ScriptRuntime.newObjectLiteral(new Object[]{"title", "phone"}, new Object[]{name, phone}, new int[]{0, 0}, cx, scope);
      OptRuntime.callName(new Object[]{header}, "createHeader", cx, scope);
      // buttons starts as an empty string, so each later add concatenates strings; if no flag is
      // set, htmlStandort receives "".
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buttons"), "", cx, scope, "buttons");
      // getObjectPropNoWarn yields undefined for a missing property, and toBoolean then skips the
      // link for undefined, null, false, 0, NaN or "".
      if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "standort"), "Oeffnungszeiten", cx))) {
         // With Id 12 this appends <li><a
         // href="ansicht/android/Oeffnungszeiten/12/">Öffnungszeiten</a></li>, with a trailing
         // slash after the id that the Ballsport links do not have.
         Object buttons = ScriptRuntime.add(ScriptRuntime.name(cx, scope, "buttons"), ScriptRuntime.add((Object)ScriptRuntime.add("<li><a href=\"ansicht/android/Oeffnungszeiten/", escapeHtml(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Id", cx, scope))), "/\">Öffnungszeiten</a></li>"), cx);
         ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buttons"), buttons, cx, scope, "buttons");
      }

      if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "standort"), "Gymnastik", cx))) {
         Object buttons = ScriptRuntime.add(ScriptRuntime.name(cx, scope, "buttons"), ScriptRuntime.add((Object)ScriptRuntime.add("<li><a href=\"ansicht/android/Gymnastik/", escapeHtml(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Id", cx, scope))), "/\">Gymnastikplan</a></li>"), cx);
         ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buttons"), buttons, cx, scope, "buttons");
      }

      // An empty array is truthy, so this branch is entered but the loop below runs zero times.
      if(ScriptRuntime.toBoolean(ScriptRuntime.getObjectPropNoWarn(ScriptRuntime.name(cx, scope, "standort"), "Ballsportarten", cx))) {
         ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "art"), "", cx, scope, "art");
         ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.zeroObj, cx, scope, "i");

         // standort.Ballsportarten.length is read again on every pass, because each name and
         // property is resolved anew through scope.
         while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Ballsportarten", cx, scope), "length", cx, scope))) {
            Object art = ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Ballsportarten", cx, scope), ScriptRuntime.name(cx, scope, "i"), cx, scope);
            ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "art"), art, cx, scope, "art");
            // eq is JavaScript's loose ==, so an entry of "" is skipped, and so are 0 and false,
            // which also compare equal to "".
            if(!ScriptRuntime.eq(ScriptRuntime.name(cx, scope, "art"), "")) {
               // Id and art are escaped separately, and art is escaped twice: once in the path and
               // once in the label. With Id 7 and art "Volley & Beach" this yields <li><a
               // href="ansicht/android/Ballsport/7/Volley &amp; Beach">Volley &amp;
               // Beach</a></li>, which the controller reads as type, id and find.
               Object buttons = ScriptRuntime.add(ScriptRuntime.name(cx, scope, "buttons"), ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.add((Object)ScriptRuntime.add("<li><a href=\"ansicht/android/Ballsport/", escapeHtml(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "standort"), "Id", cx, scope))), "/"), escapeHtml(ScriptRuntime.name(cx, scope, "art")), cx), "\">"), escapeHtml(ScriptRuntime.name(cx, scope, "art")), cx), "</a></li>"), cx);
               ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "buttons"), buttons, cx, scope, "buttons");
            }

            // Mask 2 makes this a postfix i++, so i steps by one per entry, including skipped
            // ones.
            ScriptRuntime.nameIncrDecr(scope, "i", cx, 2);
         }
      }

      // The scope that holds webview is resolved before the right-hand side runs, matching the
      // order of a JavaScript assignment.
      Scriptable webviewBinding = ScriptRuntime.bind(cx, scope, "webview");
      // htmlStandort(standort, buttons) is called while the property values are gathered, before
      // createWebView itself runs.
      Object webview = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"top", "left", "right", "bottom", "html", "backgroundColor"}, new Object[]{TOP, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.callName(new Object[]{ScriptRuntime.name(cx, scope, "standort"), ScriptRuntime.name(cx, scope, "buttons")}, "htmlStandort", cx, scope), "transparent"}, new int[]{0, 0, 0, 0, 0, 0}, cx, scope), cx, scope);
      ScriptRuntime.setName(webviewBinding, webview, cx, scope, "webview");
      // The value returned by win.add is the script's result.
      return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "webview"), cx, scope);
   }

   public static void main(String[] args) {
      TiScriptRunner.main(new app_views_standort(), args);
   }

   /**
    * Without an active top call, doTopCall sets one up and calls back into this method, which then
    * reaches runScript.
    */
   public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      return !ScriptRuntime.hasTopCall(cx)?ScriptRuntime.doTopCall(this, cx, scope, thisObj, args):runScript(this, cx, scope, thisObj, args);
   }

   public final Object exec(Context cx, Scriptable scope) {
      // The scope serves as both scope and this, and args is null.
      return this.call(cx, scope, scope, (Object[])null);
   }

   public String getFunctionName() {
      return "";
   }

   public int getLanguageVersion() {
      return 0;
   }

   public int getParamAndVarCount() {
      // Matches the five names listed by getParamOrVarName: win, standort, art, i and webview.
      return 5;
   }

   public int getParamCount() {
      return 0;
   }

   public boolean getParamOrVarConst(int index) {
      switch(index) {
      default:
         return false;
      }
   }

   /**
    * Index 0 and any index outside 1 to 4 both give "win".
    */
   public String getParamOrVarName(int index) {
      switch(index) {
      case 1:
         return "standort";
      case 2:
         return "art";
      case 3:
         return "i";
      case 4:
         return "webview";
      default:
         return "win";
      }
   }

}
