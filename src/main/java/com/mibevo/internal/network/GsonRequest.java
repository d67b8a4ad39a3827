package com.mibevo.internal.network;

import android.util.Log;

import com.a.a.a.e;
import com.a.a.a.j;
import com.a.a.d_2;
import com.a.a.i;
import com.a.a.k;
import com.a.a.n;
import com.a.a.s;
import com.mibevo.internal.events.InvalidTokenEvent;
import com.mibevo.internal.logging.Logger;
import com.google.gson.f;
import com.google.gson.t;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.c_2;

/**
 * Implementation of network request for Gson based JSON Parsing
 */
public class GsonRequest<T> extends j<T> {
    private final String TAG = this.getClass().getSimpleName();
    private final f gson = new f();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final n.b_2<T> listener;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method  the request Method to use
     * @param url     URL of the request to make
     * @param body    Payload of the request
     * @param clazz   Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, String body, Class<T> clazz, n.b_2<T> listener,
                       n.a_2 errorListener, Map<String, String> headers) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        // Default policy: 20 second timeout, one retry, no growth of the timeout between tries.
        setRetryPolicy(new d_2(20 * 1000, 1, 1f));
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method  the request Method to use
     * @param url     URL of the request to make
     * @param body    Payload of the request
     * @param clazz   Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, String body, Class<T> clazz, n.b_2<T> listener,
                       n.a_2 errorListener, Map<String, String> headers, int timeout) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        setRetryPolicy(new d_2(timeout, 1, 1f));
    }

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method  the request Method to use
     * @param url     URL of the request to make
     * @param body    Payload of the request
     * @param clazz   Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, String body, Class<T> clazz, n.b_2<T> listener,
                       n.a_2 errorListener, Map<String, String> headers, int timeout, int maxRetries) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        setRetryPolicy(new d_2(timeout, maxRetries, 1f));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Falls back to the parent's headers when none were supplied, so a null map is allowed.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        // Logs the whole parsed object, so T must have a usable toString and response must not be
        // null.
        Log.d("JSONDE", response.toString());
        try {
            listener.onResponse(response);
        } catch (NullPointerException e) {
            Logger.error(TAG, "NPE GSON Request " + e.getMessage());
            getErrorListener().onErrorResponse(new s(e));
        }
    }

    @Override
    protected n<T> parseNetworkResponse(i response) {
        n<T> tResponse;
        try {
            Logger.debug(TAG, response.a + " " + response.c.toString());

            //Non-JSON content (e.g. an HTML page) triggers a retry
            if (!response.c.isEmpty()) {
                // Throws NullPointerException if headers exist but none is named "Content-Type",
                // and that exception is not caught here.
                String contentType = response.c.get("Content-Type");
                Logger.debug(TAG, "Content-Type: " + contentType);
                if (!contentType.contains("application/json")) {
                    Logger.error(TAG, "Retry");
                    // When NetworkManager declines to retry, parsing stops with an error; when it
                    // accepts, this response is still parsed below.
                    if (!NetworkManager.getInstance().retryRequest(this))
                        return n.a(new k(new UnsupportedEncodingException()));
                }
            }

            //Status codes other than 200, 400 and 401 trigger a retry
            if (response.a != 200 && response.a != 400 && response.a != 401) {
                Logger.error(TAG, "Retry Request, Status Code: " + response.a);
                if (!NetworkManager.getInstance().retryRequest(this))
                    return n.a(new k(new UnsupportedEncodingException()));
            }

            // Decodes the body with the charset named in the response headers before Gson parses
            // it.
            String json = new String(
                    response.b, e.a(response.c));
            tResponse = n.a(gson.a(json, clazz), e.a(response));

        } catch (UnsupportedEncodingException ex) {
            Logger.error(TAG, ex.toString());
            tResponse = n.a(new k(ex));

        } catch (t ex) {
            Logger.error(TAG, ex.toString());
            tResponse = n.a(new k(ex));
        }
        return tResponse;
    }

    @Override
    protected s parseNetworkError(s volleyError) {
        try {
            // A 401 posts an InvalidTokenEvent on the event bus; a 404 with a body is treated the
            // same way.
            if (volleyError.a.a == 401) {
                Logger.error(TAG, "Invalid Token");
                c_2.a().d(new InvalidTokenEvent());
            } else if (volleyError.a.a == 404) {
                if (volleyError.a.b != null) {
                    String errorTokens = Arrays.toString(volleyError.a.b);
                    Logger.error(TAG, "Invalid Token " + errorTokens);
                    c_2.a().d(new InvalidTokenEvent());
                }
            }
        } catch (NullPointerException ex) {
            Logger.error(TAG, ex.getMessage());
        }

        return volleyError;
    }
}
