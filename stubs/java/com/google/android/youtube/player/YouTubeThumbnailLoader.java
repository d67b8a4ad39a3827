/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailLoader).
 */
package com.google.android.youtube.player;

/**
 * Loads thumbnails into a YouTubeThumbnailView.
 */
public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    /**
     * Told when a thumbnail has loaded or failed.
     */
    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    /**
     * Why a thumbnail failed.
     */
    enum ErrorReason {
        NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }
}
