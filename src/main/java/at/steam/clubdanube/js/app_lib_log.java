/*
 * Makes a global log name refer to the Ti.API.log function itself, by binding log in the scope the
 * script runs in. There is one body, and functionId stays 0, so the metadata methods report no
 * parameters, no variables and an empty name.
 */
package at.steam.clubdanube.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class app_lib_log extends NativeFunction implements Script
{
    private int functionId = 0;

    // script body: binds the global log to Ti.API.log
    private Object f(Context cx, Scriptable scope, Scriptable thisObj,
            Object[] args)
    {
        Scriptable scope_ = scope;
        // initScript sets up script-level declarations before the log name is bound.
        ScriptRuntime.initScript(this, thisObj, cx, scope, false);

        // bind looks up the scope holding log, setName stores Ti.API.log there, and the stored
        // function is the script's result; log then holds the same function object, not a wrapper.
        Scriptable logScope = ScriptRuntime.bind(cx, scope_, "log");
        Object obj0 = ScriptRuntime.name(cx, scope_, "Ti");
        Object obj1 = ScriptRuntime.getObjectProp(obj0, "API", cx, scope_);
        Object obj2 = ScriptRuntime.getObjectProp(obj1, "log", cx, scope_);
        return ScriptRuntime.setName(logScope, obj2, cx, scope_, "log");
    }

    public app_lib_log() {
    }
    
    public static void main(String args[])
    {
        TiScriptRunner.main(new app_lib_log(), args);
    }

    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Without a top call on the context, doTopCall sets one up and calls back into this
        // method, which then runs the script body.
        return !ScriptRuntime.hasTopCall(cx) ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args) : f(cx, scope, thisObj, args);
    }
    
    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs the script with scope as both scope and this; the body never reads args, so null is
        // fine.
        return this.call(cx, scope, scope, null);
    }
    
    @Override
    public boolean getParamOrVarConst(int index) {
        boolean ret = false;
        switch(this.functionId) {
            default:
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
            default:
                switch(index) {
                }
            break;
        }
        return ret;
    }
    
    @Override
    public int getParamCount() {
        int paramCount = 0;
        switch(this.functionId) {
            default:
                paramCount = 0;
            break;
        }

        return paramCount;
    }
    
    @Override
    public int getParamAndVarCount() {
        int varCount = 0;
        switch(this.functionId) {
            default:
                varCount = 0;
            break;
        }
        return varCount;
    }
    
    @Override
    public String getFunctionName() {
        String functionName;
        switch(this.functionId) {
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
