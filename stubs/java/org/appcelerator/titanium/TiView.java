/*
 * Builds a Rhino script object that copies the string-keyed properties of the given script object
 * when created, then reads them back as null when missing, as text, as visibility, as an image
 * file name, or as table rows.
 */
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;

/**
 * STAND-IN for a Titanium proxy object (a view, window, picker, HTTP client, Ti.App ...): a plain
 * script object that keeps the properties it was made with, its children and its listeners.
 */
public class TiView extends NativeObject {
    final String kind;
    final Scriptable scope;
    final List<TiView> children = new ArrayList<>();
    final Map<String, List<Callable>> listeners = new HashMap<>();
    int selected;

    TiView(String kind, Scriptable scope, Scriptable prototype, Object props) {
        this.kind = kind;
        this.scope = scope;
        setParentScope(scope);
        setPrototype(prototype);
        if (props instanceof Scriptable) {
            Scriptable source = (Scriptable) props;
            for (Object id : source.getIds()) {
                if (id instanceof String) {
                    put((String) id, this, source.get((String) id, source));
                }
            }
        }
    }

    @Override
    public String getClassName() {
        return "Ti." + kind;
    }

    Object prop(String name) {
        Object value = ScriptableObject.getProperty(this, name);
        return value == Scriptable.NOT_FOUND ? null : value;
    }

    String text(String name) {
        Object value = prop(name);
        return value instanceof CharSequence || value instanceof Number ? ScriptRuntime.toString(value) : null;
    }

    boolean shown() {
        return !Boolean.FALSE.equals(prop("visible"));
    }

    /** The file name of the view's image, if it has one. */
    String imageName() {
        String image = text("image") != null ? text("image") : text("backgroundImage");
        return image == null ? null : image.substring(image.lastIndexOf('/') + 1);
    }

    /** Table rows: the table's data array, as the script set it. */
    List<TiView> rows() {
        List<TiView> rows = new ArrayList<>();
        Object data = prop("data");
        if (data instanceof Scriptable && !(data instanceof TiView)) {
            Scriptable array = (Scriptable) data;
            for (Object id : array.getIds()) {
                Object row = id instanceof Integer ? array.get((Integer) id, array) : null;
                if (row instanceof TiView) {
                    rows.add((TiView) row);
                }
            }
        }
        return rows;
    }
}
