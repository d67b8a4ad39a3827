/*
 * Handles incoming GCM push messages for a logged-in user. Each message becomes a system
 * notification that opens a matching screen, and depending on its type it can also refresh
 * settings, menus, profile, permissions, groups or roles. onMessageReceived logs the payload and
 * hands it to parseMessageBundle, which picks the target activity from route_type and route_id, or
 * sends admin messages to the notifications list. Notifications are built by
 * composeNotificationPendingIntent and composeNotificationBuilder and posted by
 * sendLocalNotification, which also announces them on the EventBus. Product routes first run a
 * permission check, and the product screen is then marked public or not from the stored feed
 * permissions.
 */
package com.mibevo.internal.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.CareerDetailsActivity;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.NotificationsListActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.TrainingDetailsActivity;
import com.mibevo.internal.activities.activity_details.PostDetailsActivity;
import com.mibevo.internal.events.NewNotificationEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.responses.ActivityFeedsPermissionsResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.BitmapUtils;
import com.mibevo.internal.utilities.GroupUtilities;
import com.mibevo.internal.utilities.OnlineMenuData;
import com.mibevo.internal.utilities.OnlinePermissionData;
import com.mibevo.internal.utilities.OnlineProfileData;
import com.mibevo.internal.utilities.OnlineSettingData;
import com.mibevo.internal.utilities.ProductPermssionUtils;
import com.mibevo.internal.utilities.RolesUtilities;
import com.google.android.gms.gcm.GcmListenerService;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class GcmReceiver extends GcmListenerService {
    private static final String TAG = "GcmListenerService";
    /**
     * Used both as the small notification icon and as the Glide placeholder while a large-icon
     * image loads.
     */
    private final int ICON_ID = R.drawable.ic_notification;

    public GcmReceiver() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Messages that arrive while no user is logged in are dropped before any logging or
        // parsing; parseMessageBundle checks this again together with the receive preference.
        if (!ATCPrefManager.isUserLoggedIn(getApplicationContext()))
            return;

        // The message may be null; it is passed on as the notification text without a check.
        final String message = data.getString("message");
        try {
            // Logs every key of the payload at debug level with its value and runtime class name,
            // printing null for both when the value is missing.
            Set<String> keys = data.keySet();
            for (String key : keys) {
                Object value = data.get(key);
                Logger.debug(TAG, String.format("%s %s (%s)", key, value != null ? value.toString() : null, value != null ? value.getClass().getName() : null));
            }

            parseMessageBundle(message, data);
        } catch (NullPointerException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void parseMessageBundle(String message, Bundle messageBundle) {
        // Besides login, the user's receive preference must allow notifications. Otherwise the
        // message is ignored, including any data refresh it asked for.
        if (ATCPrefManager.isUserLoggedIn(getApplicationContext()) && ATCPrefManager.shouldReceive(getApplicationContext())) {
            final String notification_id = messageBundle.getString("notification_id");
            final String route_type = messageBundle.getString("route_type");
            final String routeId = messageBundle.getString("route_id");
            String notificationType = messageBundle.getString("notification_type");
            // Created once and shared by the personal_event, schedule and data routes, each of
            // which adds its own extras before posting.
            final Intent feedsIntent = new Intent(this, FeedsActivity.class);

            // An admin notification always opens the notifications list and skips both the route
            // switch and the data refreshes below, whatever route it carries.
            if (!TextUtils.isEmpty(notificationType) && notificationType.equalsIgnoreCase("admin")) {
                notifyUser(message, notification_id, new Intent(this, NotificationsListActivity.class), NotificationsListActivity.class);
            } else {
                // Both route fields must be present to post a routed notification, and a
                // route_type not listed in the switch posts nothing. Example: route_type "careers"
                // with route_id "42" opens CareerDetailsActivity with career_id 42, shown under
                // the id taken from notification_id.
                if (route_type != null && routeId != null) {
                    Intent intent;
                    switch (route_type) {
                        // Welcome and birthday messages both open the notifications list and try
                        // to show the thumb image as a round large icon.
                        case "welcome":
                            intent = new Intent(this, NotificationsListActivity.class);
                            notifyNewComer(messageBundle.getString("thumb"), message, notification_id, intent, NotificationsListActivity.class);
                            break;
                        case "birthday":
                            intent = new Intent(this, NotificationsListActivity.class);
                            notifyNewComer(messageBundle.getString("thumb"), message, notification_id, intent, NotificationsListActivity.class);
                            break;
                        case "news":
                        case "insider":
                        case "press":
                            // News, insider and press share one details screen; route_type is
                            // forwarded as type so the screen can tell them apart, and route_id is
                            // parsed to an integer post id.
                            intent = new Intent(this, NewsDetailsActivity.class);
                            intent.putExtra("parent_fragment", 4);
                            intent.putExtra("postId", Integer.valueOf(routeId));
                            intent.putExtra("type", route_type);
                            notifyUser(message, notification_id, intent, NewsDetailsActivity.class);
                            break;
                        case "careers":
                            intent = new Intent(this, CareerDetailsActivity.class);
                            intent.putExtra("notification", "notification");
                            intent.putExtra("career_id", Integer.parseInt(routeId));
                            notifyUser(message, notification_id, intent, CareerDetailsActivity.class);
                            break;
                        case "training":
                            intent = new Intent(this, TrainingDetailsActivity.class);
                            intent.putExtra("notification", "notification");
                            intent.putExtra("training_id", Integer.parseInt(routeId));
                            notifyUser(message, notification_id, intent, TrainingDetailsActivity.class);
                            break;
                        case "event":
                            intent = new Intent(this, EventDetailsActivity.class);
                            intent.putExtra("parent_fragment", 4);
                            intent.putExtra("postId", Integer.parseInt(routeId));
                            notifyUser(message, notification_id, intent, EventDetailsActivity.class);
                            break;
                        case "personal_event":
                            feedsIntent.putExtra("parent_fragment", 4);
                            feedsIntent.putExtra("postId", Integer.parseInt(routeId));
                            feedsIntent.putExtra("notification_type", "personal_event");
                            notifyUser(message, notification_id, feedsIntent, FeedsActivity.class);
                            break;
                        case "product":
                            ProductPermssionUtils productPermssionUtils = new ProductPermssionUtils();
                            // The product notification is posted only from the success callback of
                            // the permission check; the error callback posts nothing.
                            productPermssionUtils.start(Integer.valueOf(routeId), new ProductPermssionUtils.Listener() {
                                @Override
                                public void success() {
                                    Intent intent = new Intent(GcmReceiver.this, ProductDetailsActivity.class);
                                    intent.putExtra("parent_fragment", 4);
                                    intent.putExtra("postId", Integer.valueOf(routeId));
                                    // is_public is "NO" when the stored feed permissions mark the
                                    // user as admin or member, and "YES" otherwise, including when
                                    // they cannot be read.
                                    intent.putExtra("is_public", isAdminOrMember() ? "NO" : "YES");
                                    notifyUser(message, notification_id, intent, ProductDetailsActivity.class);
                                }

                                @Override
                                public void error() {

                                }
                            });
                            break;
                        case "greeting_card":
                            intent = new Intent(this, GreetingCardDetailsActivity.class);
                            intent.putExtra("GC_IMAGE", Integer.parseInt(routeId));
                            notifyUser(message, notification_id, intent, GreetingCardDetailsActivity.class);
                            break;
                        case "post":
                            intent = new Intent(this, PostDetailsActivity.class);
                            intent.putExtra("post_id", Integer.parseInt(routeId));
                            notifyUser(message, notification_id, intent, PostDetailsActivity.class);
                            break;
                        case "schedule":
                            feedsIntent.putExtra("notification_type", "schedule");
                            notifyUser(message, notification_id, feedsIntent, FeedsActivity.class);
                            break;
                        case "data":
                            feedsIntent.putExtra("notification_type", "data");
                            // Unlike the other routes, route_id is forwarded as the raw string,
                            // not parsed to an integer.
                            feedsIntent.putExtra("route_id", routeId);
                            notifyUser(message, notification_id, feedsIntent, FeedsActivity.class);
                            break;
                    }
                }
                // These refreshes depend only on notification_type and run after any routed
                // notification, so one message can both notify and refresh cached data.
                if (notificationType.equals("colors_changed")) {
                    Logger.error("CHANGE", "notificationType");
                    OnlineSettingData.getInstance().getSetting(this);
                } else if (notificationType.equals("menus_modified")) {
                    try {
                        // If the page query fails, mPageTypes keeps its previous value, which is
                        // null on the first run, and the menu fetch still runs.
                        mPageTypes = OpenHelperManager.getHelper(this, DatabaseManager.class).getAllPageTpe();
                    } catch (SQLException e) {
                        Logger.error(TAG, e.toString());
                    }
                    new OnlineMenuData().getMenuList(this, mPageTypes);
                } else if (notificationType.equals("profile_updated")) {
                    OnlineProfileData.getInstance().getOnlineProfileData(this);
                } else if (notificationType.equals("permissions_edited")) {
                    // Created lazily and kept in a field, so the success callback below reads
                    // mPermissions from the same instance that made the request.
                    if (mOnlinePermissionData == null)
                        mOnlinePermissionData = new OnlinePermissionData();

                    mOnlinePermissionData.getActivityFeedsPermissions(this);
                    mOnlinePermissionData.setListener(new OnlinePermissionData.ActivityPermissionListener() {
                        @Override
                        public void success(ActivityFeedsPermissionsResponse activityFeedsPermissionsResponse) {
                            // The response's own list is replaced by the instance's mPermissions
                            // before saving, and only its first entry is stored.
                            activityFeedsPermissionsResponse.activityFeedsPermissions = mOnlinePermissionData.mPermissions;
                            try {
                                OpenHelperManager.getHelper(getApplicationContext(),
                                        DatabaseManager.class).saveActivityFeedsPermissions(activityFeedsPermissionsResponse.activityFeedsPermissions.get(0));
                            } catch (SQLException e) {
                                Logger.error(TAG, "Could not save activity feeds permissions" +
                                        " in database: " + e.getMessage());
                            }
                        }

                        @Override
                        public void failure(VolleyError volleyError) {
                            // On failure, null is handed to saveActivityFeedsPermissions, so what
                            // is stored then is decided by that method.
                            try {
                                OpenHelperManager.getHelper(getApplicationContext(),
                                        DatabaseManager.class).saveActivityFeedsPermissions(null);
                            } catch (SQLException e) {
                                Logger.error(TAG, "Could not save permissions" +
                                        ": " + e.getMessage());
                            }
                        }
                    });
                } else if (notificationType.equals("groups_updated")) {
                    // Groups and roles each wrap the shared database helper in a utility that
                    // fetches and handles their lists.
                    GroupUtilities groupUtilities = new GroupUtilities(OpenHelperManager.getHelper(this, DatabaseManager.class));
                    groupUtilities.getGroups();
                } else if (notificationType.equals("roles_updated")) {
                    RolesUtilities rolesUtilities = new RolesUtilities(OpenHelperManager.getHelper(this, DatabaseManager.class));
                    rolesUtilities.getRoles();
                }
            }
        }
    }

    /**
     * Posts a text-only notification; used for every route except welcome and birthday.
     */
    private void notifyUser(final String message, String notification_id, Intent intent, Class clss) {
        PendingIntent pending = composeNotificationPendingIntent(intent, clss);
        NotificationCompat.Builder builder = composeNotificationBuilder(message, pending);

        sendLocalNotification(builder.build(), notification_id);
    }

    private void notifyNewComer(final String url, final String message, String notificationId, Intent intent, Class clss) {
        PendingIntent pending = composeNotificationPendingIntent(intent, clss);
        NotificationCompat.Builder builder = composeNotificationBuilder(message, pending);

        // A null or empty thumb url skips the image load, and the notification is sent with only
        // the small icon.
        if (!TextUtils.isEmpty(url)) {
            // Set large icon image
            try {
                // get() blocks the calling thread until Glide has loaded the image at 100 by 100
                // pixels. If the load fails or is interrupted, the error is logged and the
                // notification still goes out without a large icon.
                Bitmap avatar = Glide.with(getApplicationContext())
                        .load(url)
                        .asBitmap()
                        .placeholder(ICON_ID)
                        .into(100, 100)
                        .get();

                builder.setLargeIcon(BitmapUtils.convertBitmapToCircularBitmap(avatar));
            } catch (InterruptedException | ExecutionException e) {
                Logger.error(TAG, e.getMessage());
            }
        }

        sendLocalNotification(builder.build(), notificationId);
    }

    private PendingIntent composeNotificationPendingIntent(Intent intent, Class clss) {
        // addParentStack adds the parent activities declared for clss ahead of the target intent,
        // so pressing Back from the opened screen walks up through them.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(clss);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP brings an
        // existing instance of the target to the top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stackBuilder.addNextIntent(intent);

        // Each notification gets its own request code from the current time, so FLAG_CANCEL_CURRENT
        // does not cancel the PendingIntent of an earlier notification for the same screen.
        return stackBuilder.getPendingIntent((int) System.currentTimeMillis(), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private NotificationCompat.Builder composeNotificationBuilder(final String message, PendingIntent pending) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Every notification uses the app name as its title and the payload message as its text,
        // plays the default notification sound, and is dismissed when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(ICON_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri);

        builder.setContentIntent(pending);

        return builder;
    }

    private void sendLocalNotification(Notification n, String notification_id) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing notification_id falls back to the fixed id 14, so each later notification
        // without an id replaces the previous one. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if (notification_id == null)
            notification_id = "14";

        nm.notify(Integer.parseInt(notification_id), n);

        // Each posted notification is announced to subscribers of the default EventBus as
        // NewNotificationEvent(1).
        EventBus.getDefault().post(new NewNotificationEvent(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this service from the default EventBus on teardown, but only when it is
        // currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Kept for the lifetime of the service instance and reused by later permissions_edited
     * messages.
     */
    OnlinePermissionData mOnlinePermissionData;
    /**
     * Holds the last page types read from the database; these are still used for the menu fetch
     * when a later read fails.
     */
    List<PageType> mPageTypes;

    private boolean isAdminOrMember() {
        boolean mIsAdminOrMember = false;
        try {
            // Reads the stored feed permissions and checks the first entry's admin flag, then its
            // member flag. An empty list or a database error leaves the result false.
            if (OpenHelperManager.getHelper(this, DatabaseManager.class).getActivityFeedsPermissions().get(0).admin || OpenHelperManager.getHelper(this, DatabaseManager.class).getActivityFeedsPermissions().get(0).member) {
                mIsAdminOrMember = true;
            }
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return mIsAdminOrMember;
    }
}
