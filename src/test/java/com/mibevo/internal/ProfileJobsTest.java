/*
 * Drives the app end to end under Robolectric and checks profile screens, notifications and push
 * handling. Each test logs in from the start screen through helpers inherited from AppTestBase,
 * moves between screens with click, follow and waitUntil, and then checks the result twice: in the
 * views, and by calling the backend directly over HTTP with a login token for the account. Push
 * tests pass Bundles straight to GcmReceiver.onMessageReceived and read back what the shadowed
 * NotificationManager holds. Tests that change an account's data first register a fresh random
 * account, so repeated runs don't collide. The others rely on the seeded admin, member and reader
 * accounts and their posts and notifications.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevo.internal.activities.CareerDetailsActivity;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.MyDataCategoryDetailActivity;
import com.mibevo.internal.activities.MyScheduleActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.NotificationsListActivity;
import com.mibevo.internal.activities.PersonalEventsActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.ProfileActivity;
import com.mibevo.internal.activities.SendAdminNotificationActivity;
import com.mibevo.internal.activities.TrainingDetailsActivity;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.activities.activity_details.LikesActivity;
import com.mibevo.internal.activities.activity_details.PostDetailsActivity;
import com.mibevo.internal.gcm.GcmReceiver;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.services.GcmRegistrationIntentService;
import com.mibevo.internal.services.InstanceListenerIntentService;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.google.android.gms.iid.InstanceID;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Profile, notification and push jobs, from the app's start against the backend stand-in.
 */
public class ProfileJobsTest extends AppTestBase {

