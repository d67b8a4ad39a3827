/*
 * Embeds a YouTube player fragment and plays one video id taken from the intent. onCreate adds the
 * fragment to the host layout and initializes it with the developer key. The player then calls
 * back into this activity, which either loads the video or shows the failure.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mibevo.internal.R;
import com.mibevo.internal.utilities.ConstUtls;

/**
 * Plays the YouTube video whose id the video adapters pass as "gallery_photos".
 */
public class LibraryActivity extends BaseDetailsActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.title_video_library);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        addFragment(null, playerFragment);
        playerFragment.initialize(ConstUtls.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps the video it already had, so recreating the activity does not
        // restart playback.
        if (!wasRestored)
            player.loadVideo(getIntent().getStringExtra(ConstUtls.GALLERY_PHOTO));
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The result's text is shown to the user as it is.
        showToast(String.valueOf(result));
    }
}
