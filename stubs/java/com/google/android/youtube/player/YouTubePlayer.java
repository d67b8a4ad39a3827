/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer): no playback;
 * see YouTubePlayerSupportFragment.
 */
package com.google.android.youtube.player;

/**
 * Controls a player.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    /**
     * Something that can be initialized into a player.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told when a player is ready.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
