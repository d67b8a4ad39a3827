/*
 * Shows gallery pages as a grid of images in a RecyclerView. Each image is loaded through
 * GlideHelper, with a progress bar that fades out when loading finishes or fails. setPhotos
 * appends to an internal list created on first use, so successive calls add up rather than
 * replace. Tapping an image opens PhotoDetailsActivity with the whole accumulated list and the
 * tapped position.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.PhotoDetailsActivity;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.glide.GlideHelper;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    ArrayList<Page> mGallreyList;
    private ArrayList<Page> photosList;
    Context mContext;

    public PhotoAdapter(Context context) {
        this.mContext = context;
    }

    public void setPhotos(ArrayList<Page> photos) {
        // The list is created lazily, which is why getItemCount treats null as zero items.
        if (mGallreyList == null) {
            mGallreyList = new ArrayList<>();
        }
        // Appends, so passing the same pages twice shows them twice. The whole data set is redrawn
        // rather than only the inserted range.
        mGallreyList.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.ViewHolder holder, final int position) {
        final Page photo = mGallreyList.get(position);
        Log.e("images", photo.image);
        GlideHelper.loadImage(photo.image, holder.photo, new GlideHelper.ImageLoadingListener() {
            @Override
            public void onLoaded() {
                // Cancels any running animation on the bar before fading it to alpha 0. The bar
                // keeps its place in the layout and only becomes transparent.
                holder.progressBar.animate().cancel();
                holder.progressBar.animate().alpha(0);
            }

            @Override
            public void onFailed() {
                Log.e("failed", photo.image);
                holder.progressBar.animate().alpha(0);
            }
        });
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PhotoDetailsActivity.class);
                // Sends the full accumulated list as parcelable extras, together with the index of
                // the tapped image.
                intent.putParcelableArrayListExtra("gallery_photos", mGallreyList);
                intent.putExtra("gallery_photo_position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGallreyList == null ? 0 : mGallreyList.size();
    }

    public interface OnPhotoListener {
        void onPhotoClick(int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_item_photo);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
