/*
 * Lists notifications fetched over the network, with swipe-to-refresh and an admin button that
 * opens SendAdminNotificationActivity. Each fetch first cancels earlier requests tagged TAG and
 * then issues a new one. onResponse shows the list, or an empty-state view for an empty result. A
 * network error or having no connection also leads to the empty state. Whether the admin button
 * shows depends on the first stored feed-permissions record.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.NotificationsListAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Notification;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.NotificationsListResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.List;

public class NotificationsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, Response.ErrorListener,
        Response.Listener<NotificationsListResponse>
{
    private RecyclerView mNotificationsRecyclerView;
    private RelativeLayout mNoNotificationsEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mSendAdminNotificationImageView;

    @Override
    public void initViews()
    {
        findViewById(R.id.fl_notifications).setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        setTitleForToolBar(getString(R.string.title_notifications));
        mSendAdminNotificationImageView = (ImageView)findViewById(R.id.iv_send_admin_notification);

        // If any of the caught exceptions occurs, the button keeps its visibility from the layout
        // and the screen goes on loading.
        try
        {
            if (isAdmin())
            {
                mSendAdminNotificationImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                mSendAdminNotificationImageView.setVisibility(View.GONE);
            }
        }
        catch (SQLException|NullPointerException|IndexOutOfBoundsException e)
        {
            Logger.error(TAG, e.getMessage());
        }


        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_to_refresh_layout);
        mNotificationsRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_notifications);
        mNoNotificationsEmptyView = (RelativeLayout)findViewById(R.id.rl_empty_notifications);
        mNotificationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNotificationsRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void attachViewsListeners()
    {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSendAdminNotificationImageView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_list);
        initViews();
        attachViewsListeners();
        // The first load uses the same method as onRefresh, so both follow one path.
        getNotificationsList();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending tagged request so that no callback reaches the destroyed activity.
        NetworkManager.getInstance().cancelAllRequests(TAG);
    }

    /**
     * Overrides the base connectivity check with isInternetAvailable.
     */
    @Override
    public boolean checkConnectivity()
    {
        return isInternetAvailable();
    }

    /**
     * Besides showing the empty view, this hides and disables the swipe layout, stops the spinner
     * and cancels pending tagged requests.
     */
    private void onEmptyNotifications()
    {
        mNoNotificationsEmptyView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setClickable(false);
        mSwipeRefreshLayout.setRefreshing(false);
        NetworkManager.getInstance().cancelAllRequests(TAG);
    }

    /**
     * A new adapter is built for each result set instead of updating the old one.
     */
    private void onNotificationsReady(List<Notification> notificationsList)
    {
        mNoNotificationsEmptyView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        NetworkManager.getInstance().cancelAllRequests(TAG);
        mNotificationsRecyclerView.setAdapter(new NotificationsListAdapter(notificationsList, this));
    }

    private void getNotificationsList()
    {
        if (!isInternetAvailable())
        {
            onEmptyNotifications();
            showToast(getString(R.string.notifications_no_internet_connection));
        }
        else
        {
            // Cancelling first keeps at most one tagged notifications request in flight, so a
            // repeated swipe replaces the earlier fetch instead of adding a second.
            NetworkManager.getInstance().cancelAllRequests(TAG);
            NetworkManager.getInstance().getNotificationsList(this, this).setTag(TAG);
            // Posted to the layout's message queue, so the spinner is switched on after the
            // current work on the UI thread finishes.
            mSwipeRefreshLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onResponse(NotificationsListResponse response)
    {
        // The spinner is stopped before choosing between the list and the empty state. Both
        // helpers also stop it again.
        mSwipeRefreshLayout.setRefreshing(false);

        if (response.notifications.isEmpty())
        {
            onEmptyNotifications();
        }
        else
        {
            onNotificationsReady(response.notifications);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Any Volley error leads to the same empty state as an empty list, and no toast is shown.
        mSwipeRefreshLayout.setRefreshing(false);
        onEmptyNotifications();
    }

    @Override
    public void onRefresh()
    {
        getNotificationsList();
    }

    private void startSendAdmin()
    {

        Intent intent = new Intent(this, SendAdminNotificationActivity.class);
        startActivity(intent);

    }


    @Override
    public void onClick(View v)
    {
        // Only the admin-notification button is registered with this listener, so this is the only
        // id handled.
        switch (v.getId())
        {
            case R.id.iv_send_admin_notification:
                startSendAdmin();
                break;

        }

    }

    public boolean isAdmin() throws SQLException
    {
        // Only the first permissions record is read. An empty list throws
        // IndexOutOfBoundsException, which the caller in initViews catches.
        Permissions permission = getDatabaseManager().getActivityFeedsPermissions().get(0);
        // The admin flag of that single record alone decides whether initViews shows the send
        // button.
        return permission.admin;
    }
}
