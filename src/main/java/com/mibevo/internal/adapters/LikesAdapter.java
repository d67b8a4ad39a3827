/*
 * Lists users who liked something, showing each one's name and avatar, and opens that user's
 * profile when a row is tapped. Each row's views are found once, aligned by app language and given
 * a font. On every bind the name and photo are set, and the row position is stored as the
 * container's tag. The adapter itself is the click listener: onClick reads that tag back, looks up
 * the position in likesList and passes its userId to openUserProfile. likesList keeps the
 * constructor's list, the same one passed to the superclass.
 */
package com.mibevo.internal.adapters;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.ProfileActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.LikesData;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

public class LikesAdapter extends GenericAdapter<LikesData> implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    List likesList;
    /**
     * Used both to tie Glide loads to the fragment and to reach its activity when opening a
     * profile.
     */
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;
    BaseListFragment fragment;


    public LikesAdapter(BaseListFragment fragment, List dataArray) {

        super(fragment.getActivity(), dataArray);
        likesList = dataArray;
        baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // inflate layout
            convertView = mActivity.getLayoutInflater().inflate(R.layout.likes_listview_item, parent, false);
            holder = new ViewHolder();
            // init view
            defineViews(holder, convertView);
            // set view listener
            setViewListener(holder);
            // attach view holder
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LikesData targetObject = dataList.get(position);
        // A null entry is skipped, and no field of the row is set for it.
        if (targetObject != null) {
            setViewsValues(targetObject, holder, position);
        }
        return convertView;
    }

    private void defineViews(ViewHolder holder, View convertView) {
        holder.mTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_title);

        holder.mAvatarImageView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
        holder.mContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);

        // Arabic right-aligns the title and English left-aligns it; any other language code keeps
        // the gravity from the layout.
        if (ATCPrefManager.getLanguageCode(mActivity).equals("ar")) {
            holder.mTitleTextView.setGravity(Gravity.RIGHT);
        } else if (ATCPrefManager.getLanguageCode(mActivity).equals("en")) {

            holder.mTitleTextView.setGravity(Gravity.LEFT);
        }
        setFontAndColor(holder);
    }

    void setFontAndColor(ViewHolder holder) {
        holder.mTitleTextView.setFont("exo_medium.otf");
    }

    private void setViewsValues(LikesData targetObject, ViewHolder holder, int position) {

        holder.mTitleTextView.setText(targetObject.userName);

        // Glide is bound to the fragment, so loads follow its lifecycle; the avatar drawable shows
        // while the photo is loading.
        Glide.with(baseListFragmentWeakReference.get())
                .load(targetObject.userPhoto)
                .asBitmap()
                .dontAnimate()
                .placeholder(mActivity.getResources().getDrawable(R.drawable.avatar))
                .into(holder.mAvatarImageView);

        // The position is boxed as an Integer here, and onClick casts it back to int to index
        // likesList.
        holder.mContainerLinearLayout.setTag(position);
    }

    private void setViewListener(ViewHolder holder) {
        holder.mContainerLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_container:

                // The tag always holds a position from the latest bind, so with a non-empty list
                // it indexes the entry the row shows.
                if (likesList != null && !likesList.isEmpty()) {
                    openUserProfile(((LikesData) likesList.get((int) v.getTag())).userId);
                }

                break;
        }
    }

    private void openUserProfile(int id) {

        if (baseListFragmentWeakReference != null) {
            // Starts ProfileActivity from the fragment's activity, passing the user id under the
            // profile_id extra.
            Intent intent = new Intent(baseListFragmentWeakReference.get().getActivity(), ProfileActivity.class);
            intent.putExtra("profile_id", id);
            baseListFragmentWeakReference.get().getActivity().startActivity(intent);
        }
    }

    /**
     * Caches a row's views between binds; stored as the convertView's tag.
     */
    static class ViewHolder {
        ATCTextView mTitleTextView;
        CircleImageView mAvatarImageView;
        LinearLayout mContainerLinearLayout;
    }
}
