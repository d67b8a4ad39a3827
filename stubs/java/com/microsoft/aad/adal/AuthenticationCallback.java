/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.AuthenticationCallback).
 */
package com.microsoft.aad.adal;

/**
 * Receives the outcome of a token request.
 */
public interface AuthenticationCallback<T> {

    void onSuccess(T result);

    void onError(Exception exc);
}
