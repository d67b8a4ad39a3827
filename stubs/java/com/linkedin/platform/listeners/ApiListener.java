/*
 * Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.listeners.ApiListener).
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

/**
 * Receives the outcome of an API request.
 */
public interface ApiListener {

    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(LIApiError liApiError);
}
