/*
 * Shows a library screen as a tab strip over a view pager with photo, video and document tabs,
 * coloured from the shared ColorUtils palette. onCreateView inflates the layout, initViews finds
 * the pager, tabs and container and builds an adapter, and setViewsValues fills that adapter and
 * attaches it to the pager. Pages of the "library" type can be read from the local database or
 * fetched from the network. Each page's image is sorted into the photos or video list by its
 * title, fetched pages are saved to the database, and a failed fetch falls back to the stored
 * pages.
 */
package com.mibevo.internal.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.LibraryDetailsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseFragment {

    private LibraryDetailsAdapter mLibraryAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Neither image list is cleared anywhere in this class, so each load appends to whatever
     * earlier loads added.
     */
    ArrayList<String> photos = new ArrayList<>();
    ArrayList<String> video = new ArrayList<>();
    /**
     * Holds the pages from the last successful database read and is cleared just before the new
     * ones are copied in.
     */
    private List<Page> mPage = new ArrayList<>();
    String title = "Library";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        initViews(view);
        setViewsValues();
        return view;
    }


    @Override
    public void onLowMemory() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so it looks the same views up again from the inflated root and
        // builds a new adapter, replacing the references that initViews stored.
        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager_library);
        mTabLayout = (TabLayout) getView().findViewById(R.id.tab_library);
        mLibraryAdapter = new LibraryDetailsAdapter(getBaseActivity()
                .getSupportFragmentManager());
        mTabLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mTabLayout.setTabTextColors(ColorStateList.valueOf(ColorUtils.getInstance().getForegroundColor()));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initViews(View view) {

        // Used only to take the palette background, so it is kept as a local.
        RelativeLayout mRLContainerLibrary = (RelativeLayout) view.findViewById(R.id.rl_library_container);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager_library);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_library);
        mLibraryAdapter = new LibraryDetailsAdapter(getBaseActivity()
                .getSupportFragmentManager());
        mRLContainerLibrary.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    /**
     * If the query throws SQLException, mPage and the image lists keep their previous contents and
     * the pager is not set up again; only the error is logged.
     */
    private void getOfflineLibrary() {
        try {
            List<Page> pageListByPageType = getDatabaseManager().getPageListByPageType("library", null, false);
            mPage.clear();
            // Both branches call setViewsValues, so the pager is set up whether or not any library
            // page was stored.
            if (pageListByPageType.size() > 0) {
                mPage.addAll(pageListByPageType);
                for (int i = 0; i < mPage.size(); i++) {

                    // Pages titled "null" hold photos, all others videos
                    if (mPage.get(i).title.equals("null")) {
                        photos.add(mPage.get(i).image);
                    } else {
                        video.add(mPage.get(i).image);
                    }
                }
                setViewsValues();
            } else {
                setViewsValues();
            }

        } catch (SQLException e) {
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void attachListeners() {

    }

    private void getOnlineLibrary(int pageNo, boolean isFirstPage) {
        // The request carries TAG, so a cancelRequest(TAG) call can drop it while it is pending.
        NetworkManager.getInstance().getPage("library", String.valueOf(pageNo), "", new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse getPagesResponse) {
                getBaseActivity().hideProgressDialog();

                // Only the first entry of pageResponse is read; an empty page list skips straight
                // to setting up the pager.
                if (getPagesResponse.pageResponse.get(0).pageArrayList.size() > 0) {
                    try {
                        for (int i = 0; i < getPagesResponse.pageResponse.get(0).pageArrayList.size(); i++) {
                            Page page = getPagesResponse.pageResponse.get(0).pageArrayList.get(i);
                            // Each page is saved before it is sorted, so the database copy is what
                            // getOfflineLibrary reads after a later network failure.
                            getDatabaseManager().savePage(page);
                            if (getPagesResponse.pageResponse.get(0).pageArrayList.get(i).title.equals("null")) {
                                photos.add(getPagesResponse.pageResponse.get(0).pageArrayList.get(i).image);
                            } else {
                                video.add(getPagesResponse.pageResponse.get(0).pageArrayList.get(i).image);
                            }
                        }

                    } catch (SQLException e) {
                        // A save failure ends the loop, so pages after the failing one are neither
                        // saved nor sorted, while those before it stay in the lists.
                        Logger.error(TAG, " Error while caching data " + e.getMessage());
                    }
                }
                setViewsValues();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // Any network error falls back to the pages stored by earlier successful fetches
                // before the toast is shown.
                getOfflineLibrary();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    private void setViewsValues() {
        setUpViewPager();
    }

    private void setUpViewPager() {
        // setUpPagerAdapter always returns false, so the pager and tabs are always linked and the
        // hiding branch is never taken.
        if (!setUpPagerAdapter(mLibraryAdapter)) {
            mViewPager.setAdapter(mLibraryAdapter);
            // TabLayout builds one tab for each adapter page, taking the tab labels from the
            // adapter's page titles.
            mTabLayout.setupWithViewPager(mViewPager);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the tabs in a fixed order of photos, videos, then documents, and that order sets the
     * tab order; a true result would make setUpViewPager hide the pager.
     */
    private boolean setUpPagerAdapter(LibraryDetailsAdapter adapter) {

        adapter.addFragment(AlbumsFragment.newInstance(), getString(R.string.title_photo_library));
        adapter.addFragment(VideoFragment.newInstance(), getString(R.string.title_video_library));
        adapter.addFragment(DocumentsFragment.newInstance(), getString(R.string.title_documents_library));
        return false;
    }
}
