/*
 * Binds a list of feed items to rows of one inflated layout that holds a post card, a news card, a
 * product card and an event card, and shows one of them according to the item's post type string.
 * getDataRow reuses each row's ViewHolder, which fills the views, stores the item's list position
 * as the tag of each clickable view, and routes all their clicks to this adapter. onClick reads
 * that tag back to find the item, checks the pending flag and the Permissions flags, and then does
 * one of three things: opens a detail screen, fetches a page over the network with an offline
 * database fallback, or sends a like, delete or promote request. Like and promote changes are
 * written to the item before the request is sent, undone in the error callbacks, and then shown by
 * notifyDataSetChanged.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.activities.FeedsGalleryActivity;
import com.mibevo.internal.activities.FeedsGalleryPhotoActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.activity_details.CommentsActivity;
import com.mibevo.internal.activities.activity_details.EditPostActivity;
import com.mibevo.internal.activities.activity_details.LikesActivity;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.fragments.ActivityFeedsFragment;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.ViewProfileFragment;
import com.mibevo.internal.fragments.dialog.PermissionMessageFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.GalleryPhoto;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.utilities.Utilities;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every clickable view in every row, so one onClick serves the
 * whole list and tells rows apart only by view id and the position stored in the view's tag.
 */
public class ActivityFeedsAdapter extends GenericAdapter<ActivityFeedsData> implements View.OnClickListener {
    /**
     * FEEDS is the value sent under the parent-fragment key to every screen opened from here, so
     * those screens can tell they were started from the feed.
     */
    public static final int FEEDS = 1;
    public static final int NEWS = 2;
    public static final int PRODUCTS = 3;
    public static final int EVENTS = 4;
    public static final int GREETING_CARDS = 5;
    /**
     * Keys for Bundle and Intent extras shared with the screens this adapter opens; the receiving
     * screens must read the same strings.
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String PENDING_REQUEST_FLAG = "pending_request_flag";
    public static final String POST_BODY = "postBody";
    public static final String TOTAL_LIKES = "totalLikes";
    public static final String POST_POSITION = "post_position";
    public static final String POST_ROLES = "postRoles";
    public static final String PARENT_FRAGMENT = "parent_fragment";
    public static final String IMAGES_COUNT = "images_count";
    public static final String POST_ID = "postId";

    /**
     * Used for log lines and passed to setTag on the page-fetch and like requests, which in Volley
     * lets a request queue cancel those requests together by this tag.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The weak reference is used only as the Glide lifecycle owner when images load; all other
     * fragment access goes through the strong field below.
     */
    private final WeakReference<BaseListFragment> baseListFragmentWeakReference;

    private boolean mFeedsStatus = false;
    private boolean mNewsStatus = false;
    private boolean mProductsStatus = false;
    private boolean mEventsStatus = false;
    private boolean promotedIsNOTSuccessed;

    /**
     * Strong reference used to reach the hosting BaseActivity for dialogs, toasts, connectivity
     * checks and the database, and to reach resources for the like icons.
     */
    BaseListFragment fragment;
    /**
     * Permission flags that gate deleting, liking, viewing likes and comments, promoting and
     * showing post roles; they are read without a null check, so this must be non-null.
     */
    private Permissions mPermissions;

    /**
     * When false, tapping a post owner's name or avatar opens nothing (greeting cards still open
     * their own screen).
     */
    boolean enableViewProfile;
    /**
     * Compared with "activity_feeds" when a news row is bound, to decide whether that card shows a
     * promote icon, so it must be non-null for lists that contain news items.
     */
    private String mPageType;
    /**
     * Cast to BaseActivity by the news, product and event fetchers, so it must be a BaseActivity
     * whenever those cards can be tapped; it is also used for preferences, intents and database
     * helpers.
     */
    private Context mContext;

    /**
     * The superclass receives the fragment's activity and the list. isViewingEnabled becomes
     * enableViewProfile, which controls whether tapping a post owner opens a profile.
     */
    public ActivityFeedsAdapter(BaseListFragment fragment, List<ActivityFeedsData> dataList, Permissions permissions, String pageType, Context context, boolean isViewingEnabled) {

        // The superclass gets the fragment's activity, while intents and the BaseActivity casts
        // use the separately passed context.
        super(fragment.getActivity(), dataList);
        this.baseListFragmentWeakReference = new WeakReference<>(fragment);
        this.fragment = fragment;

        mPermissions = permissions;
        mPageType = pageType;
        mContext = context;
        enableViewProfile = isViewingEnabled;
    }

    /**
     * Uses the usual convertView recycling: a new row is inflated only when none is offered, and
     * its ViewHolder is kept in the row's tag. A recycled row keeps every setting from its earlier
     * item, so populateRow must set again each view it touches.
     */
    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {

        ActivityFeedsData activityFeedsData = dataList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feeds_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Records the bound position on the holder; the click handlers instead use the per-view
        // tags that populateRow sets.
        viewHolder.mPosition = position;

        viewHolder.populateRow(activityFeedsData, position);

        return convertView;
    }

    // Image URLs are stored as a single newline-separated string
    int getImagesCount(String imagesList) {
        // Counts URLs by counting newline separators plus one, because n separators split the
        // string into n+1 pieces. Tracing "a\nb\nc": after the first cut "b\nc" leaves count 2,
        // after the second "c" leaves count 3, and the loop ends. An empty string returns 1 and
        // "a\n" returns 2; populateRow calls this only for a non-empty string.
        int count = 1;

        while (imagesList.indexOf("\n") != -1) {
            imagesList = imagesList.substring(imagesList.indexOf("\n") + 1);
            ++count;
        }

        return count;
    }

    /**
     * Returns the text before the first newline, or the whole string if there is none; for example
     * "a\nb" gives "a". The post card, the greeting card screen and the image thumbnail all use
     * this first URL.
     */
    String getFirstImage(String imagesList) {

        if (imagesList.indexOf("\n") >= 0)
            imagesList = imagesList.substring(0, imagesList.indexOf("\n"));

        return imagesList;
    }

    /**
     * Wraps each newline-separated URL in its own GalleryPhoto, keeping the order, for the gallery
     * screens. String.split drops trailing empty pieces, so "a\nb\n" gives two photos.
     */
    private ArrayList<GalleryPhoto> getImagesArray(String imagesList) {

        ArrayList<GalleryPhoto> imagesArray = new ArrayList<>();
        GalleryPhoto galleryPhoto;

        String[] images = imagesList.split("\n");

        for (String image : images) {

            galleryPhoto = new GalleryPhoto();
            galleryPhoto.setPhotoUrl(image);
            imagesArray.add(galleryPhoto);
        }


        return imagesArray;
    }


