package com.mibevo.internal.utilities;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.lang.ref.WeakReference;

/**
 * By default, Glide does not apply any corner
 * bubbles to image. This util can be used in Glide.
 *
 */
public class RoundedImageViewTarget extends BitmapImageViewTarget {

    WeakReference<ImageView> mImageView;

    public RoundedImageViewTarget(ImageView view) {
        super(view);
        mImageView = new WeakReference<>(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // The view is held weakly, so it must still be alive when Glide delivers the bitmap.
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(mImageView.get().getResources(), resource);
        // make the drawable circular
        circularBitmapDrawable.setCircular(true);
        mImageView.get().setImageDrawable(circularBitmapDrawable);
    }
}
