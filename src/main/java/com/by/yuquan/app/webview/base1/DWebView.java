package com.by.yuquan.app.webview.base1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

/**
 * The app's web view with its JavaScript bridge. The page sees one object, window._dsbridge, and
 * calls `_dsbridge.call("method", JSON.stringify({data: arg, _dscbstub: "cb"}))`: the method runs
 * on the object registered with addJavascriptObject (namespace "" unless the name reads
 * "namespace.method"), on the main thread, and the call returns {"code":0,"data":value}, or
 * {"code":-1} when there is no such method or it failed. A method taking a CompletionHandler
 * answers later: its value goes to the page's function named by _dscbstub. callHandler calls a
 * handler the page registered; the page returns its value through "_dsb.returnValue".
 */
public class DWebView extends WebView {
    private final HashMap<String, Object> javaScriptObjects = new HashMap<>();
    private final HashMap<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the page's handler `method` with args; its return value goes to handler.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        final int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        try {
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)));
            evaluate("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
        } catch (Exception e) {
            handlerMap.remove(id);
        }
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * window._dsbridge. The page calls it on the web view's own thread; the work is done on the
     * main thread, where the bridge methods may open dialogs and screens.
     */
    public class Bridge {
        @JavascriptInterface
        public String call(final String methodName, final String argJson) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return dispatch(methodName, argJson);
            }
            FutureTask<String> task = new FutureTask<>(() -> dispatch(methodName, argJson));
            mainHandler.post(task);
            try {
                return task.get();
            } catch (Exception e) {
                return "{\"code\":-1}";
            }
        }
    }

    private String dispatch(String name, String argJson) {
        try {
            JSONObject args = new JSONObject(argJson == null || argJson.isEmpty() ? "{}" : argJson);
            Object arg = args.isNull("data") ? null : args.get("data");
            String callback = args.optString("_dscbstub", null);
            if ("_dsb.returnValue".equals(name)) {
                returnValue((JSONObject) arg);
                return "{\"code\":0}";
            }
            int dot = name.lastIndexOf('.');
            Object object = javaScriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            // A call with a callback prefers the form taking a CompletionHandler, a call without
            // one the plain form; either falls back to the other.
            Method method = find(object, methodName, callback != null);
            if (method == null) {
                method = find(object, methodName, callback == null);
            }
            if (method == null) {
                return "{\"code\":-1}";
            }
            method.setAccessible(true);
            Object param = arg != null && method.getParameterTypes()[0] == String.class ? String.valueOf(arg) : arg;
            Object value;
            if (method.getParameterTypes().length == 2) {
                value = method.invoke(object, param, new Completion(callback));
            } else {
                value = method.invoke(object, param);
                if (callback != null) {
                    new Completion(callback).complete(value);
                }
            }
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            ret.put("data", value);
            return ret.toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    private static Method find(Object object, String name, boolean async) {
        if (object == null) {
            return null;
        }
        for (Method method : object.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && types.length == (async ? 2 : 1) && (!async || types[1] == CompletionHandler.class)) {
                return method;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void returnValue(JSONObject answer) {
        int id = answer.optInt("id");
        OnReturnValue handler = handlerMap.get(id);
        if (answer.optBoolean("complete", true)) {
            handlerMap.remove(id);
        }
        if (handler != null) {
            try {
                handler.onValue(answer.isNull("data") ? null : answer.opt("data"));
            } catch (ClassCastException e) {
                // The page returned another type than the handler takes.
            }
        }
    }

    /**
     * Sends one value to the page's callback, then drops the callback.
     */
    private class Completion implements CompletionHandler<Object> {
        private final String callback;

        Completion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            if (callback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("data", retValue);
                evaluate("window." + callback + "&&window." + callback + "(" + ret + ".data);delete window." + callback);
            } catch (Exception e) {
            }
        }
    }
}
