package com.mibevo.internal.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.events.InvalidTokenEvent;
import com.mibevo.internal.logging.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation of network request for Gson based JSON Parsing
 */
public class GsonRequest<T> extends JsonRequest<T> {
    private final String TAG = this.getClass().getSimpleName();
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method  the request Method to use
     * @param url     URL of the request to make
     * @param body    Payload of the request
     * @param clazz   Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, String body, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        // Default policy: 20 second timeout, one retry, no growth of the timeout between tries.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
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
    public GsonRequest(int method, String url, String body, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> headers, int timeout) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1f));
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
    public GsonRequest(int method, String url, String body, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> headers, int timeout, int maxRetries) {
        super(method, url, body, listener, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;

        setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetries, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Falls back to the parent's headers when none were supplied, so a null map is allowed.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        // Logs the whole parsed object, so T must have a usable toString.
        Log.d("JSONDE", String.valueOf(response));
        try {
            listener.onResponse(response);
        } catch (NullPointerException e) {
            Logger.error(TAG, "NPE GSON Request " + e.getMessage());
            getErrorListener().onErrorResponse(new VolleyError(e));
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> tResponse;
        try {
            Logger.debug(TAG, response.statusCode + " " + response.headers.toString());

            //Non-JSON content (e.g. an HTML page) triggers a retry
            if (!response.headers.isEmpty()) {
                // Throws NullPointerException if headers exist but none is named "Content-Type",
                // and that exception is not caught here.
                String contentType = response.headers.get("Content-Type");
                Logger.debug(TAG, "Content-Type: " + contentType);
                if (!contentType.contains("application/json")) {
                    Logger.error(TAG, "Retry");
                    // When NetworkManager declines to retry, parsing stops with an error; when it
                    // accepts, this response is still parsed below.
                    if (!NetworkManager.getInstance().retryRequest(this))
                        return Response.error(new ParseError(new UnsupportedEncodingException()));
                }
            }

            //Status codes other than 200, 400 and 401 trigger a retry
            if (response.statusCode != NetworkManager.SUCCESS_RESPONSE_CODE && response.statusCode != NetworkManager.BAD_REQUEST_RESPONSE_CODE && response.statusCode != NetworkManager.UNAUTHORIZED_RESPONSE_CODE) {
                Logger.error(TAG, "Retry Request, Status Code: " + response.statusCode);
                if (!NetworkManager.getInstance().retryRequest(this))
                    return Response.error(new ParseError(new UnsupportedEncodingException()));
            }

            // Decodes the body with the charset named in the response headers before Gson parses
            // it.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            tResponse = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException ex) {
            Logger.error(TAG, ex.toString());
            tResponse = Response.error(new ParseError(ex));

        } catch (JsonSyntaxException ex) {
            Logger.error(TAG, ex.toString());
            tResponse = Response.error(new ParseError(ex));
        }
        return tResponse;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        try {
            // A 401 posts an InvalidTokenEvent on the event bus; a 404 with a body is treated the
            // same way.
            if (volleyError.networkResponse.statusCode == NetworkManager.UNAUTHORIZED_RESPONSE_CODE) {
                Logger.error(TAG, "Invalid Token");
                EventBus.getDefault().post(new InvalidTokenEvent());
            } else if (volleyError.networkResponse.statusCode == NetworkManager.NOT_FOUND_RESPONSE_CODE) {
                if (volleyError.networkResponse.data != null) {
                    String errorTokens = Arrays.toString(volleyError.networkResponse.data);
                    Logger.error(TAG, "Invalid Token " + errorTokens);
                    EventBus.getDefault().post(new InvalidTokenEvent());
                }
            }
        } catch (NullPointerException ex) {
            Logger.error(TAG, ex.getMessage());
        }

        return volleyError;
    }
}
