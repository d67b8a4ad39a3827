/*
 * Shows Page items as grid cells with a title and an image, and opens a details screen when either
 * one is tapped. getDataRow reuses the holder cached on a recycled row and fills it from the page
 * at that position. It also attaches click listeners that hand that page to onItemClicked, which
 * copies the page's id, image URL and title into Intent extras for GreetingCardDetailsActivity.
 * addAll appends to the dataList inherited from GenericAdapter and refreshes the grid.
 */
package com.mibevo.internal.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;
import java.util.List;

public class GreetingCardsAdapter extends GenericAdapter<Page> {

    public GreetingCardsAdapter(Activity activity, List<Page> dataArray) {
        super(activity, dataArray);
    }


    @Override
    public int getViewTypeCount() {
        // Every row uses this single type, as getItemViewType shows, so any recycled convertView
        // has the grid_item_greeting_card layout and a GreetingCardViewHolder tag.
        return 1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ACTIVITY;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        GreetingCardViewHolder holder;
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // On first use the layout is inflated and its two views are cached in a holder stored as
        // the view's tag, so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_greeting_card, parent, false);
            holder = new GreetingCardViewHolder();
            holder.mCardImageView = (ATCImageView) convertView.findViewById(R.id.iv_greeting_card_image);
            holder.mTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_greeting_card_title);
            convertView.setTag(holder);

        } else {
            holder = (GreetingCardViewHolder) convertView.getTag();
        }


        // Recycled rows have the previous card's title, image and listeners cleared when the new
        // page has an empty title or image.
        final Page page = dataList.get(position);
        if (!TextUtils.isEmpty(page.title)) {
            holder.mTitleTextView.setText(page.title);
            // The listener captures this bind's final page, so each rebind replaces the old row's
            // listener with one for the new page.
            holder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(page);
                }
            });
        } else {
            holder.mTitleTextView.setText(null);
            holder.mTitleTextView.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(page.image)) {
            // thumbnail(0.1f) first shows a version at a tenth of the target size while the full
            // bitmap loads, and DiskCacheStrategy.ALL keeps both the source and the resized result
            // on disk.
            Glide.with(mActivity).load(page.image).asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(holder.mCardImageView);
            holder.mCardImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(page);
                }
            });
        } else {
            // The click listener is cleared here, so a card without an image can open details only
            // through its title.
            Glide.clear(holder.mCardImageView);
            holder.mCardImageView.setOnClickListener(null);
            // The Glide.clear call above cancels any load still pending for this recycled view, so
            // an earlier card's image cannot land on top of this default drawable.
            holder.mCardImageView.setImageResource(R.drawable.drawable_default);
        }

        return convertView;
    }

    private void onItemClicked(Page page) {

        Intent intent = new Intent(mActivity, GreetingCardDetailsActivity.class);
        // The key GC_IMAGE carries the page id; the image URL travels under GC_IMAGE_URL.
        intent.putExtra("GC_IMAGE", page.id);
        intent.putExtra("GC_IMAGE_URL", page.image);
        intent.putExtra("GC_PAGE_TITLE", page.title);
        mActivity.startActivity(intent);
    }


    public void addAll(ArrayList<Page> greetingCardConfig) {
        // Appends without replacing, so adding the same list twice shows each card twice;
        // notifyDataSetChanged makes the grid rebind its visible rows.
        dataList.addAll(greetingCardConfig);
        notifyDataSetChanged();
    }

    public static class GreetingCardViewHolder {

        ATCImageView mCardImageView;
        ATCTextView mTitleTextView;

    }
}
