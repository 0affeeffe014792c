/*
 * Shows all club locations on a Titanium map. The top-level script includes content.js and reads
 * an array of location records from the current window's data. It turns each record's
 * comma-separated LatLng, Name and Adresse into a map annotation that carries its array index as
 * i. It then creates a map view over a fixed initial region holding those annotations. A second
 * instance of the class, built with functionId 1, is registered as the map's click listener. call,
 * getParamAndVarCount, getParamCount and getParamOrVarName all choose their answer by functionId:
 * 1 means the click handler, anything else the top script. The handler reads data from the scope
 * captured when it was created. When an annotation's right button is clicked, it fires the
 * app-wide show_standort event with the matching record.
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

public class app_views_standorte extends NativeFunction implements Script {
   /**
    * Centre of the map's initial region in degrees, with LATITUDE_DELTA and LONGITUDE_DELTA below
    * as its span; regionFit is also set on the view.
    */
   private static Double LATITUDE = OptRuntime.wrapDouble(48.2D);
   private static Double LONGITUDE = OptRuntime.wrapDouble(16.3667D);
   private static Double LATITUDE_DELTA = OptRuntime.wrapDouble(0.2D);
   private static Double LONGITUDE_DELTA = OptRuntime.wrapDouble(0.1D);
   /**
    * Top offset of the map view, so the uppermost 44 units of the window stay uncovered.
    */
   private static Integer TOP = new Integer(44);
   /**
    * Chooses the body that call runs: 1 runs onClick, and any other value, such as 0 from the
    * no-argument constructor, runs runScript.
    */
   private int functionId;


   private static Object runScript(app_views_standorte script, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      ScriptRuntime.initScript(script, thisObj, cx, scope, false);
      OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Ti"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "/app/ui/content.js", cx, scope);
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Ti"), "UI", cx, scope), "currentWindow", cx, scope), cx, scope, "win");
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "data"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "win"), "data", cx, scope), cx, scope, "data");
      Object header = ScriptRuntime.newObjectLiteral(new Object[]{"title"}, new Object[]{"STANDORTE"}, new int[]{0}, cx, scope);
      OptRuntime.callName(new Object[]{header}, "createHeader", cx, scope);
      // Annotations are pushed in data order, so clubs[n] always belongs to data[n] and the two
      // share index i.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "clubs"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, (String)null, 0, cx, scope), cx, scope, "clubs");
      ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "i"), OptRuntime.zeroObj, cx, scope, "i");

      // data.length is read on each pass; if win.data is undefined, Rhino's property read throws a
      // TypeError here.
      while(ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, scope, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "data"), "length", cx, scope))) {
         Scriptable latlngBinding = ScriptRuntime.bind(cx, scope, "latlng");
         // Splitting "48.21,16.37" on "," gives ["48.21","16.37"]; elements 0 and 1 become
         // latitude and longitude below.
         Object latlng = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "LatLng", cx, scope), "split", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ",", cx, scope);
         ScriptRuntime.setName(latlngBinding, latlng, cx, scope, "latlng");
         // Each getPropFunctionAndThis stores its this object, which lastStoredScriptable reads
         // right after, so every lookup must be paired with its read before the next lookup
         // replaces it.
         Callable push = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "clubs"), "push", cx, scope);
         Scriptable clubs = ScriptRuntime.lastStoredScriptable(cx);
         Callable createAnnotation = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Map", cx, scope), "createAnnotation", cx, scope);
         Scriptable map = ScriptRuntime.lastStoredScriptable(cx);
         // parseFloat skips leading spaces, so "48.2, 16.3" still parses; a value without a comma
         // leaves element 1 undefined, and the longitude becomes NaN.
         Object latitude = OptRuntime.callName(new Object[]{ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "latlng"), OptRuntime.zeroObj, cx, scope)}, "parseFloat", cx, scope);
         Object longitude = OptRuntime.callName(new Object[]{ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "latlng"), OptRuntime.oneObj, cx, scope)}, "parseFloat", cx, scope);
         Object title = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "Name", cx, scope);
         Object subtitle = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, scope, "data"), ScriptRuntime.name(cx, scope, "i"), cx, scope), "Adresse", cx, scope);
         Object pinColor = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Map", cx, scope), "ANNOTATION_RED", cx, scope);
         // The loop index is stored on the annotation as property i, and onClick uses it to find
         // the record in data again.
         Object index = ScriptRuntime.name(cx, scope, "i");
         Object[] annotationKeys = new Object[]{"latitude", "longitude", "title", "subtitle", "pincolor", "animate", "rightButton", "image", "i"};
         Object[] annotationValues = new Object[]{latitude, longitude, title, subtitle, pinColor, Boolean.TRUE, "/images/detail_button.png", "/images/pin.png", index};
         int[] annotationFlags = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
         Object annotationProps = ScriptRuntime.newObjectLiteral(annotationKeys, annotationValues, annotationFlags, cx, scope);
         Object annotation = OptRuntime.call1(createAnnotation, map, annotationProps, cx, scope);
         OptRuntime.call1(push, clubs, annotation, cx, scope);
         // Postfix i++ (mask 2), advancing to the next record.
         ScriptRuntime.nameIncrDecr(scope, "i", cx, 2);
      }

      Scriptable mapviewBinding = ScriptRuntime.bind(cx, scope, "mapview");
      Callable createView = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Map", cx, scope), "createView", cx, scope);
      Scriptable map = ScriptRuntime.lastStoredScriptable(cx);
      Object mapType = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Map", cx, scope), "STANDARD_TYPE", cx, scope);
      Object region = ScriptRuntime.newObjectLiteral(new Object[]{"latitude", "longitude", "latitudeDelta", "longitudeDelta"}, new Object[]{LATITUDE, LONGITUDE, LATITUDE_DELTA, LONGITUDE_DELTA}, new int[]{0, 0, 0, 0}, cx, scope);
      Object annotations = ScriptRuntime.name(cx, scope, "clubs");
      Object[] viewKeys = new Object[]{"mapType", "region", "animate", "regionFit", "userLocation", "annotations", "top", "left", "right", "bottom"};
      // The annotations value is the same clubs array built above, and the view fills the window
      // below the 44 offset.
      Object[] viewValues = new Object[]{mapType, region, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, annotations, TOP, OptRuntime.zeroObj, OptRuntime.zeroObj, OptRuntime.zeroObj};
      int[] viewFlags = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      Object viewProps = ScriptRuntime.newObjectLiteral(viewKeys, viewValues, viewFlags, cx, scope);
      Object mapview = OptRuntime.call1(createView, map, viewProps, cx, scope);
      ScriptRuntime.setName(mapviewBinding, mapview, cx, scope, "mapview");
      Callable addEventListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "mapview"), "addEventListener", cx, scope);
      Scriptable mapviewThis = ScriptRuntime.lastStoredScriptable(cx);
      // This constructor calls initScriptFunction with the current scope, which becomes the
      // handler's parent scope; onClick resolves Ti and data there.
      app_views_standorte clickHandler = new app_views_standorte(scope, cx, 1);
      OptRuntime.call2(addEventListener, mapviewThis, "click", clickHandler, cx, scope);
      Callable add = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope);
      Scriptable win = ScriptRuntime.lastStoredScriptable(cx);
      return OptRuntime.call1(add, win, ScriptRuntime.name(cx, scope, "mapview"), cx, scope);
   }

   /**
    * Uses the parent scope captured at construction rather than the scope passed in, so data is
    * the variable set by the top-level script and is read at click time.
    */
   private static Object onClick(app_views_standorte handler, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      Scriptable parentScope = handler.getParentScope();
      // padArguments fills missing arguments with undefined, so reading args[0] cannot go past the
      // array; an undefined evt then fails on the property read below.
      if(args.length < 1) {
         args = ScriptRuntime.padArguments(args, 1);
      }

      Object evt = args[0];
      Object clickSource = ScriptRuntime.getObjectProp(evt, "clicksource", cx, parentScope);
      Object api = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "API", cx, parentScope);
      Callable info = ScriptRuntime.getPropFunctionAndThis(api, "info", cx, parentScope);
      Scriptable apiThis = ScriptRuntime.lastStoredScriptable(cx);
      // Every click is logged as "-----------" followed by clicksource, before any check.
      Object message = ScriptRuntime.add("-----------", clickSource);
      OptRuntime.call1(info, apiThis, message, cx, parentScope);
      // Only a click on the annotation's right button goes on; clicks on the pin or title stop
      // here.
      if(ScriptRuntime.eq(clickSource, "rightButton")) {
         Object annotation = ScriptRuntime.getObjectProp(evt, "annotation", cx, parentScope);
         // A missing annotation leaves index null. The check below tests only null and undefined,
         // so the first annotation, with i equal to 0, still fires the event.
         Object index = ScriptRuntime.toBoolean(annotation)?ScriptRuntime.getObjectProp(annotation, "i", cx, parentScope):null;
         if(index != null && index != Undefined.instance) {
            Object app = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Ti"), "App", cx, parentScope);
            Callable fireEvent = ScriptRuntime.getPropFunctionAndThis(app, "fireEvent", cx, parentScope);
            Scriptable appThis = ScriptRuntime.lastStoredScriptable(cx);
            // data[index] is the record that was at position i when the annotations were built,
            // provided data has not changed since.
            Object standort = ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, parentScope, "data"), index, cx, parentScope);
            OptRuntime.call2(fireEvent, appThis, "show_standort", standort, cx, parentScope);
         }
      }

      // The handler always returns undefined, whatever branch it took.
      return Undefined.instance;
   }

   /**
    * Used by main; unlike the three-argument constructor, it does not call initScriptFunction.
    */
   public app_views_standorte() {
      this.functionId = 0;
   }

   public app_views_standorte(Scriptable scope, Context cx, int id) {
      this.functionId = id;
      this.initFunction(cx, scope);
   }

   private final void initFunction(Context cx, Scriptable scope) {
      this.initScriptFunction(cx, scope);
   }

   public static void main(String[] args) {
      TiScriptRunner.main(new app_views_standorte(), args);
   }

   /**
    * Without an active top call, doTopCall sets one up and calls back into this method, which then
    * dispatches on functionId.
    */
   public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      Object result;
      if(!ScriptRuntime.hasTopCall(cx)) {
         result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
      } else {
         switch(this.functionId) {
         case 1:
            result = onClick(this, cx, scope, thisObj, args);
            return result;
         default:
            result = runScript(this, cx, scope, thisObj, args);
         }
      }

      return result;
   }

   public final Object exec(Context cx, Scriptable scope) {
      return this.call(cx, scope, scope, (Object[])null);
   }

   public String getFunctionName() {
      return "";
   }

   public int getLanguageVersion() {
      return 0;
   }

   /**
    * The handler has four names (evt, clickSource, annotation, i) and the top script has six (win,
    * data, clubs, i, latlng, mapview).
    */
   public int getParamAndVarCount() {
      byte count;
      switch(this.functionId) {
      case 1:
         count = 4;
         break;
      default:
         count = 6;
      }

      return count;
   }

   /**
    * Only the click handler takes a parameter, the event object.
    */
   public int getParamCount() {
      byte count;
      switch(this.functionId) {
      case 1:
         count = 1;
         break;
      default:
         count = 0;
      }

      return count;
   }

   public boolean getParamOrVarConst(int index) {
      switch(this.functionId) {
      case 1:
         switch(index) {
         default:
            return false;
         }
      default:
         switch(index) {
         default:
            return false;
         }
      }
   }

   /**
    * Index 0 and any unlisted index give "evt" for the handler and "win" for the top script.
    */
   public String getParamOrVarName(int index) {
      String name;
      switch(this.functionId) {
      case 1:
         switch(index) {
         case 1:
            name = "clickSource";
            break;
         case 2:
            name = "annotation";
            break;
         case 3:
            name = "i";
            break;
         default:
            name = "evt";
         }
         break;
      default:
         switch(index) {
         case 1:
            name = "data";
            break;
         case 2:
            name = "clubs";
            break;
         case 3:
            name = "i";
            break;
         case 4:
            name = "latlng";
            break;
         case 5:
            name = "mapview";
            break;
         default:
            name = "win";
         }
      }

      return name;
   }
}
