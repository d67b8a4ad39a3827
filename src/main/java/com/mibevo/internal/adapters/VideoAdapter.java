/*
 * Feeds a RecyclerView grid of video rows from a list of Page items that only grows, through
 * setPhotos. For each row, onBindViewHolder takes a video id out of the item's image URL with
 * getId and loads a thumbnail through Glide. It then initialises the row's YouTubeThumbnailView,
 * whose loader is asked for the same video's thumbnail. The play button opens LibraryActivity with
 * that id when the host reports a connection. The failure and click paths cast the context to
 * FeedsActivity, so it must be one, and the list, thumbnailUrl and id fields are shared by every
 * bind.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.LibraryActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.ImageUtils;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Null until the first setPhotos call; getItemCount reports 0 meanwhile, so no row is bound
     * while it is null.
     */
    List<Page> mGallreyList;
    /**
     * Overwritten on every bind, so once several rows have bound it holds the URL built for the
     * latest one, and that is what the thumbnail error log prints.
     */
    String thumbnailUrl;
    Context mContext;
    Bitmap bitmap = null;
    String id, photoList;

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice. The elements
     * are copied into the adapter's own list, so the caller can clear or refill its list
     * afterwards without changing the rows; notifyDataSetChanged then rebinds every row.
     */
    public void setPhotos(final ArrayList<Page> photos) {
        if (mGallreyList == null) {
            mGallreyList = new ArrayList<>();
        }
        mGallreyList.addAll(photos);
        notifyDataSetChanged();
    }

    public VideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Page gallery = mGallreyList.get(position);
        Log.e("video", mGallreyList.get(position).image);

        // The id is re-extracted and rebuilt into the watch form, so any of the URL forms getId
        // accepts reaches the thumbnail helper in the same shape; with no match the URL simply
        // ends at "v=".
        thumbnailUrl = ImageUtils.loadVideoThumbnail("https://www.youtube.com/watch?v=" + getId(position), "hqdefault.jpg");

        // The Glide request and the YouTube loader started below both write into
        // youTubeThumbnailView, with the default drawable shown until an image arrives.
        Glide.with(mContext).load(thumbnailUrl)
                .asBitmap()
                .dontAnimate()
                .placeholder(mContext.getResources().getDrawable(R.drawable.drawable_default))
                .into(holder.youTubeThumbnailView);
        // A new initialisation starts on every bind, and its callbacks keep the holder and
        // position captured here.
        holder.youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                // getId runs again with the captured position, so the id comes from whatever item
                // sits at that index when initialisation completes.
                youTubeThumbnailLoader.setVideo(getId(position));
                holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // On a loader error the overlay and view are still made visible, leaving
                        // whatever image Glide set in place.
                        holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                        Logger.error("img", thumbnailUrl);

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                ((FeedsActivity) mContext).showToast("fail");
                youTubeThumbnailView.setVisibility(View.VISIBLE);
                holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the captured position; an empty id is still
                // sent when the item's URL does not match.
                if (((FeedsActivity) mContext).isInternetAvailable()) {
                    final Intent intent = new Intent(mContext, LibraryActivity.class);
                    intent.putExtra("gallery_photos", getId(position));
                    mContext.startActivity(intent);
                } else {
                    ((FeedsActivity) mContext).showToast(mContext.getString(R.string.error_no_internet_connection));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mGallreyList == null ? 0 : mGallreyList.size();
    }

    public String getId(int position) {
        Pattern p = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher m = p.matcher(mGallreyList.get(position).image);
        if (m.find()) {
            this.id = m.group();
            Log.e("id", id);
            return id;

        }
        return "";
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView photo;
        ProgressBar progressBar;
        YouTubeThumbnailView youTubeThumbnailView;
        protected ImageView playButton;
        protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;


        /**
         * Caches the item_video views once per holder so binding does no lookups.
         */
        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_item_photo);
            progressBar = view.findViewById(R.id.progress_bar);
            playButton = view.findViewById(R.id.btnYoutube_player);
            relativeLayoutOverYouTubeThumbnailView = view.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
            youTubeThumbnailView = view.findViewById(R.id.youtube_thumbnail);
        }
    }

    /**
     * Does nothing for a null or empty URL; otherwise Glide loads it as a bitmap and, with
     * DiskCacheStrategy.SOURCE, keeps the original downloaded data in its disk cache rather than a
     * resized result.
     */
    public void loadShowImage(final String imageUrl, final ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        }
    }

    /**
     * Callback contract that reports a tapped row by its adapter position.
     */
    public interface OnPhotoListener {
        void onPhotoClick(int position);
    }
}
