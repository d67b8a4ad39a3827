/*
 * Shows GalleryPhoto thumbnails in a RecyclerView, loading each through GlideHelper with a
 * progress bar that fades out when the load finishes or fails. A tap on a photo reports its
 * position to the OnPhotoListener given at construction. The list is empty until setPhotos
 * supplies data, which also refreshes the whole list.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mibevo.internal.R;
import com.mibevo.internal.model.GalleryPhoto;
import com.mibevo.internal.utilities.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoListAdapter extends RecyclerView.Adapter<GalleryPhotoListAdapter.ViewHolder> {

    public interface OnPhotoListener {
        void onPhotoClick(int position);
    }

    private final OnPhotoListener mListener;


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.iv_item_photo);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }

    List<GalleryPhoto> mGallreyList;
    Context mContext;

    public GalleryPhotoListAdapter(OnPhotoListener listener, Context mContext) {
        this.mContext = mContext;
        mListener = listener;
    }

    public void setPhotos(ArrayList<GalleryPhoto> gallreyList) {
        mGallreyList = gallreyList;
        notifyDataSetChanged();
    }


    @Override
    public GalleryPhotoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
        return new GalleryPhotoListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryPhotoListAdapter.ViewHolder holder, final int position) {

        GlideHelper.loadImage(mGallreyList.get(position), holder.photo, new GlideHelper.ImageLoadingListener() {
            @Override
            public void onLoaded() {
                // The bar fades to zero alpha rather than being removed, so it keeps its place in
                // the layout but can no longer be seen.
                holder.progressBar.animate().cancel();
                holder.progressBar.animate().alpha(0f);
            }

            @Override
            public void onFailed() {
                holder.progressBar.animate().alpha(0f);
            }
        });


        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind, so the listener receives the index
                // this holder was last bound with.
                mListener.onPhotoClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached before setPhotos has been called.
        return mGallreyList == null ? 0 : mGallreyList.size();
    }
}
