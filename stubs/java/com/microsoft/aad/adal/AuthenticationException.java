/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.AuthenticationException).
 */
package com.microsoft.aad.adal;

/**
 * Sign-in failure.
 */
public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String message) {
        super(message);
    }
}
