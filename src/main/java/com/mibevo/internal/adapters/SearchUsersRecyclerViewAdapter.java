/*
 * Lists user search results by name. Each row's click goes to a listener supplied by the caller,
 * which can map a row back to its user through getItemByPosition. setDataset swaps in a new result
 * list.
 */
package com.mibevo.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.model.SearchUserDataModel;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class SearchUsersRecyclerViewAdapter extends RecyclerView.Adapter<SearchUsersRecyclerViewAdapter.ViewHolder> {

    ArrayList<SearchUserDataModel> mDataset;
    /**
     * One listener is shared by all rows; it is given the clicked row view, not a position.
     */
    View.OnClickListener mOnClickListener;

    public SearchUsersRecyclerViewAdapter(ArrayList<SearchUserDataModel> pDataSet, View.OnClickListener onClickListener) {
        mDataset = pDataSet;
        mOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the name is bound; the colour and the click listener are set once in the holder.
        holder.userNameTextView.setText(mDataset.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return mDataset != null ? mDataset.size() : 0;
    }

    /**
     * Only the reference is replaced. The rows shown change only once the adapter is notified of
     * the change.
     */
    public void setDataset(ArrayList<SearchUserDataModel> pDataset) {
        mDataset = pDataset;
    }

    public SearchUserDataModel getItemByPosition(int pPosition) {

        // Returns null when there is no list. A position outside the list still throws from get.
        return mDataset != null ? mDataset.get(pPosition) : null;
    }

    /**
     * Not static, so the holder can read the adapter's mOnClickListener when it is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ATCTextView userNameTextView;
        FrameLayout separatorFrameLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            userNameTextView = (ATCTextView) itemView.findViewById(R.id.txt_user_name);
            separatorFrameLayout = (FrameLayout) itemView.findViewById(R.id.frm_user_search_item_separator);


            userNameTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());

            separatorFrameLayout.setBackgroundColor(ColorUtils.getInstance().getTextBackgroundColor());

            // The listener receives itemView, so it has to work out the row's position itself, for
            // example through the RecyclerView, before calling getItemByPosition.
            itemView.setOnClickListener(mOnClickListener);

        }


    }

}
