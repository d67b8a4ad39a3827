/*
 * Stand-in for the Facebook Android SDK (com.facebook.FacebookException).
 */
package com.facebook;

/**
 * Error reported by the Facebook stand-in.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
