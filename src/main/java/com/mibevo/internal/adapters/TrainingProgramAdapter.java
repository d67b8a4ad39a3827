package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.TrainingDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p/>
 * An adapter to bind the training programs listview with its data.
 */
public class TrainingProgramAdapter extends GenericAdapter<Page> implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    public static final String PRODUCT_DATA = "product";
    BaseListFragment fragment;
    private Context mContext;


    /**
     * Constructor.
     *
     * @param fragment
     * @param data     The array-list data to be added to the adapter.
     */
    public TrainingProgramAdapter(BaseListFragment fragment, List data
            , Context context) {

        super(fragment.getActivity(), data);
        baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
        mContext = context;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so each scroll
        // builds fresh views and listeners.
        convertView = mActivity.getLayoutInflater().inflate(R.layout
                .list_contact_title, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.mTitleTextView = (ATCTextView) convertView.findViewById(R.id
                .tv_contact_title);
        holder.mContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id
                .rlt_contain);

        holder.mContainerLinearLayout.setOnClickListener(this);
        convertView.setTag(holder);
        Page page = dataList.get(position);
        holder.mTitleTextView.setText(page.title);

        // onClick reads this tag back as an int to find the page, so it must stay the list
        // position.
        holder.mContainerLinearLayout.setTag(position);

        return convertView;
    }


    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rlt_contain:
                Page page;
                int position = (int) view.getTag();
                page = dataList.get(position);
                Intent intent = new Intent(mContext, TrainingDetailsActivity.class);
                intent.putExtra(PRODUCT_DATA, page);
                // The same parent fragment value of 2 is sent as in the products list.
                intent.putExtra("parent_fragment", 2);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * This holder contains the information about the views of the training programs list.
     */
    static class ViewHolder {


        // Title text.
        ATCTextView mTitleTextView;
        // The parent container for whole row.
        LinearLayout mContainerLinearLayout;
    }
}
