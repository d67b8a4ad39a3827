/*
 * Builds a one-line log text for a Volley request from its method name, method number, URL and
 * headers.
 */
package com.mibevo.internal.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

/**
 * Formats Volley requests for the app's log.
 */
public class VolleyLog {

    /**
     * Returns e.g. "POST(1) https://host/api/login Headers: {Language-Code=en}".
     */
    public static String formatRequestLogWithHeaders(Request<?> request) {
        String headers;
        try {
            // If getHeaders throws AuthFailureError, the exception text stands in for the headers
            // instead of ending the log call.
            headers = String.valueOf(request.getHeaders());
        } catch (AuthFailureError e) {
            headers = e.toString();
        }
        return getMethodName(request.getMethod()) + "(" + request.getMethod() + ") " + request.getUrl()
                + " Headers: " + headers;
    }

    private static String getMethodName(int method) {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            // Unnamed methods such as PATCH or HEAD print "METHOD"; the number in parentheses
            // still tells them apart.
            default:
                return "METHOD";
        }
    }
}
