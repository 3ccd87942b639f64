/*
 * Checks connectivity and sends form POSTs. post builds the URL and reads the saved token on the
 * calling thread, runs request on a pool of four threads, parses the reply with JsonUtils and
 * hands it to the listener on the main thread. request encodes the form, sends it and reads the
 * whole body.
 */
package com.by.yuquan.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.by.yuquan.base.liftful.OnLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUitl {
    /**
     * At most four requests run at once; further ones queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; a missing service counts
        // as offline.
        return info != null && info.isConnected();
    }

    /**
     * Posts the form to BASEURL + path off the main thread, with the saved TOKEN as a header, and
     * answers on the main thread with the parsed reply {code, msg, data}. A failed request or an
     * unreadable reply goes to fail with code "-1".
     */
    public static void post(final Context context, final String path, final Map<String, String> params, final OnLoadListener<HashMap> listener) {
        final String url = Url.getInstance().BASEURL + path;
        // The token is read when post is called, with "" when none is saved.
        final String token = String.valueOf(SharedPreferencesUtils.get(context, "TOKEN", ""));
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HashMap result;
                boolean ok = false;
                try {
                    // A reply that is not a JSON object fails the cast or the parse and goes to
                    // the failure branch.
                    result = (HashMap) JsonUtils.stringToJsonObject(request(url, token, params));
                    ok = true;
                } catch (Exception e) {
                    result = new HashMap();
                    result.put("code", "-1");
                    result.put("msg", "网络请求失败");
                }
                final HashMap answer = result;
                final boolean success = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The branch depends only on whether the request and parsing completed,
                        // not on the reply's own code, so a server error reply still reaches
                        // success.
                        if (success) {
                            listener.success(answer);
                        } else {
                            listener.fail(answer);
                        }
                    }
                });
            }
        });
    }

    private static String request(String url, String token, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Null params send an empty body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are UTF-8 URL-encoded and a null value is sent empty: {"a":"x
                // y","b":null} gives "a=x+y&b=", in the map's iteration order.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect or read timeout throws and ends in fail.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("token", token);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, other 2xx included, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Collecting all bytes before decoding keeps multibyte characters intact when they
            // span two reads.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs after success and after every exception.
            connection.disconnect();
        }
    }
}
