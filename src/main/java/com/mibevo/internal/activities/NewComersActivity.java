/*
 * Shows new colleagues built from stored pages of the current page type. Online, it requests the
 * page from the network, replaces the cached pages of that type in the local database, and then
 * rebuilds the list from the database. Offline, it uses the cached pages directly. Each page with
 * exactly three content entries becomes one NewComer for the adapter. Swipe-to-refresh reruns the
 * same fetch, and the swipe layout's spinner also serves as the progress indicator. Empty results
 * swap the list for an empty-state layout.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.NewComersAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.NewComer;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The activity is its own refresh listener and its own Volley response and error listener, so one
 * instance drives the whole fetch, store and display cycle.
 */
public class NewComersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        Response.ErrorListener, Response.Listener<PageDataResponse>
{
    /**
     * This is the number of content entries a page must have to become a NewComer, and it also
     * bounds the inner loop. A page with two or four entries is skipped.
     */
    private final int NEW_COMER_MAX_SIZE = 3;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mNewComersRecyclerView;
    /**
     * The page number sent with every request. It is static, so all instances share it, and
     * nothing here changes it from "1".
     */
    private static String sPageNumber = "1";
    private RelativeLayout mEmptyStateLayout;
    /**
     * This is the fallback toolbar title. onCreate replaces it with the stored page name, and it
     * is replaced again by the first page's name when pages arrive.
     */
    private String mTitle = "Welcome on board";
    /**
     * This page type is used for the network request, the cached-page lookup and the delete before
     * saving. It is static, so every instance shares it.
     */
    public static String pageType = "welcome";

    public NewComersActivity()
    { //compulsary empty constructor
    }

