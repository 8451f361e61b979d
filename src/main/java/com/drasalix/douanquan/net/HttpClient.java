package com.drasalix.douanquan.net;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One okhttp client for the app. When the system property daq.router is set, every request goes
 * to that server, keeping its path and query.
 */
public class HttpClient {

    private static HttpClient instance = new HttpClient();

    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public void enqueue(Request request, Callback callback) {
        String router = System.getProperty("daq.router");
        if (router != null && !router.isEmpty()) {
            HttpUrl base = HttpUrl.get(router);
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            request = request.newBuilder().url(url).build();
        }
        client.newCall(request).enqueue(callback);
    }
}
