/*
 * Shows a swipeable pager of gallery photos passed in through the intent and saves the visible
 * photo as a JPEG. initViews builds the view holder, reads the photo list and start position from
 * the extras, and sets up the pager with an adapter and a depth page transformer. The download
 * icon renders the current page's view into a bitmap, writes it to the gallery directory under a
 * random name, and then refreshes the gallery.
 */
package com.mibevo.internal.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.GalleryPhotoAdapter;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.view.widgets.ATCImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class PhotoDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public ArrayList<Page> photosList;
    private LinearLayout container;
    private GalleryPhotoAdapter mPhotoAdapter;
    private GalleryViewHolder viewHolder;
    /**
     * Updated on every page selection; downloadImage reads the pager's current item rather than
     * this field.
     */
    public int indexImage;
    /**
     * Start position from the intent, 0 when the extra is missing.
     */
    private int photoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        initViews();
        attachViewsListeners();
    }

    @Override
    public void initViews() {
        // The holder looks views up in the activity, so it must be built after setContentView,
        // which onCreate does first.
        viewHolder = new GalleryViewHolder(this);
        getInitialPhotosArrayList();
        container = (LinearLayout) findViewById(R.id.rl_container);
    }

    @Override
    public void attachViewsListeners() {
        viewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage();
            }
        });
    }

    private void getInitialPhotosArrayList() {
        // Without extras, no adapter is set and the pager stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            photosList = (ArrayList<Page>) getIntent().getSerializableExtra("gallery_photos");
            photoIndex = getIntent().getIntExtra("gallery_photo_position", 0);
            setupGalleryGridPager(photosList);
        }
    }


    private void setupGalleryGridPager(ArrayList<Page> photos) {
        // The adapter is created only once and reused if this runs again.
        if (mPhotoAdapter == null) mPhotoAdapter = new GalleryPhotoAdapter(viewHolder.galleryPager, this);
        mPhotoAdapter.setPhotos(photos);
        mPhotoAdapter.setActivated(true);
        viewHolder.galleryPager.setAdapter(mPhotoAdapter);
        viewHolder.galleryPager.addOnPageChangeListener(this);
        viewHolder.galleryPager.setPageTransformer(true, new DepthPageTransformer());
        // Called after setAdapter, since the pager can only move to an item once it has an
        // adapter.
        viewHolder.galleryPager.setCurrentItem(photoIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indexImage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void downloadImage() {
        boolean saved = false;
        // Saves what the current page actually shows by drawing its item view into a bitmap, not
        // by reloading the photo.
        Bitmap bitmap = ImageUtils.getBitmapFromView(((RecyclePagerAdapter.ViewHolder) mPhotoAdapter.getViewHolder(viewHolder.galleryPager.getCurrentItem())).itemView);
        String imageName = getImageName();
        try {
            // Written at quality 100; if an IOException is thrown, saved stays false and no toast
            // is shown, but the gallery refresh below still runs.
            saved = new FileUtils().writeImageToFile(FileUtils.GALLERY_DIRC, imageName, bitmap, 100);
            new FileUtils().addSavedImageToGallery(FileUtils.GALLERY_DIRC + File.separator + imageName, this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (saved) {
            showToast(getResources().getString(R.string.success_msg_download));
        }
        ImageUtils.refreshGallery(this);
    }

    private String getImageName() {
        Random rand = new Random();
        // n runs from 0 to 9999, for example 42 gives "Image-42.jpg", so two downloads can draw
        // the same name.
        int n = rand.nextInt(10000);
        return "Image-" + n + ".jpg";
    }

    private class GalleryViewHolder {

        ViewPager galleryPager;
        ATCImageView downloadIcon;
        Context mContext;

        GalleryViewHolder(Activity context) {
            mContext = context;
            galleryPager = (ViewPager) context.findViewById(R.id.gallery_pager);
            downloadIcon = (ATCImageView) context.findViewById(R.id.menu_download);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item also returns true, so it is marked as handled without further action.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

}
