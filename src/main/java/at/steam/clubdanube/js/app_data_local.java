/*
 * Builds a file cache for JSON responses under Titanium's JavaScript runtime. Running the script
 * installs Ti.App.local, an object whose getData and setData are two more instances of this class.
 * Each instance's functionId picks the body that call runs: 0 runs the script body, 1 reads and 2
 * writes. Both map a URL to a file in the application data directory named by the URL's MD5 hex
 * digest, so what setData writes for a URL is what a later getData for the same URL finds. getData
 * passes the parsed object to the callback only when its success property is truthy; otherwise it
 * logs an error instead.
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

public class app_data_local extends NativeFunction implements Script
{
    /**
     * Chooses the body that call dispatches to; it is set once in the constructor, and the
     * no-argument constructor leaves it at 0, which call treats as the script body.
     */
    private int functionId;

    // getData(url, callback): reads the cached JSON for url and hands it to callback
    private Object callGetData(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        Scriptable parentScope = getParentScope();
        // padArguments fills missing slots with undefined so args[0] and args[1] always exist; for
        // example getData(url) alone leaves callback undefined.
        if (args.length < 2) {
            args = ScriptRuntime.padArguments(args, 2);
        }
        Object url = args[0];
        Object callback = args[1];
        Object obj0, callee0, callee2, file, jsonObject;
        Callable callee1;
        Scriptable obj1;
        // the cache file is named after the MD5 of the URL
        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Utils", cx, parentScope);
        // getPropFunctionAndThis stores the receiver (Titanium.Utils), which lastStoredScriptable
        // then returns as the this for the call; the two must stay adjacent because the next
        // lookup overwrites the stored receiver.
        callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "md5HexDigest", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);
        file = OptRuntime.call1(callee1, obj1, url, cx, parentScope);
        
        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Filesystem", cx, parentScope);
        // getFile and its receiver are captured in callee1 and obj1 before its arguments are
        // evaluated, so the applicationDataDirectory lookup below cannot disturb them.
        callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "getFile", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);

        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Filesystem", cx, parentScope);
        obj0 = ScriptRuntime.getObjectProp(callee2, "applicationDataDirectory", cx, parentScope);
        
        // Calls getFile(applicationDataDirectory, digest); file switches from the digest string to
        // the file object.
        file = OptRuntime.call2(callee1, obj1, obj0, file, cx, parentScope);

        obj0 = ScriptRuntime.name(cx, parentScope, "JSON");
        callee1 = ScriptRuntime.getPropFunctionAndThis(obj0, "parse", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);
        
        // A falsy read result (nothing stored yet) is replaced by "{}" on the next line, so
        // JSON.parse always gets a string.
        callee0 = OptRuntime.callProp0(file, "read", cx, parentScope);
        // A file never written reads as null. "{}" has no success, so the miss is logged below.
        callee0 = !ScriptRuntime.toBoolean(callee0) ? "{}" : ScriptRuntime.getObjectProp(callee0, "text", cx, parentScope);
        // Malformed cached text makes JSON.parse throw out of getData, so neither the error log
        // nor the callback runs.
        jsonObject = OptRuntime.call1(callee1, obj1, callee0, cx, parentScope);

        // The NoWarn lookup turns a missing success property into undefined, which counts as
        // false.
        callee0 = ScriptRuntime.getObjectPropNoWarn(jsonObject, "success", cx);
        boolean success = ScriptRuntime.toBoolean(callee0);
        if (!success) {
            obj0 = ScriptRuntime.name(cx, parentScope, "Ti");
            callee2 = ScriptRuntime.getObjectProp(obj0, "API", cx, parentScope);
            callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "error", cx, parentScope);
            obj1 = ScriptRuntime.lastStoredScriptable(cx);
            
            // ScriptRuntime.add follows JavaScript + rules, so url is converted to a string
            // whatever its type.
            callee0 = ScriptRuntime.add("Can' read cache file of URL: ", url);
            OptRuntime.call1(callee1, obj1, callee0, cx, parentScope);
        } else {
            // The callback is resolved as a value and must be callable, or the call fails here.
            callee1 = ScriptRuntime.getValueFunctionAndThis(callback, cx);
            obj1 = ScriptRuntime.lastStoredScriptable(cx);
            OptRuntime.call1(callee1, obj1, jsonObject, cx, parentScope);
        }
        return Undefined.instance;
    }    
    // setData(url, data): writes data to the cache file for url
    private Object callSetData(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        Scriptable parentScope = getParentScope();
        if (args.length < 2) {
            args = ScriptRuntime.padArguments(args, 2);
        }
        Object url = args[0];
        Object data = args[1];
        Object obj0, callee0, callee2, file;
        Callable callee1;
        Scriptable obj1;
        // the cache file is named after the MD5 of the URL
        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Utils", cx, parentScope);
        callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "md5HexDigest", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);
        file = OptRuntime.call1(callee1, obj1, url, cx, parentScope);
        
        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Filesystem", cx, parentScope);
        callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "getFile", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);

        obj0 = ScriptRuntime.name(cx, parentScope, "Titanium");
        callee2 = ScriptRuntime.getObjectProp(obj0, "Filesystem", cx, parentScope);
        obj0 = ScriptRuntime.getObjectProp(callee2, "applicationDataDirectory", cx, parentScope);
        
        file = OptRuntime.call2(callee1, obj1, obj0, file, cx, parentScope);

        // The file's writeable flag is checked first; when it is falsy, only an error is logged
        // and data is not written.
        callee0 = ScriptRuntime.getObjectPropNoWarn(file, "writeable", cx);
        boolean writeable = ScriptRuntime.toBoolean(callee0);
        if (!writeable) {
            obj0 = ScriptRuntime.name(cx, parentScope, "Ti");
            callee2 = ScriptRuntime.getObjectProp(obj0, "API", cx, parentScope);
            callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "error", cx, parentScope);
            obj1 = ScriptRuntime.lastStoredScriptable(cx);
            
            callee0 = ScriptRuntime.add("Can' write cache file for URL: ", url);
            OptRuntime.call1(callee1, obj1, callee0, cx, parentScope);
        } else {
            callee1 = ScriptRuntime.getPropFunctionAndThis(file, "write", cx, parentScope);
            obj1 = ScriptRuntime.lastStoredScriptable(cx);
            // The second write argument is the append flag; false replaces the file's contents
            // rather than extending them.
            obj0 = Boolean.FALSE;
            OptRuntime.call2(callee1, obj1, data, obj0, cx, parentScope);
        }
        return Undefined.instance;
    }    
    // script body: defines Ti.App.local = { getData, setData }
    private Object runScript(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        // initScript must run first so script-level declarations exist in scope before names are
        // resolved.
        ScriptRuntime.initScript(this, thisObj, cx, scope, false);
        Object obj0, tiApp;

        obj0 = ScriptRuntime.name(cx, scope, "Ti");
        tiApp = ScriptRuntime.getObjectProp(obj0, "App", cx, scope);
        
        Object[] propertyNames = new Object[2];
        propertyNames[0] = "getData";
        propertyNames[1] = "setData";        
        Object[] propertyValues = new Object[2];
        // Each value is a new instance whose parent scope is this script scope, so getParentScope
        // inside callGetData and callSetData resolves Titanium, Ti and JSON from it.
        propertyValues[0] = new app_data_local(scope, cx, 1);
        propertyValues[1] = new app_data_local(scope, cx, 2);        
        // 0 marks plain data properties (no getter or setter)
        int[] propertyModes = new int[2];
        propertyModes[0] = 0;
        propertyModes[1] = 0;
        
        Object local = ScriptRuntime.newObjectLiteral(propertyNames, propertyValues, propertyModes, cx, scope);
        
        // setObjectProp returns the assigned value, so the script's result is the new local
        // object.
        obj0 = ScriptRuntime.setObjectProp(tiApp, "local", local, cx);
        return obj0;
    }

    public app_data_local() {
        super();
    }
    /**
     * Type 2 takes initFunction2 and any other value takes initFunction1; both call
     * initScriptFunction with the given scope, which becomes the parent scope the bodies read.
     */
    public app_data_local(Scriptable scope, Context cx, int type) {
        super();
        this.functionId = type;
        switch(type) {
            case 2:
                initFunction2(cx, scope);
            break;
            default:
                initFunction1(cx, scope);
            break;
        }
    }
    private final void initFunction2(Context cx, Scriptable scope) {

        initScriptFunction(cx, scope);
    }
    private final void initFunction1(Context cx, Scriptable scope) {

        initScriptFunction(cx, scope);
    }
    
    /**
     * Runs the file as a standalone script through TiScriptRunner with a functionId 0 instance.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new app_data_local(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object ret = null;
        // Without a top call on the context, doTopCall sets one up and calls back into this
        // method, which then reaches the switch.
        if(!ScriptRuntime.hasTopCall(cx)) {
             ret = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        } else {
            switch(this.functionId) {
                default:
                    ret = runScript(cx, scope, thisObj, args);
                break;
                case 1:
                    ret = callGetData(cx, scope, thisObj, args);
                break;
                case 2:
                    ret = callSetData(cx, scope, thisObj, args);
                break;
            }
        }
        return ret;
    }
    
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs the script with scope as both scope and this; runScript never reads args, so null
        // is fine.
        return this.call(cx, scope, scope, null);
    }
    
    @Override
    public boolean getParamOrVarConst(int index) {
        boolean ret = false;
        switch(this.functionId) {
            case 0:
                switch(index) {
                }
            break;
            case 1:
                switch(index) {
                }
            break;
            case 2:
                switch(index) {
                }
            break;
        }
        return ret;        
    }
    
    @Override
    public String getParamOrVarName(int index) {
        String ret = null;
        switch(this.functionId) {
            case 0:
                switch(index) {
                }
            break;
            case 1:
                switch(index) {
                    case 1: ret = "callback";break;
                    case 2: ret = "filename";break;
                    case 3: ret = "file";break;
                    case 4: ret = "jsonObject";break;
                    default: ret = "url"; break;                    
                }
            break;
            case 2:
                switch(index) {
                    case 1: ret = "data";break;
                    case 2: ret = "filename";break;
                    case 3: ret = "file";break;
                    default: ret = "url"; break;
                }
            break;
        }
        return ret;
    }
    
    @Override
    public int getParamCount() {
        int paramCount = 0;
        switch(this.functionId) {
            case 0:
               paramCount = 0;
            break;
            case 1:
               paramCount = 2;
            break;
            case 2:
               paramCount = 2;
            break;
        }

        return paramCount;
    }
    
    @Override
    public int getParamAndVarCount() {
        int varCount = 0;
        switch(this.functionId) {
            case 0:
               varCount = 0;
            break;
            case 1:
               varCount = 5;
            break;
            case 2:
                varCount = 4;
            break;
        }
        return varCount;
    }
    
    @Override
    public String getFunctionName() {
        String functionName;
        switch(this.functionId) {
            case 0:
                functionName = "";
            break;
            case 1:
                functionName = "";
            break;
            case 2:
                functionName = "";
            break;
            default:
                functionName = "";
            break;
        }
        return functionName;
    }
    
    @Override
    public int getLanguageVersion() {
        return 0;
    }

}
