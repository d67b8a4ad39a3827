/*
 * Shows news Pages as list rows, each with a title, the update time in local time, a plain-text
 * snippet of the first content block and an image, and opens NewsDetailsActivity for the tapped
 * page. Rows are built in getDataRow for GenericAdapter, and a ViewHolder stored in the view's tag
 * is used for recycling. The adapter itself is the click listener for every row's container and
 * description. Each bind stores the row's position in those views' tags, and onClick reads it back
 * to pick the Page from dataList. The fragment is held both strongly and through a weak reference:
 * Glide uses the weak one, and search hiding uses the strong one.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.utilities.Utilities;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class NewsAdapter extends GenericAdapter<Page> implements View.OnClickListener {

    public static final String PRODUCT_DATA = "news";
    private final String TAG = getClass().getSimpleName();
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    BaseListFragment fragment;
    Bitmap bitmap;
    private Context mContext;

    /**
     * The superclass gets its activity from fragment.getActivity(), while intents are started with
     * the separate context argument.
     */
    public NewsAdapter(BaseListFragment fragment, List objects, Context context) {
        super(fragment.getActivity(), objects);
        baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
        this.mContext = context;

    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.news_listview_item_adapter, parent, false);

            holder = new ViewHolder();

            defineViews(holder, convertView);
            // Listeners are set only once per inflated row. Because the adapter is the listener
            // and reads positions from tags, rebinding needs no new listener.
            setViewListener(holder);

            // Save the ViewHolder object inside convertView variable
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Page page = dataList.get(position);
        // A null Page skips binding entirely, including the position tags.
        if (page != null) {
            setViewsValues(page, holder, position);
        }

        // onClick does not read this field; it takes the position from the view tags.
        holder.mPosition = position;

        return convertView;
    }

    private void defineViews(ViewHolder holder, View convertView) {

        holder.mNewsTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_title);
        holder.mNewsTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_time);
        holder.mNewsDescriptionTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_description);
        holder.mNewsLogoImageView = (ATCImageView) convertView.findViewById(R.id.iv_news_logo);
        holder.mContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_news_items_container);
        setFontAndColor(holder);

    }

    private void setViewListener(ViewHolder holder) {
        holder.mContainerLinearLayout.setOnClickListener(this);
        holder.mNewsDescriptionTextView.setOnClickListener(this);
    }

    void setFontAndColor(ViewHolder holder) {
        holder.mNewsTitleTextView.setFont("exo_medium.otf");
        holder.mNewsTimeTextView.setFont("exo_medium.otf");
        holder.mNewsDescriptionTextView.setFont("exo_medium.otf");
    }

    private void setViewsValues(Page page, ViewHolder holder, int position) {

        holder.mNewsTitleTextView.setText(page.title);
        holder.mNewsTimeTextView.setText(changeDateFormat(page.updatedAt));

        holder.mNewsDescriptionTextView.setLinkTextColor(ColorUtils.getInstance().getTextBackgroundColor());

        // Only the body of the first content block is used, with HTML tags stripped. A page with
        // no content gets an empty description, so a recycled row does not keep old text.
        if (page.contentArrayList.size() > 0) {
            String body = page.contentArrayList.get(0).body;

            holder.mNewsDescriptionTextView.setText(Utilities.trimHtmlTags(body));
        } else {
            holder.mNewsDescriptionTextView.setText("");
        }

        loadShowImage(page.image, holder.mNewsLogoImageView);

        // Both clickable views carry the position as a boxed Integer, which onClick unboxes with
        // an int cast.
        holder.mContainerLinearLayout.setTag(position);
        holder.mNewsDescriptionTextView.setTag(position);
    }

    /**
     * Converts a UTC "yyyy-MM-dd HH:mm:ss" string to the device time zone; if parsing fails it
     * returns an empty string.
     */
    private String changeDateFormat(String stringDate) {
        String convertedDate = "";
        try {
            convertedDate = TimeUtils.convertUtcToCurrentTimeZone(stringDate, "yyyy-MM-dd HH:mm:ss", null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_news_items_container:
            case R.id.tv_news_description:
                // Search is hidden before the details screen is opened.
                fragment.getBaseActivity().hideSearchWithoutCollapsing();
                // The tag is the position set in setViewsValues, used directly as the index into
                // dataList.
                int pos = (int) v.getTag();
                Page page = dataList.get(pos);

                Intent mIntent = new Intent(mContext, NewsDetailsActivity.class);
                // The whole Page is passed under the "news" key, which requires Page to be
                // Serializable or Parcelable for this putExtra overload.
                mIntent.putExtra(PRODUCT_DATA, page);
                mIntent.putExtra("parent_fragment", 3);
                mContext.startActivity(mIntent);
                break;
        }
    }

    /**
     * Returns the text after the last slash; for example, "a/b/photo.jpg" gives "photo.jpg". A
     * string with no slash is returned whole, since lastIndexOf gives -1 and -1 + 1 = 0.
     */
    public String getImgName(String imageLink) {
        return imageLink.substring(imageLink.lastIndexOf("/") + 1);
    }

    public void loadShowImage(String imageLink, ImageView imageView) {
        // TextUtils.isEmpty is true for null and for an empty string, so both show the placeholder
        // without calling Glide.
        if (!TextUtils.isEmpty(imageLink)) {
            // The Glide request is tied to the fragment from the weak reference. It caches the
            // source on disk and shows the news placeholder while loading.
            Glide.with(baseListFragmentWeakReference.get()).load(imageLink).asBitmap().
                    placeholder(mActivity.getResources().getDrawable(R.drawable.news_placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.news_placeholder);
        }
    }

    /**
     * Holds a row's views so a recycled row skips the findViewById calls.
     */
    static class ViewHolder {
        int mPosition;
        LinearLayout mContainerLinearLayout;
        ATCTextView mNewsTitleTextView;
        ATCTextView mNewsDescriptionTextView;
        ATCTextView mNewsTimeTextView;
        ATCImageView mNewsLogoImageView;
    }
}
