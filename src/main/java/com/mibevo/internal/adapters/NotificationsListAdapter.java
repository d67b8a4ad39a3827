/*
 * Shows notifications in a RecyclerView, and on a tap it marks an unread notification as read and
 * opens the screen its route points to. Each bind sets the time (converted from UTC), the text
 * (admin-sent notifications get the sender's name plus a fixed string), the avatar via Glide, and
 * a background colour that shows the read state. The click listener is created anew on each bind
 * and captures the Notification and its position. It sets the local read flag, sends the new
 * status to the server through NetworkManager without waiting for a reply, then routes by sender
 * and routeType. Product routes first go through ProductPermssionUtils; on success, onSuccess
 * checks the stored feed permissions to choose the "is_public" extra.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.CareerDetailsActivity;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.MyDataCategoryDetailActivity;
import com.mibevo.internal.activities.MyScheduleActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.NotificationDetailsActivity;
import com.mibevo.internal.activities.PersonalEventsActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.TrainingDetailsActivity;
import com.mibevo.internal.activities.activity_details.PostDetailsActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Notification;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ProductPermssionUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ViewHolder> {

    private static final String TAG = "NotificationsListAdapter";
    private final Context context;
    private List<Notification> mNotifications;

    public NotificationsListAdapter(List<Notification> notifications, Context context) {
        this.context = context;
        this.mNotifications = notifications;
    }

    @Override
    public NotificationsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationsListAdapter.ViewHolder holder, final int pos) {
        final Notification notification = mNotifications.get(pos);

        try {
            // Converts the UTC "yyyy-MM-dd HH:mm:ss" time to the device time zone; on a
            // ParseException the time text is not set and only a log entry is written.
            holder.notificationTime.setText(TimeUtils.convertUtcToCurrentTimeZone(notification.time, "yyyy-MM-dd HH:mm:ss", null));
        } catch (ParseException e) {
            Logger.error(TAG, "Parse Exception ");
        }
        // Admin-sent notifications show the sender's name followed by a localized string; all
        // others show their own text.
        if (notification.isSentByAdmin()) {
            holder.notificationText.setText(notification.senderName + " " + context.getString(R.string.admin_sent_you_notification));
        } else {
            holder.notificationText.setText(notification.text);
        }


        // Welcome-on-board notifications with a thumb, and any notification with an avatar, both
        // load getAvatar() with the same Glide setup: the source is cached on disk, a 10%
        // thumbnail shows first, the default avatar shows while loading, and the image cross-fades
        // in.
        if (notification.isTypeWelcomeOnBoard() && notification.hasThumb()) {

            Glide.
                    with(context).
                    load(notification.getAvatar()).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    thumbnail(0.1f).
                    placeholder(R.drawable.avatar).
                    crossFade().
                    into(holder.senderAvatar);

        } else if (notification.hasAvatar()) {

            Glide.
                    with(context).
                    load(notification.getAvatar()).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    thumbnail(0.1f).
                    placeholder(R.drawable.avatar).
                    crossFade().
                    into(holder.senderAvatar);

        } else {
            // The default drawable is set explicitly so a recycled row drops the previous sender's
            // image.
            holder.senderAvatar.setImageResource(R.drawable.avatar);
        }

        try {
            // Read notifications get card_color and unread ones get toolbar_color, applied to the
            // container view.
            holder.container.setBackgroundColor(ContextCompat.getColor(context, notification.isRead() ?
                    R.color.card_color : R.color.toolbar_color));
        } catch (ClassCastException e) {
            Logger.error(TAG, "Class Cast Exception");
        }

        // The listener is replaced on every bind, so it always holds the notification and position
        // of the current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marking as read happens before routing and only for unread notifications. The
                // row turns card_color at once instead of waiting for a rebind.
                if (!notification.isRead()) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.card_color));
                    // Writes through the list entry at pos, which is the captured notification as
                    // long as the list has not changed since binding.
                    mNotifications.get(pos).markedRead = 1;

                    // Success and failure of the status update are only logged; the local read
                    // flag and colour stay set either way.
                    NetworkManager.getInstance().updateNotificationStatus
                            (notification.id, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    Logger.info(TAG, "Success");
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Logger.error(TAG, "Error");
                                }
                            });
                }

                // Admin-sent notifications always open NotificationDetailsActivity with the whole
                // notification, whatever their routeType.
                if (notification.isSentByAdmin()) {
                    Intent notificationIntent = new Intent(context, NotificationDetailsActivity.class);
                    notificationIntent.putExtra("notification", notification);
                    context.startActivity(notificationIntent);
                } else {
                    Log.d("notification_routeType", notification.routeType);

                    // Each case picks a target screen and its extras; a routeType matching no case
                    // opens nothing beyond the read marking above.
                    switch (notification.routeType) {
                        case "news":
                        case "press":
                        case "insider":


                            // For news, press and insider routes, a "feed_commented" type opens
                            // the post by routeId; other types open NewsDetailsActivity with the
                            // route id and route type. The null check comes before equals so a
                            // missing type takes the else branch.
                            if (notification.type != null && notification.type.equals("feed_commented")) {


                                Intent intent = new Intent(context, PostDetailsActivity.class);
                                intent.putExtra("post_id", notification.routeId);
                                context.startActivity(intent);
                            } else {


                                Intent intent = new Intent(context, NewsDetailsActivity.class);
                                intent.putExtra("parent_fragment", 4);
                                intent.putExtra("postId", notification.routeId);
                                intent.putExtra("type", notification.routeType);
                                context.startActivity(intent);

                            }
                            break;
                        case "product":


                            // The product screen opens only when the permission check reports
                            // success; the error callback does nothing.
                            new ProductPermssionUtils().start(notification.routeId, new ProductPermssionUtils.Listener() {
                                @Override
                                public void success() {
                                    onSuccess(notification.routeId);
                                }

                                @Override
                                public void error() {

                                }
                            });


                            break;

                        case "event":


                            // Events split the same way as news: a comment opens the post, and
                            // anything else opens EventDetailsActivity.
                            if (notification.type != null && notification.type.equals("feed_commented")) {

                                Intent intent = new Intent(context, PostDetailsActivity.class);
                                intent.putExtra("post_id", notification.routeId);
                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent(context, EventDetailsActivity.class);
                                intent.putExtra("parent_fragment", 4);
                                intent.putExtra("postId", notification.routeId);
                                context.startActivity(intent);
                            }
                            break;
                        case "post":
                            Intent intent = new Intent(context, PostDetailsActivity.class);
                            intent.putExtra("post_id", notification.routeId);
                            context.startActivity(intent);
                            break;
                        case "greeting_card":

                            Intent gCardIntent = new Intent(context, GreetingCardDetailsActivity.class);
                            // The routeId is passed under the "GC_IMAGE" key.
                            gCardIntent.putExtra("GC_IMAGE", notification.routeId);
                            context.startActivity(gCardIntent);
                            break;
                        case "personal_event":

                            PersonalEventsActivity.start(context);
                            break;

                        case "schedule":

                            MyScheduleActivity.start(context);
                            break;

                        case "data":

                            // Opens the data category screen with null as its second argument and
                            // the routeId.
                            MyDataCategoryDetailActivity.start(context, null, notification.routeId);
                            break;

                        case "training":
                            // Training and careers both add the marker extra "notification_list",
                            // with the same string as its value, next to their id extra.
                            Intent trainingsIntent = new Intent(context, TrainingDetailsActivity.class);
                            trainingsIntent.putExtra("notification_list", "notification_list");
                            trainingsIntent.putExtra("training_id", notification.routeId);
                            context.startActivity(trainingsIntent);
                            break;

                        case "careers":
                            Intent careerIntent = new Intent(context, CareerDetailsActivity.class);
                            careerIntent.putExtra("notification_list", "notification_list");
                            careerIntent.putExtra("career_id", notification.routeId);
                            context.startActivity(careerIntent);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * Returns true when the first stored activity-feed permission has admin or member set, and
     * false otherwise, including when the lookup throws.
     */
    private boolean isAdminOrMember() {
        try {
            // Reads the first stored feed permission twice; an empty list throws, which is caught
            // below like a database error.
            if (OpenHelperManager.getHelper(context,
                    DatabaseManager.class).getActivityFeedsPermissions().get(0).admin ||
                    OpenHelperManager.getHelper(context,
                            DatabaseManager.class).getActivityFeedsPermissions().get(0).member) {
                return true;
            }
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the product details intent for the routed id. "is_public" is "NO" for admins or
     * members and "YES" otherwise, including when permissions cannot be read.
     */
    private void onSuccess(int id) {
        Logger.error("hello", "notification");
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("parent_fragment", 4);
        intent.putExtra("postId", id);
        intent.putExtra("is_public", isAdminOrMember() ? "NO" : "YES");
        context.startActivity(intent);
    }

    /**
     * Looks up the avatar, text, time and container views once per inflated row; the container is
     * the view whose colour shows the read state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView senderAvatar;
        final ATCTextView notificationText;
        final ATCTextView notificationTime;
        final RelativeLayout container;

        public ViewHolder(View view) {
            super(view);
            this.senderAvatar = (CircleImageView) view.findViewById(R.id.iv_notification_sender_avatar);
            this.notificationText = (ATCTextView) view.findViewById(R.id.tv_notification_name_text);
            this.notificationTime = (ATCTextView) view.findViewById(R.id.tv_notification_time);
            this.container = (RelativeLayout) view.findViewById(R.id.rl_item_notification);
        }
    }
}
