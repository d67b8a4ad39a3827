/*
 * Shows the activity-feed posts of one user, whose id comes from the "USER_ID" argument, paged
 * from the network with no offline copy. onCreateView registers the fragment with the default
 * EventBus, reads permissions, then loads page 1 through getUserPosts. Swiping reloads page 1, and
 * further pages append to mActivityFeedsData, the list each new ActivityFeedsAdapter wraps. An
 * EditPostEvent reloads the posts and finishes the activity that sent it.
 */
package com.mibevo.internal.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.ActivityFeedsAdapter;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ActivityFeedsResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFeedsFragment extends BaseListFragment {

  private Permissions mPermissions = new Permissions();
  private List<ActivityFeedsData> mActivityFeedsData = new ArrayList<>();
  private RelativeLayout mNoFeedsRelativeLayout;
  /**
   * User id from the fragment arguments, reused for refreshes and further pages.
   */
  private int mId;
  private RelativeLayout mContainerRelativeLayout;

  @Override
  public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pViewGroup, Bundle pBundle) {


    View view = pLayoutInflater.inflate(R.layout.fragment_profile_feeds, pViewGroup, false);
    getBaseActivity().showProgressDialog();
    initViews(view);

    // The check avoids a second registration, for which EventBus throws.
    if (!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }

    try {
      if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
        mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
      }

      // Read inside the try, so an SQLException from the permissions query skips it and mId stays
      // 0.
      mId = this.getArguments().getInt("USER_ID");
    } catch (SQLException sqLexception) {
      Logger.error(TAG, "Could not retrieve permissions from database: " + sqLexception.getMessage());
    }

    // The progress dialog shown above is hidden by either callback of this request.
    getUserPosts(1, mId, true, mPermissions);

    return view;
  }

  /*
      method to retrieve posts of single user
   */
  void getUserPosts(int pPageNo, int pUserId, final boolean isFirstPage, final Permissions permissions) {
    // With a total above 0, page 1 clears the list and builds a new adapter with the server total,
    // and later pages append and notify. A total of 0 empties the screen only on page 1. Any
    // error, on any page, shows the empty layout and a toast.
    NetworkManager.getInstance().getUserPost(new Response.Listener<ActivityFeedsResponse>() {
      @Override
      public void onResponse(ActivityFeedsResponse response) {
        getBaseActivity().hideProgressDialog();
        getSwipeRefreshLayout().setRefreshing(false);

        if (response.activityFeedsPosts.total > 0) {

          if (isFirstPage) {
            mActivityFeedsData.clear();
          }
          mActivityFeedsData.addAll(response.activityFeedsPosts.activityFeedsData);
          if (isFirstPage) {
            onDataRefreshed(new ActivityFeedsAdapter(ProfileFeedsFragment.this, mActivityFeedsData, permissions, "user_feeds", getActivity(), false), response.activityFeedsPosts.total);
          } else {
            getListAdapter().notifyDataSetChanged();
          }
        } else {
          if (isFirstPage) {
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
        mNoFeedsRelativeLayout.setVisibility(View.VISIBLE);
      }
    }, pUserId, pPageNo).setTag(TAG);
  }


  @Override
  public void onLoadMorePages(int pCurrentPage) {
    getUserPosts(pCurrentPage, mId, false, mPermissions);
  }

  @Override
  public void onSwipeToRefresh() {
    // Hidden before reloading; the response or error decides whether it shows again.
    mNoFeedsRelativeLayout.setVisibility(View.GONE);
    getUserPosts(1, mId, true, mPermissions);
  }

  @Override
  public void onLowMemory() {
    getBaseActivity().cancelRequest(TAG);
    // After this, edit events no longer reach the fragment.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onSearch(String query) {
    //there is no search implementation here
  }

  @Subscribe
  public void onEditPost(ActivityFeedsEvent.EditPostEvent activityFeedsEvent) {
    // Reloads page 1 of the user's posts; the sender's context must be an Activity for the cast
    // below.
    onSwipeToRefresh();
    /*
       finishing the activity that sent the edit event
     */
    ((Activity) activityFeedsEvent.mContext).finish();
    getBaseActivity().showToast(getActivity().getString(R.string.success_msg_edit_post));
  }

  @Override
  public void initViews(View pView) {
    setListView((ListView) pView.findViewById(R.id.template_ListView));
    setSwipeRefreshLayout((SwipeRefreshLayout) pView.findViewById(R.id.swipeToRefresh));
    mNoFeedsRelativeLayout = (RelativeLayout) pView.findViewById(R.id.rl_no_feeds_container);
    mContainerRelativeLayout=(RelativeLayout)pView.findViewById(R.id.rl_container);
    // Must come after mContainerRelativeLayout is found, because setColor reads it.
    setColor();
  }
  void setColor() {
    mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
  }
  @Override
  public void attachListeners() {

  }


  void clearScreen() {
    mActivityFeedsData.clear();
    // Notifies any current adapter about the emptied list before detaching it; unlike the products
    // screen, no search item is touched.
    if (getListAdapter() != null) {
      getListAdapter().notifyDataSetChanged();
    }
    getListView().setAdapter(null);
    mNoFeedsRelativeLayout.setVisibility(View.VISIBLE);
  }
}
