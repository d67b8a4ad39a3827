/*
 * Reports zero items, so a RecyclerView using it shows nothing and never asks it to create or bind
 * a holder.
 */
package com.mibevo.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class BirthDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public BirthDateAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
