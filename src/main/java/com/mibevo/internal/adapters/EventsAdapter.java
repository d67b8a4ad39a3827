/*
 * Binds event pages into list rows, each showing a title, a start and end time read from the
 * page's content entries, and an image loaded with Glide over a placeholder. GenericAdapter calls
 * getDataRow for data rows. The first bind of a new row inflates the layout, caches its views in a
 * ViewHolder stored as the row's tag, and routes the container's clicks to this adapter. Each bind
 * stores the row position as the container's tag, and onClick reads that tag back to pick the page
 * it passes to EventDetailsActivity.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventsAdapter extends GenericAdapter<Page> implements View.OnClickListener {

    BaseListFragment fragment;
    private final String TAG = getClass().getSimpleName();
    /**
     * Held weakly and handed to Glide in setViewsValues, which ties each image request to that
     * fragment's lifecycle; onClick uses the plain fragment field instead.
     */
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    /**
     * Intent extra key under which onClick passes the selected Page to the detail screen.
     */
    public final static String PRODUCT_DATA = "product";
    private Permissions mPermissions;
    private Context mContext;

    public EventsAdapter(BaseListFragment fragment, List dataList, Permissions permissions, Context context) {
        super(fragment.getActivity(), dataList);
        baseListFragmentWeakReference = new WeakReference<>(fragment);

        this.fragment = fragment;
        this.mPermissions=permissions;
        this.mContext=context;
    }

    static class ViewHolder {
        int mPosition;
        ATCTextView mEventTitleTextView;
        ATCTextView mEventTimeTextView;
        ATCImageView meEventLogoImageView;
        LinearLayout mContainerLinearLayout;
        RelativeLayout mCardTextContainer;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a freshly inflated row has its views looked up and its click listener set; a
        // recycled row reuses the ViewHolder kept in its tag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.event_listview_item_adapter, parent, false);
            holder = new ViewHolder();
            defineViews(holder, convertView);
            setViewListener( holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Page pageModel = dataList.get(position);
        if (pageModel != null) {
            setViewsValues(pageModel, holder,position);
        }
        holder.mPosition = position;
        return convertView;
    }

    private void defineViews(ViewHolder holder, View convertView) {
        //Define views
        holder.mEventTitleTextView=(ATCTextView)convertView.findViewById(R.id.tv_events_title);
        holder.mEventTimeTextView=(ATCTextView)convertView.findViewById(R.id.tv_events_time);
        holder.meEventLogoImageView=(ATCImageView) convertView.findViewById(R.id.iv_events_logo);
        holder.mCardTextContainer=(RelativeLayout)convertView.findViewById(R.id.rl_event_card_container);
        holder.mContainerLinearLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_container);
        setFontAndColor(holder);
    }

    private void setViewListener( ViewHolder holder) {
        //Set Click listener on holder.mContainerLinearLayout
        holder.mContainerLinearLayout.setOnClickListener(this);
    }

    void setFontAndColor( ViewHolder holder) {

        //Set Font
        holder.mEventTitleTextView.setFont("exo_medium.otf");
        holder.mEventTimeTextView.setFont("exo_medium.otf");

    }
    private void setViewsValues(Page pageModel, ViewHolder holder,int position) {
        //Set text on views
        holder.mEventTitleTextView.setText(pageModel.title);
        // The times belong to this bind alone, so a page with no start or end shows no time.
        String startTime = null, endTime = null, startDay = null, endDay = null;
        holder.mEventTimeTextView.setText("");
        // Walks every content entry, converting start and end bodies to local time in "dd-MM-yyyy
        // hh:mma" form. Once both days are known, the text is rewritten on each later pass, so a
        // start or end entry found later replaces an earlier one.
        for (int i=0;i<pageModel.contentArrayList.size();i++) {
            if(pageModel.contentArrayList.get(i).isDateTimeStart()) {
                try{
                // A parse failure leaves the day unset, so no time is shown.
                startTime = TimeUtils.convertUtcToCurrentTimeZone(pageModel.contentArrayList.get(i).body, "dd-MM-yyyy hh:mma", null);
                Logger.error("CREAT",startTime);
                // The day is the "dd-MM-yyyy" part of the "dd-MM-yyyy hh:mma" result.
                startDay=(startTime.split(" ")[0]); }catch (ParseException e){e.printStackTrace();}
            }
            if(pageModel.contentArrayList.get(i).isDateTimeEnd()){
                try{
                    endTime = TimeUtils.convertUtcToCurrentTimeZone(pageModel.contentArrayList.get(i).body, "dd-MM-yyyy hh:mma", null);
                Logger.error("updatedAt",endTime);
                endDay=(endTime.split(" ")[0]); }catch (ParseException e){e.printStackTrace();}

            }
            if (startDay != null && endDay != null) {
                // Check if event start day and event end day on same day
                if (startDay.equals(endDay)) {
                    // end time without the date
                    try {
                        // substring(10) drops the ten-character "dd-MM-yyyy" part and keeps "
                        // hh:mma" with its leading space, so a same-day event shows the full
                        // start, then "to" and only the end time. If that substring fails, the
                        // catch shows the start alone.
                        String date = startTime + " to " + endTime.substring(10);
                        holder.mEventTimeTextView.setText(date);
                    } catch (Exception e) {
                        holder.mEventTimeTextView.setText(startTime);
                    }

                } else {
                    // On different days both full date-times are shown, separated by a wider " to
                    // ".
                    holder.mEventTimeTextView.setText(startTime + "  to  " + endTime);
                }
            }
        }
        Glide.with(baseListFragmentWeakReference.get()).load(pageModel.image)
                .asBitmap()
                .dontAnimate()
                    .placeholder(mActivity.getResources().getDrawable(R.drawable.events_placeholder))
                    .into(holder.meEventLogoImageView);
        // onClick looks the page up by this tag, so it is refreshed on every bind as rows are
        // recycled.
        holder.mContainerLinearLayout.setTag(position);
    }

    public String getImgName(String strImgName)
    {
        // Returns the text after the last "/", e.g. "a/b/c.png" gives "c.png". With no slash,
        // lastIndexOf gives -1, so the whole string comes back.
        return strImgName.substring(strImgName.lastIndexOf("/") + 1);
    }
    /**
     * Reformats a "yyyy-MM-dd hh:mm" string as "dd-MM-yyyy hh:mm a" through Android's DateFormat,
     * where "a" adds the AM/PM marker. A string that fails to parse is logged and yields an empty
     * string.
     */
    String changeDateFormat(String time) {

        String inputPattern = "yyyy-MM-dd hh:mm";
        String outputPattern = "dd-MM-yyyy hh:mm a";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = new Date();
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            Logger.error(TAG, "Could not change date format: " + e.getMessage());
            return "";
        }
        DateFormat outputFormat = new DateFormat();
        return (outputFormat.format(outputPattern, date)).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_container:
                fragment.getBaseActivity().hideSearchWithoutCollapsing();
                // The tag set in setViewsValues is the row position, which selects the page sent
                // with parent_fragment 2 to the detail screen.
                Page pageModel = dataList.get((int) v.getTag());
                Intent eventDetailIntent = new Intent(mContext, EventDetailsActivity.class);
                eventDetailIntent.putExtra(PRODUCT_DATA, pageModel);
                eventDetailIntent.putExtra("parent_fragment", 2);
                mContext.startActivity(eventDetailIntent);
                break;
        }
    }

    boolean isAdminOrMember() {
        // True when either the admin flag or the member flag is set.
        return mPermissions.admin || mPermissions.member;
    }
}
