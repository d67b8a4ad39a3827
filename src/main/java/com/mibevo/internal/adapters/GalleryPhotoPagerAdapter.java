/*
 * Pages through full-size GalleryPhoto images in a ViewPager. Each page is a zoomable
 * GestureImageView that fills the viewport, allows zoom up to 3.0 and coordinates its scrolling
 * with the pager. Pages exist only after setPhotos has supplied a list and setActivated(true) has
 * been called; until then getCount is zero. Each bind loads the photo through GlideHelper and
 * fades the progress view out when the load completes or fails.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.mibevo.internal.R;
import com.mibevo.internal.model.GalleryPhoto;
import com.mibevo.internal.utilities.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoPagerAdapter extends RecyclePagerAdapter<GalleryPhotoPagerAdapter.ViewHolder> {

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;
        final View progress;

        ViewHolder(View itemView) {
            super(itemView);
            image = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
            progress = itemView.findViewById(R.id.photo_full_progress);
        }
    }

    private final ViewPager viewPager;
    private List<GalleryPhoto> photos;
    private boolean activated;
    private Context mContext;

    public GalleryPhotoPagerAdapter(ViewPager viewPager, Context context) {
        this.viewPager = viewPager;
        this.mContext=context;
    }

    public void setPhotos(ArrayList<GalleryPhoto> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setActivated(boolean activated) {
        // Only a changed value triggers a refresh of the pager.
        if (this.activated != activated) {
            this.activated = activated;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Both conditions are needed: activation with no photos, or photos while inactive, still
        // gives zero pages.
        return activated && photos != null ? photos.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_full, container, false);
        ViewHolder holder = new ViewHolder(view);
        Settings settings = holder.image.getController().getSettings();
        settings.setFillViewport(true);
        settings.setMaxZoom(3.0F);
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GalleryPhoto photo = photos.get(position);
        GlideHelper.loadImage(photo, holder.image, new GlideHelper.ImageLoadingListener() {
            @Override
            public void onLoaded() {
                holder.progress.animate().cancel();
                // Fading alpha to zero leaves the progress view in the layout but no longer
                // visible.
                holder.progress.animate().alpha(0f);
            }

            @Override
            public void onFailed() {
                holder.progress.animate().alpha(0f);
            }
        });
    }

}
