/*
 * Shows a grid of sub-menu entries passed in through the fragment arguments and opens a matching
 * screen when an entry is tapped. onCreateView reads the menu list and page type from the
 * arguments, looks up the toolbar title in the local database, then builds the grid in initViews.
 * A tap dispatches on the entry's type string to start an activity. The magazine entry instead
 * fetches page data over the network and opens each website link it finds in a browser. The same
 * menu list backs the adapter, the click handler and the news screen.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.BirthdayActivity;
import com.mibevo.internal.activities.CareerActivity;
import com.mibevo.internal.activities.CurrencyConverterActivity;
import com.mibevo.internal.activities.GreetingCardsActivity;
import com.mibevo.internal.activities.LibraryContainerActivity;
import com.mibevo.internal.activities.NewComersActivity;
import com.mibevo.internal.activities.NewsActivity;
import com.mibevo.internal.activities.OverviewActivity;
import com.mibevo.internal.activities.PersonalEventsActivity;
import com.mibevo.internal.activities.TrainingActivity;
import com.mibevo.internal.activities.YourVoiceActivity;
import com.mibevo.internal.adapters.HumanResourceAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ContentBody;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SubPageListingActivity extends BaseFragment {

    /**
     * Argument key for the page type, which also serves as the key for the database title lookup.
     */
    public static final String PAGE_TYPE_MENU = "type";
    /**
     * Holds the most recent website link built from a magazine response; each link found
     * overwrites it.
     */
    String url;
    GridView mGridView;
    LinearLayout mLinearContainer;
    /**
     * Read from the "human_resource" argument; grid positions index straight into this list
     * because the adapter is built from it.
     */
    ArrayList<MenuModel> mSubMenuHr;
    private ArrayList CountryList = new ArrayList<>();
    String TYPE;
    /**
     * Starts empty, so the toolbar shows an empty title if the database lookup throws.
     */
    private String mTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_human_resource, container,
                false);
        // The fragment must be created with an arguments bundle, since getArguments() returns null
        // otherwise.
        mSubMenuHr = getArguments().getParcelableArrayList(
                "human_resource");
        filterMenuByAppRole(mSubMenuHr);
        TYPE = getArguments().getString(PAGE_TYPE_MENU);
        // On SQLException the title keeps its previous value and the screen is still built.
        try {
            mTitle = getDatabaseManager().getPageNameByPageType(TYPE);
        } catch (SQLException exception) {
            Logger.error(TAG, "exception");
            exception.printStackTrace();
        }
        getBaseActivity().setTitleForToolBar(mTitle);
        initViews(v);
        attachListeners();
        return v;
    }

    private void filterMenuByAppRole(ArrayList<MenuModel> mSubMenuHr) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void initViews(View v) {
        mGridView = (GridView) v.findViewById(R.id.grid_view);
        // Zero spacing both ways places the tiles edge to edge over the gradient container.
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mLinearContainer = (LinearLayout) v.findViewById(R.id.lin_container);
        // Vertical gradient running from the current foreground color at the top to the background
        // color at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ColorUtils.getInstance().getForegroundColor(),
                getResources().getColor(R.color.background_color)});
        gradientDrawable.setCornerRadius(0f);
        mLinearContainer.setBackgroundDrawable(gradientDrawable);
        // The adapter receives the same list instance the click handler reads, so a tapped
        // position maps to the right entry.
        mHumanResourceAdapter = new HumanResourceAdapter(getActivity(),
                mSubMenuHr);
        mGridView.setAdapter(mHumanResourceAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type not listed here does nothing on tap; a null type throws, as a String
                // switch does on null. The news, insider and press types share one news screen and
                // differ only by the type passed.
                switch (mSubMenuHr.get(position).type) {
                    case "birthday":
                        BirthdayActivity.start(getContext());
                        break;
                    case "personal_events":
                        PersonalEventsActivity.start(getContext());
                        break;
                    case "training":
                        TrainingActivity.start(getContext(), "training");
                        break;
                    case "career":
                        CareerActivity.start(getContext(), "career");
                        break;
                    case "welcome":
                        NewComersActivity.start(getContext());
                        break;
                    case "employee_book":
                        OverviewActivity.start(getContext(), "employee_book");
                        break;
                    case "magazine":
                        // The progress dialog shown here is hidden by both the success and the
                        // error listener of the request.
                        if (getBaseActivity().isInternetAvailable()) {
                            getBaseActivity().showProgressDialog();
                            openMagazineLinks(1);
                        } else {
                            getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                        }
                        break;
                    case "currency":
                        CurrencyConverterActivity.start(getContext());
                        break;
                    case "greeting_card":
                        GreetingCardsActivity.start(getContext());
                        break;
                    case "news":
                        openNewsActivity("news");
                        break;
                    case "insider":
                        openNewsActivity("insider");
                        break;
                    case "press":
                        openNewsActivity("press");
                        break;
                    case "library":
                        openLibraryActivity("library");
                        break;
                    case "voices":
                        YourVoiceActivity.start(getContext(), "voices");
                        break;
                }
            }
        });


    }

    /**
     * Requests the given page of "magazine" content, with an empty string and 0 as the remaining
     * arguments. The request is tagged with this fragment's TAG so it can be looked up or
     * cancelled by that tag.
     */
    private void openMagazineLinks(int currentPage) {
        NetworkManager.getInstance()
                .getPageContact("magazine", String.valueOf(currentPage), "", 0
                        , new Response.Listener<PageDataResponse>() {
                            @Override
                            public void onResponse(PageDataResponse response) {
                                getBaseActivity().hideProgressDialog();
                                // Only the first element of pageResponse is read, so the response
                                // must contain at least one. Every website-type body across all of
                                // its pages opens its own browser intent.
                                for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                                    Page page = response.pageResponse.get(0).pageArrayList.get(i);
                                    for (ContentBody content : page.contentArrayList) {
                                        if (content.isWebsiteText()) {
                                            url = content.body;
                                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                                url = "http://" + url;
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(browserIntent);
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Every Volley error, not just a lost connection, is reported to
                                // the user with the no-internet message.
                                getBaseActivity().hideProgressDialog();
                                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                                Logger.error(TAG, error.toString());
                            }
                        })
                .setTag(TAG);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void attachListeners() {
    }

    /**
     * Assigned in initViews and set on the grid there.
     */
    private HumanResourceAdapter mHumanResourceAdapter;

    /**
     * The news screen receives the full menu list along with the type that was tapped.
     */
    void openNewsActivity(String type) {
        NewsActivity.start(getContext(), mSubMenuHr, type);
    }

    void openLibraryActivity(String type) {
        LibraryContainerActivity.start(getContext(), type);
    }

}
