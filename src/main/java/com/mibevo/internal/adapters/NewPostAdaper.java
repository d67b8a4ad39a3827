/*
 * Shows a grid of local photos given as file path strings, loading each one into its cell's image
 * view with Glide. Recycled cells are reused through a ViewHolder stored in the view's tag. Paths
 * are read through mPhotoList, which is the same list object passed to the superclass constructor.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.view.widgets.ATCImageView;

import java.io.File;
import java.util.ArrayList;

public class NewPostAdaper extends StandardBaseListAdapter<String> {
    private static final String TAG = "NewPost";
    int activityFlag;
    private Context mContext;
    private ArrayList<String> mPhotoList;

    public NewPostAdaper(Context context, ArrayList<String> photoList) {

        super(photoList, context);

        this.mContext = context;
        this.mPhotoList = photoList;


    }


    static class ViewHolder {


        ATCImageView mPhotoImageView;


    }

    private void defineViews(ViewHolder holder, View view) {

        holder.mPhotoImageView = (ATCImageView) view.findViewById(R.id.iv_photo);


    }

    /**
     * The path is wrapped in a File so Glide loads it from local storage, as a still bitmap with
     * no animation.
     */
    private void setViewsValues(ViewHolder holder, String photo) {

        Glide.with(mContext).load(new File(photo)).asBitmap().dontAnimate().
                into(holder.mPhotoImageView);


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new cell is inflated and has its image view looked up; a recycled cell brings its
        // holder in its tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.new_post_gridview_item, parent, false);

            holder = new ViewHolder();

            defineViews(holder, convertView);

            // Save the ViewHolder object inside convertView variable
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Reads from mPhotoList, the same list object handed to the superclass in the constructor.
        setViewsValues(holder, mPhotoList.get(position));


        return convertView;

    }
}
