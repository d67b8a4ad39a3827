package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.AlbumDetailsFragment;

/**
 * Hosts AlbumDetailsFragment with the album's photos ("gallery_photos") and the chosen position
 * ("gallery_photo_position") from the intent.
 */
public class AlbumActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.title_photo_library);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // The intent's extras become the fragment's arguments as they are. After recreation the
        // restored fragment keeps its own arguments, so nothing is added again.
        if (savedInstanceState == null)
            addFragment(getIntent().getExtras(), new AlbumDetailsFragment());
    }
}
