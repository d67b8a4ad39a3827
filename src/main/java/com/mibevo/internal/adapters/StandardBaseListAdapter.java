package com.mibevo.internal.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base list adapter over an ArrayList, one row per item; subclasses only build the row in
 * getView. The context is held weakly so the adapter does not keep an activity alive.
 */
public abstract class StandardBaseListAdapter<T> extends BaseAdapter {

    /**
     * The caller's list is stored, not copied, so the caller's changes show after
     * notifyDataSetChanged.
     */
    protected ArrayList<T> mList;
    protected WeakReference<Context> mContextWeakReference;

    public StandardBaseListAdapter(ArrayList<T> list, Context context) {
        this.mList = list;
        this.mContextWeakReference = new WeakReference<>(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * Ids are positions, so they change when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
