/*
 * Shows an expandable list of medical-network parents whose children are MedicalContent entries,
 * on top of ExpandableRecyclerAdapter. The constructor installs an expand/collapse listener:
 * expanding one parent collapses every other parent and records the expanded flag on each
 * MedicalParentListItems. Binding the last parent signals the OnLastItemScrollListener, and addAll
 * appends more parents. Child holders receive the context and the CallPhoneListener.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.mibevo.internal.R;
import com.mibevo.internal.model.MedicalContent;
import com.mibevo.internal.model.MedicalParentListItems;
import com.mibevo.internal.utilities.CallPhoneListener;
import com.mibevo.internal.utilities.MedicalChildViewHolder;
import com.mibevo.internal.utilities.MedicalParentViewHolder;
import com.mibevo.internal.utilities.OnLastItemScrollListener;

import java.util.List;

public class MedicalNetworkRecyclerViewAdapter extends ExpandableRecyclerAdapter<MedicalParentViewHolder, MedicalChildViewHolder> {


    private LayoutInflater mInflator;
    /**
     * Holds the constructor's list; every entry is cast to MedicalParentListItems, so any other
     * ParentListItem type would throw ClassCastException.
     */
    private List mParentListItems;
    Context mContext;
    private CallPhoneListener mListener;
    private OnLastItemScrollListener mOnLastListener;

    public MedicalNetworkRecyclerViewAdapter(Context context, List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> parentItemList, CallPhoneListener listener ,OnLastItemScrollListener onLastListener) {

        super(parentItemList);
        mInflator = LayoutInflater.from(context);
        mParentListItems = parentItemList;
        mContext = context;
        mListener=listener;
        mOnLastListener=onLastListener;

        setupExpnableListener();
    }

    private void setupExpnableListener() {

        setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {

                // Parents are compared by identity with the one at the expanded position, so only
                // that one stays open; for example, expanding position 2 of 4 collapses 0, 1 and
                // 3.
                for (int j = 0; j < mParentListItems.size(); j++) {

                    MedicalParentListItems parentListItems = (MedicalParentListItems) mParentListItems.get(j);

                    if (mParentListItems.get(j) != mParentListItems.get(position)) {

                        parentListItems.setExpanded(false);

                        collapseParent(j);
                    } else {
                        parentListItems.setExpanded(true);
                    }
                }
                // Rebinds every row so parent views redraw with their new expanded flags.
                notifyDataSetChanged();
            }

            @Override
            public void onListItemCollapsed(int position) {

                MedicalParentListItems parentListItems = (MedicalParentListItems) mParentListItems.get(position);

                // Only the flag changes here, which keeps the model in step with the collapse the
                // base adapter has already performed.
                parentListItems.setExpanded(false);

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MedicalParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {

        View parentView = mInflator.inflate(R.layout.medical_parent_layout, parentViewGroup, false);
        return new MedicalParentViewHolder(parentView);
    }

    @Override
    public MedicalChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {

        View childView = mInflator.inflate(R.layout.medical_child_layout, childViewGroup, false);
        return new MedicalChildViewHolder(childView,mContext,mListener);
    }

    @Override
    public void onBindParentViewHolder(MedicalParentViewHolder parentViewHolder, int position, com.bignerdranch.expandablerecyclerview.Model.ParentListItem parentListItem) {

        MedicalParentListItems medicalParentItem = (MedicalParentListItems) parentListItem;
        parentViewHolder.bind(medicalParentItem);

        // The identity check against the final element fires on every bind of the last parent,
        // including rebinds after notifyDataSetChanged, so the listener can be called more than
        // once.
        if (parentListItem == mParentListItems.get(mParentListItems.size() - 1) && mOnLastListener != null)
            mOnLastListener.OnLastElement();
    }

    @Override
    public void onBindChildViewHolder(MedicalChildViewHolder childViewHolder, int position, Object childListItem) {

        MedicalContent medicalContent = (MedicalContent) childListItem;
        childViewHolder.bind(medicalContent);
    }

    public void addAll(List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> items) {
        // The size taken before appending is where the new range starts; for example, 10 parents
        // plus 5 new ones reports positions 10 through 14 as inserted.
        int oldSize = mParentListItems.size();
        mParentListItems.addAll(items);
        notifyParentItemRangeInserted(oldSize, items.size());
        notifyDataSetChanged();

    }
}
