/*
 * Installs Ti.App.server, whose getData(url, callback) fetches JSON over HTTP and keeps the
 * Ti.App.local cache in step. When Ti.Network.online is falsy it goes straight to
 * Ti.App.local.getData; otherwise it sends a GET with an If-None-Match header taken from the ETag
 * stored in Ti.App.Properties under the URL. The onload and onerror handlers are instances of this
 * class whose parent scope is getData's activation, so they still see url and callback after
 * getData has returned. A response with a truthy success is cached via Ti.App.local.setData,
 * passed to callback and its ETag saved; other responses and request errors fall back to the
 * cache. Ti.App.local is looked up at call time, so it must already be installed.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class app_data_server extends NativeFunction implements Script
{
    /**
     * Selects the body: 0 script, 1 getData, 2 the onload handler, 3 the onerror handler.
     */
    private int functionId;

    // getData(url, callback): loads url over HTTP, or from the local cache when offline
    private Object callGetData(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        Scriptable parentScope = getParentScope();
        // The activation object holds url, callback and http as properties so names resolve
        // through it and the handlers created below can reach them; exitActivationFunction in
        // finally keeps the context balanced even when a call throws.
        Scriptable activation = ScriptRuntime.createFunctionActivation(this, parentScope, args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            Object obj0, callee0, callee2, obj2;
            Callable callee1, callee3;
            Scriptable obj1, obj3;
            obj0 = ScriptRuntime.name(cx, activation, "Ti");
            callee2 = ScriptRuntime.getObjectProp(obj0, "Network", cx, activation);
            // A missing online property reads as undefined and takes the offline path.
            obj0 = ScriptRuntime.getObjectPropNoWarn(callee2, "online", cx);
            boolean online = ScriptRuntime.toBoolean(obj0);
            if(!online) {
                // offline: serve the cached copy
                obj0 = ScriptRuntime.name(cx, activation, "Ti");
                callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, activation);
                obj2 = ScriptRuntime.getObjectProp(callee2, "local", cx, activation);
                callee1 = ScriptRuntime.getPropFunctionAndThis(obj2, "getData", cx, activation);
                obj1 = ScriptRuntime.lastStoredScriptable(cx);

                obj0 = ScriptRuntime.name(cx, activation, "url");
                obj2 = ScriptRuntime.name(cx, activation, "callback");
                OptRuntime.call2(callee1, obj1, obj0, obj2, cx, activation);
            } else {

                // http = Ti.Network.createHTTPClient()
                obj1 = ScriptRuntime.bind(cx, activation, "http");
                obj0 = ScriptRuntime.name(cx, activation, "Ti");
                callee2 = ScriptRuntime.getObjectProp(obj0, "Network", cx, activation);
                obj0 = OptRuntime.callProp0(callee2, "createHTTPClient", cx, activation);
                ScriptRuntime.setName(obj1, obj0, cx, activation, "http");

                obj0 = ScriptRuntime.name(cx, activation, "http");
                // The handler's parent scope is this activation, which is how onLoad later
                // resolves url and callback.
                ScriptRuntime.setObjectProp(obj0, "onload", new app_data_server(activation, cx, 2), cx);
                
                obj0 = ScriptRuntime.name(cx, activation, "http");
                ScriptRuntime.setObjectProp(obj0, "onerror", new app_data_server(activation, cx, 3), cx);

                obj0 = ScriptRuntime.name(cx, activation, "http");
                callee1 = ScriptRuntime.getPropFunctionAndThis(obj0, "open", cx, activation);
                obj1 = ScriptRuntime.lastStoredScriptable(cx);
                
                callee0 = "GET";
                obj0 = ScriptRuntime.name(cx, activation, "url");
                // Calls open("GET", url) on the client.
                OptRuntime.call2(callee1, obj1, callee0, obj0, cx, activation);
                
                // send the ETag stored for this URL
                obj0 = ScriptRuntime.name(cx, activation, "http");
                // The header is set between open and send, where request headers take effect; its
                // value is whatever Properties.getString returns for the URL key.
                callee1 = ScriptRuntime.getPropFunctionAndThis(obj0, "setRequestHeader", cx, activation);
                obj1 = ScriptRuntime.lastStoredScriptable(cx);
                
                callee0 = "If-None-Match";
                obj0 = ScriptRuntime.name(cx, activation, "Ti");
                callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, activation);
                obj2 = ScriptRuntime.getObjectProp(callee2, "Properties", cx, activation);
                callee3 = ScriptRuntime.getPropFunctionAndThis(obj2, "getString", cx, activation);
                
                obj3 = ScriptRuntime.lastStoredScriptable(cx);
                obj2 = ScriptRuntime.name(cx, activation, "url");
                obj0 = OptRuntime.call1(callee3, obj3, obj2, cx, activation);
                
                OptRuntime.call2(callee1, obj1, callee0, obj0, cx, activation);
             
                obj0 = ScriptRuntime.name(cx, activation, "http");
                // send returns before the response arrives, so getData returns undefined and the
                // callback runs later from onLoad or onError.
                OptRuntime.callProp0(obj0, "send", cx, activation);
            }
            obj0 = Undefined.instance;
            return obj0;
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
    }
    
    // http.onload: caches a successful response and passes it to the callback
    private Object onLoad(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        Scriptable parentScope = getParentScope();
        // onLoad gets its own activation for jsonObject; its parent is getData's activation, so
        // url and callback resolve through the chain.
        Scriptable activation = ScriptRuntime.createFunctionActivation(this, parentScope, args);
        ScriptRuntime.enterActivationFunction(cx, activation);
        try {
            Object obj0, callee0, callee2, obj2;
            Callable callee1, callee3;
            Scriptable obj1, obj3;
            obj0 = ScriptRuntime.name(cx, activation, "Ti");
            callee2 = ScriptRuntime.getObjectProp(obj0, "API", cx, activation);
            callee1 = ScriptRuntime.getPropFunctionAndThis(callee2, "log", cx, activation);
            obj1 = ScriptRuntime.lastStoredScriptable(cx);
            
            // Logs "LOADED" with the url through Ti.API.log.
            callee0 = "LOADED";
            obj0 = ScriptRuntime.name(cx, activation, "url");
            
            OptRuntime.call2(callee1, obj1, callee0, obj0, cx, activation);
            try {
                // jsonObject = JSON.parse(responseText)
                obj3 = ScriptRuntime.bind(cx, activation, "jsonObject");
                obj0 = ScriptRuntime.name(cx, activation, "JSON");
                callee1 = ScriptRuntime.getPropFunctionAndThis(obj0, "parse", cx, activation);
                obj1 = ScriptRuntime.lastStoredScriptable(cx);
                
                // responseText is read from thisObj, so the handler relies on being invoked with
                // the HTTP client as this.
                obj0 = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);
                obj0 = OptRuntime.call1(callee1, obj1, obj0, cx, activation);
                ScriptRuntime.setName(obj3, obj0, cx, activation, "jsonObject");

                obj0 = ScriptRuntime.name(cx, activation, "jsonObject");
                callee0 = ScriptRuntime.getObjectPropNoWarn(obj0, "success", cx);
                boolean success = ScriptRuntime.toBoolean(callee0);
                // A parsed body without a truthy success is not cached; the previous cached copy
                // is served instead, and the stored ETag stays unchanged.
                if (!success) {
                    // unsuccessful response: fall back to the cached copy
                    obj0 = ScriptRuntime.name(cx, activation, "Ti");
                    callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, activation);
                    obj2 = ScriptRuntime.getObjectProp(callee2, "local", cx, activation);
                    callee1 = ScriptRuntime.getPropFunctionAndThis(obj2, "getData", cx, activation);
                    obj1 = ScriptRuntime.lastStoredScriptable(cx);

                    obj0 = ScriptRuntime.name(cx, activation, "url");
                    obj2 = ScriptRuntime.name(cx, activation, "callback");
                    OptRuntime.call2(callee1, obj1, obj0, obj2, cx, activation);
                } else {
                    // cache the raw response
                    obj0 = ScriptRuntime.name(cx, activation, "Ti");
                    callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, activation);
                    obj2 = ScriptRuntime.getObjectProp(callee2, "local", cx, activation);
                    callee1 = ScriptRuntime.getPropFunctionAndThis(obj2, "setData", cx, activation);
                    obj1 = ScriptRuntime.lastStoredScriptable(cx);

                    obj0 = ScriptRuntime.name(cx, activation, "url");
                    // The raw response text is cached rather than the parsed object;
                    // Ti.App.local.getData parses it again on a later read.
                    obj2 = ScriptRuntime.getObjectProp(thisObj, "responseText", cx);

                    OptRuntime.call2(callee1, obj1, obj0, obj2, cx, activation);
                    
                    obj0 = ScriptRuntime.name(cx, activation, "jsonObject");
                    // The order matters: the cache is written before the callback runs, and the
                    // ETag is saved only after the callback returns, so an error thrown by the
                    // callback skips the ETag update and lands in the catch below.
                    OptRuntime.callName(new Object[]{obj0}, "callback", cx, activation);
                    
                    // remember the response ETag for the next request
                    obj0 = ScriptRuntime.name(cx, activation, "Ti");
                    callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, activation);
                    obj2 = ScriptRuntime.getObjectProp(callee2, "Properties", cx, activation);
                    callee1 = ScriptRuntime.getPropFunctionAndThis(obj2, "setString", cx, activation);
                    obj1 = ScriptRuntime.lastStoredScriptable(cx);

                    obj0 = ScriptRuntime.name(cx, activation, "url");
                    callee3 = ScriptRuntime.getPropFunctionAndThis(thisObj, "getResponseHeader", cx, activation);
                    
                    obj3 = ScriptRuntime.lastStoredScriptable(cx);                    
                    // Reads the "Etag" response header and stores it under the URL key, which the
                    // next getData sends as If-None-Match.
                    obj2 = OptRuntime.call1(callee3, obj3, "Etag", cx, activation);
                    OptRuntime.call2(callee1, obj1, obj0, obj2, cx, activation);
                }
            } catch(JavaScriptException | EvaluatorException | EcmaError e) {
                // newCatchScope binds the caught error as e, and entering it as a with scope makes
                // names resolve through it; leaveWith restores the scope afterwards.
                Scriptable catchScope = ScriptRuntime.newCatchScope(e, null, "e", cx, activation);
                Scriptable withScope = ScriptRuntime.enterWith(catchScope, cx, activation);
                obj0 = ScriptRuntime.name(cx, withScope, "Ti");
                callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, withScope);
                obj2 = ScriptRuntime.getObjectProp(callee2, "loadingIndicator", cx, withScope);
                OptRuntime.callProp0(obj2, "hide", cx, withScope);
                // Any script error in parsing, caching, the callback or the ETag save ends here:
                // the loading indicator is hidden and this message is shown to the user.
                String str_err = "Server error! Versuchen Sie es bitte sp\u00e4ter noch einmal.";
                OptRuntime.callName(new Object[]{str_err}, "alert", cx, withScope);
                
                ScriptRuntime.leaveWith(withScope);
            }
        } finally {
            ScriptRuntime.exitActivationFunction(cx);
        }
        return Undefined.instance;
    }
    
    // http.onerror: falls back to the cached copy
    private Object onError(Context cx, Scriptable scope, Scriptable thisObj,
        Object[] args)
    {
        // No activation is created because this handler declares no variables; url and callback
        // resolve directly from the parent scope, getData's activation.
        Scriptable parentScope = getParentScope();
        Object obj0, callee2, obj2;
        Callable callee1;
        Scriptable obj1;
        obj0 = ScriptRuntime.name(cx, parentScope, "Ti");
        callee2 = ScriptRuntime.getObjectProp(obj0, "App", cx, parentScope);
        obj0 = ScriptRuntime.getObjectProp(callee2, "local", cx, parentScope);
        callee1 = ScriptRuntime.getPropFunctionAndThis(obj0, "getData", cx, parentScope);
        obj1 = ScriptRuntime.lastStoredScriptable(cx);
        
        obj0 = ScriptRuntime.name(cx, parentScope, "url");
        obj2 = ScriptRuntime.name(cx, parentScope, "callback");
        OptRuntime.call2(callee1, obj1, obj0, obj2, cx, parentScope);
        return Undefined.instance;
    }

    // script body: defines Ti.App.server = { getData }
    private Object runScript(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        ScriptRuntime.initScript(this, thisObj, cx, scope, false);
        Object obj0, tiApp;
        obj0 = ScriptRuntime.name(cx, scope, "Ti");
        tiApp = ScriptRuntime.getObjectProp(obj0, "App", cx, scope);
        
        Object[] propertyNames = new Object[1];
        propertyNames[0] = "getData";
        Object[] propertyValues = new Object[1];
        propertyValues[0] = new app_data_server(scope, cx, 1);
        
        // 0 marks a plain data property (no getter or setter)
        int[] propertyModes = new int[1];
        propertyModes[0] = 0;
        
        Object server = ScriptRuntime.newObjectLiteral(propertyNames, propertyValues, propertyModes, cx, scope);
        
        obj0 = ScriptRuntime.setObjectProp(tiApp, "server", server, cx);
        
        return obj0;
    }

    public app_data_server() {
        // The script-body instance: functionId 0 and no initScriptFunction, because it runs as a
        // script, not as a JavaScript function value.
        this.functionId = 0;
    }
    /**
     * Type 2 builds onload, type 3 builds onerror, anything else builds getData; each initFunction
     * calls initScriptFunction with the given scope as parent.
     */
    public app_data_server(Scriptable scope, Context cx, int type) {
        super();
        this.functionId = type;
        switch(type) {
            case 2:
                initFunction2(cx, scope);
            break;
            case 3:
                initFunction3(cx, scope);
            break;
            default:
                initFunction1(cx, scope);
            break;
        }
    }
    private final void initFunction1(Context cx, Scriptable scope) {

        initScriptFunction(cx, scope);
    }
    private final void initFunction2(Context cx, Scriptable scope) {

        initScriptFunction(cx, scope);
    }
    private final void initFunction3(Context cx, Scriptable scope) {

        initScriptFunction(cx, scope);
    }
    
    public static void main(String args[])
    {
        TiScriptRunner.main(new app_data_server(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object ret = null;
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
                    ret = onLoad(cx, scope, thisObj, args);
                break;
                case 3:
                    ret = onError(cx, scope, thisObj, args);
                break;                
            }
        }
        return ret;
    }
    
    @Override
    public final Object exec(Context cx, Scriptable scope) {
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
                    case 2: ret = "http";break;
                    default: ret = "url";break;
                }
            break;
            case 2:
                switch(index) {
                    default: ret = "jsonObject"; break;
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
               paramCount = 0; //No Parameter
            break;
            case 1:
               paramCount = 2; //2 Parameter
            break;
        }

        return paramCount;
    }
    
    @Override
    public int getParamAndVarCount() {
        int varCount = 0;
        switch(this.functionId) {
            case 0:
               varCount = 0; //No Parameter
            break;
            case 1:
               varCount = 3; //3 Variable
            break;
            case 2:
                varCount = 1; //1 Variable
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
