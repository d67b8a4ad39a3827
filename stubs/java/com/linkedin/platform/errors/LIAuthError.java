/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.errors.LIAuthError).
 */
package com.linkedin.platform.errors;

/**
 * A sign-in failed.
 */
public class LIAuthError {
    private final String mErrorMsg;

    public LIAuthError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return mErrorMsg;
    }
}
