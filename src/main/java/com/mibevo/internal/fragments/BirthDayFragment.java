/*
 * Shows birthday pages in a list under a header whose text comes from the title of a page that has
 * no content. onCreateView builds the views, adds the header to the list and reads the toolbar
 * title from the database. It then loads from the network when the activity reports a connection,
 * and from the database cache otherwise. Both load paths copy the title of each content-less page
 * into the header and drop that page from the list. They then fill the shared mPage list and hand
 * it to a new BirthDayAdapter. A first online page also saves its pages to the database, which the
 * offline path later reads back.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.BirthDayAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BirthDayFragment extends BaseFragment {


    /**
     * Header row inflated in onCreateView; its tv_birthday view shows the title of the
     * content-less page.
     */
    View header;
    public static final String PAGE_TYPE = "birthday";
    private ATCImageView mBirthDayImageView;
    private ATCTextView mBirthDayTextView;
    private ListView mListGroup;
    private BirthDayAdapter mBirthDayAdapter;
    /**
     * Backing list passed to every BirthDayAdapter built by setListAdapter; a first-page or
     * offline load clears it before refilling.
     */
    private ArrayList<Page> mPage = new ArrayList<>();
    private RelativeLayout mNoContactUsRelativeLayout, mContainerRelativeLayout;
    /**
     * Fallback title, kept when the database lookup of the page name throws.
     */
    private String mTitle = "Birthdays";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_birthday, container, false);
        initViews(view);
        // The header and mBirthDayTextView are set up before either load path runs, because both
        // paths write the header text and then call setListAdapter after the header is already on
        // the list.
        header = inflater.inflate(R.layout.list_header_new_birthday, null, false);
        mBirthDayTextView = (ATCTextView)header.findViewById(R.id.tv_birthday);
        mListGroup.addHeaderView(header);
        try
        {
            mTitle =  getDatabaseManager().getPageNameByPageType(PAGE_TYPE);
        }
        catch (SQLException sqlex)
        {
            Logger.error(TAG, "exception");
            sqlex.printStackTrace();
        }
        // Runs even after a failed lookup, in which case the default title is shown.
        getBaseActivity().setTitleForToolBar(mTitle);
        if (getBaseActivity().isInternetAvailable())
        {
            getBaseActivity().showProgressDialog();
            // Only page 1 is requested, as a first page, so its results replace mPage and build a
            // new adapter.
            getOnlineBirthDay(1, true);
        }
        else
            getOfflineBirthDays();
        return view;
    }

    /**
     * pageNumber is sent as text; isFirstPage decides whether results are cached, clear
     * the old items and get a new adapter.
     */
    private void getOnlineBirthDay(int pageNumber, final boolean isFirstPage) {
        // Sends the page type, the page number as text, an empty string and 0. The request is
        // tagged with TAG, which Volley's cancelAll can match.
        NetworkManager.getInstance().getPageContact(PAGE_TYPE, String.valueOf(pageNumber), "", 0, new Response.Listener<PageDataResponse>()
                {

                    @Override
                    public void onResponse(PageDataResponse response) {
                        getBaseActivity().hideProgressDialog();
                        // An empty pageResponse leaves the list as it was; the online path shows
                        // no empty state.
                        if(response.pageResponse.size() > 0)
                        {
                            if(isFirstPage)
                            {
                                try
                                {
                                    // Only the first pageResponse entry is read. Stepping i back
                                    // after a removal keeps the next page from being skipped. For
                                    // example, with A (no content) at index 0 and B at index 1,
                                    // removing A moves B to index 0, and i-- followed by i++
                                    // checks index 0 again.
                                    for(int i=0;i<response.pageResponse.get(0).pageArrayList.size();i++)
                                    {
                                        Page model = response.pageResponse.get(0).pageArrayList.get(i);
                                        // A page without content carries the header text
                                        if(model.contentArrayList.isEmpty()){
                                            // With several content-less pages, each one overwrites
                                            // the header text, so the title of the last one stays.
                                            mBirthDayTextView.setText(response.pageResponse.get(0).pageArrayList.get(i).title);
                                            response.pageResponse.get(0).pageArrayList.remove(i);
                                            i--;
                                        }

                                        //Cache data.
                                        getDatabaseManager().savePage(model);
                                    }
                                }
                                catch (SQLException e)
                                {
                                    // A failed save ends the loop, so pages after it are neither
                                    // cached nor checked for header text, yet they are still added
                                    // to the list below.
                                    Logger.error(TAG, " Error while caching data " + e.getMessage());
                                }
                            }
                            // A first-page load replaces the list; any other page would be
                            // appended.
                            if(isFirstPage)
                                mPage.clear();
                            mPage.addAll(response.pageResponse.get(0).pageArrayList);

                            if(isFirstPage)
                            {
                                // An adapter is created only for the first page.
                                setListAdapter();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getBaseActivity().hideProgressDialog();
                        getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                        // Every failure hides the dialog and shows the toast; only first-page
                        // failures are logged.
                        if(isFirstPage)
                        {
                            Logger.error(TAG, error.toString());
                        }
                    }
                }).setTag(TAG);

    }

    private void setListAdapter()
    {
        // A new adapter is built over mPage on each call rather than updating the old one.
        mBirthDayAdapter= new BirthDayAdapter(mPage,getActivity());
        mListGroup.setAdapter(mBirthDayAdapter);
    }


    private void getOfflineBirthDays() {
        try
        {

            List<Page> birthdayPages = getDatabaseManager().getPageListByPageType(PAGE_TYPE, null, false);
            mPage.clear();
            getBaseActivity().setTitleForToolBar(mTitle);
            // An empty cache shows rl_no_contacts_container and sets no adapter.
            if(birthdayPages.size() > 0)
            {
                // mPage is filled after header pages are removed from birthdayPages, so header
                // pages stay out of the adapter's list offline.
                for(int i=0;i<birthdayPages.size();i++)
                {
                    if(birthdayPages.get(i).contentArrayList.isEmpty()){
                        mBirthDayTextView.setText(birthdayPages.get(i).title);
                        // As in the online loop, the index steps back so that a page directly
                        // following a removed one is still checked.
                        birthdayPages.remove(i);
                        i--;
                    }
                }
                mPage.addAll(birthdayPages);
                setListAdapter();
            }
            else
                mNoContactUsRelativeLayout.setVisibility(View.VISIBLE);
        }
        catch (SQLException e)
        {
            // A failed read happens before mPage is cleared, so mPage keeps its contents and no
            // adapter is set.
            Logger.error(TAG, "Products could not be retrieved from database");
        }
    }

    @Override
    public void onLowMemory() {

    }


    @Override
    public void initViews(View view) {
        mNoContactUsRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_no_contacts_container);
        mBirthDayImageView = (ATCImageView)view.findViewById(R.id.iv_header_image);
        mListGroup = (ListView)view.findViewById(R.id.listview);
        mContainerRelativeLayout = (RelativeLayout)view.findViewById(R.id.rl_container);
        // setColor needs mContainerRelativeLayout, so it runs after the lookups.
        setColor();
    }

    @Override
    public void attachListeners() {

    }

    /**
     * Paints the container with the shared background color from ColorUtils.
     */
    void setColor()
    {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

}
