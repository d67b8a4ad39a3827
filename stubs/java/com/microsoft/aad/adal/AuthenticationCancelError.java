/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.AuthenticationCancelError).
 */
package com.microsoft.aad.adal;

/**
 * The sign-in was cancelled.
 */
public class AuthenticationCancelError extends AuthenticationException {

    public AuthenticationCancelError(String message) {
        super(message);
    }
}
