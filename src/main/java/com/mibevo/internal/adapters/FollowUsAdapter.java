/*
 * Lists social links as round logos, one per ContentBody, choosing a bundled drawable from the
 * item's content type. It reuses GenericAdapter's row handling through getDataRow. It overrides
 * the count and view-type methods so the list has no loading footer and every row is a data row.
 */
package com.mibevo.internal.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseFragment;
import com.mibevo.internal.model.ContentBody;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowUsAdapter extends GenericAdapter<ContentBody> {

    BaseFragment fragment;

    public FollowUsAdapter(BaseFragment fragment, List<ContentBody> dataList) {
        super(fragment.getActivity(), dataList);
        this.fragment = fragment;
    }

    static class ViewHolder {
        CircleImageView logo;
    }

    /**
     * Overrides GenericAdapter so no loading footer row is added; the single type is
     * VIEW_TYPE_ACTIVITY.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // Equals the data size, so getItemViewType is never asked about a footer position.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning a constant type also makes GenericAdapter.isEnabled true for every row and
        // makes getView send every position to getDataRow.
        return VIEW_TYPE_ACTIVITY;
    }

    @Override
    public long getItemId(int position) {
        // Returns the view type, so every row reports the id 1.
        return getItemViewType(position);
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_follow_us, parent, false);
            holder = new ViewHolder();
            defineViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentBody contentBoy = dataList.get(position);
        if (contentBoy != null) {
            setViewsValues(contentBoy, holder);
        }
        return convertView;
    }

    private void defineViews(ViewHolder holder, View convertView) {
        holder.logo = (CircleImageView) convertView.findViewById(R.id.tv_row_image);
    }

    private void setViewsValues(ContentBody contentBody, ViewHolder holder) {

        // Matches the exact content-type strings. Any other type sets no image on the row.
        switch (contentBody.contentType) {

            case "uri/website":
                holder.logo.setImageResource(R.drawable.web);
                break;
            case "uri/facebook":
                holder.logo.setImageResource(R.drawable.facebook);
                break;
            case "uri/twitter":
                holder.logo.setImageResource(R.drawable.twitter);
                break;
            case "uri/instagram":
                holder.logo.setImageResource(R.drawable.intagram);
                break;
            case "uri/google+":
                holder.logo.setImageResource(R.drawable.googleplus);
                break;
            case "uri/youtube":
                holder.logo.setImageResource(R.drawable.youtube);
                break;
            case "uri/linkedin":
                holder.logo.setImageResource(R.drawable.linkedin);
                break;
        }
    }
}
