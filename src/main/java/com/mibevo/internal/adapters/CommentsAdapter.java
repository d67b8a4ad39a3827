/*
 * Renders the comment rows of one post and handles deleting them. Each row shows the owner's name,
 * the update time converted from UTC, the body and an avatar loaded with Glide. The overflow menu
 * icon appears only when the signed-in user wrote the comment or the permissions allow deletion.
 * Every clickable view uses this adapter as its listener and carries its row position in its tag,
 * which onClick uses to find the CommentsData. Choosing delete sends a network request; on success
 * the item is removed, the list refreshes, an EventBus event lowers the post's comment count and
 * the listener receives the updated list.
 */
package com.mibevo.internal.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.CommentsFragment;
import com.mibevo.internal.fragments.ViewProfileFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.CommentsData;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentsAdapter extends GenericAdapter<CommentsData> implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Views looked up once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ATCTextView mCommentOwnerTextView;
        ATCTextView mCommentTimeTextView;
        ATCTextView mCommentTextTextView;
        CircleImageView mAvatarImageView;
        ATCImageView mCommentMenuImageView;
        LinearLayout userProfileLayout;
    }

    /**
     * The post's position, request flag and id are read only to fill the event posted after a
     * successful delete.
     */
    private int POST_POSITION;
    private int PENDING_REQUEST_FLAG;
    private int POST_ID;
    /**
     * Called with the shortened list after a delete succeeds. It is called without a null check,
     * so callers must pass one.
     */
    private OnDeleteCommentListener mListener;

    public interface OnDeleteCommentListener {
        void OnSuccess(List<CommentsData> data);
    }

    /**
     * Glide and the fragment manager lookup go through this weak reference. The strong field below
     * reaches the base activity for the profile lookup, the progress dialog and errors.
     */
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;

    public static final int mCommentDecrementValue = 1;
    private Permissions mPermissions;
    BaseListFragment fragment;

    public CommentsAdapter(BaseListFragment mFragment, List dataList, Permissions permissions, int postPosition, int pendingRequestFlag, int postId, OnDeleteCommentListener listener) {
        super(mFragment.getActivity(), dataList);
        this.baseListFragmentWeakReference = new WeakReference<>(mFragment);
        this.fragment = mFragment;
        this.mPermissions = permissions;
        this.POST_POSITION = postPosition;
        this.PENDING_REQUEST_FLAG = pendingRequestFlag;
        this.POST_ID = postId;
        this.mListener = listener;
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.comments_listview_item, parent, false);
            viewHolder = new ViewHolder();
            defineViews(viewHolder, rowView);
            setViewListener(viewHolder);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        CommentsData detailItem = dataList.get(position);
        // Binding is skipped for null entries, so the row keeps whatever it showed before.
        if (detailItem != null) {
            setViewsValues(detailItem, viewHolder, position);
        }
        return rowView;
    }

    private void defineViews(ViewHolder viewHolder, View rowView) {
        viewHolder.mCommentOwnerTextView = (ATCTextView) rowView.findViewById(R.id.tv_comment_owner);
        viewHolder.mCommentTimeTextView = (ATCTextView) rowView.findViewById(R.id.tv_comment_time);
        viewHolder.mCommentTextTextView = (ATCTextView) rowView.findViewById(R.id.tv_comment_text);
        viewHolder.mAvatarImageView = (CircleImageView) rowView.findViewById(R.id.iv_comment_avatar);
        viewHolder.mCommentMenuImageView = (ATCImageView) rowView.findViewById(R.id.iv_comment_menu);
        viewHolder.userProfileLayout = (LinearLayout) rowView.findViewById(R.id.ll_header);
        setFontAndColor(viewHolder);
    }

    void setFontAndColor(ViewHolder viewHolder) {
        viewHolder.mCommentOwnerTextView.setFont("exo_medium.otf");
        viewHolder.mCommentTimeTextView.setFont("exo_medium.otf");
        viewHolder.mCommentTextTextView.setFont("exo_medium.otf");
    }

    /**
     * One listener serves all four views, and onClick tells them apart by view id.
     */
    private void setViewListener(ViewHolder viewHolder) {
        viewHolder.mCommentMenuImageView.setOnClickListener(this);
        viewHolder.mAvatarImageView.setOnClickListener(this);
        viewHolder.mCommentOwnerTextView.setOnClickListener(this);
        viewHolder.userProfileLayout.setOnClickListener(this);

    }

    /**
     * The time text comes from changeDateFormat and is empty when the stored string does not
     * parse.
     */
    private void setViewsValues(final CommentsData dataItem, ViewHolder viewHolder, int position) {

        viewHolder.mCommentOwnerTextView.setText(dataItem.userName);
        viewHolder.mCommentTimeTextView.setText(changeDateFormat(dataItem.updateTime));
        viewHolder.mCommentTextTextView.setText(dataItem.body);
        Glide.with(baseListFragmentWeakReference.get()).load(dataItem.userPhoto)
                .asBitmap()
                .dontAnimate()
                .placeholder(mActivity.getResources().getDrawable(R.drawable.avatar))
                .into(viewHolder.mAvatarImageView);

        // The signed-in profile id is read from the local database on every bind. If the lookup
        // throws, -1 stays, and the menu then shows through the delete permission or for a comment
        // whose userId is -1.
        int userId = -1;
        try {
            userId = fragment.getBaseActivity().getDatabaseManager().getOfflineProfileData().id;
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve profile data: " + e.getMessage());
        }
        if (dataList.get(position).userId == userId || canDeleteComment(mPermissions)) {
            viewHolder.mCommentMenuImageView.setVisibility(View.VISIBLE);
            // The position tag is set only on a visible menu icon, the one case where the icon can
            // be clicked.
            viewHolder.mCommentMenuImageView.setTag(position);
        } else {
            viewHolder.mCommentMenuImageView.setVisibility(View.GONE);
        }
        // These tags are rewritten on every bind so that a recycled row points at its new
        // position.
        viewHolder.mCommentOwnerTextView.setTag(position);
        viewHolder.mAvatarImageView.setTag(position);
        viewHolder.userProfileLayout.setTag(position);
    }

    @Override
    public void onClick(final View view) {
        // The header layout, the avatar and the name all open the same profile, using the userId
        // of the item at the tagged position.
        switch (view.getId()) {
            case R.id.ll_header:
            case R.id.iv_comment_avatar:
            case R.id.tv_comment_owner:
                openUserProfile(dataList.get((int) view.getTag()).userId);
                break;
            case R.id.iv_comment_menu:
                PopupMenu popup = new PopupMenu(mActivity, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.post_update_delete_menu, popup.getMenu());
                // The menu resource is shared, so its first item is hidden here. The delete entry
                // is then recognised by comparing its title with the string resource.
                popup.getMenu().getItem(0).setVisible(false);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().toString().equals(mActivity.getString(R.string.activity_feeds_menu_delete_post))) {
                            //delete post
                            fragment.getBaseActivity().showProgressDialog();
                            // The progress dialog is shown before the request, and both network
                            // callbacks hide it. The comment id and position are read from the tag
                            // at tap time.
                            deleteComment(dataList.get((int) view.getTag()).id, (int)view.getTag());
                        }
                        return true;
                    }
                });
                popup.show();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the given user's profile on top of the current screen. The id goes in under
     * "profile_id", and the fragment is added, not replaced, into fragment_container. The back
     * stack entry named after its class lets Back return to the comments.
     */
    private void openUserProfile(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("profile_id", userId);
        ViewProfileFragment profilefragment = new ViewProfileFragment();
        profilefragment.setArguments(bundle);
        if (baseListFragmentWeakReference != null) {
            final FragmentManager fragmentManager = baseListFragmentWeakReference.get().getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .add(R.id.fragment_container, profilefragment)
                        .addToBackStack(profilefragment.getClass().getName())
                        .commit();
            }
        }
    }

    /**
     * Returns the deleteComment flag. Permissions must be non-null, since the flag is read
     * directly.
     */
    boolean canDeleteComment(Permissions permissions){
    return permissions.deleteComment;
}

    /**
     * Sends the delete for the comment id, and position is the index removed when the server
     * succeeds. On success the steps run in order: remove the item, notifyDataSetChanged so the
     * list redraws, post the count event, hide the dialog, then pass the listener the already
     * shortened list. On failure the list stays unchanged and a generic error is shown. The
     * request is tagged with the adapter's simple class name.
     */
    void deleteComment(int commendID, final int position) {
        NetworkManager.getInstance().deleteComment(commendID, new com.android.volley.Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Logger.debug("TAGGG", response.toString());
                dataList.remove(position);
                notifyDataSetChanged();
                decresmentCommentsCounts();
                fragment.getBaseActivity().hideProgressDialog();
                mListener.OnSuccess(dataList);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fragment.getBaseActivity().hideProgressDialog();
                fragment.getBaseActivity().displayError(mActivity.getString(R.string.error_msg_update_delete_promote));
            }
        }).setTag(TAG);
    }

    void decresmentCommentsCounts() {
        // DECREASE_COMMETS is passed as-is with a decrement of 1, so the subscriber can lower the
        // post's comment count.
        EventBus.getDefault().post(new ActivityFeedsEvent.CreateCommentEvent(POST_POSITION, CommentsFragment.DECREASE_COMMETS, PENDING_REQUEST_FLAG, mCommentDecrementValue, POST_ID));
    }

    /**
     * Parses the stored time as UTC in the pattern yyyy-MM-dd HH:mm:ss and converts it to the
     * current time zone through TimeUtils, passing null as the third argument. On a ParseException
     * the stack trace is printed and an empty string is returned.
     */
    String changeDateFormat(String date) {
        String convertedDate = "";
        try {
            convertedDate = TimeUtils.convertUtcToCurrentTimeZone(date, "yyyy-MM-dd HH:mm:ss", null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

}
