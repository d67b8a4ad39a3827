/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.listeners.AuthListener).
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

/**
 * Receives the outcome of a sign-in.
 */
public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
