/*
 * Adapts Glide's request listener into two optional hooks that receive only the model string: a
 * failed load calls onFail and a delivered bitmap calls onSuccess. Both callbacks return false, so
 * Glide still hands the result or the error to the target as usual.
 */
package com.mibevo.internal.utilities.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

abstract class GlideDrawableListener implements RequestListener<String, Bitmap> {
    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        onFail(model);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        onSuccess(model);
        return false;
    }

    public void onSuccess(String imageUrl) {
        // default behavior
    }

    public void onFail(String imageUrl) {
        // default behavior
    }
}
