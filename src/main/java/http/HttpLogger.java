/*
 * Logs each request's method and URL, then its response code, message and elapsed time, under the
 * given tag.
 */
package http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that logs each request and its response status under the given tag.
 */
public final class HttpLogger implements Interceptor {
    private final String tag;

    public HttpLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(tag, "--> " + request.method() + " " + request.url());
        long start = System.currentTimeMillis();
        // Timing wraps the rest of the chain; an IOException there passes up with no response line
        // logged.
        Response response = chain.proceed(request);
        Log.i(tag, "<-- " + response.code() + " " + response.message() + " " + request.url()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
