/*
 * Shows the comments of one post, whose id comes from the "postId" argument, as a paged
 * pull-to-refresh list, and lets the user add a comment. Page 1 is loaded when the view is built
 * and on every refresh: it replaces mCommentsData and gets a new CommentsAdapter, while later
 * pages are appended and the existing adapter is notified. Sending re-reads the createComment
 * permission from the database and posts the trimmed text as a JSON body. On success it clears the
 * input, broadcasts an updated count over EventBus and reloads page 1. Every network request is
 * tagged with TAG, so cancelling that tag stops all of them together.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.CommentsAdapter;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.fragments.dialog.PermissionMessageFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.CommentsData;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.network.responses.CommentsResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both send views and as the adapter's delete listener through
 * OnSuccess.
 */
public class CommentsFragment extends BaseListFragment implements View.OnClickListener, CommentsAdapter.OnDeleteCommentListener {

    private ATCEditText mNewPostEditText;
    private ATCTextView mSendTextView;
    private ATCImageView mSendImageView;
    LinearLayout mList_layout;
    private RelativeLayout mComment_layout;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place, so
     * appends from later pages reach the adapter built for page 1.
     */
    private List<CommentsData> mCommentsData = new ArrayList<>();
    private RelativeLayout mEmptyCommentRelativeLayout;
    /**
     * Keeps the default Permissions when the database has no row or the read throws; this is the
     * value given to the adapter.
     */
    private Permissions mPermissions = new Permissions();
    /**
     * Starts at 0 and grows by one per comment added through this fragment instance, so the count
     * sent in each CreateCommentEvent is not the post's server total.
     */
    private int mCommentNumber = 0;
    public static final int INCREASE_COMMETS = 1;
    public static final int DECREASE_COMMETS = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comments, container, false);
        initViews(root);
        attachListeners();
        // Without connectivity the empty view is shown, but the request below is still made, and a
        // later successful response with comments hides the view again.
        if (!checkConnectivity()) {
            showEmptyState();
        }
        try {
            // Only the first stored permission row is used.
            if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
                mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve permissions from database: " + e.getMessage());

        }
        // Either callback of getComments hides this dialog.
        getBaseActivity().showProgressDialog();
        getComments(1, getArguments().getInt("postId"), true);
        return root;
    }

    /**
     * Loads one page of comments for postId; isFirstPage decides whether the result replaces the
     * list and rebuilds the adapter or is appended to it.
     */
    void getComments(int page, int postId, final boolean isFirstPage) {
        NetworkManager.getInstance().getComments(postId, page, new Response.Listener<CommentsResponse>() {
            @Override
            public void onResponse(CommentsResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // A zero total leaves a later page's list untouched; only a first page with zero
                // total switches to the empty view.
                if (response.comments.total > 0) {
                    hideEmptyState();
                    if (isFirstPage) {
                        // Clearing only on page 1 lets pages 2, 3 and so on accumulate in the same
                        // list.
                        mCommentsData.clear();
                    }
                    mCommentsData.addAll(response.comments.commentsData);
                    // Page 1 installs a new adapter and passes the server total to
                    // onDataRefreshed; later pages only notify the adapter that is already
                    // installed.
                    if (isFirstPage)
                        doOnDataRefreshed(response);
                    else
                        getListAdapter().notifyDataSetChanged();
                } else {
                    if (isFirstPage) {
                        showEmptyState();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the list stays as it was; only the dialog and the refresh spinner are
                // dismissed before the error is logged.
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                Logger.error(TAG, volleyError.toString());
            }
        }).setTag(TAG);
    }

    private void doOnDataRefreshed(CommentsResponse response) {
        // The adapter receives mCommentsData itself, the cached permissions and the post_position,
        // pending_request_flag and postId arguments, with this fragment passed twice, matching the
        // two listener roles.
        onDataRefreshed(new CommentsAdapter(this, mCommentsData, mPermissions, getArguments().getInt("post_position"), getArguments().getInt("pending_request_flag"), getArguments().getInt("postId"), this), response.comments.total);
    }

    /**
     * commentText is the JSON string built by getParameters, not the raw text.
     */
    void createComment(int postId, String commentText) {
        NetworkManager.getInstance().createComment(postId, commentText, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                getBaseActivity().hideProgressDialog();
                mNewPostEditText.setText("");
                // The count event is posted before the reload, so feed listeners are updated even
                // if the reload later fails.
                inCreaseDecreaseCommentCount(INCREASE_COMMETS);
                onSwipeToRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_faild_to_add_comment));
                Logger.error(TAG, volleyError.toString());
                // Cancels every request tagged TAG, including a page load still in flight, then
                // reloads page 1 so the list matches the server.
                NetworkManager.getInstance().cancelAllRequests(TAG);
                getComments(1, getArguments().getInt("postId"), true);
            }
        }).setTag(TAG);
    }

    void inCreaseDecreaseCommentCount(int state) {
        mCommentNumber++;
        // The event carries the post position, the pending-request flag, the running count from
        // mCommentNumber and the post id from the fragment arguments.
        EventBus.getDefault().post(new ActivityFeedsEvent.CreateCommentEvent(getArguments().getInt("post_position"), INCREASE_COMMETS, getArguments().getInt("pending_request_flag"), mCommentNumber, getArguments().getInt("postId")));
    }

    String getParameters() throws JSONException {
        JSONObject jsonDataValues = new JSONObject();
        // Example: input "  Nice post " gives {"body":"Nice post"}.
        jsonDataValues.put("body", mNewPostEditText.getText().toString().trim());
        return jsonDataValues.toString();
    }

    @Override
    public void onLoadMorePages(int page) {
        getComments(page, getArguments().getInt("postId"), false);
    }

    @Override
    public void onSwipeToRefresh() {
        getComments(1, getArguments().getInt("postId"), true);
    }

    @Override
    public void onSearch(String searchTerm) {

    }

    @Override
    public void initViews(View container) {
        setListView((ListView) container.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) container.findViewById(R.id.swipeToRefresh));
        // Removes the list's divider lines so rows sit directly against each other.
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        mSendImageView = (ATCImageView) container.findViewById(R.id.iv_send);
        mSendTextView = (ATCTextView) container.findViewById(R.id.tv_send);
        mNewPostEditText = (ATCEditText) container.findViewById(R.id.et_new_comment);
        mEmptyCommentRelativeLayout = (RelativeLayout) container.findViewById(R.id.rl_empty_comment_container);
        mComment_layout = (RelativeLayout) container.findViewById(R.id.comment_layout);
        mList_layout = (LinearLayout) container.findViewById(R.id.list_layout);
        setColor();
    }

    void setColor() {
        mNewPostEditText.setFont("exo_medium.otf");
        mSendTextView.setFont("exo_medium.otf");
        // Both containers take the shared background colour from ColorUtils.
        mComment_layout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mList_layout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    void showPermissionMessage() {
        PermissionMessageFragment mPermissionMessageFragment = new PermissionMessageFragment();
        // The dialog is shown under an empty tag.
        mPermissionMessageFragment.show(getBaseActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void attachListeners() {
        mSendImageView.setOnClickListener(this);
        mSendTextView.setOnClickListener(this);
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
            case R.id.tv_send:
                try {
                    // Reads the first stored permission row directly; if that list is empty,
                    // the default permissions are used.
                    List<Permissions> storedPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions();
                    // The permission is read at click time rather than from mPermissions, so a row
                    // stored after the view was created is respected.
                    if ((storedPermissions.size() > 0 ? storedPermissions.get(0) : new Permissions()).createComment) {
                        // getCommentText trims first, so whitespace-only input counts as empty and
                        // only shows the error toast.
                        if (!TextUtils.isEmpty(getCommentText())) {
                            // The dialog is shown before getParameters runs, so a JSONException
                            // would leave it visible; that is why that catch hides it.
                            getBaseActivity().showProgressDialog();
                            createComment(getArguments().getInt("postId"), getParameters());
                        } else {
                            getBaseActivity().showToast(getString(R.string.comments_empty_comment_error_message));
                        }
                    } else {
                        showPermissionMessage();
                    }
                } catch (SQLException e) {
                    // The database read happens before the dialog is shown, so there is nothing to
                    // hide here.
                    e.printStackTrace();
                } catch (JSONException e) {
                    getBaseActivity().hideProgressDialog();
                    Logger.error(TAG, "Problem in forming json formatted text: " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }


    private void showEmptyState() {
        mEmptyCommentRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        mEmptyCommentRelativeLayout.setVisibility(View.GONE);
    }

    private String getCommentText() {
        // Both branches yield the trimmed text: "  hi " gives "hi", and "   " gives "".
        return mNewPostEditText.getText().toString().trim().equals("") ? "" : mNewPostEditText.getText().toString().trim();
    }

    @Override
    public void OnSuccess(List<CommentsData> commentsData) {
        if (commentsData != null) {
            if (commentsData.size() <= 0) {
                mEmptyCommentRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLowMemory() {
        // Cancels every request tagged TAG when the system reports low memory.
        getBaseActivity().cancelRequest(TAG);
    }
}