    /**
     * Reaches a profile three ways. The feed avatar opens a profile fragment inside FeedsActivity,
     * the likes list opens ProfileActivity, and personal events opens ViewProfileActivity. The
     * edit icon must show only on the signed-in user's own profile.
     */
    @Test
    public void viewProfilesFromTheFeedTheLikesListAndPersonalEvents() {
        // The admin likes post 2 over HTTP before the app starts, so the likes list opened from
        // that post later has a row to tap.
        http("POST", "posts/2/like/create", token("admin@example.com", "Admin1234"), "");
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        ListView feed = loadedList(feeds.getWindow().getDecorView(), R.id.template_ListView);

        // Post 1 belongs to the admin, so tapping its avatar must show the admin's name and
        // e-mail, which the two waits below confirm.
        click(row(feed, d -> ((ActivityFeedsData) d).id == 1), R.id.iv_post_avatar);
        Fragment profileFragment = currentFragment(feeds);
        View profile = profileFragment.getView();
        waitUntil("the admin's profile", () -> text(profile, R.id.tv_name).equals("Amira Admin"));
        waitUntil("the info tab", () -> text(feeds.getWindow().getDecorView(), R.id.tv_email).equals("admin@example.com"));
        // Only the links the admin has show: LinkedIn, which opens in the browser.
        assertEquals(View.GONE, feeds.findViewById(R.id.iv_facebook_link).getVisibility());
        // Each missing social link is GONE rather than INVISIBLE. The link that is present starts
        // an activity whose data string is the profile URL, and nextStartedActivity reads it
        // without running that activity.
        assertEquals(View.GONE, feeds.findViewById(R.id.iv_gogle_plus_link).getVisibility());
        feeds.findViewById(R.id.iv_linkedin_link).performClick();
        assertEquals("https://www.linkedin.com/in/amira-admin", nextStartedActivity().getDataString());
        ListView posts = loadedList(profile.findViewById(R.id.view_pager_profile_details), R.id.template_ListView);
        // The posts tab of the profile pager must start with a post by user id 1. The edit icon is
        // INVISIBLE on someone else's profile.
        assertEquals(1, ((ActivityFeedsData) posts.getAdapter().getItem(firstItem(posts))).userId);
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.iv_edit_profile).getVisibility());

        // After popping back, the old feed list belonged to the replaced view, so the list is
        // looked up again under the current fragment.
        feeds.popBackStackToFeeds();
        feed = loadedList(currentFragment(feeds).getView(), R.id.template_ListView);
        // Tapping the like text of post 2 opens its likers. Its only expected liker is the admin
        // from the like made at the start, so any row will do.
        click(row(feed, d -> ((ActivityFeedsData) d).id == 2), R.id.tv_like_text);
        LikesActivity likes = follow(LikesActivity.class);
        click(row(loadedList(likes.getWindow().getDecorView(), R.id.template_ListView), d -> true), R.id.ll_container);
        ProfileActivity liker = follow(ProfileActivity.class);
        waitUntil("the liker's profile", () -> text(liker.getWindow().getDecorView(), R.id.tv_name).equals("Amira Admin"));

        openMenuItem(feeds, "human_resources");
        clickGridItem(feeds, "personal_events");
        PersonalEventsActivity events = follow(PersonalEventsActivity.class);
        ListView people = loadedList(events.getWindow().getDecorView(), R.id.template_ListView);
        // The first personal-events row is the signed-in member, so their own profile opens with
        // the edit icon visible.
        click(row(people, d -> true), R.id.crclr_person);
        ViewProfileActivity own = follow(ViewProfileActivity.class);
        waitUntil("the own profile", () -> text(own.getWindow().getDecorView(), R.id.tv_name).equals("Mark Member"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_edit_profile).getVisibility());
        // Offline, the own profile is the one stored, not a profile viewed before.
        shadowOf((ConnectivityManager) feeds.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(row(people, d -> true), R.id.crclr_person);
        assertEquals("Mark Member", text(follow(ViewProfileActivity.class).getWindow().getDecorView(), R.id.tv_name));
    }

    /**
     * Changes the avatar twice, once through the gallery chooser and once through the camera. Each
     * time it checks that the server's photo URL changed and that the app's stored profile took
     * the new URL.
     */
    @Test
    public void changeTheAvatarFromTheGalleryAndTheCamera() throws Exception {
        String email = register();
        ViewProfileActivity profile = openOwnProfileEditor(email);
        View editor = profile.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        // In the editor of a freshly registered account, the save button, the about field and the
        // facebook row are gone and the name can't be edited. Only the header is used here.
        assertEquals(View.GONE, editor.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.et_about).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rl_facebook_container).getVisibility());
        assertFalse(editor.findViewById(R.id.et_name).isEnabled());
        // Granting these on the shadow application makes the app's permission checks for camera
        // and storage pass.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        String token = token(email, "Secret1234");

        // The server's current photo URL is kept so the wait below can detect the upload by a
        // change of value.
        String before = myPhoto(token);
        editor.findViewById(R.id.rl_header).performClick();
        // Chooser item 1 is the gallery and item 0, used later, is the camera, as the actions
        // asserted on the started intents confirm.
        chooseItem(1);
        Intent gallery = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        // receiveResult delivers the picked file's Uri to the activity's result handling, as if
        // the chooser had returned it.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("the gallery photo to upload", () -> !myPhoto(token).equals(before));
        String afterGallery = myPhoto(token);
        // The uploaded file must begin with the JPEG marker bytes, so the server holds the image
        // written above.
        assertEquals(0xFFD8, readShort(afterGallery));
        waitUntil("the profile to keep it", () -> afterGallery.equals(savedPhoto(profile)));

        // Registering MediaStoreStandIn under MediaStore.AUTHORITY routes calls to the media
        // provider to that class for the camera branch.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.rl_header).performClick();
        chooseItem(0);
        Intent camera = nextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture goes to the EXTRA_OUTPUT Uri the app chose. The result Intent stays empty
        // because the app is expected to read the file, not the result data.
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitUntil("the camera photo to upload", () -> !myPhoto(token).equals(afterGallery));
        waitUntil("the profile to keep it", () -> myPhoto(token).equals(savedPhoto(profile)));
    }

    /**
     * A fresh account has no biography and no department, so the info tab shows the e-mail while
     * the body and the department title stay GONE.
     */
    @Test
    public void aProfileWithoutBiographyOrGroupShowsItsOtherInfo() {
        String email = register();
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        openMenuItem(feeds, "profile");
        ViewProfileActivity profile = follow(ViewProfileActivity.class);
        waitUntil("the info tab", () -> text(profile.getWindow().getDecorView(), R.id.tv_email).equals(email));
        assertTrue(profile.findViewById(R.id.tv_email).isShown());
        assertEquals(View.GONE, profile.findViewById(R.id.ll_body).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_department_title).getVisibility());
    }

    /**
     * Tries a new password that is too short, then a wrong old password, then the right one, and
     * finally logs in with the changed password.
     */
    @Test
    public void changePasswordShowsTheServersErrorThenChangesIt() {
        String email = register();
        ViewProfileActivity profile = openOwnProfileEditor(email);
        profile.findViewById(R.id.tv_change_password).performClick();
        // Idling lets the dialog opened by the click show before getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_old_password)).setText("Wrong1234");
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText("Short12");
        dialog.findViewById(R.id.btn_save).performClick();
        // The 7-character password is refused with a toast right after the click, with no wait.
        // The server's answer to the next attempt only arrives later, hence the waitUntil.
        assertEquals("The password must be at least 8 characters.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText("Changed1234");
        dialog.findViewById(R.id.btn_save).performClick();
        waitUntil("the server's error", () -> "The old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.et_old_password)).setText("Secret1234");
        dialog.findViewById(R.id.btn_save).performClick();
        waitUntil("the new password to work", () -> token(email, "Changed1234") != null);
    }

    /**
     * The reader has one seeded notification per route type, each with the text "New <type>".
     * Tapping each must start its screen, and the server must afterwards have all of them marked
     * read.
     */
    @Test
    public void tappingEachNotificationMarksItReadAndOpensItsTarget() {
        String[][] routes = {{"news", NewsDetailsActivity.class.getName()}, {"event", EventDetailsActivity.class.getName()},
                {"post", PostDetailsActivity.class.getName()}, {"product", ProductDetailsActivity.class.getName()},
                {"greeting_card", GreetingCardDetailsActivity.class.getName()},
                {"personal_event", PersonalEventsActivity.class.getName()}, {"schedule", MyScheduleActivity.class.getName()},
                {"data", MyDataCategoryDetailActivity.class.getName()}, {"training", TrainingDetailsActivity.class.getName()},
                {"careers", CareerDetailsActivity.class.getName()}};
        FeedsActivity feeds = logInFromStart("reader@example.com", "Reader1234");
        feeds.findViewById(R.id.tv_notifications_count).performClick();
        NotificationsListActivity list = follow(NotificationsListActivity.class);
        // The send-to-all button is GONE for a non-admin account.
        assertEquals(View.GONE, list.findViewById(R.id.iv_send_admin_notification).getVisibility());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerview_notifications);
        waitUntil("the notifications", () -> recycler.getAdapter() != null);
        for (String[] route : routes) {
            clickNotification(recycler, "New " + route[0]);
            // The route type is the assertion message, so a failure names the notification whose
            // target was wrong.
            assertEquals(route[0], route[1], nextStartedActivity().getComponent().getClassName());
        }
        String token = token("reader@example.com", "Reader1234");
        // Only texts starting with "New " are checked, so other seeded notifications of the reader
        // don't need to be read.
        waitUntil("all to be marked read", () -> {
            for (JsonElement e : notifications(token))
                if (e.getAsJsonObject().get("notification_text").getAsString().startsWith("New ")
                        && e.getAsJsonObject().get("marked_read").getAsInt() == 0) return false;
            return true;
        });
    }

    /**
     * The admin sends a notification limited to the member role, the HR group and Germany. The
     * seeded reader must receive it and the member account must not.
     */
    @Test
    public void adminBroadcastReachesTheChosenRolesGroupsAndCountries() {
        FeedsActivity feeds = logInFromStart("admin@example.com", "Admin1234");
        feeds.findViewById(R.id.tv_notifications_count).performClick();
        NotificationsListActivity list = follow(NotificationsListActivity.class);
        list.findViewById(R.id.iv_send_admin_notification).performClick();
        SendAdminNotificationActivity send = follow(SendAdminNotificationActivity.class);
        // A random suffix keeps the text unique, so hasNotification can't match a broadcast from
        // an earlier run.
        String text = "Broadcast " + UUID.randomUUID();
        pick(send, R.id.tv_admin_notification_choose_role, "member");
        pick(send, R.id.tv_admin_notification_choose_group, "HR");
        pick(send, R.id.tv_admin_notification_choose_country, "Germany");
        ((EditText) send.findViewById(R.id.edt_notification_text)).setText(text);
        send.findViewById(R.id.tv_admin_notification_send).performClick();
        // The screen finishes after a send, so isFinishing is the signal that the request went
        // through.
        waitUntil("the screen to close", send::isFinishing);

        assertTrue(hasNotification(token("reader@example.com", "Reader1234"), text));
        assertFalse(hasNotification(token("member@example.com", "Member1234"), text));
    }

    /**
     * The unread count of a fresh account goes from 0 to 1 once a comment notification arrives by
     * push.
     */
    @Test
    public void unreadCountUpdatesOnNewNotificationEvent() {
        String email = register();
        String token = token(email, "Secret1234");
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        TextView count = (TextView) feeds.findViewById(R.id.tv_notifications_count);
        waitUntil("the count", () -> count.getText().toString().equals("0"));
        http("POST", "post/create", token, "{\"body\":\"Hello\"}");
        // The fresh account has just one post, the one created above, so the first entry of its
        // posts is that post.
        int postId = posts(token).get(0).getAsJsonObject().get("id").getAsInt();
        // The admin's comment leaves one notification for the account on the server before the
        // push tells the app about it.
        http("POST", "posts/" + postId + "/comment/create", token("admin@example.com", "Admin1234"), "{\"body\":\"Hi\"}");
        push(bundle("message", "Amira commented", "route_type", "post", "route_id", String.valueOf(postId),
                "notification_type", "feed_commented"));
        waitUntil("the count to update", () -> count.getText().toString().equals("1"));
    }

    /**
     * A push with notification_id 31 is posted under id 31, and its content intent opens
     * PostDetailsActivity with the route id as post_id.
     */
    @Test
    public void pushShowsANotificationThatOpensItsRoute() throws Exception {
        logInFromStart("member@example.com", "Member1234");
        push(bundle("message", "New post", "notification_id", "31", "route_type", "post", "route_id", "2",
                "notification_type", "post"));
        Notification n = shadowOf(notificationManager()).getNotification(31);
        assertEquals("New post", shadowOf(n).getContentText().toString());
        // The notification starts the last intent saved in its PendingIntent.
        Intent target = last(shadowOf(n.contentIntent).getSavedIntents());
        assertEquals(PostDetailsActivity.class.getName(), target.getComponent().getClassName());
        // The string route_id "2" has to arrive as the int extra post_id. The default 0 would show
        // that it was missing.
        assertEquals(2, target.getIntExtra("post_id", 0));
        push(bundle("message", "Another post", "notification_id", "32", "route_type", "post", "route_id", "3",
                "notification_type", "post"));
        // A second push with another id and route must leave the first notification's
        // PendingIntent uncanceled, so the first one still opens its post.
        assertFalse(shadowOf(n.contentIntent).isCanceled());
    }

    /**
     * Deletes local roles, groups and feed permissions and sets a marker colour. Four silent
     * pushes must then refetch each of them, and a fifth must restore a stale stored profile.
     */
    @Test
    public void silentPushesRefetchTheirData() throws Exception {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        DatabaseManager db = OpenHelperManager.getHelper(feeds, DatabaseManager.class);
        db.deleteRoles();
        db.deleteGroups();
        db.DeleteActivityFeedsPermissions();
        // 0x123456 only marks the colour as set by the test. The wait below passes once the colour
        // push writes any other value.
        ATCPrefManager.setForegroundColor(feeds, 0x123456);
        push(bundle("notification_type", "roles_updated"));
        push(bundle("notification_type", "groups_updated"));
        push(bundle("notification_type", "permissions_edited"));
        push(bundle("notification_type", "colors_changed"));
        // count turns a throwing read into -1, so a failed read keeps the wait polling. The server
        // holds 3 roles, 3 groups and 1 permission row for this account.
        waitUntil("roles", () -> count(() -> db.readRoles().size()) == 3);
        waitUntil("groups", () -> count(() -> db.readGroups().size()) == 3);
        waitUntil("permissions", () -> count(() -> db.getActivityFeedsPermissions().size()) == 1);
        waitUntil("colours", () -> ATCPrefManager.getForegroundColor(feeds) != 0x123456);
        Profile mine = db.getOfflineProfileData(ATCPrefManager.getUserId(feeds));
        // Renaming the stored profile to "Stale" means only the profile_updated refetch can bring
        // back the member's name.
        mine.name = "Stale";
        db.saveOfflineProfileData(mine);
        push(bundle("notification_type", "profile_updated"));
        waitUntil("profile", () -> {
            try {
                return "Mark Member".equals(db.getOfflineProfileData(ATCPrefManager.getUserId(feeds)).name);
            } catch (Exception e) {
                // A read error during the refetch counts as not yet done.
                return false;
            }
        });
    }

    /**
     * After login the registration service must send InstanceID's token to the server. A token
     * refresh must start the registration again.
     */
    @Test
    public void pushRegistrationSendsTheInstanceIdTokenAndRegistersAgainOnRefresh() throws Exception {
        String email = register();
        String token = token(email, "Secret1234");
        logInFromStart(email, "Secret1234");
        // The token InstanceID hands out for the app's GCM sender id is the value the server
        // should end up holding.
        String deviceToken = InstanceID.getInstance(RuntimeEnvironment.getApplication())
                .getToken(RuntimeEnvironment.getApplication().getString(R.string.gcm_sender_id), "GCM");
        runRegistration();
        waitUntil("the token on the server", () -> deviceToken.equals(storedDeviceToken(token)));

        // The server's token is overwritten with "stale", so the second wait can only pass after a
        // new registration sends the real token again.
        http("POST", "updatetoken", token, "{\"device_token\":\"stale\"}");
        // onTokenRefresh must start the registration service again, which runRegistration then
        // checks and runs.
        Robolectric.buildService(InstanceListenerIntentService.class).create().get().onTokenRefresh();
        runRegistration();
        waitUntil("the token on the server again", () -> deviceToken.equals(storedDeviceToken(token)));
    }

    /** Runs the push registration that the app started (after login, or on a token refresh). */
    private static void runRegistration() {
        // Robolectric records started services instead of running them. getNextStartedService
        // takes the oldest recorded start, so each call consumes one, and the assertion fails if
        // the app started another service first.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), start.getComponent().getClassName());
        // handleIntent runs the intent service's work on the test thread with the intent the app
        // built.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, start).handleIntent();
    }

    // ---- rules the jobs rest on ----

    @Test
    public void pushRoutesEachTypeToItsScreenAndIsDroppedWhenMuted() throws Exception {
        logInFromStart("member@example.com", "Member1234");
        // Unlike the notification list above, a push of type schedule opens FeedsActivity and
        // welcome opens NotificationsListActivity.
        String[][] routes = {{"news", NewsDetailsActivity.class.getName()}, {"careers", CareerDetailsActivity.class.getName()},
                {"training", TrainingDetailsActivity.class.getName()}, {"event", EventDetailsActivity.class.getName()},
                {"greeting_card", GreetingCardDetailsActivity.class.getName()}, {"welcome", NotificationsListActivity.class.getName()},
                {"schedule", FeedsActivity.class.getName()}, {"product", ProductDetailsActivity.class.getName()}};
        // The pre-increment gives ids 41 to 48, one per route, so no notification replaces
        // another.
        int id = 40;
        for (String[] route : routes) {
            push(bundle("message", route[0], "notification_id", String.valueOf(++id), "route_type", route[0],
                    "route_id", "7", "notification_type", route[0]));
            // nid is a fixed copy of id for the lambdas, because id changes on every pass.
            int nid = id;
            waitUntil(route[0], () -> shadowOf(notificationManager()).getNotification(nid) != null);
            Intent target = last(shadowOf(shadowOf(notificationManager()).getNotification(nid).contentIntent).getSavedIntents());
            assertEquals(route[0], route[1], target.getComponent().getClassName());
        }
        // This push has no route_type or route_id at all.
        push(bundle("message", "admin", "notification_id", "60", "notification_type", "admin"));
        assertEquals(NotificationsListActivity.class.getName(), last(shadowOf(shadowOf(notificationManager())
                .getNotification(60).contentIntent).getSavedIntents()).getComponent().getClassName());

        // Toggling the receive preference from its state at login mutes pushes, so the post push
        // with id 61 must leave no notification.
        ATCPrefManager.toggleShouldReceive(RuntimeEnvironment.getApplication());
        push(bundle("message", "muted", "notification_id", "61", "route_type", "post", "route_id", "2", "notification_type", "post"));
        assertEquals(null, shadowOf(notificationManager()).getNotification(61));
    }

    /**
     * The reader's comments on posts 3 and 4 give the admin comment notifications. The first one
     * with the given text must open PostDetailsActivity.
     */
    @Test
    public void commentNotificationsOnNewsAndEventsOpenThePost() {
        http("POST", "posts/3/comment/create", token("reader@example.com", "Reader1234"), "{\"body\":\"Nice news\"}");
        http("POST", "posts/4/comment/create", token("reader@example.com", "Reader1234"), "{\"body\":\"Nice event\"}");
        FeedsActivity feeds = logInFromStart("admin@example.com", "Admin1234");
        feeds.findViewById(R.id.tv_notifications_count).performClick();
        NotificationsListActivity list = follow(NotificationsListActivity.class);
        // The admin sees the send-to-all button that the reader does not.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_send_admin_notification).getVisibility());
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recyclerview_notifications);
        waitUntil("the notifications", () -> recycler.getAdapter() != null);
        clickNotification(recycler, "Nora Reader commented on your post");
        assertEquals(PostDetailsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static ViewProfileActivity openOwnProfileEditor(String email) {
        // Logs in the registered account, opens its own profile from the menu and waits for the
        // name from register(), which starts with "Fresh". It then taps edit, and the final idle
        // lets the editor fragment attach before callers look it up.
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        openMenuItem(feeds, "profile");
        ViewProfileActivity profile = follow(ViewProfileActivity.class);
        waitUntil("the own profile", () -> text(profile.getWindow().getDecorView(), R.id.tv_name).startsWith("Fresh"));
        profile.findViewById(R.id.iv_edit_profile).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return profile;
    }

    private static Fragment currentFragment(FeedsActivity feeds) {
        // Idling first commits pending fragment transactions before main_fragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return feeds.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** Waits for the ListView with the given id under root to show items. */
    private static ListView loadedList(View root, int id) {
        // A one-element array lets the lambda store the list it found, since lambdas can only
        // capture effectively final locals.
        final ListView[] list = new ListView[1];
        waitUntil("a list", () -> {
            // The view is looked up on every poll because it may not exist yet when the wait
            // starts. firstItem >= 0 requires at least one non-null item.
            list[0] = (ListView) root.findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && firstItem(list[0]) >= 0;
        });
        return list[0];
    }

    /**
     * Returns the index of the first non-null adapter item, or -1 when the adapter is empty or
     * holds only nulls.
     */
    private static int firstItem(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) != null) return i;
        return -1;
    }

    /**
     * Returns a fresh view from getView(i, null, list) for the first non-null item that passes the
     * test, so the row need not be on screen. Clicks on it run the listeners the adapter bound for
     * that item. Throws AssertionError when no row matches.
     */
    private static View row(ListView list, Predicate<Object> which) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) != null && which.test(a.getItem(i))) return a.getView(i, null, list);
        throw new AssertionError("no such row");
    }

    private static void click(View row, int id) {
        // Idling after the click runs the work the click posted before the next assertion.
        row.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Matches grid items by the type field of their MenuModel and clicks through performItemClick,
     * with a null view and the position as id. Unlike click, it does not idle the looper.
     */
    private static void clickGridItem(FeedsActivity feeds, String type) {
        AdapterView<?> grid = (AdapterView<?>) feeds.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (type.equals(((com.mibevo.internal.model.MenuModel) grid.getAdapter().getItem(i)).type)) {
                grid.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no grid item " + type);
    }

    private static void clickNotification(RecyclerView recycler, String text) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder bound as the RecyclerView would bind it, so the text
            // and click listener belong to item i. The first exact text match is clicked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text.equals(text(holder.itemView, R.id.tv_notification_name_text))) {
                holder.itemView.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no notification " + text);
    }

    /** Picks the item of the latest chooser dialog. */
    private static void chooseItem(int which) {
        // Idling first lets the chooser dialog opened by the previous click show. which is the
        // position in the dialog's list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens a picker of SendAdminNotificationActivity, leaves only the named row ticked and presses OK. */
    private static void pick(Activity activity, int opener, String name) {
        activity.findViewById(opener).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.roles_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            CheckBox box = (CheckBox) row.findViewById(R.id.checkbox_is_selected);
            // A box is clicked only when its state differs from whether its title equals name. For
            // name "HR", an unticked "HR" row is clicked, a ticked "IT" row is clicked, and an
            // unticked "IT" row is left alone, so only "HR" ends up ticked.
            if (box.isChecked() != name.equals(text(row, R.id.row_title))) box.performClick();
        }
        // OK is pressed only after every row has been set, so the dialog hands back the single
        // choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns "" for a missing view or one that isn't a TextView, so the comparisons in waits
        // stay false instead of throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static void push(Bundle data) {
        // Creates a new GcmReceiver for each push and hands it the data as if sent by "gcm". The
        // idle then runs whatever the receiver posted to the main thread.
        Robolectric.buildService(GcmReceiver.class).create().get().onMessageReceived("gcm", data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        // Arguments alternate between key and value: bundle("a", "1", "b", "2") holds a=1 and b=2.
        // An odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent last(Intent[] intents) {
        // Throws ArrayIndexOutOfBoundsException when the PendingIntent saved no intents.
        return intents[intents.length - 1];
    }

    /**
     * Unlike a plain supplier, get may throw checked exceptions, so database reads can be written
     * directly as lambdas.
     */
    private interface Count {
        int get() throws Exception;
    }

    private static int count(Count c) {
        try {
            // Any exception becomes -1, which never equals the counts the waits expect.
            return c.get();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Stand-in for the device's media store: for an app targeting SDK below 30, Intent asks it to scan a
     * camera's output file; it hands the file's own Uri back.
     */
    private static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The method name and extras are ignored. Whatever the path, the answer holds that
            // path as a file Uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The photo URL of the signed-in user's profile as the app keeps it. */
    private static String savedPhoto(Context context) {
        try {
            // Reads the signed-in user's profile from the app's ormlite database. An SQLException
            // becomes a test failure instead of a checked exception for callers.
            return OpenHelperManager.getHelper(context, DatabaseManager.class)
                    .getOfflineProfileData(ATCPrefManager.getUserId(context)).photo;
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The first two bytes at the URL (0xFFD8 for a JPEG). */
    private static int readShort(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the two bytes big-endian: bytes FF then D8 give 0xFF00 | 0xD8 = 0xFFD8. A
            // stream that ends early gives -1 from read, so the result can't equal the marker.
            return (in.read() << 8) | in.read();
        }
    }

    private static void writeJpeg(File file) throws Exception {
        // Creates the parent directory first, because the camera's output path may point to a
        // directory that doesn't exist yet. The 64x64 RGB image is all black, which is enough for
        // a valid JPEG.
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            ImageIO.write(img, "jpg", out);
        }
    }

    // ---- plain HTTP to the backend stand-in ----

    /** Registers a fresh form account "Fresh ..." with password Secret1234 and returns its e-mail. */
    private static String register() {
        // A random UUID makes each e-mail new, so every call creates a separate account.
        String email = "fresh-" + UUID.randomUUID() + "@example.com";
        http("POST", "profile/create", null, "{\"name\":\"Fresh User\",\"email\":\"" + email
                + "\",\"password\":\"Secret1234\",\"iso_3166_2\":\"DE\",\"social_auth\":\"0\"}");
        return email;
    }

    private static String myPhoto(String token) {
        // Returns the photo field of the token's profile, or null when the field is missing or
        // JSON null.
        return field(http("POST", "profile", token, ""), "photo");
    }

    private static JsonArray notifications(String token) {
        // Reads the "notifications" array from the body of GET notifications.
        return JsonParser.parseString(http("GET", "notifications", token, null)).getAsJsonObject().getAsJsonArray("notifications");
    }

    private static boolean hasNotification(String token, String text) {
        for (JsonElement e : notifications(token))
            if (text.equals(e.getAsJsonObject().get("notification_text").getAsString())) return true;
        return false;
    }

    private static JsonArray posts(String token) {
        // Looks up the account's id through the profile call, then reads posts.data from that
        // profile's posts listing.
        String id = field(http("POST", "profile", token, ""), "id");
        return JsonParser.parseString(http("GET", "profile/" + id + "/posts", token, null)).getAsJsonObject()
                .getAsJsonObject("posts").getAsJsonArray("data");
    }

    /** The device_token the stand-in keeps for the account (its answers leave it out). */
    private static String storedDeviceToken(String token) {
        try {
            // Reflection reaches the private api object of the inherited backend and its tokens
            // map from login token to user JSON, because the HTTP answers leave device_token out.
            // An unknown token makes the map lookup return null and the has() call throw.
            java.lang.reflect.Field api = backend.getClass().getDeclaredField("api");
            api.setAccessible(true);
            Object a = api.get(backend);
            java.lang.reflect.Field tokens = a.getClass().getDeclaredField("tokens");
            tokens.setAccessible(true);
            JsonObject user = (JsonObject) ((java.util.Map<?, ?>) tokens.get(a)).get(token);
            return user.has("device_token") ? user.get("device_token").getAsString() : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String field(String json, String key) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        // A present, non-null value is returned through getAsString, so {"id":5} gives "5". A
        // missing or JSON-null key gives null.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

}
