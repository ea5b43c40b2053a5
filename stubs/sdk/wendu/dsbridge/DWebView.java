/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge.DWebView, com.github.wendux:DSBridge-Android,
 * published only on JitPack, which no registry used here serves). The real class is a WebView
 * whose pages call native methods through dsbridge.js: the script calls the JavaScript interface
 * "_dsbridge" with call(methodName, argJson), and the WebView invokes the @JavascriptInterface
 * method of the object registered for that namespace.
 *
 * This stand-in keeps that path: addJavascriptObject(object, namespace) registers the object,
 * the inner "_dsbridge" interface (added with addJavascriptInterface) parses {"data": arg},
 * finds "namespace.method" (a bare name uses the null namespace), calls method(Object) and answers
 * {"code": 0, "data": result}, or {"code": -1} when there is no such method. Only the members the
 * app calls are here (plus the call entry, which tests can use).
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    /** Name of the JavaScript interface dsbridge.js talks to. */
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Object innerJavascriptInterface = new Object() {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return DWebView.this.call(methodName, argStr);
        }
    };

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(innerJavascriptInterface, BRIDGE_NAME);
    }

    /** Registers an object whose @JavascriptInterface methods pages may call; null namespace = "". */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /**
     * What "_dsbridge".call does: methodName is "method" or "namespace.method", argStr a JSON
     * object whose "data" member is the argument. Answers the JSON text dsbridge.js expects.
     */
    public String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String namespace = "";
            String name = methodName == null ? "" : methodName;
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                namespace = name.substring(0, dot);
                name = name.substring(dot + 1);
            }
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                return ret.toString();
            }
            Object arg = null;
            if (argStr != null && !argStr.isEmpty()) {
                JSONObject args = new JSONObject(argStr);
                arg = args.opt("data");
            }
            Method method;
            try {
                method = target.getClass().getMethod(name, Object.class);
            } catch (NoSuchMethodException e) {
                return ret.toString();
            }
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                return ret.toString();
            }
            method.setAccessible(true);
            Object result = method.invoke(target, arg);
            ret.put("code", 0);
            ret.put("data", result);
        } catch (JSONException e) {
            // a malformed argument: answered as an unknown call
        } catch (Exception e) {
            // as in dsbridge: the failure is logged and the page gets code -1
            Log.e("dsBridge", "call " + methodName + " failed", e);
        }
        return ret.toString();
    }
}
