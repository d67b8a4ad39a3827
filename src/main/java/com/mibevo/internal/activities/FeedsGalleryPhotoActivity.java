/*
 * Pages through the photos from the intent with a gesture pager adapter and, when allowed, saves
 * the page on screen as a JPEG. initViews builds GalleryPhotoPagerAdapter over mViewPager, gives
 * it the list, activates it, attaches it and jumps to the requested page; attachViewsListeners
 * then wires the download button to onClick. onClick takes the current item from the pager and
 * asks the adapter for that page's view holder. It renders the holder's view to a bitmap through
 * ImageUtils and hands it to FileUtils to write and register.
 */
package com.mibevo.internal.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.GalleryPhotoPagerAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.GalleryPhoto;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.utilities.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Full-screen, zoomable pager over the photos passed as "gallery_photos", starting at
 * POSITION_EXTRA. With "can_download" the shown photo can be saved to the gallery.
 */
public class FeedsGalleryPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the caller puts the index of the first page to show.
     */
    public static final String POSITION_EXTRA = "gallery_photo_position";
    private ViewPager mViewPager;
    private GalleryPhotoPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_gallery_photo);
        initViews();
        attachViewsListeners();
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = (ViewPager) findViewById(R.id.gallery_pager);
        mAdapter = new GalleryPhotoPagerAdapter(mViewPager, this);
        mAdapter.setPhotos((ArrayList<GalleryPhoto>) getIntent().getSerializableExtra("gallery_photos"));
        mAdapter.setActivated(true);
        mViewPager.setAdapter(mAdapter);
        // With no position passed, the pager starts at page 0.
        mViewPager.setCurrentItem(getIntent().getIntExtra(POSITION_EXTRA, 0));
        // The button is GONE unless the caller allowed downloads, so onClick can only run when
        // downloads were allowed.
        findViewById(R.id.btn_download).setVisibility(getIntent().getBooleanExtra("can_download", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void attachViewsListeners() {
        findViewById(R.id.btn_download).setOnClickListener(this);
    }

    /**
     * Saves the page on screen as an image in the gallery directory.
     */
    @Override
    public void onClick(View view) {
        Bitmap bitmap = ImageUtils.getBitmapFromView(((RecyclePagerAdapter.ViewHolder) mAdapter.getViewHolder(mViewPager.getCurrentItem())).itemView);
        // The millisecond timestamp gives each save made at a different instant its own file name.
        String imageName = "Image-" + System.currentTimeMillis() + ".jpg";
        try {
            // Only a write that returns true adds the file to the gallery and shows the success
            // toast; a false return shows nothing.
            if (new FileUtils().writeImageToFile(FileUtils.GALLERY_DIRC, imageName, bitmap, 100)) {
                new FileUtils().addSavedImageToGallery(FileUtils.GALLERY_DIRC + File.separator + imageName, this);
                showToast(getString(R.string.success_msg_download));
            }
        } catch (IOException e) {
            // A failed write is only logged, and the user gets no message.
            Logger.error(TAG, e.getMessage());
        }
    }
}