    @Override
    public void initViews()
    {
        findViewById(R.id.fragment_container).setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mNewComersRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_new_comers);
        mNewComersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNewComersRecyclerView.setHasFixedSize(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_to_refresh_layout);
        mEmptyStateLayout = (RelativeLayout)findViewById(R.id.rl_empty_new_commers);
    }

    public void setDefaultToolbarTitle()
    {
        setTitleForToolBar(mTitle);
    }

    @Override
    public void attachViewsListeners()
    {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comers);
        initViews();
        attachViewsListeners();

        try
        {
            // The title is loaded before getPages so the empty-state paths, which reuse mTitle,
            // show the stored page name. If this lookup throws, getPages is skipped and no content
            // is shown.
            mTitle = getDatabaseManager().getPageNameByPageType(pageType);
            getPages();
        }
        catch (SQLException e)
        {
            Logger.error(TAG, "Pages Request");
        }
    }

    private void getPages() throws SQLException
    {
        // The online branch hides the progress indicator in onResponse or onErrorResponse. The
        // offline branch hides it in onPagesReady or onEmptyPages.
        showProgress();

        if (isInternetAvailable())
        {
            // The request is tagged with TAG so that cancelRequest(TAG) in onDestroy can drop it.
            // Its result arrives in onResponse or onErrorResponse on this instance.
            NetworkManager.getInstance().getPage(pageType, sPageNumber, "", this, this).setTag(TAG);
        }
        else
        {
            // Offline, cached pages stand in for the network response, and the first page supplies
            // the toolbar title.
            ArrayList<Page> pages = getDatabaseManager().getListOfPagesByPageType(pageType);

            if (pages.isEmpty())
            {
                setTitleForToolBar(mTitle);
                onEmptyPages();
            }
            else
            {
                mTitle = pages.get(0).pageName;
                setTitleForToolBar(mTitle);
                onPagesReady();
            }
        }
    }

    private void onPagesReady()
    {
        hideProgress();
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyStateLayout.setVisibility(View.GONE);

        try
        {
            // The list is read back from the database, not taken from the response, so the online
            // and offline paths display the same stored data.
            ArrayList<Page> pages = getPagesByType();
            ArrayList<NewComer> newComers = extractNewComersFromPages(pages);
            mNewComersRecyclerView.setAdapter(new NewComersAdapter(newComers, this));
        }
        catch (SQLException e)
        {
            Logger.error(TAG, " " + e.getMessage());
        }
    }

    private ArrayList<Page> getPagesByType() throws SQLException
    {
        return getDatabaseManager().getListOfPagesByPageType("welcome");
    }

    private ArrayList<NewComer> extractNewComersFromPages(ArrayList<Page> listOfPages)
    {
        ArrayList<NewComer> newComers = new ArrayList<>();

        for (int i = 0; i < listOfPages.size(); i++)
        {
            // only pages with exactly avatar, title and position entries
            if (listOfPages.get(i).contentArrayList.size() == NEW_COMER_MAX_SIZE)
            {
                NewComer newComer = new NewComer();

                // Each entry fills the field that matches its kind. An entry of none of the three
                // kinds leaves that field unset, and a later entry of the same kind overwrites an
                // earlier one. For example, entries [image, title text, position text] set avatar,
                // title and position from their bodies.
                for (int j = 0; j < NEW_COMER_MAX_SIZE; j++)
                {
                    if (listOfPages.get(i).contentArrayList.get(j).isImage())
                    {
                        newComer.avatar = listOfPages.get(i).contentArrayList.get(j).body;
                    }
                    else if (listOfPages.get(i).contentArrayList.get(j).isTitleText())
                    {
                        newComer.title = listOfPages.get(i).contentArrayList.get(j).body;

                    }
                    else if (listOfPages.get(i).contentArrayList.get(j).isPositionText())
                    {
                        newComer.position = listOfPages.get(i).contentArrayList.get(j).body;
                    }
                }

                newComers.add(newComer);
            }
        }

        return newComers;
    }

    /**
     * Both the offline path and the online path call this when no pages exist. It hides the swipe
     * layout and shows the empty-state layout.
     */
    public void onEmptyPages()
    {
        hideProgress();
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mEmptyStateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Only a toast is shown. Whatever list or empty state was displayed before stays as it
        // was.
        hideProgress();
        showToast(getString(R.string.error_no_internet_connection));
    }

    @Override
    public void onResponse(PageDataResponse response)
    {
        hideProgress();

        // The empty state is chosen when the response has no page groups or when the first group
        // has no pages. Only the first group is ever used.
        if (!response.pageResponse.isEmpty())
        {
            if (!response.pageResponse.get(0).pageArrayList.isEmpty())
            {
                mTitle = response.pageResponse.get(0).pageArrayList.get(0).pageName;
                setTitleForToolBar(mTitle);
                try
                {
                    // Cached pages of this type are deleted before saving, so the stored set
                    // matches the response instead of keeping old pages. onPagesReady must run
                    // after savePages because it reads from the database. If an exception is
                    // caught here, the list is not updated.
                    getDatabaseManager().deletePageContent(pageType);
                    getDatabaseManager().savePages(response.pageResponse.get(0).pageArrayList);
                    onPagesReady();
                } catch (SQLException|NullPointerException e)
                {
                    Logger.error(TAG, " "+e.getMessage());
                }
            }
            else
            {
                setTitleForToolBar(mTitle);
                onEmptyPages();
            }
        }
        else
        {
            setTitleForToolBar(mTitle);
            onEmptyPages();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the page request tagged in getPages so that its callbacks do not reach this
        // destroyed activity.
        cancelRequest(TAG);
    }

    @Override
    public void showProgress()
    {
        showHideProgress(true);
    }

    @Override
    public void hideProgress()
    {
        showHideProgress(false);
    }

    private void showHideProgress(final boolean showHide)
    {
        // The null check covers calls made before initViews assigns the layout. Posting the change
        // defers setRefreshing to the view's message queue.
        if (mSwipeRefreshLayout != null)
        {
            mSwipeRefreshLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mSwipeRefreshLayout.setRefreshing(showHide);
                }
            });
        }
    }

    @Override
    public void onRefresh()
    {
        try
        {
            getPages();
        }
        catch (SQLException e)
        {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Builds an explicit intent with no extras. The screen relies on the static pageType.
     */
    public static void start(Context activity)
    {
        WeakReference<Context> contextWeakReference = new WeakReference<>(activity);
        Intent intent = new Intent(contextWeakReference.get(), NewComersActivity.class);
        contextWeakReference.get().startActivity(intent);
    }
}
