/*
 * Logs the outcome of each Glide request through Logger, with failures at error level and ready
 * resources at info level, all tagged with the runtime class name. Both callbacks return false, so
 * Glide still runs its own failure and display handling after logging.
 */
package com.mibevo.internal.logging;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideLoggingListener<T, R> implements RequestListener<T, R> {

    /**
     * Read at runtime from getClass, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        // The exception and the model may be null, so both are converted with String.valueOf.
        Logger.error(TAG, " " + String.valueOf(e) + ", Model: " + String.valueOf(model) + ", FirstResource: " + isFirstResource);
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Unlike onException, this calls toString directly, so both resource and model must be
        // non-null here.
        Logger.info(TAG, "ResourceReady: " + resource.toString() + ", Model: " + model.toString() + ", FirstResource: " + isFirstResource);
        return false;
    }
}
