/*
 * Builds the rows of a list of personal events, each a Page, for a BaseListFragment. A row shows
 * the author's name and photo, the title, a duration line assembled from the page's content
 * entries, and a section with address and text that can be expanded. The adapter is the click
 * listener for the whole row, the avatar and the address line of every row, and it finds a row's
 * data through the position stored as each view's tag. Expanded rows are remembered in extendedMap
 * by position, so the state survives view recycling. Tapping the address opens a geo map intent,
 * and tapping the avatar opens the profile screen.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * personal events adapter.
 */
public class PersonalEventsAdapter extends GenericAdapter<Page> implements View.OnClickListener {
    private static final String PARENT_FRAGMENT = "parent_fragment";
    private static final String PROFILE_ID = "profile_id";
    private final String TAG = getClass().getSimpleName();
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    BaseListFragment fragment;
    /**
     * Keys are row positions (boxed Integer tags) of rows whose extra content is shown. The value
     * is always true, so only the presence of a key matters.
     */
    Map extendedMap;
    private Context mContext;
    private Permissions mPermissions;

    public PersonalEventsAdapter(BaseListFragment fragment, List<Page> dataList, Permissions permissions, Context context) {
        super(fragment.getActivity(), dataList);
        this.baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
        mPermissions = permissions;
        mContext = context;
        extendedMap = new HashMap();
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        PersonalEventsViewHolder viewHolder;

        // Child views are inflated and looked up only when there is no recycled view. The holder
        // is stored as the view's tag so later binds reuse those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_personal_event, parent, false);

            viewHolder = new PersonalEventsViewHolder();
            viewHolder.containerLinearLayout = (LinearLayout) convertView.findViewById(R.id.lnr_personal_event_item);
            // populateViews overwrites this tag on every bind, and onClick reads it as the key for
            // extendedMap.
            viewHolder.containerLinearLayout.setTag(position);
            viewHolder.personImageView = (CircleImageView) convertView.findViewById(R.id.crclr_person);
            viewHolder.personImageView.setOnClickListener(this);

            viewHolder.personNameATCTExtview = (ATCTextView) convertView.findViewById(R.id.txt_name);
            viewHolder.containerLinearLayout.setOnClickListener(this);
            viewHolder.addressIconImageView = (ATCImageView) convertView.findViewById(R.id.img_personal_events_address_icon);
            // The tint is applied once, at inflation, and stays on the view through recycling.
            viewHolder.addressIconImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.icon_color));
            viewHolder.durationTextView = (ATCTextView) convertView.findViewById(R.id.txt_personal_event_duration);

            viewHolder.titleTextView = (ATCTextView) convertView.findViewById(R.id.txt_event_title);
            viewHolder.addressTextView = (ATCTextView) convertView.findViewById(R.id.txt_personal_event_address);

            viewHolder.richContentTextView = (ATCTextView) convertView.findViewById(R.id.txt_content_personal_event_list_item);

            viewHolder.addressLinearLayout = (LinearLayout) convertView.findViewById(R.id.lnr_personal_event_item_address);
            viewHolder.addressLinearLayout.setOnClickListener(this);

            viewHolder.toExtendLinearLayout = (LinearLayout) convertView.findViewById(R.id.lnr_content_personal_event_item);

            // Resolved once per holder and placed between the start and end times in the duration
            // line.
            viewHolder.toText = mContext.getString(R.string.to_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonalEventsViewHolder) convertView.getTag();
        }
        // Runs for both fresh and recycled views, so every view and tag is reset to the data at
        // the current position.
        viewHolder.populateViews(dataList.get(position), position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // One handler serves three view ids. The address and avatar cases rely on the Integer
        // position tag that populateViews sets.
        switch (v.getId()) {
            case R.id.lnr_personal_event_item:
                // The expandable section is a descendant of the container, so the lookup starts
                // from the clicked row.
                View extendedView = v.findViewById(R.id.lnr_content_personal_event_item);
                if (extendedView.getVisibility() == View.GONE) {
                    extendedView.setVisibility(View.VISIBLE);
                    // Recorded by position so populateViews can restore the section when this
                    // position is bound again, into whichever recycled view it gets.
                    extendedMap.put(v.getTag(), true);
                } else {
                    extendedView.setVisibility(View.GONE);
                    extendedMap.remove(v.getTag());
                }

                break;
            case R.id.lnr_personal_event_item_address:
                // Unboxes the Integer position tag written by populateViews.
                int position = (int) v.getTag();
                openMaps(position);
                break;

            case R.id.crclr_person:
                position = (int) v.getTag();
                openProfileInfo(position);
                break;
            default:
                break;
        }
    }

    private void openProfileInfo(int position) {
        Integer userId = dataList.get(position).userId;
        // For a page without a userId, only an error is logged and nothing opens.
        if (userId != null) {
            ViewProfileActivity.start(userId, mContext);
        } else {
            Logger.error(TAG, "View Profile");
        }
    }

    private void openMaps(int position) {
        Page page = dataList.get(position);
        String latitude = null;
        String longitude = null;
        // Scans the content entries for latitude and longitude text. If one of them occurs more
        // than once, the later occurrence wins until both have been found, and then the loop
        // stops.
        for (int i = 0; i < page.contentArrayList.size(); i++) {
            {
                if (page.contentArrayList.get(i).isLatitudeText()) {
                    latitude = page.contentArrayList.get(i).body;
                } else if (page.contentArrayList.get(i).isLongitudeText()) {
                    longitude = page.contentArrayList.get(i).body;
                }
                if (latitude != null && longitude != null) {
                    break;
                }


            }
        }

        // Both values must be present and non-empty, or the tap does nothing. For example,
        // latitude 52.1 and longitude 4.3 give geo:52.1,4.3?q=52.1,4.3, which also asks the map
        // app to mark that point.
        if (latitude != null && longitude != null && !latitude.isEmpty() && !longitude.isEmpty()) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
            mContext.startActivity(intent);
        }
    }

    class PersonalEventsViewHolder {
        ATCImageView addressIconImageView;
        ATCTextView personNameATCTExtview, durationTextView, addressTextView, titleTextView, richContentTextView;
        CircleImageView personImageView;
        String toText, date, fromTime, toTime;
        LinearLayout addressLinearLayout, toExtendLinearLayout, containerLinearLayout;
        int position;

        /**
         * Fills the row from a Page in a fixed order: tags first, then resets, then one pass over
         * the content entries, then the duration, the expanded state and the photo.
         */
        public void populateViews(Page page, int position) {
            this.position = position;
            containerLinearLayout.setTag(position);
            personImageView.setTag(position);
            addressLinearLayout.setTag(position);
            personNameATCTExtview.setText(page.userName);
            titleTextView.setText(page.title);

            // Reset on each bind so a recycled row never shows the previous item's date, times, address or note.
            date = "";
            fromTime = "";
            toTime = "";
            addressTextView.setText("");
            addressLinearLayout.setVisibility(View.GONE);
            richContentTextView.setText("");

            // Entries are matched in this order of checks. Enriched text and description text both
            // write the same view, so whichever comes later in the list is the one shown.
            for (int i = 0; i < page.contentArrayList.size(); i++) {
                if (page.contentArrayList.get(i).isAddressText()) {
                    // The address row is hidden when the body is null or empty, or the page has no
                    // address entry.
                    addressTextView.setText(page.contentArrayList.get(i).body);
                    if (page.contentArrayList.get(i).body != null && !page.contentArrayList.get(i).body.isEmpty()) {
                        addressLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLinearLayout.setVisibility(View.GONE);
                    }
                } else if (page.contentArrayList.get(i).isEnrichedText()) {
                    richContentTextView.setText(page.contentArrayList.get(i).body);
                } else if (page.contentArrayList.get(i).isDateStart()) {
                    date = page.contentArrayList.get(i).body;
                } else if (page.contentArrayList.get(i).isTimeStart()) {
                    fromTime = page.contentArrayList.get(i).body;
                } else if (page.contentArrayList.get(i).isTimeEnd()) {
                    toTime = page.contentArrayList.get(i).body;
                } else if (page.contentArrayList.get(i).isDescriptionText()) {
                    richContentTextView.setText(page.contentArrayList.get(i).body);
                }
            }
            // Missing parts stay empty but their spaces remain. For example, date D, start 10:00,
            // end 11:00 and toText T give "D 10:00 T 11:00", while a page with no times gives D
            // followed by spaces and T.
            durationTextView.setText(date + " " + fromTime + " " + toText + " " + toTime);

            // Restores the expanded state recorded by onClick; a recycled view otherwise keeps
            // whatever visibility its previous item left.
            if (extendedMap.containsKey(position)) {
                toExtendLinearLayout.setVisibility(View.VISIBLE);
            } else {
                toExtendLinearLayout.setVisibility(View.GONE);
            }

            // The avatar drawable is shown while the user's photo loads.
            Glide.with(mContext).load(page.userPhoto).placeholder(R.drawable.avatar).into(personImageView);
        }
    }
}
