/*
 * Shows documents as rows with a title and an image loaded by Glide, using a folder placeholder
 * until the image arrives. Rows are recycled through a ViewHolder kept in the tag. Each bind
 * attaches a fresh click listener that opens DocumentActivity with the whole document list and the
 * tapped position, inside a bundle extra named "bundle".
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.DocumentActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DocumentsAdapter extends GenericAdapter<Page> {

    BaseListFragment fragment;
    /**
     * The docs list as passed in. Rows and the click bundle both read from it.
     */
    private List<Page> mDocList;

    public DocumentsAdapter(BaseListFragment mFragment, List<Page> docs) {
        super(mFragment.getActivity(), docs);
        new WeakReference<>(mFragment);
        this.fragment=mFragment;
        mDocList = docs;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Only one row layout exists, so every position reports the same type from GenericAdapter.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ACTIVITY;
    }

    @Override
    public Page getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The layout and views are looked up only for new rows. The title, the image and the click
     * listener are bound on every call.
     */
    @Override
    public View getDataRow(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = view;
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_item_document, parent, false);
            viewHolder.documentTitleTextView = (ATCTextView) rowView.findViewById(R.id.tv_document_title);
            viewHolder.documentPhotoImageView = (ATCImageView) rowView.findViewById(R.id.iv_document_photo);
            viewHolder.documentItemRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.rl_document_item);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        viewHolder.position = position;
        Page docItem = mDocList.get(position);

        viewHolder.documentTitleTextView.setText(docItem.title);
        Glide.with(mActivity).load(docItem.image)
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.folder)
                .into(viewHolder.documentPhotoImageView);

        // The listener is replaced on each bind and captures the final position, so a recycled row
        // opens the item it now shows.
        viewHolder.documentItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The cast requires the list to be an ArrayList at runtime, and
                // putParcelableArrayList needs Page to be Parcelable. DocumentActivity receives
                // the full list plus the index under "library_pdfs_position".
                bundle.putParcelableArrayList("library_pdfs", (ArrayList) mDocList);
                bundle.putInt("library_pdfs_position", position);
                Intent intent = new Intent(mActivity, DocumentActivity.class);
                intent.putExtra("bundle",bundle);
                // The intent is built from the superclass's activity but started through the
                // fragment.
                fragment.startActivity(intent);
            }
        });
        return rowView;
    }

    static class ViewHolder {

        ATCTextView documentTitleTextView;
        ATCImageView documentPhotoImageView;


        RelativeLayout documentItemRelativeLayout;
        int position;
    }

}
