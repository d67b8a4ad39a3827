/*
 * Stand-in for bignerdranch ExpandableRecyclerView
 * (com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter): written for this project.
 * Shows each parent of the given list (kept by reference) followed, while it is expanded, by its children.
 * A click on a parent row expands or collapses it and tells the ExpandCollapseListener the parent's index.
 * Positions passed to onBindParentViewHolder and the listener are parent indexes; onBindChildViewHolder gets
 * the child's index within its parent.
 */
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter of parent rows that expand to child rows.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told when the user expands or collapses a parent.
     */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ParentListItem> mParentItemList;
    private final Set<ParentListItem> mExpanded = Collections.newSetFromMap(new IdentityHashMap<ParentListItem, Boolean>());
    private ExpandCollapseListener mExpandCollapseListener;

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        mParentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            if (parent.isInitiallyExpanded())
                mExpanded.add(parent);
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ParentListItem parent : mParentItemList)
            count += 1 + shownChildCount(parent);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CHILD)
            return onCreateChildViewHolder(viewGroup);
        final PVH holder = onCreateParentViewHolder(viewGroup);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                int parentIndex = locate(position)[0];
                if (mExpanded.contains(mParentItemList.get(parentIndex))) {
                    collapseParent(parentIndex);
                    if (mExpandCollapseListener != null)
                        mExpandCollapseListener.onListItemCollapsed(parentIndex);
                } else {
                    expandParent(parentIndex);
                    if (mExpandCollapseListener != null)
                        mExpandCollapseListener.onListItemExpanded(parentIndex);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ParentListItem parent = mParentItemList.get(at[0]);
        if (at[1] < 0)
            onBindParentViewHolder((PVH) holder, at[0], parent);
        else
            onBindChildViewHolder((CVH) holder, at[1], parent.getChildItemList().get(at[1]));
    }

    public void expandParent(int parentIndex) {
        ParentListItem parent = mParentItemList.get(parentIndex);
        if (mExpanded.add(parent))
            notifyItemRangeInserted(flatPosition(parentIndex) + 1, shownChildCount(parent));
    }

    public void collapseParent(int parentIndex) {
        ParentListItem parent = mParentItemList.get(parentIndex);
        int childCount = shownChildCount(parent);
        if (mExpanded.remove(parent))
            notifyItemRangeRemoved(flatPosition(parentIndex) + 1, childCount);
    }

    /** To call after parentPositionStart..+itemCount were inserted into the parent list. */
    public void notifyParentItemRangeInserted(int parentPositionStart, int itemCount) {
        int count = 0;
        for (int i = parentPositionStart; i < parentPositionStart + itemCount; i++) {
            ParentListItem parent = mParentItemList.get(i);
            if (parent.isInitiallyExpanded())
                mExpanded.add(parent);
            count += 1 + shownChildCount(parent);
        }
        notifyItemRangeInserted(flatPosition(parentPositionStart), count);
    }

    private int shownChildCount(ParentListItem parent) {
        List<?> children = parent.getChildItemList();
        return mExpanded.contains(parent) && children != null ? children.size() : 0;
    }

    private int flatPosition(int parentIndex) {
        int position = 0;
        for (int i = 0; i < parentIndex; i++)
            position += 1 + shownChildCount(mParentItemList.get(i));
        return position;
    }

    /** {parent index, child index or -1 for the parent row} of an adapter position. */
    private int[] locate(int position) {
        for (int i = 0; i < mParentItemList.size(); i++) {
            int rows = 1 + shownChildCount(mParentItemList.get(i));
            if (position < rows)
                return new int[]{i, position - 1};
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }
}
