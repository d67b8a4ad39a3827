/*
 * Stand-in for Microsoft ADAL (com.microsoft.aad.adal.ITokenCacheStore); the stand-in caches no tokens.
 */
package com.microsoft.aad.adal;

/**
 * Token cache.
 */
public interface ITokenCacheStore {

    void removeAll();
}
