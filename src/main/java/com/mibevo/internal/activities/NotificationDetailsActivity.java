/*
 * Displays one notification passed as a Parcelable extra: its text, sender name, sender avatar,
 * and send time converted from UTC to the device's time zone. initViews binds the views and
 * applies the background color and toolbar title. onCreate fills in the content only when the
 * extra is present.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Notification;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;

public class NotificationDetailsActivity extends BaseActivity
{
    /**
     * This is the intent extra key under which callers pass the Notification.
     */
    public static final String ARG_NOTIFICATION = "notification";

    private ATCTextView mNotificationDetailsAtcTextView;
    private RelativeLayout mContainerLayout;
    private CircleImageView mSenderAvatarImageView;
    private ATCTextView mSenderNameAtcTextView;
    private ATCTextView mNotificationTimeAtcTextView;
    private Notification mNotification;

    @Override
    public void initViews()
    {
        mNotificationDetailsAtcTextView = (ATCTextView)findViewById(R.id.tv_notification_details);
        mContainerLayout = (RelativeLayout)findViewById(R.id.rl_notification_details);
        mContainerLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mSenderAvatarImageView = (CircleImageView)findViewById(R.id.iv_notification_sender_avatar);
        mSenderNameAtcTextView = (ATCTextView)findViewById(R.id.tv_notification_sender_name);
        mNotificationTimeAtcTextView = (ATCTextView)findViewById(R.id.tv_notification_time);
        setTitleForToolBar(getString(R.string.title_notifications_details));
    }

    @Override
    public void attachViewsListeners()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        initViews();
        attachViewsListeners();

        // Without the extra, the views keep the defaults from the layout.
        if (getIntent() != null && getIntent().getParcelableExtra(ARG_NOTIFICATION) != null)
        {
            mNotification = getIntent().getParcelableExtra(ARG_NOTIFICATION);
            mNotificationDetailsAtcTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
            mNotificationDetailsAtcTextView.setText(mNotification.text);
            mSenderNameAtcTextView.setText(mNotification.senderName);

            try
            {
                // The time string must match yyyy-MM-dd HH:mm:ss and is read as UTC. On a
                // ParseException the time view keeps its layout text, and the rest of the screen
                // still fills in.
                mNotificationTimeAtcTextView.setText(TimeUtils.convertUtcToCurrentTimeZone(mNotification.time,
                        "yyyy-MM-dd HH:mm:ss", null));
            }
            catch (ParseException e)
            {
                Logger.error(TAG, "Parse Exception " + e.toString());
            }

            // Glide shows the placeholder avatar first, then a thumbnail at a tenth of the full
            // size, then the full image. DiskCacheStrategy.SOURCE caches the original download on
            // disk.
            Glide.with(this).load(mNotification.senderAvatar).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.1f).placeholder(R.drawable.avatar)
                    .crossFade().into(mSenderAvatarImageView);
        }
    }
}
