/*
 * Runs the app's main screen: the activity feed sits at the bottom of the container, and each
 * side-menu fragment is pushed above it on the back stack after earlier ones are popped, so Back
 * from any of them returns to the feed. Menu clicks are routed on the page-type string stored as
 * each item's tag. The unread count is fetched on resume and on each NewNotificationEvent while
 * the screen is started; pending count requests carry TAG and are cancelled in onDestroy.
 * Notification extras are handled both in onCreate and in onNewIntent.
 */
package com.mibevo.internal.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.events.NewNotificationEvent;
import com.mibevo.internal.fragments.ActivityFeedsFragment;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.ContactGroupFragment;
import com.mibevo.internal.fragments.EventFragment;
import com.mibevo.internal.fragments.FollowUsFragment;
import com.mibevo.internal.fragments.MedicalNetworkFragment;
import com.mibevo.internal.fragments.MyDataCategoriesFragment;
import com.mibevo.internal.fragments.ProductsFragment;
import com.mibevo.internal.fragments.SettingFragment;
import com.mibevo.internal.fragments.SubPageListingActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.MyDataCategory;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.NotificationCountResponse;
import com.mibevo.internal.services.GcmRegistrationIntentService;
import com.mibevo.internal.services.LogoutIntentService;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ConstUtls;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Main screen: the activity feed in R.id.main_fragment, with a side menu built from the stored
 * top-level page types (plus feeds, profile and settings). Each item opens the screen or fragment
 * its page type names; the media centre and HR items show their sub-menu, the server menu that
 * WelcomeFacadeActivity stored in the database. The toolbar shows the unread
 * notifications count. Notification extras ("notification_type") open the screen they route to.
 */
