/*
 * Lists Page entries by title and opens ContactActivity for the tapped one. Each row's container
 * holds its position in its tag. onClick looks the Page up again from the list and sends it in the
 * intent under the "product" key.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.activity_details.ContactActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactUsAdapter extends GenericAdapter<Page> implements View.OnClickListener {
    public static final String PARENT_FRAGMENT = "parent_fragment";
    public static final String PRODUCT_DATA = "contact";
    private final String TAG = getClass().getSimpleName();
    /**
     * Overwritten by every bind and every click, so it holds only the item handled last.
     */
    private Page mContactUsItem;
    private Context mContext;

    static class ViewHolder {
        ATCTextView mContactUsGroupTextView;
        LinearLayout mContainerLinearLayout;
    }
    BaseListFragment fragment;
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;

    public ContactUsAdapter(BaseListFragment mFragment, List dataList) {
        super(mFragment.getActivity(), dataList);
        this.baseListFragmentWeakReference = new WeakReference<>(mFragment);
        this.fragment=mFragment;
    }

    /**
     * A new row and holder are inflated on every call, so convertView is not reused. The holder is
     * still stored as the row's tag.
     */
    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        viewHolder = new ViewHolder();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        rowView = inflater.inflate(R.layout.list_contact_title, parent, false);
        viewHolder.mContactUsGroupTextView = (ATCTextView) rowView.findViewById(R.id.tv_contact_title);
        viewHolder.mContainerLinearLayout = (LinearLayout) rowView.findViewById(R.id.rlt_contain);
        viewHolder.mContainerLinearLayout.setOnClickListener(this);
        rowView.setTag(viewHolder);
        mContactUsItem = dataList.get(position);
        viewHolder.mContainerLinearLayout.setTag(position);
        // A null entry gets a row with the layout's default title text, while its position tag is
        // still set.
        if (mContactUsItem != null) {
            viewHolder.mContactUsGroupTextView.setText(mContactUsItem.title);
        }
        return rowView;
    }

    /**
     * putExtra needs Page to be Parcelable or Serializable. The activity is started from the
     * fragment's activity, reached through the weak reference.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_contain:
                mContactUsItem = dataList.get((int) v.getTag());
                Intent startDetailsActivity = new Intent(baseListFragmentWeakReference.get().getActivity(), ContactActivity.class);
                startDetailsActivity.putExtra("product", mContactUsItem);
                baseListFragmentWeakReference.get().getActivity().startActivity(startDetailsActivity);
                break;
            default:
                break;
        }
    }

}