    /**
     * Every branch finds its item with dataList.get on the Integer position that populateRow or
     * setLikesCommentsViewsValues stored in the clicked view's tag. That tag reflects the latest
     * binding, so after a delete the positions are right only once the list has been redrawn.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Falls through on purpose: tapping the owner name and tapping the avatar do the same
            // thing.
            case R.id.tv_post_title:

            case R.id.iv_post_avatar: {

                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                // Greeting cards have no owner profile, so a tap on their heading opens the card
                // screen instead.
                if (mActivityFeedsData.postType.equals("greeting_card")) {
                    onGreetingCardClicked(mActivityFeedsData);

                } else {

                    Logger.error(TAG, "View Profile");


                    // The bundle is used only when the profile is shown as a fragment; the
                    // standalone screen gets only the user id.
                    Bundle bundle = new Bundle();
                    bundle.putInt(PARENT_FRAGMENT, FEEDS);
                    bundle.putInt(PROFILE_ID, mActivityFeedsData.userId);

                    ViewProfileFragment mViewProfileFragment = new ViewProfileFragment();
                    mViewProfileFragment.setArguments(bundle);
                    // Profiles open only when the adapter was built with viewing enabled: inside
                    // FeedsActivity as a fragment, elsewhere on their own screen.
                    if (enableViewProfile && !(fragment.getBaseActivity() instanceof FeedsActivity)) {
                        ViewProfileActivity.start(mActivityFeedsData.userId, mActivity);
                    } else if (enableViewProfile) {
                        ((FeedsActivity) fragment.getBaseActivity()).changeToolbarFragment();
                        ((FeedsActivity) fragment.getBaseActivity()).openFragment(mViewProfileFragment);
                    }
                }
            }
            break;

            // Pending posts get no menu. The current user's id is read again from the offline
            // database on each tap, to decide which menu items to show.
            case R.id.iv_post_menu: {

                if (!dataList.get((int) view.getTag()).isPendingPost) {
                    PopupMenu popupMenu = new PopupMenu(mActivity, view);
                    popupMenu.getMenuInflater().inflate(R.menu.post_update_delete_menu, popupMenu.getMenu());

                    // Stays -1 if the profile lookup fails, so the ownership check below fails
                    // unless the post's userId is itself -1.
                    int mProfileId = -1;

                    try {
                        mProfileId = fragment.getBaseActivity().getDatabaseManager().getOfflineProfileData(ATCPrefManager.getUserId(mContext)).id;
                    } catch (SQLException sqlException) {
                        Logger.error(TAG, "Could not retrieve profile data: " + sqlException.getMessage());
                    }

                    // The owner sees both menu items. Other users with delete permission see only
                    // item 1. Other users without it get the menu's default visibility from the
                    // resource, and the popup is still shown.
                    if (dataList.get((int) view.getTag()).userId == mProfileId) {

                        popupMenu.getMenu().getItem(0).setVisible(true);
                        popupMenu.getMenu().getItem(1).setVisible(true);

                    } else {
                        if (canDeletePost(mPermissions)) {

                            popupMenu.getMenu().getItem(0).setVisible(false);
                            popupMenu.getMenu().getItem(1).setVisible(true);

                        }
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // Picks the action by comparing the item title with the localised
                            // string resources, so the menu resource titles must use exactly these
                            // strings.
                            if (menuItem.getTitle().toString().equals(mActivity.getString(R.string.activity_feeds_menu_edit_post))) {

                                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                                Intent intent = new Intent(mContext, EditPostActivity.class);
                                intent.putExtra(POST_ID, mActivityFeedsData.id);
                                intent.putExtra(POST_BODY, mActivityFeedsData.body);
                                intent.putExtra(POST_ROLES, mActivityFeedsData.assignedRole);
                                // The full newline-separated images string is sent under the
                                // IMAGES_COUNT key, not a number.
                                intent.putExtra(IMAGES_COUNT, mActivityFeedsData.images);
                                mContext.startActivity(intent);

                            } else if (menuItem.getTitle().toString().equals(mActivity.getString(R.string.activity_feeds_menu_delete_post))) {

                                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());

                                Logger.debug(TAG, "Click to delete the post" + String.valueOf(mActivityFeedsData.id));
                                // The position is taken from the tag at tap time, and the item at
                                // that index is removed if the server accepts the delete.
                                deletePost(mActivityFeedsData.id, (int) view.getTag());
                            }

                            return true;
                        }
                    });

                    popupMenu.show();
                }
            }

            break;

            // Opens the likes list only if the post is not pending, the user may view likes,
            // checkConnectivity returns true and the post has at least one like. Without
            // permission a message dialog is shown; with zero likes or no connectivity nothing
            // happens.
            case R.id.tv_like_text: {

                if (!dataList.get((int) view.getTag()).isPendingPost) {

                    if (canViewLikes(mPermissions)) {

                        if (fragment.getBaseActivity().checkConnectivity()) {

                            ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());

                            if (mActivityFeedsData.totalLikes != 0) {

                                Intent intent = new Intent(mContext, LikesActivity.class);
                                intent.putExtra(POST_ID, mActivityFeedsData.id);
                                intent.putExtra(TOTAL_LIKES, mActivityFeedsData.totalLikes);
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        showPermissionMessage();
                    }
                }
            }
            break;

            // Passes the post id, its list position and the fragment's BACKGROUND_PROCESS_STATUS
            // value as read at tap time to the comments screen.
            case R.id.ll_comment_container: {

                if (!dataList.get((int) view.getTag()).isPendingPost) {
                    if (canViewComment(mPermissions)) {

                        Intent intent = new Intent(mContext, CommentsActivity.class);
                        intent.putExtra(POST_ID, dataList.get((int) view.getTag()).id);
                        intent.putExtra(POST_POSITION, (int) view.getTag());
                        intent.putExtra(PENDING_REQUEST_FLAG, ActivityFeedsFragment.BACKGROUND_PROCESS_STATUS);
                        mContext.startActivity(intent);
                    } else {
                        showPermissionMessage();
                    }
                }
            }
            break;

            // Liking updates the item first. The like flag and count change, the row is redrawn,
            // and the request is sent; likePost and dislikePost undo the change if the request
            // fails.
            case R.id.iv_like_icon: {

                if (!dataList.get((int) view.getTag()).isPendingPost) {


                    if (canLikePost(mPermissions)) {

                        if (fragment.getBaseActivity().checkConnectivity()) {

                            ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());

                            // A userLike of 0 means not liked; any other value is treated as liked
                            // and leads to a dislike.
                            if (dataList.get((int) view.getTag()).userLike == 0) {

                                flipLikeFlag(true, (int) view.getTag());
                                increaseDecreaseLikeCount(true, (int) view.getTag());
                                likePost(mActivityFeedsData.id, (int) view.getTag());

                            } else {

                                flipLikeFlag(false, (int) view.getTag());
                                increaseDecreaseLikeCount(false, (int) view.getTag());
                                dislikePost(mActivityFeedsData.id, (int) view.getTag());
                            }


                            // Redraws right away, so the icon and count change before the server
                            // answers.
                            notifyDataSetChanged();
                        }
                    } else {
                        showPermissionMessage();
                    }
                }
            }
            break;

            // Greeting cards open their own screen. Otherwise a post with more than one URL opens
            // the gallery, and a post with one URL opens the single-photo screen. Both get a fresh
            // list built by getImagesArray and are allowed to download.
            case R.id.iv_post_image: {

                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                if (mActivityFeedsData.postType.equals("greeting_card")) {
                    onGreetingCardClicked(mActivityFeedsData);

                } else {

                    if (getImagesArray(mActivityFeedsData.images).size() > 1) {
                        Intent intent = new Intent(mContext, FeedsGalleryActivity.class);
                        intent.putExtra("gallery_photos", getImagesArray(mActivityFeedsData.images));
                        intent.putExtra("can_download", true);
                        mContext.startActivity(intent);

                    } else {
                        Intent intent = new Intent(mContext, FeedsGalleryPhotoActivity.class);
                        intent.putExtra("gallery_photos", getImagesArray(mActivityFeedsData.images));
                        intent.putExtra("can_download", true);
                        mContext.startActivity(intent);
                    }

                }
            }
            break;

            // All four promote icons share this handler, so posts, news, products and events
            // promote the same way.
            case R.id.iv_news_promote:
            case R.id.iv_events_promote:
            case R.id.iv_post_promote:
            case R.id.iv_product_promote: {
                if (!dataList.get((int) view.getTag()).isPendingPost) {

                    if (canPromotePost(mPermissions)) {

                        ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());

                        if (mActivityFeedsData != null) {
                            // A promoted value of 0 means not promoted. The flag is set before the
                            // request, and promotePost or unPromotePost restore it if the request
                            // fails.
                            if (mActivityFeedsData.promoted == 0) {
                                promotePost(mActivityFeedsData);
                                flipPromoteIcon(true, mActivityFeedsData);
                            } else {
                                unPromotePost(mActivityFeedsData);
                                flipPromoteIcon(false, mActivityFeedsData);
                            }
                        }

                        // Redraws before the request ends, so the promote icon's tint changes at
                        // once.
                        notifyDataSetChanged();
                    } else {
                        showPermissionMessage();
                    }
                }
            }
            break;

            // Tapping a news card or its description fetches the full page by pageId before
            // opening it; the post type is passed for the offline fallback.
            case R.id.tv_news_description:
            case R.id.cv_news_card: {

                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                startNewsDetails(mActivityFeedsData.pageId, mActivityFeedsData.postType);
            }
            break;


            case R.id.tv_product_description:
            case R.id.cv_product_card: {

                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                startProductsDetails(mActivityFeedsData.pageId, mActivityFeedsData.postType);
            }
            break;

            case R.id.cv_event_card: {

                ActivityFeedsData mActivityFeedsData = dataList.get((int) view.getTag());
                startEventsDetails(mActivityFeedsData.pageId, mActivityFeedsData.postType);
            }
            break;

            default:

                break;

        }
    }

    /**
     * Passes only the first image URL, so greeting cards with several URLs show just the first.
     */
    private void onGreetingCardClicked(ActivityFeedsData item) {
        Logger.error(TAG, "Greeting Card Clicked");

        Intent intent = new Intent(mActivity, GreetingCardDetailsActivity.class);
        intent.putExtra("GC_IMAGE_URL", getFirstImage(item.images));
        mActivity.startActivity(intent);

    }