public class FeedsActivity extends BaseActivity implements View.OnClickListener,
        MyDataCategoriesFragment.OnFragmentInteractionListener {

    /**
     * Side menu entry of the user's own profile (feeds and settings use ConstUtls' types).
     */
    private static final String PROFILE = "profile";
    /**
     * Built in initViews and attached to the activity; it is null before that.
     */
    public ResideMenu resideMenu;
    private TextView mNotificationsCountTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);
        initViews();
        attachViewsListeners();
        // The feed is committed without joining the back stack, so popBackStackToFeeds can empty
        // the stack and leave it in place; on recreation the restored feed is kept.
        if (savedInstanceState == null)
            addFragmentToBackStack(getSupportFragmentManager(), R.id.main_fragment, new ActivityFeedsFragment(), false, false);
        // Registers the device for push; updatetoken needs the session's token, which is set by now.
        startService(new Intent(this, GcmRegistrationIntentService.class));
        // Runs on every creation, including the first launch from a notification.
        openNotificationRoute(getIntent());
    }

    @Override
    public void initViews() {
        // The up arrow serves as the side-menu button; see onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mNotificationsCountTextView = (TextView) findViewById(R.id.tv_notifications_count);
        resideMenu = new ResideMenu(this);
        resideMenu.attachToActivity(this);
        // Fixed items come first, then one per stored page type in the order the database returns
        // them.
        addMenuItem(R.drawable.icon_news, getString(R.string.activity_feeds_title), ConstUtls.ACTIVITY_FEEDS);
        addMenuItem(R.drawable.avatar, getString(R.string.view_profile_title), PROFILE);
        addMenuItem(R.drawable.icon_about, getString(R.string.side_menu_settings), ConstUtls.SETTING);
        try {
            // If the read fails, only the three fixed items are shown.
            for (PageType pageType : getDatabaseManager().getListOfPageType())
                addMenuItem(pageType.icon, pageType.name, pageType.type);
        } catch (SQLException e) {
            Logger.error(TAG, "Could not read the menu: " + e.getMessage());
        }
    }

    /**
     * The page type is kept as the view's tag; onClick reads it back to decide what to open.
     */
    private void addMenuItem(int icon, String title, String type) {
        ResideMenuItem item = new ResideMenuItem(this, icon, title);
        item.setTag(type);
        item.setOnClickListener(this);
        resideMenu.addMenuItem(item, ResideMenu.DIRECTION_LEFT);
    }

    @Override
    public void attachViewsListeners() {
        mNotificationsCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedsActivity.this, NotificationsListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back, for example after the notifications
        // list.
        getNotificationCount();
    }

    /**
     * Opens what the side menu item's page type names.
     */
    @Override
    public void onClick(View view) {
        // The menu is closed before navigating, whichever item was chosen.
        resideMenu.closeMenu();
        String type = (String) view.getTag();
        // A type with no case, such as an unknown page type, only closes the menu.
        switch (type) {
            case ConstUtls.ACTIVITY_FEEDS:
                popBackStackToFeeds();
                break;
            case PROFILE:
                ViewProfileActivity.start(ATCPrefManager.getUserId(this), this);
                break;
            case ConstUtls.SETTING:
                openMenuFragment(new SettingFragment());
                break;
            case "about":
                OverviewActivity.start(this, "about");
                break;
            case "contact":
                openMenuFragment(new ContactGroupFragment());
                break;
            case "follow":
                openMenuFragment(new FollowUsFragment());
                break;
            // Both types share the sub-page listing; the sub-menu is passed under "human_resource"
            // for either type, together with the type itself.
            case "media_center":
            case "human_resources":
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("human_resource", getSubMenu(type));
                bundle.putString(SubPageListingActivity.PAGE_TYPE_MENU, type);
                SubPageListingActivity subPageListing = new SubPageListingActivity();
                subPageListing.setArguments(bundle);
                openMenuFragment(subPageListing);
                break;
            case "event":
                openMenuFragment(new EventFragment());
                break;
            case "product":
                openMenuFragment(new ProductsFragment());
                break;
            case "medicalnetwork":
                openMenuFragment(new MedicalNetworkFragment());
                break;
            case "myschedule":
                MyScheduleActivity.start(this);
                break;
            case "data":
                openMenuFragment(MyDataCategoriesFragment.newInstance());
                break;
            case "logout":
                LogoutIntentService.startActionLogout(this);
                break;
        }
    }

    /**
     * The active children of the page type's menu entry, in the server's order, as
     * WelcomeFacadeActivity stored them.
     */
    private ArrayList<MenuModel> getSubMenu(String type) {
        // Looks up the menu id of the type, then its children; a failure in either step gives an
        // empty list, so the listing opens with no entries.
        try {
            return getDatabaseManager().getMenuListByPageId(getDatabaseManager().getMenuId(type));
        } catch (SQLException | IndexOutOfBoundsException e) {
            Logger.error(TAG, "No sub menu for " + type);
            return new ArrayList<>();
        }
    }

    /**
     * Popping first keeps at most one menu fragment on the stack above the feed; the pop and the
     * new transaction run in the order they were queued.
     */
    private void openMenuFragment(Fragment fragment) {
        popBackStackToFeeds();
        openFragment(fragment);
    }

    public void openFragment(Fragment fragment) {
        // Added to the back stack, so Back returns to what was shown before.
        addFragmentToBackStack(getSupportFragmentManager(), R.id.main_fragment, fragment, false, true);
    }

    /**
     * Leaves only the activity feed.
     */
    public void popBackStackToFeeds() {
        // Any open search is collapsed and hidden first; fragments that want it call showSearch
        // again.
        hideSearch();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Called before a profile replaces the feed: its toolbar has no search.
     */
    public void changeToolbarFragment() {
        hideSearch();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike BaseActivity, where home means Back, the home button opens the left menu
            // here.
            resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes Back for itself; only a closed one lets the fragments or the activity
        // go back.
        if (resideMenu.isOpened())
            resideMenu.closeMenu();
        else
            super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(MyDataCategory item) {
        // The category's id is passed next to the category itself.
        MyDataCategoryDetailActivity.start(this, item, item.getId());
    }

    /**
     * Search queries go to the list fragment on screen; notification intents open their route.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Search queries arrive here because the search view's searchable info names this
        // activity's component.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            // Other fragments ignore the query.
            if (fragment instanceof BaseListFragment)
                ((BaseListFragment) fragment).onSearch(intent.getStringExtra(SearchManager.QUERY));
        } else {
            openNotificationRoute(intent);
        }
    }

    /**
     * GcmReceiver sends "personal_event", "schedule" and "data" (with its "route_id") here.
     */
    private void openNotificationRoute(Intent intent) {
        String notificationType = intent.getStringExtra("notification_type");
        // Any other or missing type opens nothing; for "data" the route id must be a number
        // string.
        if ("personal_event".equals(notificationType))
            PersonalEventsActivity.start(this);
        else if ("schedule".equals(notificationType))
            MyScheduleActivity.start(this);
        else if ("data".equals(notificationType))
            MyDataCategoryDetailActivity.start(this, null, Integer.parseInt(intent.getStringExtra("route_id")));
    }

    //region Notifications count
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNotification(NewNotificationEvent event) {
        // Delivered only between onStart and onStop, while BaseActivity is registered with the
        // bus.
        getNotificationCount();
    }

    private void getNotificationCount() {
        // Offline, the badge keeps its last value.
        if (!isInternetAvailable())
            return;
        NetworkManager.getInstance().getNotificationCount(new Response.Listener<NotificationCountResponse>() {
            @Override
            public void onResponse(NotificationCountResponse response) {
                // The count text is written as received.
                mNotificationsCountTextView.setText(response.count);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(TAG, String.valueOf(error));
            }
        }).setTag(TAG);
    }
    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending count requests so no result reaches a destroyed screen.
        cancelRequest(TAG);
    }
}
