/*
 * Fills a list of album rows, each showing a page's title over a background image loaded with
 * Glide, and opens AlbumActivity when a row's background is tapped. getDataRow reuses a recycled
 * row through the ViewHolder kept in its tag, or inflates a new row, and then binds the page at
 * that position from mGallreyList. A tap passes AlbumActivity the whole list plus the tapped
 * index. Count and item lookup come from the inherited dataList.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.AlbumActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends GenericAdapter<Page> {

    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    BaseListFragment fragment;
    List<Page> mGallreyList;

    /**
     * Cached child views of one row, stored as the row's tag so a recycled row skips the
     * findViewById lookups; position is overwritten on every bind.
     */
    static class ViewHolder {

        CircleImageView avatar;
        ATCImageView background;
        ATCTextView title;
        ImageView moreInfo;
        int position;

    }

    /**
     * Keeps the fragment both through a weak reference and a plain field; the click handler
     * launches through the plain field.
     */
    public AlbumAdapter(BaseListFragment fragment, List<Page> gallreyList) {
        super(fragment.getActivity(), gallreyList);
        this.baseListFragmentWeakReference = new WeakReference<BaseListFragment>(fragment);
        this.fragment = fragment;
        this.mGallreyList = gallreyList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * One row layout, matching the single type that getItemViewType returns.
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

    @Override
    public View getDataRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row is inflated and searched for its views; a recycled row already carries
        // its holder as its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_photo_library, parent, false);

            // define views
            holder.title = (ATCTextView) convertView.findViewById(R.id.tv_event_title);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_event_logo);
            holder.background = (ATCImageView) convertView.findViewById(R.id.iv_event_background);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;

        // Binding reads mGallreyList, the constructor's list, while getCount and getItem read the
        // inherited dataList.
        Page img = mGallreyList.get(position);
        holder.title.setText(img.title);

        Glide.with(mActivity)
                .load(img.image)
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.banner_placeholder)
                .into(holder.background);

        // A new listener is set on every bind so the captured position matches the row now shown;
        // for example, a row reused for index 3 opens the album at photo 3.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AlbumActivity.class);
                // Sends the whole list rather than just the tapped page, together with its index.
                // The cast requires mGallreyList to be an ArrayList at run time.
                intent.putParcelableArrayListExtra("gallery_photos", (ArrayList<? extends Parcelable>) mGallreyList);
                intent.putExtra("gallery_photo_position", position);
                fragment.startActivity(intent);
            }
        });

        return convertView;
    }

}