    /**
     * Shows a progress dialog and requests the page with type "insider", whatever the item's own
     * post type is. On success it opens the first page of the first response group. On a network
     * error it shows a no-connection toast and looks up a stored copy by pageId and the item's
     * post type; if one is found it still opens the details.
     */
    private void startNewsDetails(final int pageId, final String postType) {

        ((BaseActivity) mContext).showProgressDialog();
        // The "1" and "" arguments are passed unchanged to NetworkManager.
        NetworkManager.getInstance().getFeedsSpecificPage("insider", "1", "", pageId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                ((BaseActivity) mContext).hideProgressDialog();
                // If the response or its first group is empty, the dialog is already hidden and
                // nothing opens.
                if (!response.pageResponse.isEmpty()) {

                    if (!response.pageResponse.get(0).pageArrayList.isEmpty()) {

                        Page page = response.pageResponse.get(0).pageArrayList.get(0);

                        if (page != null) {
                            startNewsActivity(page);
                        }
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity) mContext).hideProgressDialog();

                ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_no_internet_connection));

                // A failed database read only prints the stack trace; the user has already seen
                // the toast.
                try {

                    com.mibevo.internal.model.ormlite.DatabaseManager dbManager = OpenHelperManager.getHelper(mContext, com.mibevo.internal.model.ormlite.DatabaseManager.class);
                    Page offlinePage = dbManager.getPageByIdAndType(pageId, postType);

                    if (offlinePage != null) {
                        startNewsActivity(offlinePage);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Works like startNewsDetails, but requests type "event" and opens the event details screen
     * from either the fetched page or the stored copy.
     */
    private void startEventsDetails(final int pageId, final String postType) {

        ((BaseActivity) mContext).showProgressDialog();
        NetworkManager.getInstance().getFeedsSpecificPage("event", "1", "", pageId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                ((BaseActivity) mContext).hideProgressDialog();

                // The nested checks avoid indexing an empty list: only the first group's first
                // page is used.
                if (!response.pageResponse.isEmpty()) {
                    if (!response.pageResponse.get(0).pageArrayList.isEmpty()) {
                        Page page = response.pageResponse.get(0).pageArrayList.get(0);
                        if (page != null) {
                            startEventsActivity(page);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity) mContext).hideProgressDialog();

                ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_no_internet_connection));

                try {

                    com.mibevo.internal.model.ormlite.DatabaseManager dbManager = OpenHelperManager.getHelper(mContext, com.mibevo.internal.model.ormlite.DatabaseManager.class);
                    Page offlinePage = dbManager.getPageByIdAndType(pageId, postType);

                    if (offlinePage != null) {
                        startEventsActivity(offlinePage);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Works like startNewsDetails with type "product". On success the progress dialog is hidden
     * only after the details screen has been started.
     */
    private void startProductsDetails(final int pageId, final String postType) {

        ((BaseActivity) mContext).showProgressDialog();
        NetworkManager.getInstance().getFeedsSpecificPage("product", "1", "", pageId, new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {

                // Empty results open nothing, but the dialog is still hidden below.
                if (!response.pageResponse.isEmpty()) {
                    if (!response.pageResponse.get(0).pageArrayList.isEmpty()) {
                        Page page = response.pageResponse.get(0).pageArrayList.get(0);
                        if (page != null) {
                            startProductsActivity(page);
                        }
                    }
                }
                ((BaseActivity) mContext).hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity) mContext).hideProgressDialog();

                ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_no_internet_connection));

                try {

                    com.mibevo.internal.model.ormlite.DatabaseManager dbManager = OpenHelperManager.getHelper(mContext, com.mibevo.internal.model.ormlite.DatabaseManager.class);
                    Page offlinePage = dbManager.getPageByIdAndType(pageId, postType);

                    if (offlinePage != null) {
                        startProductsActivity(offlinePage);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Logger.error(TAG, error.toString());
            }
        }).setTag(TAG);
    }

    /**
     * Sends the page as the "news" extra together with the FEEDS origin marker.
     */
    private void startNewsActivity(Page page) {
        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
        intent.putExtra("parent_fragment", FEEDS);
        intent.putExtra("news", page);
        mContext.startActivity(intent);
    }

    /**
     * EventDetailsActivity gets the page under the "product" key, so that screen must read the
     * same key.
     */
    private void startEventsActivity(Page page) {
        Intent intent = new Intent(mContext, EventDetailsActivity.class);
        intent.putExtra("parent_fragment", FEEDS);
        intent.putExtra("product", page);
        mContext.startActivity(intent);
    }

    /**
     * Besides the page, sends is_public as "NO" for admins or members and as "YES" for everyone
     * else, checked against the stored feed permissions each time a product opens.
     */
    private void startProductsActivity(Page page) {
        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
        intent.putExtra("parent_fragment", FEEDS);
        intent.putExtra("product", page);

        if (isAdminOrMember()) {
            intent.putExtra("is_public", "NO");
        } else {
            intent.putExtra("is_public", "YES");
        }

        mContext.startActivity(intent);
    }

    /**
     * Reads the first stored feed-permissions record and returns true if its admin or member flag
     * is set. An empty table throws IndexOutOfBoundsException and a failed query throws
     * SQLException; both are caught and give false, so is_public becomes "YES".
     */
    private boolean isAdminOrMember() {
        boolean isAdminOrMember;
        try {
            if (OpenHelperManager.getHelper(mContext, com.mibevo.internal.model.ormlite.DatabaseManager.class).getActivityFeedsPermissions().get(0).admin
                    || OpenHelperManager.getHelper(mContext, com.mibevo.internal.model.ormlite.DatabaseManager.class).getActivityFeedsPermissions().get(0).member) {
                isAdminOrMember = true;
            } else {
                isAdminOrMember = false;
            }

        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            isAdminOrMember = false;
        }
        return isAdminOrMember;
    }

    /**
     * Shows a progress dialog while the delete request runs. A response whose error is exactly a
     * single space counts as success: the item at the captured position is removed and the list
     * redrawn. Any other error text is shown as a toast. A network failure shows the generic
     * update/delete/promote error.
     */
    private void deletePost(int postId, final int position) {


        fragment.getBaseActivity().showProgressDialog();

        NetworkManager.getInstance().deletePost(postId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.error.equals(" ")) {

                    // Removing shifts every later item down by one. notifyDataSetChanged rebinds
                    // the rows, so their tags get the new positions.
                    dataList.remove(position);
                    notifyDataSetChanged();

                } else {
                    fragment.getBaseActivity().showToast(response.error);
                }
                fragment.getBaseActivity().hideProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                fragment.getBaseActivity().hideProgressDialog();
                fragment.getBaseActivity().displayError(mActivity.getString(R.string.error_msg_update_delete_promote));
            }
        });


    }

    /**
     * The item was already marked as not promoted by the caller. Any server response, whatever its
     * error field says, counts as success and posts the promote event. Only a network error sets
     * the item back to promoted, redraws, and shows the generic error.
     */
    private void unPromotePost(final ActivityFeedsData item) {

        fragment.getBaseActivity().showProgressDialog();

        NetworkManager.getInstance().unPromotePost(item.id, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                notifyPromoted();
                fragment.getBaseActivity().hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                flipPromoteIcon(true, item);
                notifyDataSetChanged();
                fragment.getBaseActivity().hideProgressDialog();

                fragment.getBaseActivity().displayError(mActivity.getString(R.string.error_msg_update_delete_promote));
            }
        });
    }

    /**
     * Posts a PromotePostEvent on the default EventBus; the adapter does not react to it itself,
     * so subscribers elsewhere must refresh whatever depends on promoted posts.
     */
    private void notifyPromoted() {

        EventBus.getDefault().post(new ActivityFeedsEvent.PromotePostEvent());
    }

    /**
     * The item was already marked as promoted by the caller. An error field other than a single
     * space means the server refused: the flag goes back to 0, the message is shown and the
     * failure flag is set. A single space posts the promote event. A network error also sets the
     * flag back to 0, and it checks the fragment and activity for null before touching the dialog.
     */
    private void promotePost(final ActivityFeedsData item) {

        fragment.getBaseActivity().showProgressDialog();

        NetworkManager.getInstance().promotePost(item.id, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

                if (!response.error.equals(" ")) {
                    flipPromoteIcon(false, item);
                    fragment.getBaseActivity().displayError(response.error);
                    promotedIsNOTSuccessed = true;
                } else {
                    notifyPromoted();
                }

                fragment.getBaseActivity().hideProgressDialog();
                // Redraws in both outcomes so the icon matches the flag after any rollback.
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                flipPromoteIcon(false, item);
                notifyDataSetChanged();
                if (fragment != null) {
                    if (fragment.getBaseActivity() != null) {
                        fragment.getBaseActivity().hideProgressDialog();

                        fragment.getBaseActivity().displayError(mActivity.getString(R.string.error_msg_update_delete_promote));
                    }
                }
            }
        });
    }

    /**
     * The success callback is empty because the caller has already set the liked state and the
     * higher count. On a network error it shows a no-connection toast, clears the flag, lowers the
     * count by one and redraws, which undoes the change.
     */
    void likePost(int postID, final int position) {


        NetworkManager.getInstance().likePost(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                fragment.getBaseActivity().showToast(mActivity.getString(R.string.error_no_internet_connection));
                flipLikeFlag(false, position);
                increaseDecreaseLikeCount(false, position);
                notifyDataSetChanged();
            }
        }, postID).setTag(TAG);

    }

    /**
     * Works like likePost in reverse: on failure the post is marked liked again and its count goes
     * back up by one.
     */
    void dislikePost(int postID, final int position) {

        NetworkManager.getInstance().dislikePost(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                fragment.getBaseActivity().showToast(mActivity.getString(R.string.error_no_internet_connection));
                flipLikeFlag(true, position);
                increaseDecreaseLikeCount(true, position);
                notifyDataSetChanged();
            }
        }, postID).setTag(TAG);

    }

    /**
     * Adds or removes one like on the stored item without redrawing; callers call
     * notifyDataSetChanged. The count never goes below zero: for example 3 becomes 4 when
     * increasing, and 0 stays 0 when decreasing.
     */
    void increaseDecreaseLikeCount(boolean isIncreased, int position) {

        ActivityFeedsData mActivityFeedsData = dataList.get(position);
        int totalLikes;

        if (isIncreased) {
            totalLikes = mActivityFeedsData.totalLikes + 1;
        } else {

            if (mActivityFeedsData.totalLikes > 0) {
                totalLikes = mActivityFeedsData.totalLikes - 1;
            } else {
                totalLikes = mActivityFeedsData.totalLikes;
            }
        }

        mActivityFeedsData.totalLikes = totalLikes;

    }

    /**
     * Writes 1 for liked or 0 for not liked on the item at the position;
     * setLikesCommentsViewsValues picks the icon from this value on the next bind.
     */
    void flipLikeFlag(boolean isLiked, int position) {

        ActivityFeedsData mActivityFeedsData = dataList.get(position);

        if (isLiked) {

            mActivityFeedsData.userLike = 1;
        } else {

            mActivityFeedsData.userLike = 0;
        }
    }

    /**
     * Changes only the data flag; the promote icon's tint changes when the row is next bound by
     * showPromoteIcon.
     */
    void flipPromoteIcon(boolean isPromoted, ActivityFeedsData item) {

        if (isPromoted) {
            item.promoted = 1;
        } else {
            item.promoted = 0;
        }
    }

    /**
     * Each permission helper returns one flag of the given Permissions, and each is called with
     * the adapter's own mPermissions.
     */
    boolean canDeletePost(Permissions permissions) {

        return permissions.deletePost;
    }

    boolean canViewLikes(Permissions permissions) {

        return permissions.viewLike;
    }

    boolean canLikePost(Permissions permissions) {

        return permissions.likePost;
    }

    boolean canViewComment(Permissions permissions) {

        return permissions.viewComment;
    }

    boolean canPromotePost(Permissions permissions) {

        return permissions.promotePost;
    }

    /**
     * Shows the permission dialog in the hosting activity's fragment manager with an empty tag
     * whenever a gated action is refused.
     */
    void showPermissionMessage() {
        PermissionMessageFragment permissionMessageFragment = new PermissionMessageFragment();
        permissionMessageFragment.show(fragment.getBaseActivity().getSupportFragmentManager(), "");
    }

    /**
     * An inner class rather than a static one, so it can read the adapter's fields and register
     * the adapter as the click listener. It holds the views of all four card types, because every
     * row uses one layout and only their visibility changes.
     */
    class ViewHolder {

        LinearLayout mLikesCommentLinearLayout;
        ATCTextView mNewsTitleTextView;

        ATCTextView mNewsTimeTextView;
        ATCTextView mNewsDescriptionTextView;
        ATCImageView mNewsLogoImageView;
        ATCImageView mNewsPromoteImageView;
        FrameLayout mNewsCardView;
        LinearLayout mNewsCardTextContainerLinearLayout;

        ATCTextView mProductTitleTextView;
        ATCTextView mProductTimeTextView;
        ATCTextView mProductDescriptionTextView;
        ATCImageView mProductLogoImageView;
        ATCImageView mProductPromoteImageView;
        FrameLayout mProductCardView;
        RelativeLayout mProductCardTextContainerRelativeLayout;

        ATCTextView mEventsTitleTextView;
        ATCTextView mEventsTimeTextView;
        ATCImageView mEventsLogoImageView;
        ATCImageView mEventsPromoteImageView;
        FrameLayout mEventsCardView;
        RelativeLayout mEventCardTextContainerRelativeLayout;

        FrameLayout mPostCardView;
        ATCTextView mPostOwnerTextView;
        ATCTextView mPostTimeTextView;
        ATCTextView mPostRolesTextView;
        public LinearLayout mAssignedRoleLinearLayout;
        ATCTextView mPostBodyTextView;
        ATCTextView mPostImageCountTextView;
        CircleImageView mPostAvatarImageView;
        ATCImageView mPostPhotoImageView;
        FrameLayout mImageContainer;
        ATCImageView mPostEditDeleteImageView;
        ATCImageView mPromoteImageView;
        RelativeLayout mPostCardRelativeLayout;

        LinearLayout mCommentLinearLayout;
        ATCTextView mPostLikeTextView;
        ATCTextView mPostCommentTextView;
        ATCImageView mPostLikeImageView;

        /**
         * Position of the item last bound to this row.
         */
        int mPosition;

        public ViewHolder(View view) {

            initializeViews(view);
        }

        /**
         * The casts must match the widget types in the row layout. Fonts, colours and click
         * listeners are set here once per inflated row, not on every bind.
         */
        void initializeViews(View convertView) {

            mLikesCommentLinearLayout = (LinearLayout) convertView.findViewById(R.id.lnr_like_comment);

            mNewsTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_title);
            mNewsTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_time);
            mNewsDescriptionTextView = (ATCTextView) convertView.findViewById(R.id.tv_news_description);
            mNewsLogoImageView = (ATCImageView) convertView.findViewById(R.id.iv_news_logo);
            mNewsPromoteImageView = (ATCImageView) convertView.findViewById(R.id.iv_news_promote);
            mNewsCardView = (FrameLayout) convertView.findViewById(R.id.cv_news_card);
            mNewsCardTextContainerLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_news_card_container);

            mProductTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_product_title);
            mProductTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_product_time);
            mProductDescriptionTextView = (ATCTextView) convertView.findViewById(R.id.tv_product_description);
            mProductLogoImageView = (ATCImageView) convertView.findViewById(R.id.iv_product_logo);
            mProductPromoteImageView = (ATCImageView) convertView.findViewById(R.id.iv_product_promote);
            mProductCardView = (FrameLayout) convertView.findViewById(R.id.cv_product_card);
            mProductCardTextContainerRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_card_text_container);

            mEventsTitleTextView = (ATCTextView) convertView.findViewById(R.id.tv_events_title);
            mEventsTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_events_time);
            mEventsLogoImageView = (ATCImageView) convertView.findViewById(R.id.iv_events_logo);
            mEventsPromoteImageView = (ATCImageView) convertView.findViewById(R.id.iv_events_promote);
            mEventsCardView = (FrameLayout) convertView.findViewById(R.id.cv_event_card);
            mEventCardTextContainerRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_event_card_container);

            mPostCardView = (FrameLayout) convertView.findViewById(R.id.cv_post_card);
            mPostOwnerTextView = (ATCTextView) convertView.findViewById(R.id.tv_post_title);
            mPostTimeTextView = (ATCTextView) convertView.findViewById(R.id.tv_post_time);
            mPostRolesTextView = (ATCTextView) convertView.findViewById(R.id.tv_post_roles);
            mAssignedRoleLinearLayout = (LinearLayout) convertView.findViewById(R.id.lnr_assigned_roles);
            mPostBodyTextView = (ATCTextView) convertView.findViewById(R.id.tv_post_text);
            mPostImageCountTextView = (ATCTextView) convertView.findViewById(R.id.tv_post_image_count);
            mPostAvatarImageView = (CircleImageView) convertView.findViewById(R.id.iv_post_avatar);
            mPostPhotoImageView = (ATCImageView) convertView.findViewById(R.id.iv_post_image);
            mImageContainer = (FrameLayout) convertView.findViewById(R.id.rl_image_container);
            mPostEditDeleteImageView = (ATCImageView) convertView.findViewById(R.id.iv_post_menu);
            mPromoteImageView = (ATCImageView) convertView.findViewById(R.id.iv_post_promote);
            mPostCardRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_post_card_container);

            mPostLikeTextView = (ATCTextView) convertView.findViewById(R.id.tv_like_text);
            mPostCommentTextView = (ATCTextView) convertView.findViewById(R.id.tv_comment_text);
            mPostLikeImageView = (ATCImageView) convertView.findViewById(R.id.iv_like_icon);
            mCommentLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_container);

            setFontsAndColors();
            setViewsOnclickListener();

        }

        /**
         * Switches on postType, which must be non-null because a Java string switch fails on null.
         * Each case shows its card, hides the other three and tags its clickable views with the
         * position. A post with images returns early after binding likes and comments; every other
         * path reaches the common binding at the end. An unknown type changes no card visibility,
         * so the row keeps the cards of its last item.
         */
        public void populateRow(ActivityFeedsData mActivityFeedsData, int position) {

            int mProfileId = -1;

            switch (mActivityFeedsData.postType) {

                case "post":
                case "greeting_card":

                    mLikesCommentLinearLayout.setVisibility(View.VISIBLE);

                    mNewsCardView.setVisibility(View.GONE);
                    mEventsCardView.setVisibility(View.GONE);
                    mPostCardView.setVisibility(View.VISIBLE);
                    mProductCardView.setVisibility(View.GONE);

                    // Plain posts show owner, avatar, time, roles, the promote icon and the menu;
                    // greeting cards use the title as a centred heading and hide all of those.
                    if (!mActivityFeedsData.postType.equalsIgnoreCase("greeting_card")) {

                        Glide.with(baseListFragmentWeakReference.get()).load(mActivityFeedsData.userPhoto).asBitmap().dontAnimate()
                                .placeholder(mActivity.getResources().getDrawable(R.drawable.avatar))
                                .into(mPostAvatarImageView);

                        mPostTimeTextView.setVisibility(View.VISIBLE);
                        mPostAvatarImageView.setVisibility(View.VISIBLE);

                        mPostOwnerTextView.setText(mActivityFeedsData.userName);
                        mPostTimeTextView.setText(changeDateFormat(mActivityFeedsData.updatedAt));

                        // Roles are shown only with the view-role permission; otherwise the whole
                        // roles container is hidden.
                        if (mPermissions.viewPostRole) {
                            mAssignedRoleLinearLayout.setVisibility(View.VISIBLE);
                            mPostRolesTextView.setText(mActivityFeedsData.assignedRole);
                        } else {
                            mAssignedRoleLinearLayout.setVisibility(View.GONE);
                        }
                        showPromoteIcon(mPromoteImageView, mActivityFeedsData);

                        // Reads the current user's profile from the offline database on every bind
                        // of a plain post, to decide whether the menu button is shown.
                        try {
                            mProfileId = fragment.getBaseActivity().getDatabaseManager().getOfflineProfileData(ATCPrefManager.getUserId(mContext)).id;
                        } catch (SQLException sqlException) {
                            Logger.error(TAG, "Could not retrieve profile data: " + sqlException.getMessage());
                        }

                        // The menu button shows for the post owner or for anyone with delete
                        // permission. INVISIBLE keeps its space in the layout, unlike GONE.
                        if (!canDeletePost(mPermissions) && (mProfileId != mActivityFeedsData.userId)) {
                            mPostEditDeleteImageView.setVisibility(View.INVISIBLE);
                        } else {
                            mPostEditDeleteImageView.setVisibility(View.VISIBLE);
                        }

                        // These tags let onClick find the item when the menu, image, promote icon,
                        // avatar or owner name is tapped.
                        mPostEditDeleteImageView.setTag(position);
                        mPostPhotoImageView.setTag(position);
                        mPromoteImageView.setTag(position);
                        mPostAvatarImageView.setTag(position);
                        mPostOwnerTextView.setTag(position);

                        // Owner-name alignment follows the language code: right for "ar", left for
                        // "en"; any other code keeps the gravity left from this view's previous
                        // binding.
                        if (ATCPrefManager.getLanguageCode(mActivity).equals("ar")) {
                            mPostOwnerTextView.setGravity(Gravity.RIGHT);
                        } else if (ATCPrefManager.getLanguageCode(mActivity).equals("en")) {
                            mPostOwnerTextView.setGravity(Gravity.LEFT);
                        }

                    } else {

                        // Greeting cards still get the same tags, so taps on the heading or image
                        // reach onGreetingCardClicked.
                        mPostOwnerTextView.setText(mActivityFeedsData.title);
                        mPromoteImageView.setVisibility(View.GONE);
                        mPostTimeTextView.setVisibility(View.GONE);
                        mPostAvatarImageView.setVisibility(View.GONE);
                        mPostEditDeleteImageView.setVisibility(View.GONE);

                        mPostEditDeleteImageView.setTag(position);
                        mPostPhotoImageView.setTag(position);
                        mPromoteImageView.setTag(position);
                        mPostAvatarImageView.setTag(position);
                        mPostOwnerTextView.setTag(position);

                        mAssignedRoleLinearLayout.setVisibility(View.GONE);

                        mPostOwnerTextView.setGravity(Gravity.CENTER_HORIZONTAL);

                        mPromoteImageView.setVisibility(View.GONE);
                        mPostEditDeleteImageView.setVisibility(View.GONE);
                    }

                    // Pending posts are shown at half opacity; onClick also ignores most taps on
                    // them.
                    if (mActivityFeedsData.isPendingPost) {
                        mPostCardRelativeLayout.setAlpha(0.5f);
                    } else {
                        mPostCardRelativeLayout.setAlpha(1f);
                    }

                    // A null or empty body hides the text view so it leaves no empty gap.
                    if (mActivityFeedsData.body != null && !mActivityFeedsData.body.equals("")) {
                        mPostBodyTextView.setVisibility(View.VISIBLE);
                        mPostBodyTextView.setText(mActivityFeedsData.body);
                    } else {
                        mPostBodyTextView.setVisibility(View.GONE);
                    }

                    // Only the first URL is loaded into the thumbnail; the rest are shown as a
                    // count badge.
                    if (mActivityFeedsData.images != null && !mActivityFeedsData.images.equals("")) {

                        mPostPhotoImageView.setVisibility(View.VISIBLE);
                        mImageContainer.setVisibility(View.VISIBLE);

                        Glide.with(baseListFragmentWeakReference.get())
                                .load(getFirstImage(mActivityFeedsData.images))
                                .asBitmap()
                                .dontAnimate()
                                .placeholder(mActivity.getResources().getDrawable(R.drawable.img_post_placeholder))
                                .into(mPostPhotoImageView);


                        // With one URL the badge is hidden. With more, it shows the number of
                        // extra images: for "a\nb\nc" the count is 3 and the badge reads "+2".
                        // Both cases bind likes and comments and return, skipping the common call
                        // at the end.
                        switch (getImagesCount(mActivityFeedsData.images)) {

                            case 1:
                                mPostImageCountTextView.setVisibility(View.GONE);

                                setLikesCommentsViewsValues(mActivityFeedsData, position);

                                return;

                            default:
                                mPostImageCountTextView.setVisibility(View.VISIBLE);
                                mPostImageCountTextView.setText("+" + (getImagesCount(mActivityFeedsData.images) - 1));

                                setLikesCommentsViewsValues(mActivityFeedsData, position);

                                return;
                        }
                    } else {
                        // With no images the badge, thumbnail and image container are all hidden,
                        // and flow continues to the common like/comment binding.
                        mPostImageCountTextView.setVisibility(View.GONE);
                        mPostPhotoImageView.setVisibility(View.GONE);
                        mImageContainer.setVisibility(View.GONE);
                    }

                    break;

                // News, press and insider items all use the news card.
                case "news":
                case "press":
                case "insider":
                    mLikesCommentLinearLayout.setVisibility(View.VISIBLE);

                    mNewsCardView.setVisibility(View.VISIBLE);
                    mEventsCardView.setVisibility(View.GONE);
                    mPostCardView.setVisibility(View.GONE);
                    mProductCardView.setVisibility(View.GONE);

                    mNewsTitleTextView.setText(mActivityFeedsData.title);
                    mNewsTimeTextView.setText(changeDateFormat(mActivityFeedsData.updatedAt));

                    // The body may contain HTML; tags are removed so the description shows plain
                    // text.
                    mNewsDescriptionTextView.setText(Utilities.trimHtmlTags(mActivityFeedsData.body));

                    // The whole images string is used as one URL here, and the news placeholder
                    // covers both loading and failure.
                    Glide.with(baseListFragmentWeakReference.get())
                            .load(mActivityFeedsData.images)
                            .asBitmap()
                            .dontAnimate()
                            .error(mActivity.getResources().getDrawable(R.drawable.news_placeholder))
                            .placeholder(mActivity.getResources().getDrawable(R.drawable.news_placeholder))
                            .into(mNewsLogoImageView);

                    // News promote icons appear only on the "activity_feeds" page type; elsewhere
                    // they are hidden whatever the item's promoted state.
                    if (mPageType.equals("activity_feeds")) {
                        showPromoteIcon(mNewsPromoteImageView, mActivityFeedsData);
                    } else {
                        mNewsPromoteImageView.setVisibility(View.GONE);
                    }

                    // Only the promote icon, card and description are tagged, matching the news
                    // cases in onClick.
                    mNewsPromoteImageView.setTag(position);
                    mNewsCardView.setTag(position);
                    mNewsDescriptionTextView.setTag(position);

                    break;

                // Products use their own card and placeholder, and their promote icon follows
                // showPromoteIcon on every page type.
                case "product":
                    mLikesCommentLinearLayout.setVisibility(View.VISIBLE);

                    mNewsCardView.setVisibility(View.GONE);
                    mEventsCardView.setVisibility(View.GONE);
                    mPostCardView.setVisibility(View.GONE);
                    mProductCardView.setVisibility(View.VISIBLE);

                    mProductTitleTextView.setText(mActivityFeedsData.title);
                    mProductTimeTextView.setText(changeDateFormat(mActivityFeedsData.updatedAt));

                    mProductDescriptionTextView.setText(Utilities.trimHtmlTags(mActivityFeedsData.body));

                    Glide.with(baseListFragmentWeakReference.get())
                            .load(mActivityFeedsData.images)
                            .asBitmap()
                            .dontAnimate()
                            .error(mActivity.getResources().getDrawable(R.drawable.product_placeholder))
                            .placeholder(mActivity.getResources().getDrawable(R.drawable.product_placeholder))
                            .into(mProductLogoImageView);

                    showPromoteIcon(mProductPromoteImageView, mActivityFeedsData);

                    mProductPromoteImageView.setTag(position);
                    mProductCardView.setTag(position);
                    mProductDescriptionTextView.setTag(position);
                    break;

                // Events show only a title, a time range and an image; the body is not shown as
                // text.
                case "event":
                    mLikesCommentLinearLayout.setVisibility(View.VISIBLE);

                    mNewsCardView.setVisibility(View.GONE);
                    mEventsCardView.setVisibility(View.VISIBLE);
                    mPostCardView.setVisibility(View.GONE);
                    mProductCardView.setVisibility(View.GONE);

                    // The body must be non-null. When it is "X to Y" it splits into ["X", "Y"] and
                    // both parts are formatted on two lines; without " to " the time view keeps
                    // whatever text this row last had.
                    mEventsTitleTextView.setText(mActivityFeedsData.title);
                    // Event body holds the time range as "<start> to <end>"
                    String[] timing = mActivityFeedsData.body.split(" to ");

                    if (timing != null && timing.length > 1) {
                        mEventsTimeTextView.setText(TimeUtils.getEventTimeTwoLined(timing[0], timing[1]));
                    }

                    Glide.with(baseListFragmentWeakReference.get())
                            .load(mActivityFeedsData.images)
                            .asBitmap()
                            .dontAnimate()
                            .error(mActivity.getResources().getDrawable(R.drawable.events_placeholder))
                            .placeholder(mActivity.getResources().getDrawable(R.drawable.events_placeholder))
                            .into(mEventsLogoImageView);

                    showPromoteIcon(mEventsPromoteImageView, mActivityFeedsData);

                    // Events are tagged only on the promote icon and the card, matching the
                    // onClick case that opens event details.
                    mEventsPromoteImageView.setTag(position);
                    mEventsCardView.setTag(position);
                    break;
            }

            // Every card type shares the like and comment bar, so its values and tags are set here
            // for every item.
            setLikesCommentsViewsValues(mActivityFeedsData, position);
        }

        /**
         * Each listener is the adapter itself, so onClick tells the views apart by id; these views
         * are registered once per inflated row and stay registered when the row is reused.
         */
        private void setViewsOnclickListener() {
            mPostLikeTextView.setOnClickListener(ActivityFeedsAdapter.this);
            mPostLikeImageView.setOnClickListener(ActivityFeedsAdapter.this);
            mCommentLinearLayout.setOnClickListener(ActivityFeedsAdapter.this);

            mNewsDescriptionTextView.setOnClickListener(ActivityFeedsAdapter.this);
            mNewsCardView.setOnClickListener(ActivityFeedsAdapter.this);
            mNewsPromoteImageView.setOnClickListener(ActivityFeedsAdapter.this);

            mProductDescriptionTextView.setOnClickListener(ActivityFeedsAdapter.this);
            mProductCardView.setOnClickListener(ActivityFeedsAdapter.this);
            mProductPromoteImageView.setOnClickListener(ActivityFeedsAdapter.this);

            mEventsCardView.setOnClickListener(ActivityFeedsAdapter.this);
            mEventsPromoteImageView.setOnClickListener(ActivityFeedsAdapter.this);

            mPostPhotoImageView.setOnClickListener(ActivityFeedsAdapter.this);
            mPostEditDeleteImageView.setOnClickListener(ActivityFeedsAdapter.this);
            mPromoteImageView.setOnClickListener(ActivityFeedsAdapter.this);
            mPostAvatarImageView.setOnClickListener(ActivityFeedsAdapter.this);
            mPostOwnerTextView.setOnClickListener(ActivityFeedsAdapter.this);

        }

        /**
         * Every text view in the row uses the same font asset. The image-count badge gets the
         * app's foreground colour as its background.
         */
        void setFontsAndColors() {
            mNewsTitleTextView.setFont("exo_medium.otf");
            mNewsTimeTextView.setFont("exo_medium.otf");
            mNewsDescriptionTextView.setFont("exo_medium.otf");

            mProductTitleTextView.setFont("exo_medium.otf");
            mProductTimeTextView.setFont("exo_medium.otf");
            mProductDescriptionTextView.setFont("exo_medium.otf");

            mEventsTitleTextView.setFont("exo_medium.otf");
            mEventsTimeTextView.setFont("exo_medium.otf");

            mPostOwnerTextView.setFont("exo_medium.otf");
            mPostTimeTextView.setFont("exo_medium.otf");
            mPostRolesTextView.setFont("exo_medium.otf");
            mPostBodyTextView.setFont("exo_medium.otf");
            mPostLikeTextView.setFont("exo_medium.otf");
            mPostCommentTextView.setFont("exo_medium.otf");
            mPostImageCountTextView.setFont("exo_medium.otf");

            mPostImageCountTextView.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());


        }

        /**
         * A userLike of 0 shows the plain unlike icon with its tint removed; any other value shows
         * the like icon tinted in the foreground colour. clearColorFilter matters because a
         * recycled row may still have the tint.
         */
        private void setLikesCommentsViewsValues(ActivityFeedsData mActivityFeedsData, int position) {
            if (mActivityFeedsData.userLike == 0) {

                mPostLikeImageView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_unlike));
                mPostLikeImageView.clearColorFilter();
            } else {

                mPostLikeImageView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_like));
                mPostLikeImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
            }

            // Zero shows only the singular label without a number; 1 gives "1 " plus the singular
            // label; for example 5 gives "5 " plus the plural label. Comments below follow the
            // same rule.
            switch (mActivityFeedsData.totalLikes) {

                case 0:
                    mPostLikeTextView.setText(mActivity.getString(R.string.activity_feeds_single_like));
                    break;

                case 1:
                    mPostLikeTextView.setText(mActivityFeedsData.totalLikes + " " + mActivity.getString(R.string.activity_feeds_single_like));
                    break;

                default:
                    mPostLikeTextView.setText(mActivityFeedsData.totalLikes + " " + mActivity.getString(R.string.activity_feeds_multiple_likes));
                    break;

            }

            switch (mActivityFeedsData.totalComments) {

                case 0:
                    mPostCommentTextView.setText(mActivity.getString(R.string.activity_feeds_single_comment));
                    break;

                case 1:
                    mPostCommentTextView.setText(mActivityFeedsData.totalComments + " " + mActivity.getString(R.string.activity_feeds_single_comment));
                    break;

                default:
                    mPostCommentTextView.setText(mActivityFeedsData.totalComments + " " + mActivity.getString(R.string.activity_feeds_multiple_comments));
                    break;

            }

            // These tags are what the like icon, like text and comment container handlers read to
            // find the item.
            mPostLikeImageView.setTag(position);
            mPostLikeTextView.setTag(position);
            mCommentLinearLayout.setTag(position);
        }
    }

    /**
     * Converts a UTC timestamp in the given pattern to the device's time zone through TimeUtils.
     * Any exception is caught and null is returned, and that null goes straight to setText in
     * populateRow.
     */
    String changeDateFormat(String dateTime) {

        String dateFormat
                = "yyyy-MM-dd HH:mm:ss";

        String displayFormatDate = null;

        try {

            displayFormatDate = TimeUtils.convertUtcToCurrentTimeZone(dateTime, dateFormat, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayFormatDate;
    }

    /**
     * A promoted item always shows its icon tinted in the foreground colour. An item that is not
     * promoted shows the icon in the neutral icon colour only when the user may promote, and
     * otherwise hides it. Users without permission therefore still see which items are promoted,
     * but onClick will not let them toggle it.
     */
    private void showPromoteIcon(ATCImageView imageView, ActivityFeedsData item) {
        if (item.promoted > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        } else {
            if (canPromotePost(mPermissions)) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setColorFilter(fragment.getBaseActivity().getResources().getColor(R.color.icon_color));
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
