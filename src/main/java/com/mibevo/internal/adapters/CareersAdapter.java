/*
 * Shows career pages as cards that display only a title, and reports the tapped page to an
 * OnClickCareerListener. getDataRow attaches the click handler only when it inflates a new row.
 * setViewsValues runs on every bind: it stores the current position in the card's tag and fills
 * the title from the page's text/title entry. The click handler reads that tag back to find the
 * page in dataList, so it acts on the row's latest position rather than the one the row was
 * created for.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.List;

public class CareersAdapter extends GenericAdapter<Page> {

    public static final String PRODUCT_DATA = "career";
    OnClickCareerListener mListener;
    List<ContentBody> mPageData;

    /**
     * The listener is called on every card tap without a null check, so callers must supply one.
     */
    public CareersAdapter(BaseListFragment fragment, List<Page> list, Context context, OnClickCareerListener listener) {
        super(fragment.getActivity(), list);
        this.mListener = listener;
    }

    @Override
    public int getViewTypeCount() {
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
    public long getItemId(int position) {
        // Returns the view type, so every row has the same id.
        return getItemViewType(position);
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_careers_title, parent, false);
            holder = new ViewHolder();
            defineViews(holder, convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Page item = dataList.get(position);
        setViewsValues(item, holder, position);
        return convertView;
    }


    private void defineViews(final ViewHolder holder, View convertView, int position) {
        holder.title = (ATCTextView) convertView.findViewById(R.id.tv_careers_title);
        holder.cardView = (CardView) convertView.findViewById(R.id.cv_careers_card);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the card's tag; setViewsValues sets it only for a page
                // with content, so for any other page the tag keeps its earlier value or stays
                // unset.
                mListener.onClickItem(dataList.get((Integer) v.getTag()));
            }
        });
    }

    private void setViewsValues(Page item, ViewHolder holder, int position) {
        if (item != null && item.contentArrayList != null) {
            // Kept in a field, so it always holds the content of the most recently bound page.
            mPageData = item.contentArrayList;
            holder.cardView.setTag(position);
            // Cleared first so a page with no text/title entry doesn't show a title left over from
            // a recycled row; when a page has several such entries, the last one wins.
            holder.title.setText("");
            if (mPageData != null) {
                for (ContentBody contentBody : mPageData) {
                    if (contentBody.contentType.equals("text/title")) {
                        holder.title.setText(contentBody.body);
                    }
                }
            }
        } else {
            holder.title.setText("");
        }
    }

    static class ViewHolder {

        ATCTextView title;
        CardView cardView;
    }

    /**
     * Receives the Page behind a tapped card.
     */
    public interface OnClickCareerListener {
        void onClickItem(Page item);
    }
}
