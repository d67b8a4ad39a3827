/*
 * Shows a single image from a URL using Glide. The URL comes from newInstance's arguments, or from
 * saved state after the fragment is recreated. onCreate resolves mUrl, onCreateView finds the
 * image view, and onActivityCreated starts the load once both are ready.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.view.widgets.ATCImageView;

public class ImageViewerFragment extends BaseFragment {

    public static final String URL_ARG = "url";

    private String mUrl;

    private ATCImageView mImageView;

    /**
     * Passes the URL through arguments so it survives the framework recreating the fragment.
     */
    public static ImageViewerFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean checkConnectivity() {
        return true;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View rootView) {
        mImageView = (ATCImageView) rootView.findViewById(R.id.iv_simple);
    }

    @Override
    public void attachListeners() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        initViews(rootView);
        attachListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved URL takes precedence over the arguments; with neither, mUrl stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey(URL_ARG)) {
            mUrl = savedInstanceState.getString(URL_ARG);
        } else if (getArguments() != null && getArguments().containsKey(URL_ARG)) {
            mUrl = getArguments().getString(URL_ARG);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped if the layout lacks the view.
        if (mImageView != null) {
            // asBitmap loads a still bitmap and dontAnimate turns off the fade-in.
            Glide.with(this)
                    .load(mUrl)
                    .asBitmap()
                    .dontAnimate()
                    .into(mImageView);

            Logger.info(TAG, "Loading image: " + mUrl);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty or null URL is not saved, so on restore onCreate falls back to the arguments.
        if (!TextUtils.isEmpty(mUrl)) {
            outState.putString(URL_ARG, mUrl);
        }
    }

}
