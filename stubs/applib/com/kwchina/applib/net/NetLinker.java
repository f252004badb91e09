// Stand-in for the com.kwchina.applib app framework library: sends a form request off the main thread and reports the body on it.
package com.kwchina.applib.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class NetLinker {

    public interface Callback {
        void getResult(boolean isSuccess, String tag, String result);
    }

    public static void send(String tag, String url, Map<String, String> params, NetLinkerMethod method, Callback cb) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = request(url, params, method);
            main.post(() -> cb.getResult(body != null, tag, body));
        }).start();
    }

    private static String request(String url, Map<String, String> params, NetLinkerMethod method) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String v = e.getValue() == null ? "" : e.getValue();
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(v, "UTF-8"));
                }
            }
            String query = sb.toString();
            boolean post = method == NetLinkerMethod.POST;
            if (!post && !query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method.name());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
