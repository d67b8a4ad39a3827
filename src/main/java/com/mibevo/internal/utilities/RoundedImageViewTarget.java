package com.mibevo.internal.utilities;

import android.graphics.Bitmap;
import android.support.v4.c.a.i;
import android.support.v4.c.a.k;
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
        i circularBitmapDrawable =
                k.a(mImageView.get().getResources(), resource);
        // make the drawable circular
        circularBitmapDrawable.g = true;
        circularBitmapDrawable.f_3 = true;
        // Recomputes the drawable's geometry after the flag changes, before its shader is
        // reapplied and it is redrawn.
        circularBitmapDrawable.b();
        circularBitmapDrawable.b.setShader(circularBitmapDrawable.c);
        circularBitmapDrawable.invalidateSelf();
        mImageView.get().setImageDrawable(circularBitmapDrawable);
    }
}
