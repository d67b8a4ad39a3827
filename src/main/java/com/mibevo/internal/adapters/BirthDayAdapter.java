/*
 * Builds birthday rows from Page items, each holding a list of typed content entries for an
 * avatar, a name, a department, a day and a weekday. getView inflates a fresh row on every call,
 * walks the page's entries and routes each one by its type to the matching view. The day line is
 * then shown as "weekday, day". The two day parts are kept in adapter fields rather than locals,
 * so their values carry from one row to the next.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BirthDayAdapter extends StandardBaseListAdapter<Page> {

    private final String TAG = getClass().getSimpleName();
    public static final String PRODUCT_DATA = "product";
    public static final int HEADER_TYPE = 0;
    public static final int DATA_TYPE = 1;
    private Context mContext;
    BaseListFragment fragment;
    /**
     * Shared by all rows and never reset, so a page without a birthday or weekday entry shows the
     * value from the last row that had one; before any row has set them, the text contains "null".
     */
    String mDay;
    String mWeakDay;

    public BirthDayAdapter(ArrayList<Page> list, Context context) {
        super(list, context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so the tag set below is
        // never read back by this method; the inflater comes from the inherited weak context
        // reference.
        LayoutInflater inflater = (LayoutInflater) mContextWeakReference.get()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_birthday_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.userAvatar = (CircleImageView) convertView.findViewById(R.id.iv_user_avatar);
        viewHolder.userNameText = (ATCTextView) convertView.findViewById(R.id.tv_user_name_text);
        viewHolder.userTitle = (ATCTextView) convertView.findViewById(R.id.tv_user_title);
        viewHolder.userDay = (ATCTextView) convertView.findViewById(R.id.tv_user_day);
        Typeface typeFace = Typeface.defaultFromStyle(Typeface.BOLD);
        viewHolder.userDay.setTypeface(typeFace);
        viewHolder.userTitle.setFont("exo_medium.otf");
        convertView.setTag(viewHolder);
        Page item = mList.get(position);
        // Each entry is tested against the types in this order; an entry of none of these types
        // changes nothing, and a later entry of the same type overwrites an earlier one.
        for (int i = 0; i < item.contentArrayList.size(); i++) {
            if (item.contentArrayList.get(i).isImage()) {
                // Glide uses mContext, the constructor's context, while inflation goes through the
                // weak reference; the avatar drawable shows until the image arrives.
                Glide.with(mContext)
                        .load(item.contentArrayList.get(i).body)
                        .asBitmap()
                        .dontAnimate()
                        .placeholder(mContext.getResources().getDrawable(R.drawable.avatar))
                        .into(viewHolder.userAvatar);
            } else if (item.contentArrayList.get(i).isTitleText()) {
                viewHolder.userNameText.setText(item.contentArrayList.get(i).body);
            } else if (item.contentArrayList.get(i).isTextDepartment()) {
                viewHolder.userTitle.setText(item.contentArrayList.get(i).body);
            } else if (item.contentArrayList.get(i).isTextBirthday()) {
                mDay = item.contentArrayList.get(i).body;
            } else if (item.contentArrayList.get(i).isTextWeak()) {
                mWeakDay = item.contentArrayList.get(i).body;
            }
            // This runs on every pass of the loop, so only the text after the last entry remains;
            // for example, weekday "Monday" and day "12" give "Monday, 12".
            viewHolder.userDay.setText(mWeakDay + ", " + mDay);
        }
        return convertView;
    }

    static class ViewHolder {

        CircleImageView userAvatar;
        ATCTextView userNameText, userTitle, userDay;

    }
}
