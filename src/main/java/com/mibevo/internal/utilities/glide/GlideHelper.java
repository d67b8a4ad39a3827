/*
 * Loads images into image views with Glide and reports the outcome to an optional listener. Both
 * loadImage overloads decode to a bitmap, keep the view's current drawable as the placeholder,
 * cache the source data on disk, fade in through a shared animator and draw through
 * GlideImageTarget. They differ only in taking the URL from a GalleryPhoto or from a plain string.
 * downloadBitMap instead fetches a bitmap synchronously.
 */
package com.mibevo.internal.utilities.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.mibevo.internal.model.GalleryPhoto;

import java.util.concurrent.ExecutionException;

public class GlideHelper {

    /**
     * Fades the view from transparent to opaque; GlideImageTarget drops this animation when no
     * load start was recorded or the load took under 150 ms.
     */
    private static final ViewPropertyAnimation.Animator ANIMATOR = new ViewPropertyAnimation.Animator() {
        @Override
        public final void animate(View view) {
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f);
        }
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private GlideHelper() {
    }

    /**
     * The view's current drawable serves as placeholder, so the old image stays visible while the
     * new one loads. Success is reported only when the loaded model equals the photo's URL, while
     * every failure is reported. photo must not be null, because its URL is read for logging
     * before the load begins.
     */
    public static void loadImage(final GalleryPhoto photo, final ImageView imageView, final ImageLoadingListener listener) {
        Log.d("hello", "load ina " + photo.getPhotoUrl());
        Glide.with(imageView.getContext())
                .load(photo.getPhotoUrl())
                .asBitmap()
                .placeholder(imageView.getDrawable())
                .animate(ANIMATOR)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new GlideDrawableListener() {
                    @Override
                    public final void onSuccess(String imageUrl) {
                        if (imageUrl.equals(photo.getPhotoUrl())) {
                            if (listener != null) {
                                listener.onLoaded();
                            }
                        }
                    }

                    @Override
                    public final void onFail(String imageUrl) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                })
                .into(new GlideImageTarget(imageView));
    }

    /**
     * Same pipeline as the GalleryPhoto overload, with success reported only when the loaded model
     * equals the given string.
     */
    public static void loadImage(final String photo, final ImageView imageView, final ImageLoadingListener listener) {
        Log.d("hello", "load ina " + photo);
        Glide.with(imageView.getContext())
                .load(photo)
                .asBitmap()
                .placeholder(imageView.getDrawable())
                .animate(ANIMATOR)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new GlideDrawableListener() {
                    @Override
                    public final void onSuccess(String imageUrl) {
                        if (imageUrl.equals(photo)) {
                            if (listener != null) {
                                listener.onLoaded();
                            }
                        }
                    }

                    @Override
                    public final void onFail(String imageUrl) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                })
                .into(new GlideImageTarget(imageView));
    }

    /**
     * Blocks the calling thread until the bitmap is decoded; a failed load surfaces as
     * ExecutionException.
     */
    public static Bitmap downloadBitMap(String photoPath, Context context) throws InterruptedException,
            ExecutionException {
        return Glide.with(context)
                .load(photoPath)
                .asBitmap().into(-1, -1)
                .get();
    }

    /**
     * Callers pass null to skip both notifications.
     */
    public interface ImageLoadingListener {

        void onLoaded();

        void onFailed();
    }

}
