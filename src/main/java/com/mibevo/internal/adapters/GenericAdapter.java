/*
 * Base for ListView adapters whose list ends in one extra footer row after the data, used as a
 * loading indicator for paged results. Subclasses supply only getDataRow. getView sends every
 * position below the data size there and the final position to getFooterView. Once
 * setServerListSize gives a positive total and the footer position has reached it, the footer
 * becomes an empty view instead of the progress layout.
 */
package com.mibevo.internal.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevo.internal.R;

import java.util.List;

public abstract class GenericAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected List<T> dataList;
    /**
     * -1 means the total is not yet known, which keeps the progress footer showing.
     */
    protected int serverListSize = -1;

    public static final int VIEW_TYPE_LOADING = 0;
    public static final int VIEW_TYPE_ACTIVITY = 1;

    public GenericAdapter(Activity activity, List<T> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
    }

    public void setServerListSize(int serverListSize) {
        this.serverListSize = serverListSize;
    }

    @Override
    public boolean isEnabled(int position) {
        // Makes the footer row unclickable, since it reports VIEW_TYPE_LOADING.
        return getItemViewType(position) == VIEW_TYPE_ACTIVITY;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One more than the data, e.g. 20 items give 21 rows with the footer at position 20.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra row past the data is the loading footer
        return position >= dataList.size() ? VIEW_TYPE_LOADING : VIEW_TYPE_ACTIVITY;
    }

    @Override
    public T getItem(int position) {
        return getItemViewType(position) == VIEW_TYPE_ACTIVITY ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return getItemViewType(position) == VIEW_TYPE_ACTIVITY ? position : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (getItemViewType(position) == VIEW_TYPE_LOADING) ? getFooterView(position, convertView, parent) : getDataRow(position, convertView, parent);
    }

    public View getFooterView(int positon, View existingView, ViewGroup parent) {
        // With 20 items loaded and a server total of 20, position 20 meets the total and gets an
        // empty, centred TextView. With a total of 50, or one still at -1, the progress layout is
        // shown instead.
        if (positon >= getServerListSize() && getServerListSize() > 0) {
            // Show an empty footer once all server items are listed
            TextView textView = new TextView(mActivity);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        // The existing view is reused only on the progress path; the empty footer is built anew
        // each time.
        if (existingView != null) return existingView;

        return mActivity.getLayoutInflater().inflate(R.layout.view_progress_pagination, parent, false);
    }

    private int getServerListSize() {
        return serverListSize;
    }

    public abstract View getDataRow(int position, View convertView, ViewGroup parent);

}
