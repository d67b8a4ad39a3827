/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISession).
 */
package com.linkedin.platform;

/**
 * The current LinkedIn session; valid after a successful sign-in.
 */
public class LISession {
    String mAccessToken;

    LISession() {
    }

    public boolean isValid() {
        return mAccessToken != null;
    }
}
