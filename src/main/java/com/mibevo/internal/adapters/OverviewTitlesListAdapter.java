/*
 * Shows the title of each OverviewItem as a row in a RecyclerView and passes the item of a tapped
 * row to the TitleClickListener given at construction. The adapter keeps the list reference it was
 * given rather than a copy, so the row count and contents follow that list. Each row is inflated
 * from list_item_overview_title, and its holder sets the exo_regular.otf font on the title view
 * once, when the holder is created.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.model.OverviewItem;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.List;

public class OverviewTitlesListAdapter extends RecyclerView.Adapter<OverviewTitlesListAdapter.OverViewViewHolder> {
    private static final String TAG = "OverviewItemListAdapter";
    private final Context context;
    private List<OverviewItem> mOverviewItems;
    private OverviewTitlesListAdapter.TitleClickListener mTitleClickListener;


    public OverviewTitlesListAdapter(List<OverviewItem> overviewItems, Context context, OverviewTitlesListAdapter.TitleClickListener titleClickListener) {
        this.context = context;
        this.mOverviewItems = overviewItems;
        this.mTitleClickListener = titleClickListener;
    }

    @Override
    public OverViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML layout params apply.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_overview_title, parent, false);
        return new OverViewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OverViewViewHolder holder, final int position) {
        holder.overviewTitle.setText(mOverviewItems.get(position).title);
        // A new listener is set on each bind, replacing the one left by the row's previous item,
        // and it reads the item from the list at click time using the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleClickListener.onOverviewItemClicked(mOverviewItems.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size on the list directly, so the list passed to the constructor must not be null.
        return mOverviewItems.size();
    }

    public interface TitleClickListener {
        void onOverviewItemClicked(OverviewItem overViewItem);
    }

    public static class OverViewViewHolder extends RecyclerView.ViewHolder {
        final ATCTextView overviewTitle;

        public OverViewViewHolder(View itemView) {
            super(itemView);
            overviewTitle = (ATCTextView) itemView.findViewById(R.id.tv_overview_title);
            // Setting the font here rather than in onBindViewHolder applies it once per inflated
            // row, and it is kept across rebinds.
            overviewTitle.setFont("exo_regular.otf");
        }
    }
}
