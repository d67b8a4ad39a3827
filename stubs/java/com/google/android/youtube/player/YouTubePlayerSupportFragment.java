/*
 * Stand-in for the YouTube Android Player API
 * (com.google.android.youtube.player.YouTubePlayerSupportFragment): no YouTube service and no playback.
 * initialize always succeeds; the fragment shows the id of the loaded video and a link to watch it on
 * youtube.com, as a plain text view built in code.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fragment that holds a player.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String mVideoId;
    private TextView mTextView;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Reports success before returning and ignores the key, unlike the real fragment, which
        // calls back later and can fail.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                mVideoId = videoId;
                showVideo();
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        showVideo();
        return mTextView;
    }

    private void showVideo() {
        if (mTextView == null || mVideoId == null)
            return;
        mTextView.setText("Video " + mVideoId + "\nhttps://www.youtube.com/watch?v=" + mVideoId);
        Linkify.addLinks(mTextView, Linkify.WEB_URLS);
    }
}
