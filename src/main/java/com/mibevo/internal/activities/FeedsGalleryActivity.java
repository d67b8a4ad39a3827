/*
 * Shows the photos handed in by the intent as a grid and opens FeedsGalleryPhotoActivity at the
 * tapped position. The list read in initViews is kept in mPhotos so that onPhotoClick can pass the
 * same list on, along with the incoming download flag. The pager therefore opens over exactly the
 * photos the grid shows.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.GalleryPhotoListAdapter;
import com.mibevo.internal.model.GalleryPhoto;

import java.util.ArrayList;

/**
 * Grid of the photos passed as "gallery_photos"; a tap opens them full screen at that photo,
 * keeping "can_download".
 */
public class FeedsGalleryActivity extends BaseActivity implements GalleryPhotoListAdapter.OnPhotoListener {

    /**
     * Set in initViews from the intent and read again in onPhotoClick; it is null when the extra
     * is absent.
     */
    private ArrayList<GalleryPhoto> mPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_gallery);
        initViews();
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleForToolBar(R.string.gallery_title);
        mPhotos = (ArrayList<GalleryPhoto>) getIntent().getSerializableExtra("gallery_photos");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_gallery_photos);
        // Phones get three columns; other devices get four.
        recyclerView.setLayoutManager(new GridLayoutManager(this, isPhone() ? 3 : 4));
        GalleryPhotoListAdapter adapter = new GalleryPhotoListAdapter(this, this);
        adapter.setPhotos(mPhotos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void attachViewsListeners() {
    }

    @Override
    public void onPhotoClick(int position) {
        Intent intent = new Intent(this, FeedsGalleryPhotoActivity.class);
        intent.putExtra("gallery_photos", mPhotos);
        // Passes the flag on unchanged; a missing flag reads as false, which hides the download
        // button on the next screen.
        intent.putExtra("can_download", getIntent().getBooleanExtra("can_download", false));
        intent.putExtra(FeedsGalleryPhotoActivity.POSITION_EXTRA, position);
        startActivity(intent);
    }
}
