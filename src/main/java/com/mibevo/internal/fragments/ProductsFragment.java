/*
 * Lists pages of type "product". It loads them from the network when online and from the local
 * database otherwise, and lets the user search them through the toolbar's search item.
 * onCreateView reads permissions and the toolbar title from the database, then asks
 * getOnlineProducts for page 1. A successful page 1 replaces the cached products in the database
 * and in the shared mPage list, and a failure falls back to getOfflineProducts. Later pages and
 * search results append to that same mPage list, which every ProductsAdapter built here wraps.
 * isSearchMode decides whether further pages come from searchProducts or getOnlineProducts.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.adapters.ProductsAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductsFragment extends BaseListFragment implements MenuItemCompat.OnActionExpandListener {

  /**
   * Backing list shared with the current ProductsAdapter; it is cleared and refilled in place,
   * never replaced, so the adapter keeps seeing the same list.
   */
  private List<Page> mPage = new ArrayList<>();
  private RelativeLayout mNoProductsRelativeLayout;
  /**
   * Starts as an empty Permissions object and is replaced by the first stored activity-feed
   * permissions row when the database has one.
   */
  private Permissions mPermissions = new Permissions();
  /**
   * Last query given to onSearch, reused when further pages of search results are loaded.
   */
  private String mSearchText;
  /**
   * Set by a sent search and cleared by swipe-to-refresh; it routes onLoadMorePages and makes
   * collapsing the search item reload the plain list.
   */
  public boolean isSearchMode = false;
  private RelativeLayout mContainerRelativeLayout;
  /**
   * Page type used for the network request, the database queries and the cache deletion.
   */
  public static final String PAGE_TYPE="product";
  /**
   * Default toolbar title, overwritten by the page name stored in the database for PAGE_TYPE.
   */
  private String mTitle="Product";



  @Override
  public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pViewGroup, Bundle pBundle) {
    View view = pLayoutInflater.inflate(R.layout.fragment_products, pViewGroup, false);
    initViews(view);
    getBaseActivity().showSearch();

    // Both database reads share one try, so an SQLException from the permissions query skips the
    // title lookup and keeps the default title.
    try {
        if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
            mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
        }
        mTitle=getDatabaseManager().getPageNameByPageType(PAGE_TYPE);

    } catch (SQLException sqLexception) {
      Logger.error(TAG, "Could not retrieve permissions from database: " + sqLexception.getMessage());
    }
      // Set outside the try so the toolbar gets a title even when the database read failed.
      getBaseActivity().setTitleForToolBar(mTitle);

    // Offline, cached products are shown at once, so no progress dialog is opened.
    if (getBaseActivity().isInternetAvailable()) {
      getBaseActivity().showProgressDialog();
      getOnlineProducts(1, true);
    } else {
      getOfflineProducts();
    }

    return view;
  }

  private void getOfflineProducts() {
    //get the local products and set on list
    try {
      List<Page> pages = getDatabaseManager().getPageListByPageType(PAGE_TYPE, null, false);
      // Cleared before the size check so an empty cache leaves no old items in the shared list.
      mPage.clear();
        getBaseActivity().setTitleForToolBar(mTitle);
      if (pages.size() > 0) {
        mPage.addAll(pages);
        // Offline, the count passed to onDataRefreshed is the local list size, whereas online
        // loads pass the server total.
        onDataRefreshed(new ProductsAdapter(this, mPage, mPermissions, getActivity()), mPage.size());
      } else {
        mNoProductsRelativeLayout.setVisibility(View.VISIBLE);
        // An empty cache gives the same screen as clearScreen: the empty layout shown and search
        // hidden.
        getBaseActivity().hideSearch();
      }
    } catch (SQLException sqLexception) {
      Logger.error(TAG, "Products could not be retrieved from database");
    }
  }

  /**
   * Fetches one page with an empty query and tags the request with TAG so onLowMemory can cancel
   * it. isFirstPage decides whether the database cache is replaced, whether mPage is cleared
   * first, and whether a new adapter is built or the current one notified. For example, page 1
   * with total 25 deletes the cached products, saves each returned page, rebuilds the list and
   * passes 25 on, while page 2 only appends and notifies.
   */
  private void getOnlineProducts(int pPageNo, final boolean isFirstPage) {
      NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pPageNo),"", new Response.Listener<PageDataResponse>() {
          @Override
          public void onResponse(PageDataResponse response) {
              getBaseActivity().hideProgressDialog();
              getSwipeRefreshLayout().setRefreshing(false);

              // Only the first pageResponse element is read; a total of 0 empties the screen on
              // page 1 and changes nothing on a later page.
              if (response.pageResponse.get(0).total > 0) {

                  if (isFirstPage) {  //caching data
                      // delete data previously stored in database
                      try {
                          // Old products are deleted before saving so the cache holds only the
                          // latest first page; if saving fails partway, only the pages saved so
                          // far remain.
                          getDatabaseManager().deletePageContent(PAGE_TYPE);
                          for (int i = 0; i < response.pageResponse.get(0).pageArrayList.size(); i++) {
                              Page page = response.pageResponse.get(0).pageArrayList.get(i);
                              getBaseActivity().setTitleForToolBar(mTitle);
                              getDatabaseManager().savePage(page);
                          }
                      } catch (SQLException e) {
                          Logger.error(TAG, " Error while caching data " + e.getMessage());
                      }
                  }
                  if (isFirstPage) {
                      mPage.clear();
                  }
                  mPage.addAll(response.pageResponse.get(0).pageArrayList);
                  if (isFirstPage) {
                      // The server total is passed on, not the number of items in this page.
                      onDataRefreshed(new ProductsAdapter(ProductsFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                  } else {
                      // The adapter already wraps mPage, so after addAll a notification is enough.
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
              // Only a failed first page falls back to cached products; a failed later page keeps
              // what is already listed.
              if (isFirstPage) {
                  getOfflineProducts();
              }
              Logger.error(TAG, error.toString());
          }
      }).setTag(TAG);
  }


    /*
         method to search the products on the basis of query given in search bar
     */
    private void searchProducts(int pPageNo, final boolean isFirstPage, String query) {
        Log.d("onsearch", "onsearch");
        // Same flow as getOnlineProducts but with the query and without database caching, so
        // search results never replace the offline cache; a failed search only shows a toast and
        // does not fall back to cached products.
        NetworkManager.getInstance().getPage(PAGE_TYPE, String.valueOf(pPageNo), query, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);

                if (response.pageResponse.get(0).total > 0) {

                    if (isFirstPage) {
                        mPage.clear();
                    }
                    mPage.addAll(response.pageResponse.get(0).pageArrayList);
                    if (isFirstPage) {
                        onDataRefreshed(new ProductsAdapter(ProductsFragment.this, mPage, mPermissions, getActivity()), response.pageResponse.get(0).total);
                    } else {
                        getListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (isFirstPage) {
                        // An empty first page of results keeps the search item visible, unlike
                        // clearScreen.
                        clearScreenAfterSearch();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                getBaseActivity().hideProgressDialog();
                getSwipeRefreshLayout().setRefreshing(false);
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /*
        method to be called when no products will exist in database/server
     */
  void clearScreen() {
    // Notifies any current adapter about the emptied list before detaching it from the list view.
    mPage.clear();
    if (getListAdapter() != null) {
      getListAdapter().notifyDataSetChanged();
    }
    getListView().setAdapter(null);
    mNoProductsRelativeLayout.setVisibility(View.VISIBLE);
    getBaseActivity().hideSearch();
  }

    /*
    method to be called when no products will be retrieved from database/server after search
 */
    void clearScreenAfterSearch() {
        // Same steps as clearScreen except that the search item stays visible.
        mPage.clear();
        if (getListAdapter() != null) {
            getListAdapter().notifyDataSetChanged();
        }
        getListView().setAdapter(null);
        mNoProductsRelativeLayout.setVisibility(View.VISIBLE);
    }

  @Override
  public void onLoadMorePages(int pCurrentPage) {
        // Loads the next page of whichever list is showing, so paging through search results keeps
        // the same query.
        if (isSearchMode) {
            searchProducts(pCurrentPage, false, mSearchText);
        } else {
            getOnlineProducts(pCurrentPage, false);
        }
  }

  @Override
  public void onSwipeToRefresh() {
      // Clearing isSearchMode before collapsing means that if collapsing triggers
      // onMenuItemActionCollapse, it starts no second refresh.
      isSearchMode=false;
      getBaseActivity().collapseSearch();
      // Hidden before reloading; the response decides whether it shows again.
      mNoProductsRelativeLayout.setVisibility(View.GONE);
      getBaseActivity().showSearch();
      getOnlineProducts(1, true);
  }

  @Override
  public void initViews(View pView) {
    mNoProductsRelativeLayout = (RelativeLayout) pView.findViewById(R.id.rl_no_products_container);
    setListView((ListView) pView.findViewById(R.id.template_ListView));
    setSwipeRefreshLayout((SwipeRefreshLayout) pView.findViewById(R.id.swipeToRefresh));
    mContainerRelativeLayout = (RelativeLayout) pView.findViewById(R.id.rl_container);
    // Must come after mContainerRelativeLayout is found, because setColor reads it.
    setColor();
  }

  void setColor() {
    mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
  }

  @Override
  public void attachListeners() {

  }

    @Override
    public void onSearch(String query) {
        Log.d("onsearch", "onseardddddch");
        ((FeedsActivity) getActivity()).resideMenu.closeMenu();
        // Search needs the network; offline only a toast is shown and isSearchMode keeps its
        // previous value.
        if (getBaseActivity().isInternetAvailable()) {
            isSearchMode = true;
            getBaseActivity().showProgressDialog();
            mNoProductsRelativeLayout.setVisibility(View.GONE);
            getBaseActivity().showSearch();
            mSearchText = query;
            searchProducts(1, true, mSearchText);
        } else {
            getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
        }
    }


  @Override
  public void onLowMemory() {
    // Cancels pending requests tagged with TAG, which includes the product and search requests
    // sent here.
    getBaseActivity().cancelRequest(TAG);
    getBaseActivity().hideSearch();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    //search menu item
    MenuItem item = getBaseActivity().mMenu.findItem(R.id.search);
    // Registers this fragment for expand and collapse of the activity's search menu item.
    MenuItemCompat.setOnActionExpandListener(item,
    /*
        listener for menu item
     */
            this);
  }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search item expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing reloads only after a search; the progress dialog shown here is hidden by the
        // refresh's response or error.
        if (isSearchMode) {
            getBaseActivity().showProgressDialog();
            onSwipeToRefresh();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().showSearch();
    }

}
