/*
 * Lists Page entries by title in the same row layout as the contact-us list. A tap opens
 * ContactDetailsActivity with the tapped Page under PRODUCT_DATA. The row position lives in the
 * container's tag, and the base activity of the held fragment both hides its search and starts the
 * details screen.
 */
package com.mibevo.internal.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.ContactDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactsAdapter extends GenericAdapter<Page> implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();

    static class ViewHolder {
        ATCTextView mContactUsGroupTextView;
        LinearLayout mContainerLinearLayout;
    }

    BaseListFragment fragment;
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;

    /**
     * Extra key under which the tapped Page is sent to the details activity.
     */
    public static final String PRODUCT_DATA = "product";

    public ContactsAdapter(BaseListFragment mFragment, List dataList) {
        super(mFragment.getActivity(), dataList);
        this.baseListFragmentWeakReference = new WeakReference<>(mFragment);
        this.fragment = mFragment;
        Logger.error(TAG,"BSAHHHHSSEM");
    }

    /**
     * Inflates a fresh row on each call without reusing convertView. Entries must be non-null,
     * because the title is read without a check.
     */
    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater inflater = mActivity.getLayoutInflater();
        rowView = inflater.inflate(R.layout.list_contact_title, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mContactUsGroupTextView = (ATCTextView) rowView.findViewById(R.id.tv_contact_title);
        viewHolder.mContainerLinearLayout = (LinearLayout) rowView.findViewById(R.id.rlt_contain);
        viewHolder.mContainerLinearLayout.setOnClickListener(this);
        rowView.setTag(viewHolder);
        Page contactUsItem = dataList.get(position);
        viewHolder.mContactUsGroupTextView.setText(contactUsItem.title);
        viewHolder.mContainerLinearLayout.setTag(position);
        return rowView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_contain:
                // The search is hidden, without collapsing it, before the details activity starts.
                fragment.getBaseActivity().hideSearchWithoutCollapsing();
                // The position was stored as an Integer tag at bind time and is unboxed here.
                Page contactPage = dataList.get((int) v.getTag());
                Intent startDetailsActivity = new Intent(fragment.getBaseActivity(), ContactDetailsActivity.class);
                startDetailsActivity.putExtra(PRODUCT_DATA, contactPage);
                fragment.getBaseActivity().startActivity(startDetailsActivity);
                break;
            default:
                break;
        }
    }
}
