/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailView): an
 * ImageView; no YouTube service. initialize always succeeds; the loader shows a grey placeholder when the
 * view has no image yet and reports the thumbnail as loaded. No playback.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * View that shows a video thumbnail.
 */
public class YouTubeThumbnailView extends ImageView {

    /**
     * Told when the view is ready to load thumbnails.
     */
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // Succeeds at once, before initialize returns, unlike YouTube's view, which connects to
        // its service first and reports later.
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private OnThumbnailLoadedListener mListener;

            @Override
            public void setVideo(final String videoId) {
                if (getDrawable() == null)
                    setImageDrawable(new ColorDrawable(Color.LTGRAY));
                // Reported later, like a real load, so a listener set right after this call hears it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null)
                            mListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                    }
                });
            }

            @Override
            public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
                mListener = listener;
            }

            @Override
            public void release() {
                mListener = null;
            }
        });
    }
}
