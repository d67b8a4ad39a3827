/*
 * Binds Page items to ListView rows, using the same item_video layout and video-id pattern as
 * VideoAdapter, but recycling rows through convertView and a ViewHolder stored as its tag.
 * getDataRow reuses or inflates a row, sets the title and loads a thumbnail through Glide. It then
 * initialises the row's YouTubeThumbnailView, whose loader is released once it reports a thumbnail
 * or an error. Each holder records the position it was last bound to, so a late initialisation
 * callback can tell that its row has moved on. Play-button clicks and the failure toast go through
 * the hosting activity cast to BaseActivity.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.activities.LibraryActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A ListView adapter for displaying a list of videos.
 */
public class VideosAdapter extends GenericAdapter<Page> {

    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    BaseListFragment fragment;
    /**
     * The list passed to the constructor; getDataRow and getId index into it, while getCount and
     * getItem use the superclass's dataList.
     */
    List<Page> mGallreyList;
    String thumbnailUrl;
    Bitmap bitmap = null;

    String id;

    /**
     * fragment.getActivity() is handed to the superclass, so the fragment must already be attached
     * when the adapter is built.
     */
    public VideosAdapter(final BaseListFragment fragment, List<Page> generalPageList) {
        super(fragment.getActivity(), generalPageList);
        this.baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
        this.mGallreyList = generalPageList;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * A single view type lets any recycled row be reused for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_TYPE_ACTIVITY;

    }


    @Override
    public Page getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes whenever items before it are added
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDataRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row is inflated and its views cached in a holder only when there is nothing to
        // recycle; a recycled row brings its holder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_video, parent, false);
            viewHolder.mTItle = convertView.findViewById(R.id.tv_event_title);
            viewHolder.playButton = convertView.findViewById(R.id.btnYoutube_player);
            viewHolder.relativeLayoutOverYouTubeThumbnailView = convertView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
            viewHolder.youTubeThumbnailView = convertView.findViewById(R.id.youtube_thumbnail);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Overwritten when a row is reused, which is what lets a pending callback from that row's
        // previous bind see a mismatch.
        viewHolder.position = position;

        // Getting the current video page from the list
        Page mGallery = mGallreyList.get(position);
         Log. e("video", mGallreyList.get(position).image);
        viewHolder.mTItle.setText(mGallreyList.get(position).title);

        // thumbnailUrl is an adapter field, so it is overwritten by every row bound later,
        // including in the error log below.
        thumbnailUrl = ImageUtils.loadVideoThumbnail("https://www.youtube.com/watch?v=" + getId(position), "hqdefault.jpg");

        Glide.with(mActivity).load(thumbnailUrl)
                .asBitmap()
                .dontAnimate()
                .placeholder(mActivity.getResources().getDrawable(R.drawable.drawable_default))
                .into(viewHolder.youTubeThumbnailView);

        // A final copy is needed because viewHolder is assigned on two paths and the anonymous
        // listeners can only capture an effectively final local.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                // The id comes from the position captured for this bind. If the row is reused
                // before initialisation finishes, the late callback releases its loader and
                // leaves the row alone.
                if (finalViewHolder.position != position) {
                    youTubeThumbnailLoader.release();
                    return;
                }
                youTubeThumbnailLoader.setVideo(getId(position));
                finalViewHolder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                        // The loader serves one thumbnail per bind and is released right after;
                        // the next bind of this row initialises a new one.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        finalViewHolder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                        // Logs the adapter-wide thumbnailUrl, which is the URL of the latest bind
                        // and not necessarily this row's.
                        Logger.error("img", thumbnailUrl);
                        youTubeThumbnailLoader.release();

                    }
                });
            }

            // No loader exists on this path, so there is nothing to release; the overlay and view
            // are still shown with whatever Glide loaded.
            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                ((BaseActivity) mActivity).showToast("fail");
                youTubeThumbnailView.setVisibility(View.VISIBLE);
                finalViewHolder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at click time from the captured position and sent even when it is
                // "".
                if (((BaseActivity) mActivity).isInternetAvailable()) {
                    final Intent intent = new Intent(mActivity, LibraryActivity.class);
                    intent.putExtra("gallery_photos", getId(position));
                    mActivity.startActivity(intent);
                } else {
                    ((BaseActivity) mActivity).showToast(mActivity.getString(R.string.error_no_internet_connection));
                }

            }
        });


        return convertView;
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


    /**
     * Kept as the row's tag; position is what the thumbnail callbacks compare against to detect
     * reuse.
     */
    static class ViewHolder {
        ATCTextView mTItle;
        ImageView photo;
        ProgressBar progressBar;
        YouTubeThumbnailView youTubeThumbnailView;
        ImageView playButton;
        RelativeLayout relativeLayoutOverYouTubeThumbnailView;
        int position;
    }

}
