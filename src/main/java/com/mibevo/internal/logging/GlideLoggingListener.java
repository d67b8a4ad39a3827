package com.mibevo.internal.logging;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs every Glide load outcome under the subclass's simple name and returns false, so Glide's own
 * default handling still runs.
 */
public class GlideLoggingListener<T, R> implements RequestListener<T, R> {

    private final String TAG = getClass().getSimpleName();

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        // Throws if the model is null, since toString is called on it directly.
        Logger.error(TAG, " " + e.toString() + ", Model: " + model.toString() + ", FirstResource: " + isFirstResource);
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        Logger.info(TAG, "ResourceReady: " + resource.toString() + ", Model: " + model.toString() + ", FirstResource: " + isFirstResource);
        return false;
    }
}
