package com.mibevo.internal.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mibevo.internal.R;
import com.mibevo.internal.events.InvalidTokenEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.services.LogoutIntentService;
import com.mibevo.internal.utilities.NetworkStateHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.sql.SQLException;
import java.util.List;

/**
 * Base of every screen: the toolbar (R.id.toolbar_main, title in R.id.tv_toolbar_title) found in
 * setContentView, the search item of the options menu, the progress view (R.id.progress_view) and
 * progress dialog, toasts, the connectivity check, the shared ORMLite DatabaseManager, and the
 * forced log-out when a request reports an invalid token. Subclasses call initViews and
 * attachViewsListeners themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This is the runtime subclass's name, so log lines and the request tags that subclasses
     * cancel with cancelRequest(TAG) name the concrete screen.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * The options menu; null until onCreateOptionsMenu has run.
     */
    public Menu mMenu;
    /**
     * Null until getDatabaseManager is first called. A non-null value means one helper reference
     * is held, and onDestroy releases it once.
     */
    private DatabaseManager mDatabaseManager;
    private Toolbar mToolbar;
    private View mProgressView;
    /**
     * What fragments asked for with showSearch/hideSearch, applied when the menu is created.
     */
    private boolean mSearchVisible;
    protected ProgressDialog mProgressDialog;

    public abstract void initViews();

    public abstract void attachViewsListeners();

    @Override
    public void setContentView(int layoutResID) {
        // super runs first, so the toolbar and progress view exist before they are looked up.
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // Layouts without R.id.toolbar_main get no support action bar from here.
        if (toolbar != null)
            setToolbar(toolbar);
        findProgressView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events such as onInvalidToken reach a
        // screen only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        hideProgressDialog();
        if (mDatabaseManager != null) {
            // OpenHelperManager counts references, and each getHelper needs exactly one
            // releaseHelper. Nulling the field stops a second release.
            OpenHelperManager.releaseHelper();
            mDatabaseManager = null;
        }
    }

    /**
     * A 401 (or a 404 with a body) means the session is no longer valid: the user is logged out,
     * which clears the local data and opens the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvalidToken(InvalidTokenEvent event) {
        Logger.error(TAG, event.MESSAGE);
        LogoutIntentService.startActionLogout(this);
    }

    /**
     * Gets the helper lazily; it is released in onDestroy.
     */
    public DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null)
            mDatabaseManager = OpenHelperManager.getHelper(this, DatabaseManager.class);
        return mDatabaseManager;
    }

    /**
     * Returns null when the page types cannot be read.
     */
    public List<PageType> getAllPageTypeFromDb() {
        try {
            return getDatabaseManager().getAllPageTpe();
        } catch (SQLException e) {
            Logger.error(TAG, "Could not read page types: " + e.getMessage());
            return null;
        }
    }

    public boolean isInternetAvailable() {
        return NetworkStateHelper.canConnect(this);
    }

    /**
     * Tells the user when there is no connection.
     */
    public boolean checkConnectivity() {
        boolean connected = isInternetAvailable();
        if (!connected)
            showToast(getString(R.string.error_no_internet_connection));
        return connected;
    }

    /**
     * Fragments ask for permissions through their activity (ActivityCompat), so such an answer is
     * handed on to them; answers to a fragment's own request (high bits set) reach it through super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes from a fragment's own request carry the fragment's index from bit 16 up. Only
        // codes below 65536 are forwarded, to every non-null fragment: 65541 >> 16 is 1, so that
        // code is not forwarded.
        if (requestCode >> 16 == 0 && getSupportFragmentManager().getFragments() != null)
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment != null)
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void cancelRequest(String tag) {
        NetworkManager.getInstance().cancelAllRequests(tag);
    }

    public boolean isPhone() {
        // The smallest width ignores orientation. A 360dp device counts as a phone; a 600dp one
        // does not.
        return getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    //region Toolbar
    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        setSupportActionBar(toolbar);
        // The title is shown in tv_toolbar_title when the toolbar has one.
        getSupportActionBar().setDisplayShowTitleEnabled(toolbar.findViewById(R.id.tv_toolbar_title) == null);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setTitleForToolBar(String title) {
        // With no toolbar, or no tv_toolbar_title in it, the activity title is set instead;
        // setToolbar left that title enabled for this case.
        TextView titleView = mToolbar == null ? null : (TextView) mToolbar.findViewById(R.id.tv_toolbar_title);
        if (titleView != null)
            titleView.setText(title);
        else
            setTitle(title);
    }

    public void setTitleForToolBar(int titleId) {
        setTitleForToolBar(getString(titleId));
    }

    public void setToolbarTitle(int titleId) {
        setTitleForToolBar(titleId);
    }

    /**
     * The toolbar home button acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled here so that every screen's home arrow behaves like the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Search
    /**
     * The search item is hidden unless a fragment called showSearch. Queries come back to the
     * activity as ACTION_SEARCH intents.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        // Applies what showSearch or hideSearch recorded before the menu existed.
        searchItem.setVisible(mSearchVisible);
        // Stored last. Until then, showSearch and hideSearch only record the flag.
        mMenu = menu;
        return true;
    }

    public void showSearch() {
        mSearchVisible = true;
        if (mMenu != null)
            mMenu.findItem(R.id.search).setVisible(true);
    }

    public void hideSearch() {
        // Collapsing first closes an expanded search view before its item is hidden.
        collapseSearch();
        hideSearchWithoutCollapsing();
    }

    public void hideSearchWithoutCollapsing() {
        mSearchVisible = false;
        if (mMenu != null)
            mMenu.findItem(R.id.search).setVisible(false);
    }

    public void collapseSearch() {
        if (mMenu != null)
            MenuItemCompat.collapseActionView(mMenu.findItem(R.id.search));
    }
    //endregion

    //region Progress and messages
    /**
     * Looks the progress view up again, for fragments that bring their own.
     */
    public void findProgressView() {
        // Null when the layout has no progress_view; showProgress and hideProgress then do
        // nothing.
        mProgressView = findViewById(R.id.progress_view);
    }

    public void showProgress() {
        if (mProgressView != null)
            mProgressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (mProgressView != null)
            mProgressView.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        // One dialog per activity, created on first use and reused. It is not cancelable, so Back
        // cannot dismiss it while work runs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // Repeated calls do not show it twice.
        if (!mProgressDialog.isShowing())
            mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public void showProgressAndHideKeyboard() {
        showProgressDialog();
        hideKeyboard();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view, the keyboard is left as it is.
        if (view != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void displayError(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
    //endregion

    //region Fragments
    /**
     * Replaces the container's content with the fragment, tagged (and, when added to the back
     * stack, named) with its class name. A null manager means the support fragment manager.
     */
    public void addFragmentToBackStack(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                       boolean allowStateLoss, boolean addToBackStack) {
        FragmentManager manager = fragmentManager != null ? fragmentManager : getSupportFragmentManager();
        // Two fragments of the same class get the same tag and back-stack name.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        // commitAllowingStateLoss also works after onSaveInstanceState, where commit would throw.
        // The change may then be lost if the activity is recreated.
        if (allowStateLoss)
            transaction.commitAllowingStateLoss();
        else
            transaction.commit();
    }

    public void addDetailsFragmentToBackStack(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                              boolean allowStateLoss, boolean addToBackStack) {
        addFragmentToBackStack(fragmentManager, containerId, fragment, allowStateLoss, addToBackStack);
    }
    //endregion
}
