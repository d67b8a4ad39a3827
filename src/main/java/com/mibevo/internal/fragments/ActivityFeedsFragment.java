/*
 * Shows a paged list of activity feed posts, loading from the network and falling back to a
 * locally cached copy, and tracks one pending new post kept as JSON in preferences. onCreateView
 * reads the feed permissions from the database, then loads either a single post (when the
 * launching intent carries a nonzero post_id) or page 1 of the feed. First-page results replace
 * the database cache in a background task, while later pages are appended to the list. A stored
 * pending post is shown at index 0 with a header bar whose state (sending, hidden or failed)
 * follows the shared static status fields. Results of post creation, edits, promotions and comment
 * changes arrive as EventBus events that update the list or counts, or reload the feed.
 */
package com.mibevo.internal.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.activity_details.NewPostActivity;
import com.mibevo.internal.adapters.ActivityFeedsAdapter;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.fragments.dialog.PermissionMessageFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ActivityFeedsResponse;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.ConstUtls;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.utilities.RetrieveListFromDatabaseAsyncTask;
import com.mibevo.internal.utilities.SaveInDatabaseAsyncTask;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Uses the list view, swipe-refresh layout and adapter held by BaseListFragment, and overrides its
 * paging, refresh and search hooks.
 */
public class ActivityFeedsFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Only the latest cache write is kept here; a new first-page load cancels the previous task
     * before starting another.
     */
    SaveInDatabaseAsyncTask saveDatabaseAsyncTask;
    SaveInDatabaseAsyncTask.Listener deleteUpdateAsyncTaskListener;
    RetrieveListFromDatabaseAsyncTask.Listener getFromDatabaseListener;
    /**
     * Held so that a new offline read cancels the previous one, and so that onDestroy can cancel
     * it while it is still running.
     */
    RetrieveListFromDatabaseAsyncTask getFromDatabaseAsyncTask;
    /**
     * Backing list shared with the adapter; while a pending post is stored it sits at index 0, and
     * the cancel and success paths rely on this when they remove item 0.
     */
    private List<ActivityFeedsData> mActivityFeedsData = new ArrayList<>();
    private View mListHeader;
    private ProgressBar mPendingPostProgressBar;
    private ATCImageView mRefreshImageView;
    private ATCImageView mCloseImageView;
    private FloatingActionButton mNewPostFloatingActionButton;
    /**
     * Image file paths of the pending post, split from its newline-separated images field.
     */
    private ArrayList<String> mImagesPaths = new ArrayList<>();
    /**
     * Static, so the outcome of a background post outlives this fragment instance; initViews reads
     * it to choose the header state when the view is recreated.
     */
    public static int BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED;
    public static int APPLICATION_LAST_CLOSING_STATUS = ConstUtls.APPLICATION_CLOSED;
    /**
     * Holds the base64 image data that generateParameters reads; reSendPost replaces it with a
     * fresh instance for each resend that has images.
     */
    public ImageUtils imageUtils = new ImageUtils();
    private RelativeLayout mContainerRelativeLayout;
    /**
     * Stays a default Permissions object until onCreateView loads the first stored row.
     */
    private Permissions mPermissions = new Permissions();


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_feeds, container, false);
        getBaseActivity().setTitleForToolBar(R.string.activity_feeds_title);
        initViews(view);
        attachListeners();
        // The resend runs before the feed loads, so a post left pending earlier is retried as soon
        // as the view exists.
        if (getPendingPost() != null) {
            reSendPost();
        }

        // Guarded because onCreateView can run again for an instance that is still registered, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Getting permissions from database
        getBaseActivity().showProgressDialog();
        // Only the first permissions row is used; an empty table or a SQLException leaves the
        // default Permissions in place.
        try {
            if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
                mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve permissions from database: " + e.getMessage());
        }

        // A nonzero post_id extra, for example 42, loads only that post. Because 0 is the default
        // when the extra is absent, the full first page loads instead.
        if (getActivity().getIntent() != null && getActivity().getIntent().getIntExtra("post_id", 0) != 0) {
            getPostDetails(1, true, mPermissions, getActivity().getIntent().getIntExtra("post_id", 0));
        } else {
            getOnlineFeeds(1, true, mPermissions);
        }
        return view;
    }


    /**
     * Fetches one post by id and shows it as a first page. The result is appended to the current
     * list without clearing it or writing it to the cache, and a failure falls back to the cached
     * feed.
     */
    private void getPostDetails(final int pageNumber, final boolean isFirstIndex, final Permissions permissions, int postId) {
        NetworkManager.getInstance().getPostDetails(new Response.Listener<ActivityFeedsResponse>() {
            @Override
            public void onResponse(ActivityFeedsResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                // A total of 0 on the first index empties the list and detaches the adapter; on a
                // later index it leaves the list untouched.
                if (response.activityFeedsPosts.total > 0) {
                    mActivityFeedsData.addAll(response.activityFeedsPosts.activityFeedsData);
                    if (isFirstIndex) {
                        if (!ATCPrefManager.getPendingPost(getBaseActivity()).equals("")) {
                            mActivityFeedsData.add(0, getPendingPost());
                        }
                        onDataRefreshed(new ActivityFeedsAdapter(ActivityFeedsFragment.this, mActivityFeedsData, permissions, "activity_feeds", getActivity(), true), response.activityFeedsPosts.total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (isFirstIndex) {
                        clearScreen();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                if (isFirstIndex) {
                    getOfflineFeeds();
                }
                Logger.error(TAG, error.toString());
            }
        }, postId)
                .setTag(TAG);
    }

    /**
     * Loads one page of the feed. For page 1 (isFirstIndex) the response replaces both the cache
     * and the in-memory list, and a new adapter is built; for later pages the items are appended
     * and the existing adapter is notified. Volley delivers both listeners on the main thread.
     */
    void getOnlineFeeds(final int pageNumber, final boolean isFirstIndex, final Permissions permissions) {
        NetworkManager.getInstance().getActivityFeeds(new Response.Listener<ActivityFeedsResponse>() {
            @Override
            public void onResponse(ActivityFeedsResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                if (response.activityFeedsPosts.total > 0) {
                    if (isFirstIndex) {
                        // The cache holds only the latest first page; later pages are never
                        // persisted.
                        deleteAndUpdateActivityFeedsData(response.activityFeedsPosts.activityFeedsData);
                    }
                    if (isFirstIndex) {
                        mActivityFeedsData.clear();
                    }
                    mActivityFeedsData.addAll(response.activityFeedsPosts.activityFeedsData);
                    if (isFirstIndex) {
                        if (!ATCPrefManager.getPendingPost(getBaseActivity()).equals("")) {
                            // The pending post is read back from preferences and put on top, so it
                            // stays visible after a reload; for example, 10 fetched posts plus a
                            // pending one give 11 rows.
                            mActivityFeedsData.add(0, getPendingPost());
                        }
                        // Passes the server's total rather than the list size, so the pending row
                        // is not counted.
                        onDataRefreshed(new ActivityFeedsAdapter(ActivityFeedsFragment.this, mActivityFeedsData, permissions, "activity_feeds", getActivity(), true), response.activityFeedsPosts.total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (isFirstIndex) {
                        clearScreen();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                if (isFirstIndex) {
                    // Only a failed first page falls back to cached data; a failed later page
                    // keeps what is already shown.
                    getOfflineFeeds();
                }
                Logger.error(TAG, error.toString());
            }
        }, pageNumber).setTag(TAG);
    }

    /**
     * Replaces the cached feed in a background task by deleting all rows and then saving each item
     * in order. Any exception stops the loop, is logged and reports false, and onSuccess ignores
     * the result.
     */
    private void deleteAndUpdateActivityFeedsData(final ArrayList<ActivityFeedsData> data) {

        // The previous write is asked to stop before the newer page's write starts.
        if (saveDatabaseAsyncTask != null) {
            saveDatabaseAsyncTask.cancel(true);
        }

        // A new listener each time, so that it saves this call's data rather than the first call's.
        deleteUpdateAsyncTaskListener = null;
        if (deleteUpdateAsyncTaskListener == null) {
            deleteUpdateAsyncTaskListener = new SaveInDatabaseAsyncTask.Listener() {
                @Override
                public boolean doInBackground() {
                    boolean result;
                    try {
                        getDatabaseManager().deleteActivityFeedsData();
                        for (ActivityFeedsData feedItem : data) {
                            getDatabaseManager().saveActivityFeedsData(feedItem);
                        }
                        result = true;
                    } catch (Exception e) {
                        Logger.error(TAG, " Error while caching Activity feeds data  " + e.getMessage());
                        result = false;
                    }
                    return result;
                }

                @Override
                public void onSuccess(boolean databaseTransactionResult) {
                }
            };
        }
        saveDatabaseAsyncTask = new SaveInDatabaseAsyncTask(deleteUpdateAsyncTaskListener);
        saveDatabaseAsyncTask.execute();
    }

    /**
     * Reads the cached feed in a background task and hands it to populateOfflineFeeds on
     * completion. The listener is built once and reused, since unlike the save listener it
     * captures no per-call data.
     */
    private void getOfflineFeeds() {
        if (getFromDatabaseAsyncTask != null) {
            getFromDatabaseAsyncTask.cancel(true);
        }

        if (getFromDatabaseListener == null) {
            getFromDatabaseListener = new RetrieveListFromDatabaseAsyncTask.Listener() {
                @Override
                public List<?> doInBackground() {
                    List<?> result = null;
                    try {
                        result = getDatabaseManager().getActivityFeedsData();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onSuccess(List<?> activityFeedsData) {
                    // The activity can be gone by the time the read finishes, so the dialog is
                    // hidden only while it still exists.
                    if (getBaseActivity() != null) {
                        getBaseActivity().hideProgressDialog();
                    }
                    populateOfflineFeeds((List<ActivityFeedsData>) activityFeedsData);
                }
            };
        }
        // The dialog is shown again because the network error handler has just hidden it.
        getBaseActivity().showProgressDialog();
        getFromDatabaseAsyncTask = new RetrieveListFromDatabaseAsyncTask(getFromDatabaseListener);
        getFromDatabaseAsyncTask.execute();
    }

    /**
     * Replaces the list with the cached items and puts the pending post on top, passing the full
     * list size as the count; 5 cached posts plus a pending one give 6. When the cache is empty
     * the list is only cleared and no new adapter is set.
     */
    void populateOfflineFeeds(List<ActivityFeedsData> offlineData) {
        mActivityFeedsData.clear();
        if (offlineData.size() > 0) {
            mActivityFeedsData.addAll(offlineData);
            if (!ATCPrefManager.getPendingPost(getBaseActivity()).equals("")) {
                mActivityFeedsData.add(0, getPendingPost());
            }
            onDataRefreshed(new ActivityFeedsAdapter(ActivityFeedsFragment.this, mActivityFeedsData, mPermissions, "activity_feeds", getActivity(), true), mActivityFeedsData.size());
        }
    }

    /**
     * Empties the shared list and notifies the old adapter before detaching it from the list view.
     */
    void clearScreen() {
        mActivityFeedsData.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
    }

    @Override
    public void onLoadMorePages(int pageNumber) {
        // Passing false appends this page's items to the current list and leaves the cache alone.
        getOnlineFeeds(pageNumber, false, mPermissions);
    }

    @Override
    public void onSwipeToRefresh() {
        // Reloads page 1, which rebuilds the adapter and rewrites the cache.
        getOnlineFeeds(1, true, mPermissions);
    }

    @Override
    public void onSearch(String query) {
    }

    @Override
    public void onLowMemory() {
        // Cancels in-flight requests tagged with this fragment's TAG and stops event delivery.
        getBaseActivity().cancelRequest(TAG);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View v) {
        setListView((ListView) v.findViewById(R.id.template_ListView));
        setSwipeRefreshLayout((SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh));
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        // The header is inflated once here; showHidePendingPostbar later adds it to or removes it
        // from the list.
        mListHeader = getBaseActivity().getLayoutInflater().inflate(R.layout.pending_post_header_layout, null);
        mPendingPostProgressBar = (ProgressBar) mListHeader.findViewById(R.id.pb_post_progress);
        mRefreshImageView = (ATCImageView) mListHeader.findViewById(R.id.iv_resend_post);
        mCloseImageView = (ATCImageView) mListHeader.findViewById(R.id.iv_cancel_post);
        mNewPostFloatingActionButton = (FloatingActionButton) v.findViewById(R.id.fab_new_post);
        mContainerRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_container);
        // The static fields survive the view, so a recreated view shows the header in the state
        // matching the last known post outcome. POST_FAILED, and any status other than success or
        // in progress, counts as failed.
        switch (APPLICATION_LAST_CLOSING_STATUS) {
            case ConstUtls.APPLICATION_CLOSED:
                if (BACKGROUND_PROCESS_STATUS == ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS) {
                    showHidePendingPostbar(1); // Sending
                } else if (BACKGROUND_PROCESS_STATUS != ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED) {
                    showHidePendingPostbar(3); // Failed, can be resent
                } else {
                    showHidePendingPostbar(2); // Hidden
                }
                break;
            // When the status is APPLICATION_REMOVED the header stays hidden, whatever the post
            // status.
            case ConstUtls.APPLICATION_REMOVED:
                showHidePendingPostbar(2); // Hidden
                break;
            default:
                break;
        }

        setColor();
    }

    /**
     * Applies the colors from the ColorUtils singleton to the background and to the tint of the
     * new-post button.
     */
    void setColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mNewPostFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getInstance().getForegroundColor()));
    }

    /**
     * Sends the pending post asynchronously. Each outcome sets the static status and posts a
     * NewPostEvent, which onCreateNewPost handles to update the list and the header.
     */
    void createPost() {
        NetworkManager.getInstance().createPost(generateParameters(), new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED;
                EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED, getActivity()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_FAILED;
                EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_FAILED, getActivity()));
            }
        }).setTag(TAG);
    }

    /**
     * Builds the JSON body from the pending post's text and imageUtils.imgBase64, which holds one
     * or more base64 strings separated by commas; each one becomes an element of the images array.
     * For example, a value with two comma-separated parts yields an images array of length 2,
     * while a null or empty value leaves out the images key.
     */
    String generateParameters() {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonObject.addProperty("body", getPendingPost().body);
        if (imageUtils.imgBase64 != null && !imageUtils.imgBase64.equals("")) {
            if (imageUtils.imgBase64.contains(",")) {
                String[] imagesArray = imageUtils.imgBase64.split(",");
                for (String imageArray : imagesArray) {
                    jsonArray.add(imageArray);
                }
            } else {
                jsonArray.add(imageUtils.imgBase64);
            }
            jsonObject.add("images", jsonArray);
        }
        return jsonObject.toString();
    }

    /**
     * State 1 shows the header with a spinner, state 2 removes it, and state 3 shows it with the
     * resend and cancel buttons, but only while a pending post is stored; any other value does
     * nothing. The header-count checks treat this header as the list's only one, so repeated calls
     * never add it twice.
     */
    void showHidePendingPostbar(int postState) {
        switch (postState) {
            case 1:
                if (getListView().getHeaderViewsCount() == 0) {
                    getListView().addHeaderView(mListHeader);
                }
                mPendingPostProgressBar.setVisibility(View.VISIBLE);
                mRefreshImageView.setVisibility(View.INVISIBLE);
                mCloseImageView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (getListView().getHeaderViewsCount() == 1) {
                    getListView().removeHeaderView(mListHeader);
                }
                break;
            case 3:
                if (!ATCPrefManager.getPendingPost(getActivity()).equals("")) {
                    if (getListView().getHeaderViewsCount() == 0) {
                        getListView().addHeaderView(mListHeader);
                    }
                    mPendingPostProgressBar.setVisibility(View.INVISIBLE);
                    mRefreshImageView.setVisibility(View.VISIBLE);
                    mCloseImageView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Retries the stored pending post. When the post lists image paths, they are converted to
     * base64 into a fresh ImageUtils before createPost is called, because generateParameters reads
     * imgBase64 from it.
     */
    void reSendPost() {
        getPendingRequestImages();
        if (mImagesPaths != null && mImagesPaths.size() > 0) {
            imageUtils = new ImageUtils();
            imageUtils.imagesPaths = mImagesPaths;
            imageUtils.convertMuliImagesToBase64WithoutGlide(ConstUtls.IMG_MAX_WIDTH, ConstUtls.IMG_MAX_HEIGHT);
            createPost();
            showHidePendingPostbar(1);
        } else {
            createPost();
            if (getPendingPost() != null) {
                if (!getPendingPost().images.equals("")) {
                    showHidePendingPostbar(1);
                }
            }
        }
    }

    /**
     * Splits the images field on newlines; two paths on two lines give a list of 2. With no
     * pending post or no images, mImagesPaths keeps its previous contents.
     */
    void getPendingRequestImages() {
        if (getPendingPost() != null) {
            if (!getPendingPost().images.equals("")) {
                mImagesPaths = new ArrayList<>(Arrays.asList(getPendingPost().images.split("\n")));
            }
        }
    }

    @Override
    public void attachListeners() {
        mNewPostFloatingActionButton.setOnClickListener(this);
        mRefreshImageView.setOnClickListener(this);
        mCloseImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_new_post:
                // A new post can be started only with the createPost permission and while no post
                // is pending; with a pending post the tap does nothing.
                if (canCreatePost(mPermissions)) {
                    if (ATCPrefManager.getPendingPost(getBaseActivity()).equals("")) {
                        getActivity().startActivity(new Intent(getActivity(), NewPostActivity.class));
                    }
                } else {
                    new PermissionMessageFragment().show(getBaseActivity().getSupportFragmentManager(), "");
                }
                break;
            case R.id.iv_resend_post:
                // A resend is attempted only with connectivity. The status is set to in progress
                // so that a recreated view shows the sending header.
                if (getBaseActivity().checkConnectivity()) {
                    showHidePendingPostbar(1);
                    BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS;
                    reSendPost();
                }
                break;
            case R.id.iv_cancel_post:
                // Cancelling clears the stored post and drops row 0, which holds the pending post
                // while one is stored.
                ATCPrefManager.setPendingPost(getBaseActivity(), "");
                showHidePendingPostbar(2);
                mActivityFeedsData.remove(0);
                getListAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    boolean canCreatePost(Permissions permissions) {
        return permissions.createPost;
    }

    /**
     * Deserializes the pending post JSON from preferences on each call; an empty string means
     * there is none and yields null.
     */
    ActivityFeedsData getPendingPost() {
        ActivityFeedsData postItem = null;
        Gson gson = new Gson();
        String response = ATCPrefManager.getPendingPost(getBaseActivity());
        if (!response.equals("")) {
            postItem = gson.fromJson(response, ActivityFeedsData.class);
        }
        return postItem;
    }


    /**
     * In progress puts the stored post on top and shows the spinner. Success clears the stored
     * post, removes the top row only if it is flagged isPendingPost, hides the header and reloads
     * page 1. Failure keeps the stored post for resending, so the reload of page 1 shows it on top
     * again.
     */
    @Subscribe
    public void onCreateNewPost(ActivityFeedsEvent.NewPostEvent createPostEvent) {

        switch (createPostEvent.postStatus) {
            case ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS:
                ActivityFeedsData postItem = getPendingPost();
                if (null != postItem) {
                    mActivityFeedsData.add(0, postItem);
                }
                getListAdapter().notifyDataSetChanged();
                showHidePendingPostbar(1);
                break;
            case ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED:
                getBaseActivity().showToast(getString(R.string.new_post_successful_post));
                ATCPrefManager.setPendingPost(getBaseActivity(), "");
                // The emptiness check covers a list that was cleared by an empty reload.
                if (!mActivityFeedsData.isEmpty() && mActivityFeedsData.get(0).isPendingPost) {
                    mActivityFeedsData.remove(0);
                }
                if (getListAdapter() != null) {
                    getListAdapter().notifyDataSetChanged();
                }
                showHidePendingPostbar(2);
                onSwipeToRefresh();
                break;
            case ActivityFeedsEvent.NewPostEvent.POST_FAILED:
                getBaseActivity().showToast(getString(R.string.new_post_failed_post));
                if (!ATCPrefManager.getPendingPost(getActivity()).equals("")) {
                    showHidePendingPostbar(3);
                }
                getOnlineFeeds(1, true, mPermissions);
                break;
        }
    }

    /**
     * Reloads page 1 and closes the screen that sent the event; the event's context must be an
     * Activity for the cast to succeed.
     */
    @Subscribe
    public void onEditPost(ActivityFeedsEvent.EditPostEvent editPostEvent) {
        onSwipeToRefresh();
        ((Activity) editPostEvent.mContext).finish();
        getBaseActivity().showToast(getActivity().getString(R.string.success_msg_edit_post));
    }

    /**
     * A pending-request flag other than 1 updates the row at the event's position directly. With
     * the flag at 1 and a comment number other than 1, the row is found by post id and only the
     * first match is updated; if nothing matches, nothing changes. With a comment number of 1, the
     * event's position is used.
     */
    @Subscribe
    public void onCreateComment(ActivityFeedsEvent.CreateCommentEvent createCommentEvent) {
        if (createCommentEvent.mPendingRequestFlag != 1) {
            updateCommentCount(createCommentEvent.mPosition, createCommentEvent.mIncrementDecrementFlag);
        } else {
            if (createCommentEvent.mCommentNumber != 1) {
                for (int i = 0; i < mActivityFeedsData.size(); i++) {
                    if (mActivityFeedsData.get(i).id == createCommentEvent.mPostId) {
                        updateCommentCount(i, createCommentEvent.mIncrementDecrementFlag);
                        return;
                    }
                }
            } else {
                updateCommentCount(createCommentEvent.mPosition, createCommentEvent.mIncrementDecrementFlag);
            }
        }
    }

    /**
     * Any promotion reloads page 1 rather than updating a single row.
     */
    @Subscribe
    public void onPromotePost(ActivityFeedsEvent.PromotePostEvent promotePostEvent) {
        getOnlineFeeds(1, true, mPermissions);
    }

    /**
     * Follows the same lookup rules as onCreateComment and passes the event's decrement flag as
     * the direction.
     */
    @Subscribe
    public void onDeleteComment(ActivityFeedsEvent.DeleteCommentEvent deleteCommentEvent) {
        if (deleteCommentEvent.mPendingRequestFlag != 1) {
            updateCommentCount(deleteCommentEvent.mPosition, deleteCommentEvent.mDecrementFlag);
        } else {
            if (deleteCommentEvent.mCommentNumber != 1) {
                for (int i = 0; i < mActivityFeedsData.size(); i++) {
                    if (mActivityFeedsData.get(i).id == deleteCommentEvent.mPostId) {
                        updateCommentCount(i, deleteCommentEvent.mDecrementFlag);
                        return;
                    }
                }
            } else {
                updateCommentCount(deleteCommentEvent.mPosition, deleteCommentEvent.mDecrementFlag);
            }
        }
    }


    /**
     * Adds one to or subtracts one from the row's totalComments; any flag other than
     * INCREASE_COMMETS subtracts. A decrease at 0 is skipped: 0 with DECREASE_COMMETS stays 0 and
     * the adapter is not notified.
     */
    void updateCommentCount(int position, int incrementDecrementFlag) {
        if (!((mActivityFeedsData.get(position).totalComments == 0) && (incrementDecrementFlag == CommentsFragment.DECREASE_COMMETS))) {
            if (incrementDecrementFlag == CommentsFragment.INCREASE_COMMETS) {
                mActivityFeedsData.get(position).totalComments = mActivityFeedsData.get(position).totalComments + 1;
            } else {
                mActivityFeedsData.get(position).totalComments = mActivityFeedsData.get(position).totalComments - 1;
            }
            getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Cancels either background database task only while it is running; a task that has finished
     * or not yet started is left alone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (saveDatabaseAsyncTask != null) {
            if (saveDatabaseAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
                saveDatabaseAsyncTask.cancel(true);
        }

        if (getFromDatabaseAsyncTask != null) {
            if (getFromDatabaseAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
                getFromDatabaseAsyncTask.cancel(true);
        }
    }
}
