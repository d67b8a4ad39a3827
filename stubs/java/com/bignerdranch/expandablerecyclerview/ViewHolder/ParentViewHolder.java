/*
 * Stand-in for bignerdranch ExpandableRecyclerView
 * (com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder): a click on the row expands or
 * collapses it (the adapter sets that up).
 */
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder of a parent row.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
