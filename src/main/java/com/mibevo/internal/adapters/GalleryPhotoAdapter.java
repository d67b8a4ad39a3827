/*
 * Pages through full-size images of Page items in a ViewPager, each page a zoomable
 * GestureImageView with a progress view. Nothing is shown until setPhotos has supplied a list and
 * setActivated(true) has been called, since getCount reports zero otherwise. Each bind shows the
 * progress view when the page has an image URL. loadShowImage then loads that URL with Glide and
 * hides the progress once the load ends either way.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoAdapter extends RecyclePagerAdapter<GalleryPhotoAdapter.ViewHolder> {
    private Context mContext;

    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;
        final View progress;

        ViewHolder(View itemView) {
            super(itemView);
            image = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
            progress = itemView.findViewById(R.id.photo_full_progress);
            progress.animate().cancel();
        }
    }

    private final ViewPager viewPager;
    private List<Page> photos;
    /**
     * Gates getCount; while this is false the pager has no pages.
     */
    private boolean activated;

    public GalleryPhotoAdapter(ViewPager viewPager, Context context) {
        this.viewPager = viewPager;
        this.mContext=context;
    }

    public void setPhotos(ArrayList<Page> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setActivated(boolean activated) {
        // Notifies only on a real change, so repeated calls with the same value cause no refresh.
        if (this.activated != activated) {
            this.activated = activated;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return activated && photos != null ? photos.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_full, container, false);
        final ViewHolder holder = new ViewHolder(view);
        Settings settings = holder.image.getController().getSettings();
        // Applies these settings to the gesture controller of each new page, including the value
        // 3.0 for the maximum zoom, before it is attached to the pager.
        settings.setFillViewport(true);
        settings.setMaxZoom(3.0F);
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Page photo = photos.get(position);
        Logger.error("photo", "" + photo.image);
        // A page without an image URL hides the progress view at once, because loadShowImage then
        // starts no request whose callbacks could hide it later.
        holder.progress.setVisibility(TextUtils.isEmpty(photo.image) ? View.GONE : View.VISIBLE);
        loadShowImage(photo.image, holder.image, holder.progress);
    }
    public void loadShowImage(String url, final ImageView view, final View progress) {
        if (!TextUtils.isEmpty(url)) {
            // SOURCE keeps the downloaded original in the disk cache. Both listener callbacks
            // return false, so Glide still does its own handling and delivers the bitmap to the
            // view; the listener only hides the progress.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(view);
        }

    }
}
