/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.errors.LIApiError).
 */
package com.linkedin.platform.errors;

/**
 * An API request failed.
 */
public class LIApiError extends Exception {

    public LIApiError(String message, Throwable cause) {
        super(message, cause);
    }
}
