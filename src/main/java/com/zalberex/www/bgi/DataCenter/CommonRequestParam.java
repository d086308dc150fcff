package com.zalberex.www.bgi.DataCenter;

import com.zalberex.www.bgi.Common.MyApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Installed on every Retrofit client. It adds the common parameter token (the logged-in user's,
 * when the request names none), so the server knows who asks. When the system property bgi.server is set (for example
 * http://127.0.0.1:8080), each request goes to that server with its path and query kept;
 * otherwise the URLs named in the code stand.
 */
public class CommonRequestParam implements Interceptor {

    public static final String SERVER = "bgi.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = MyApplication.getCurrentToken();
        if (token != null && !token.isEmpty() && request.url().queryParameter("token") == null) {
            request = request.newBuilder().url(request.url().newBuilder().addQueryParameter("token", token).build()).build();
        }
        String server = System.getProperty(SERVER);
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    /**
     * Maps a URL handed outside Retrofit the same way: scheme, host and port from bgi.server, path
     * and query kept. Unset, the URL is returned as it is.
     */
    public static String server(String url) {
        String server = System.getProperty(SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
