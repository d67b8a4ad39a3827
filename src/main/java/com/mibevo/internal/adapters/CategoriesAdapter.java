/*
 * Displays categories in a RecyclerView with one name per row, and every row shares the click
 * listener passed in. The listener receives only the clicked View, so mapping a click back to a
 * category needs a position, which getItemByPosition turns into the item.
 */
package com.mibevo.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.model.MyDataCategory;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private ArrayList<MyDataCategory> mDataset;
    View.OnClickListener mOnclickListener;

    public CategoriesAdapter(ArrayList<MyDataCategory> myDataset, View.OnClickListener onClickListener) {
        mOnclickListener = onClickListener;
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameTextView.setText(mDataset.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        if (mDataset != null) {
            return mDataset.size();
        } else {
            return 0;
        }
    }

    /**
     * An inner class rather than a static one, so it can read the adapter's shared listener; the
     * listener is attached once, when the holder is created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ATCTextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(mOnclickListener);
            nameTextView = (ATCTextView) itemView.findViewById(R.id.txt_category_name);
        }
    }

    public MyDataCategory getItemByPosition(int position){
        // Returns null only when there is no list at all; an out-of-range position still throws
        // from the list itself.
        if (mDataset != null){
            return mDataset.get(position);
        }else {
            return null;
        }
    }
}
