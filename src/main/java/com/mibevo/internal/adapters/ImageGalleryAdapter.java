/*
 * Shows a RecyclerView list of images loaded from URL strings. onCreateViewHolder inflates
 * gallery_item_image and ImageViewHolder caches its image view. onBindViewHolder logs the URL for
 * the position and loads it with Glide. The list handed to the constructor replaces the field's
 * initial empty list and is used directly, so its size sets getItemCount.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.view.widgets.ATCImageView;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {

    private ArrayList<String> images = new ArrayList<>();
    private Context mContext;


    public ImageGalleryAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.mContext = context;
    }


    @Override
    public ImageGalleryAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.gallery_item_image, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageGalleryAdapter.ImageViewHolder holder, int position) {

        Logger.error("Image Gallery Adapter", "Image: " + images.get(position));

        // DiskCacheStrategy.SOURCE keeps only the downloaded original on disk; thumbnail(0.1f)
        // shows a tenth-size version first, and crossFade fades the full image in over it.
        Glide.with(mContext).load(images.get(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .crossFade()
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Looks up the image view once per inflated item so each bind only starts a Glide load.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        final ATCImageView mImageView;

        public ImageViewHolder(View view) {
            super(view);
            mImageView = (ATCImageView) view.findViewById(R.id.iv_gallery_image);
        }
    }
}
