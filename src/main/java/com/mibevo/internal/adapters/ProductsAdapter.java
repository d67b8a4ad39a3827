package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.utilities.ATCHtmlTagHandler;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * <p/>
 * A custom adapter to bind the products listview with its data.
 *
 */
public class ProductsAdapter extends GenericAdapter<Page> implements View.OnClickListener {

    /**
     * Only the weak reference is handed to Glide below; the strong fragment field still keeps the
     * fragment reachable for as long as the adapter lives.
     */
    private final String TAG = getClass().getSimpleName();
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    public static final String PRODUCT_DATA = "product";
    public static final String IS_PUBLIC = "is_public";
    BaseListFragment fragment;
    private Context mContext;
    private Permissions mPermissions;

    /**
     * Constructor.
     *
     * @param fragment
     * @param data     The array-list data to be added to the adapter.
     */
    public ProductsAdapter(BaseListFragment fragment, List data, Permissions permissions
            , Context context) {

        // The fragment must already be attached here, because its activity becomes the adapter's
        // mActivity and is used to inflate every row.
        super(fragment.getActivity(), data);
        baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
        mPermissions = permissions;
        mContext = context;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already has its views found, listeners set and fonts applied, so only the
        // values are rebound; the holder always comes from the tag set when the row was first
        // built.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout
                    .products_listview_item, parent, false);
            holder = new ViewHolder();
            defineViews(holder, convertView);
            setViewListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Page product = dataList.get(position);
        // A null entry keeps the old values of a recycled row, so it can show the previous item's
        // title, time and image.
        if (product != null) {
            setViewsValues(product, holder, position);
        }
        // Set on every bind, including null entries, so it always matches the row's current
        // position.
        holder.mPosition = position;
        return convertView;
    }

    private void defineViews(ViewHolder holder, View convertView) {

        holder.mProductTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_product_title);
        holder.mProductTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_product_time);
        holder.mProductDescriptionTextView = (ATCTextView) convertView.findViewById(R.id
                .tv_product_description);
        holder.mProductLogoImageView = (ATCImageView) convertView.findViewById(R.id
                .iv_product_logo);
        holder.mCardTextContainer = (RelativeLayout) convertView.findViewById(R.id
                .rl_card_text_container);
        holder.mContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id
                .ll_container);
        setFontAndColor(holder);
    }

    /**
     * The adapter is the one listener for both views, and onClick tells them apart by view id, so
     * a new clickable view needs its id added there too.
     */
    private void setViewListener(ViewHolder holder) {

        holder.mContainerLinearLayout.setOnClickListener(this);
        holder.mProductDescriptionTextView.setOnClickListener(this);
    }


    /**
     * This method sets the fonts for the product data.
     *
     * @param holder This hold the reference of all the views of the products
     *               listview.
     */
    void setFontAndColor(ViewHolder holder) {

        // Set the fonts.
        holder.mProductTitleTextView.setFont("exo_medium.otf");
        holder.mProductTimeTextView.setFont("exo_medium.otf");
        holder.mProductDescriptionTextView.setFont("exo_medium.otf");
    }

    /**
     * This method will set the values for the views of the products list view.
     *
     * @param product  This model will hold the data of whole single object of
     *                 product-data.
     * @param holder   This hold the reference of all the views of the products
     *                 listview.
     * @param position The position of the item in the list, stored as the tag of
     *                 the clickable views.
     */
    private void setViewsValues(Page product, ViewHolder holder,
                                int position) {

        // Listview card top side info.
        holder.mProductTitleTextView.setText(product.title);
        // An unparsable time shows as an empty string rather than failing the whole row.
        holder.mProductTimeTextView.setText(changeDateFormat(product.updatedAt));
        // Get the text for the description.
        if (product.contentArrayList.size() > 0) {
            //adding only the top most content body
            holder.mProductDescriptionTextView.setText(Html.fromHtml(product.contentArrayList.get(0).body, null, new ATCHtmlTagHandler()));
        } else {
            // Cleared explicitly so a recycled row does not keep the description of a previous
            // product.
            holder.mProductDescriptionTextView.setText("");
        }

        // Load the product image with Glide.
        Glide.with(baseListFragmentWeakReference.get())
                .load(product.image)
                .asBitmap()
                .dontAnimate()
                .placeholder(mActivity.getResources().getDrawable(R.drawable
                        .product_placeholder))
                .into(holder.mProductLogoImageView);

        // Set the data in the views.
        holder.mContainerLinearLayout.setTag(position);
        // Both clickable views carry the position because onClick reads it back from the tag as an
        // int to find the page.
        holder.mProductDescriptionTextView.setTag(position);
    }

    /**
     * This method converts the update date from UTC to the current time zone.
     *
     * @param date The original date in UTC.
     * @return It returns the changed version of the date, or an empty string if it can't be parsed.
     */
    String changeDateFormat(String date) {

        String convertedDate;
        try {
            // The input must match "yyyy-MM-dd HH:mm:ss", for example "2015-03-01 10:00:00"; any
            // other shape falls to the catch and yields "".
            convertedDate = TimeUtils.convertUtcToCurrentTimeZone(date, "yyyy-MM-dd HH:mm:ss", null);
        } catch (ParseException e) {
            e.printStackTrace();
            convertedDate = "";

        }
        return convertedDate;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_container:
            case R.id.tv_product_description:
                Page page;
                fragment.getBaseActivity().hideSearchWithoutCollapsing();
                // The tag is the position set during the last bind, so a click after the list has
                // shrunk can point past its end.
                int position = (int) view.getTag();
                page = dataList.get(position);
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra(PRODUCT_DATA, page);
                intent.putExtra("parent_fragment", 2);
                // Admins and members get "NO" in the public flag, and everyone else gets "YES".
                String isPublic = isAdminOrMember() ? "NO" : "YES";
                intent.putExtra(IS_PUBLIC, isPublic);
                mContext.startActivity(intent);
                break;
        }
    }

    boolean isAdminOrMember() {
        if (mPermissions.admin || mPermissions.member)
            return true;
        return false;
    }

    /**
     * This holder contains the information about the views of the products list.
     */
    static class ViewHolder {

        // Top heading text.
        ATCTextView mProductTitleTextView;
        // Update time text.
        ATCTextView mProductTimeTextView;
        // Description text.
        ATCTextView mProductDescriptionTextView;
        // Product logo image.
        ATCImageView mProductLogoImageView;
        // Container of the text view that holds the text of the products.
        RelativeLayout mCardTextContainer;
        // The parent container for whole card.
        LinearLayout mContainerLinearLayout;
        // The position of the listview.
        int mPosition;
    }
}
