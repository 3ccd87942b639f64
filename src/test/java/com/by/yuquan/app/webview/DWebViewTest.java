/*
 * Checks how the page bridge dispatches calls. open() builds a Robolectric activity and a DWebView
 * with one Page added under a null namespace, then takes the bridge registered as "_dsbridge" from
 * the shadow. Each test passes bridge.call a method name and a JSON argument. It then reads either
 * the returned JSON or the last script the shadow web view evaluated, which is where callback
 * answers and native-to-page calls go.
 */
package com.by.yuquan.app.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.by.yuquan.app.AppTest;
import com.by.yuquan.app.webview.base1.CompletionHandler;
import com.by.yuquan.app.webview.base1.DWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge's dispatch rules: which method a page's call reaches and what it answers.
 */
public class DWebViewTest extends AppTest {

    /** A page object like the pages' own: package-private, with plain and answering methods. */
    static class Page {
        @JavascriptInterface
        public String echo(Object arg) {
            return "echo:" + arg;
        }

        @JavascriptInterface
        public void later(String arg, CompletionHandler<String> handler) {
            // Completes at once, so the callback script is already evaluated when call returns.
            handler.complete("later:" + arg);
        }

        @JavascriptInterface
        public String broken(Object arg) {
            // A null argument makes the cast and trim throw, and the error test expects that
            // failure back as code -1.
            return ((String) arg).trim();
        }

        public String hidden(Object arg) {
            return "hidden";
        }
    }

    private DWebView web;
    private DWebView.Bridge bridge;

    private void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new DWebView(activity, null);
        // A null namespace puts Page's methods under bare names; "other.echo" names a namespace
        // nothing was added under.
        web.addJavascriptObject(new Page(), null);
        bridge = (DWebView.Bridge) shadowOf(web).getJavascriptInterface("_dsbridge");
    }

    @Test
    public void callsReachTheMethodForm() {
        open();
        assertEquals("{\"code\":0,\"data\":\"echo:hi\"}", bridge.call("echo", "{\"data\":\"hi\"}"));
        // With a callback a plain method also answers through it.
        bridge.call("echo", "{\"data\":{\"a\":1},\"_dscbstub\":\"dscb1\"}");
        // The _dscbstub id becomes a window function that gets the answer's data and is then
        // deleted; the object {"a":1} reached echo as its JSON text.
        assertEquals("window.dscb1&&window.dscb1({\"code\":0,\"data\":\"echo:{\\\"a\\\":1}\"}.data);delete window.dscb1",
                shadowOf(web).getLastEvaluatedJavascript());
        // An answering method gets its argument as text and answers later.
        assertEquals("{\"code\":0}", bridge.call("later", "{\"data\":7,\"_dscbstub\":\"dscb2\"}"));
        assertEquals("window.dscb2&&window.dscb2({\"code\":0,\"data\":\"later:7\"}.data);delete window.dscb2",
                shadowOf(web).getLastEvaluatedJavascript());
        // Called without a callback it still runs.
        assertEquals("{\"code\":0}", bridge.call("later", "{\"data\":8}"));
    }

    @Test
    public void unknownOrFailingCallsAnswerError() {
        open();
        // Each case answers only {"code":-1}: an unknown method, an unannotated one, an unknown
        // namespace, a throwing one, and an argument that is not JSON.
        assertEquals("{\"code\":-1}", bridge.call("missing", "{\"data\":null}"));
        assertEquals("{\"code\":-1}", bridge.call("hidden", "{\"data\":null}"));
        assertEquals("{\"code\":-1}", bridge.call("other.echo", "{\"data\":1}"));
        assertEquals("{\"code\":-1}", bridge.call("broken", "{\"data\":null}"));
        assertEquals("{\"code\":-1}", bridge.call("echo", "not json"));
    }

    @Test
    public void pageHandlersAnswerCallHandler() {
        open();
        Object[] got = new Object[1];
        // The first callHandler gets callbackId 1, and the page's _dsb.returnValue reply quotes
        // that id so its value 5 reaches this lambda.
        web.callHandler("deviceType", new Object[]{"android"}, value -> got[0] = value);
        assertEquals("window._handleMessageFromNative&&window._handleMessageFromNative({\"method\":\"deviceType\",\"callbackId\":1,\"data\":[\"android\"]})",
                shadowOf(web).getLastEvaluatedJavascript());
        bridge.call("_dsb.returnValue", "{\"data\":{\"id\":1,\"data\":5,\"complete\":true}}");
        assertEquals(5, got[0]);
    }
}
