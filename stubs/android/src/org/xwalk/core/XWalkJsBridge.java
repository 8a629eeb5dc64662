// Part of the Crosswalk stand-in (see XWalkView): the object the system WebView exposes for one
// addJavascriptInterface call. The page-side script made by defineScript turns each call of an
// org.xwalk.core.JavascriptInterface method into call(method, JSON array of arguments); the method
// runs with the arguments converted to its parameter types, and its result comes back as JSON.
package org.xwalk.core;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

final class XWalkJsBridge {
    private final Object target;

    XWalkJsBridge(Object target) {
        this.target = target;
    }

    static boolean hasXWalkMethods(Object object) {
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    String defineScript(String name, String bridgeName) {
        Set<String> names = new LinkedHashSet<>();
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                names.add(m.getName());
            }
        }
        StringBuilder list = new StringBuilder();
        for (String n : names) {
            list.append(list.length() == 0 ? "" : ",").append(JSONObject.quote(n));
        }
        return "(function(){var b=window[" + JSONObject.quote(bridgeName) + "];if(!b)return;"
                + "var o={};[" + list + "].forEach(function(m){o[m]=function(){"
                + "var r=b.call(m,JSON.stringify(Array.prototype.slice.call(arguments)));"
                + "return r==null?undefined:JSON.parse(r).v;};});"
                + "window[" + JSONObject.quote(name) + "]=o;})();";
    }

    @android.webkit.JavascriptInterface
    public String call(String methodName, String argsJson) {
        try {
            JSONArray args = new JSONArray(argsJson == null ? "[]" : argsJson);
            Method method = find(methodName, args.length());
            if (method == null) {
                Log.w("XWalkView", "no JavascriptInterface method " + methodName + "/" + args.length());
                return null;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(i < args.length() ? args.opt(i) : null, types[i]);
            }
            method.setAccessible(true);
            Object result = method.invoke(target, values);
            if (method.getReturnType() == void.class) {
                return null;
            }
            return new JSONObject().put("v", result == null ? JSONObject.NULL : JSONObject.wrap(result)).toString();
        } catch (Exception e) {
            Log.e("XWalkView", "call " + methodName + " failed", e);
            return null;
        }
    }

    /** The method of that name taking that many arguments, else the one of that name with the fewest. */
    private Method find(String name, int argCount) {
        // Crosswalk fails a page call whose argument count matches no method of that name; here
        // the one with the fewest parameters runs instead, with missing arguments coming in as
        // null, false or 0 and extra ones dropped.
        Method best = null;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            if (m.getParameterTypes().length == argCount) {
                return m;
            }
            if (best == null || m.getParameterTypes().length < best.getParameterTypes().length) {
                best = m;
            }
        }
        return best;
    }

    private static Object convert(Object value, Class<?> type) {
        boolean missing = value == null || value == JSONObject.NULL;
        if (type == String.class) {
            return missing ? null : value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return !missing && (value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString()));
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            double d = missing ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
            if (type == int.class || type == Integer.class) return (int) d;
            if (type == long.class || type == Long.class) return (long) d;
            if (type == float.class || type == Float.class) return (float) d;
            if (type == short.class || type == Short.class) return (short) d;
            if (type == byte.class || type == Byte.class) return (byte) d;
            return d;
        }
        return missing ? null : value;
    }
}
