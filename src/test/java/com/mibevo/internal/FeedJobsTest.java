/*
 * Exercises the activity feed end to end under Robolectric. Posts are seeded over HTTP with
 * per-user tokens, a user logs in from the app's start, and the tests click through feed rows,
 * post menus, comments, likes, promotion and notifications while polling with waitUntil. Results
 * are checked both in the list adapter and in the server's paged post listing. The helpers find a
 * post by body or predicate, page and scroll the list until a post's row is on screen, and pick
 * popup-menu items by title. Accounts from newUser share one password, which token(email) assumes
 * for every e-mail not starting with admin@.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.FeedsGalleryPhotoActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.NotificationsListActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.SplashActivity;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.activities.WelcomeFacadeActivity;
import com.mibevo.internal.activities.activity_details.CommentsActivity;
import com.mibevo.internal.activities.activity_details.EditPostActivity;
import com.mibevo.internal.activities.activity_details.LikesActivity;
import com.mibevo.internal.activities.activity_details.NewPostActivity;
import com.mibevo.internal.activities.activity_details.PostDetailsActivity;
import com.mibevo.internal.fragments.ActivityFeedsFragment;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.dialog.PermissionMessageFragment;
import com.mibevo.internal.model.ActivityFeedsData;

import net.yazeed44.imagepicker.ui.PickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Activity feed jobs, from the app's start against the backend stand-in.
 */
public class FeedJobsTest extends AppTestBase {

    /**
     * The counter is shared by all tests in the class and goes into each new e-mail next to
     * nanoTime, so every account created is distinct.
     */
    private static int users;

    /** The feed loads more past 20 posts, refreshes, and offline shows the feed stored in the database. */
    @Test
    public void feedLoadsMoreAndRefreshes() throws Exception {
        // Another user writes the posts, so they reach the member's feed as other people's posts.
        String other = token(newUser("member"));
        String oldest = "Paging first " + System.nanoTime();
        // The marked post is written first and 20 more follow, so with 20 posts to a page it falls
        // off the first page.
        post(other, oldest);
        for (int i = 0; i < 20; i++) post(other, "Paging " + i);
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        ActivityFeedsFragment feed = feed(feeds);
        // Before any scrolling the oldest post must be missing, which proves the first page stops
        // at 20.
        assertNull(find(feed, oldest));
        // Scrolling to the last row is what triggers the request for page 2.
        scrollToEnd(feed);
        waitUntil("page 2", () -> find(feed, oldest) != null);

        String fresh = "Fresh " + System.nanoTime();
        post(other, fresh);
        // The refresh listener is invoked directly, as a pull gesture would do.
        pullToRefresh(feed);
        waitUntil("the refreshed feed", () -> find(feed, fresh) != null);

        // Both the backend and the device are made offline, so the app has to fall back to its
        // database.
        backend.setOffline(true);
        try {
            shadowOf((ConnectivityManager) feeds.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            // A cold start from SplashActivity through WelcomeFacadeActivity into FeedsActivity
            // exercises the offline start path.
            Robolectric.buildActivity(SplashActivity.class).setup();
            follow(WelcomeFacadeActivity.class);
            ActivityFeedsFragment stored = (ActivityFeedsFragment) follow(FeedsActivity.class)
                    .getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            waitUntil("the stored feed", () -> stored.getListAdapter() != null);
            List<ActivityFeedsData> db = stored.getDatabaseManager().getActivityFeedsData();
            // The database holds a single page of 20, and it includes the fresh post, so the
            // refreshed page replaced what was stored.
            assertEquals(20, db.size());
            assertTrue("the refreshed page is the one stored", db.stream().anyMatch(d -> fresh.equals(d.body)));
            // The offline list shows the stored posts in the same order as the database returns
            // them.
            for (int i = 0; i < db.size(); i++)
                assertEquals(db.get(i).body, ((ActivityFeedsData) stored.getListAdapter().getItem(i)).body);
        } finally {
            // The backend goes back online in finally, so the next test is not left offline.
            backend.setOffline(false);
        }
    }

    @Test
    public void createsAPostWithTextPhotoAndRole() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An 8x8 JPEG is written to the public pictures folder so the image picker has a file to
        // list.
        dir.mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedsActivity feeds = logInFromStart("admin@example.com", "Admin1234");
        ActivityFeedsFragment feed = feed(feeds);
        feeds.findViewById(R.id.fab_new_post).performClick();
        NewPostActivity newPost = follow(NewPostActivity.class);
        String text = "With photo " + System.nanoTime();
        ((EditText) newPost.findViewById(R.id.et_new_post)).setText(text);
        newPost.findViewById(R.id.lnr_roles).performClick();
        AlertDialog roles = (AlertDialog) ShadowDialog.getLatestDialog();
        // The role list is searched by its label, and only the "member" entry is clicked.
        for (int i = 0; i < roles.getListView().getCount(); i++)
            if (roles.getListView().getItemAtPosition(i).toString().equals("member")) shadowOf(roles).clickOnItem(i);
        newPost.findViewById(R.id.iv_gallery).performClick();
        PickerActivity picker = follow(PickerActivity.class);
        // The image list is reached by child position: the first child of the first child of the
        // picker's content view.
        ListView images = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(
                android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Checking position 0 selects the single JPEG written above.
        images.setItemChecked(0, true);
        ((android.view.ViewGroup) ((android.view.ViewGroup) images.getParent()).getChildAt(1)).getChildAt(1).performClick();
        newPost.findViewById(R.id.tv_send).performClick();
        // A post shows first as a pending local copy; waiting for isPendingPost to clear means the
        // server has accepted it.
        waitUntil("the new post in the feed", () -> {
            ActivityFeedsData d = find(feed, text);
            return d != null && !d.isPendingPost;
        });
        // The server copy must carry the chosen role and an uploaded image path ending in .jpg.
        JsonObject p = serverPost(token("admin@example.com"), text);
        assertEquals("member", p.get("assigned_role").getAsString());
        assertTrue(p.get("images").getAsString().endsWith(".jpg"));
    }

    @Test
    public void editsOwnPost() throws Exception {
        String email = newUser("member");
        String body = "To edit " + System.nanoTime();
        post(token(email), body);
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        ActivityFeedsFragment feed = feed(feeds);
        // The edit item is chosen by its title from the post's popup menu.
        postMenu(feed, body, R.string.activity_feeds_menu_edit_post);
        EditPostActivity edit = follow(EditPostActivity.class);
        ((EditText) edit.findViewById(R.id.et_post_text)).setText(body + " edited");
        edit.findViewById(R.id.tv_send).performClick();
        waitUntil("the edited post", () -> find(feed, body + " edited") != null);
        // The edit screen closes itself once the edited post has been saved.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deletesOwnPost() throws Exception {
        String email = newUser("member");
        String body = "To delete " + System.nanoTime();
        post(token(email), body);
        ActivityFeedsFragment feed = feed(logInFromStart(email, "Secret1234"));
        postMenu(feed, body, R.string.activity_feeds_menu_delete_post);
        waitUntil("the post to go", () -> find(feed, body) == null);
        // serverPost scans every page, so null means the post is gone from the server, not just
        // from the list.
        assertNull(serverPost(token(email), body));
    }

    @Test
    public void likesAndUnlikesAPost() throws Exception {
        String email = newUser("member");
        String body = "To like " + System.nanoTime();
        post(token(email), body);
        ActivityFeedsFragment feed = feed(logInFromStart(email, "Secret1234"));
        View row = row(feed, body);
        // Only the icon registers a like; the like text opens the list of likers instead.
        row.findViewById(R.id.iv_like_icon).performClick();
        waitUntil("the like on the server", () -> serverPost(token(email), body).get("total_likes").getAsInt() == 1);
        // The row is fetched again, since the list may have rebound its views after the like.
        assertTrue(((TextView) row(feed, body).findViewById(R.id.tv_like_text)).getText().toString().startsWith("1 "));
        row(feed, body).findViewById(R.id.iv_like_icon).performClick();
        waitUntil("the unlike on the server", () -> serverPost(token(email), body).get("total_likes").getAsInt() == 0);
        // The feed item's own counter must return to zero after the unlike, not only the server's
        // count.
        assertEquals(0, find(feed, body).totalLikes);
    }

    @Test
    public void showsWhoLikedAPost() throws Exception {
        String email = newUser("member");
        String body = "Liked " + System.nanoTime();
        String t = token(email);
        post(t, body);
        // The author likes their own post through the API, so the likes list has someone to show.
        json("POST", "posts/" + serverPost(t, body).get("id").getAsInt() + "/like/create", t, "");
        ActivityFeedsFragment feed = feed(logInFromStart(email, "Secret1234"));
        row(feed, body).findViewById(R.id.tv_like_text).performClick();
        LikesActivity likes = follow(LikesActivity.class);
        BaseListFragment list = (BaseListFragment) likes.getSupportFragmentManager().getFragments().get(0);
        // The list counts as loaded once the adapter holds more than one row.
        waitUntil("the likes", () -> list.getListAdapter() != null && list.getListAdapter().getCount() > 1);
        // text() gathers every TextView under the row, so the liker's name is found wherever it
        // sits.
        assertTrue(text(reusedRow(list.getListView(), 0)).contains("Feed user"));
    }

    @Test
    public void readsAddsAndDeletesComments() throws Exception {
        String email = newUser("member");
        String body = "Commented " + System.nanoTime();
        post(token(email), body);
        ActivityFeedsFragment feed = feed(logInFromStart(email, "Secret1234"));
        // The comment container opens CommentsActivity for that post.
        row(feed, body).findViewById(R.id.ll_comment_container).performClick();
        CommentsActivity comments = follow(CommentsActivity.class);
        ((EditText) comments.findViewById(R.id.et_new_comment)).setText("Nice one");
        comments.findViewById(R.id.tv_send).performClick();
        BaseListFragment list = (BaseListFragment) comments.getSupportFragmentManager().getFragments().get(0);
        // The comment counts as arrived once the adapter holds two rows.
        waitUntil("the comment", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 2);
        // Adding a comment must also raise the comment count on the feed item.
        assertEquals(1, find(feed, body).totalComments);
        // Idling for 200 ms lets the list lay out its children before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        list.getListView().getChildAt(0).findViewById(R.id.iv_comment_menu).performClick();
        // The comment menu's delete item shares its title string with the post menu's delete item.
        clickMenuItem(R.string.activity_feeds_menu_delete_post);
        waitUntil("the comment to go", () -> find(feed, body).totalComments == 0);
        assertEquals(0, serverPost(token(email), body).get("total_comments").getAsInt());
    }

    @Test
    public void adminPromotesAndUnpromotesAPost() throws Exception {
        String email = newUser("member");
        String body = "Promote me " + System.nanoTime();
        post(token(email), body);
        // Only the admin logs in here, since the promote control is hidden from members.
        ActivityFeedsFragment feed = feed(logInFromStart("admin@example.com", "Admin1234"));
        row(feed, body).findViewById(R.id.iv_post_promote).performClick();
        waitUntil("promoted", () -> serverPost(token(email), body).get("promoted").getAsInt() == 1);
        // find() returns the same object the adapter holds, so an identity check at position 0
        // shows the promoted post moved to the top.
        waitUntil("the promoted post first", () -> feed.getListAdapter().getItem(0) == find(feed, body));
        row(feed, body).findViewById(R.id.iv_post_promote).performClick();
        waitUntil("unpromoted", () -> serverPost(token(email), body).get("promoted").getAsInt() == 0);
    }

    @Test
    public void feedCardsOpenTheirDetails() throws Exception {
        String email = newUser("member");
        String body = "Photo " + System.nanoTime();
        String t = token(email);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The image is sent as a Base64 string inside the images array, which makes this a photo
        // post.
        json("POST", "post/create", t, "{\"body\":\"" + body + "\",\"images\":[\""
                + Base64.getEncoder().encodeToString(jpeg.toByteArray()) + "\"]}");
        ActivityFeedsFragment feed = feed(logInFromStart("admin@example.com", "Admin1234"));
        // row() pages on until a post of that type appears, and both the news card and its
        // description open the news details.
        row(feed, d -> d.postType.equals("news")).findViewById(R.id.cv_news_card).performClick();
        follow(NewsDetailsActivity.class);
        row(feed, d -> d.postType.equals("news")).findViewById(R.id.tv_news_description).performClick();
        follow(NewsDetailsActivity.class);
        row(feed, d -> d.postType.equals("event")).findViewById(R.id.cv_event_card).performClick();
        follow(EventDetailsActivity.class);
        row(feed, d -> d.postType.equals("product")).findViewById(R.id.cv_product_card).performClick();
        // A product opened from the feed is marked as not public through the is_public extra.
        assertEquals("NO", follow(ProductDetailsActivity.class).getIntent().getStringExtra("is_public"));
        row(feed, d -> d.postType.equals("greeting_card")).findViewById(R.id.iv_post_image).performClick();
        follow(GreetingCardDetailsActivity.class);
        // Tapping the image of the photo post opens the gallery view.
        row(feed, body).findViewById(R.id.iv_post_image).performClick();
        follow(FeedsGalleryPhotoActivity.class);
    }

    @Test
    public void opensASinglePostFromANotification() throws Exception {
        String email = newUser("member");
        String body = "Notified " + System.nanoTime();
        String t = token(email);
        post(t, body);
        int id = serverPost(t, body).get("id").getAsInt();
        // The admin's comment is what creates the notification the author will open.
        json("POST", "posts/" + id + "/comment/create", token("admin@example.com"), "{\"body\":\"Hello\"}");
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        feeds.findViewById(R.id.tv_notifications_count).performClick();
        NotificationsListActivity list = follow(NotificationsListActivity.class);
        RecyclerView notes = (RecyclerView) list.findViewById(R.id.recyclerview_notifications);
        waitUntil("the notification", () -> notes.getChildCount() > 0);
        // Opening the notification shows its single post in PostDetailsActivity.
        notes.getChildAt(0).performClick();
        PostDetailsActivity details = follow(PostDetailsActivity.class);
        ActivityFeedsFragment post = (ActivityFeedsFragment) details.getSupportFragmentManager().getFragments().get(0);
        waitUntil("the post", () -> find(post, body) != null);
        // That feed fragment holds only this one post.
        assertEquals(1, post.mTotalItems);
        // Tapping the author's title starts ViewProfileActivity for the post's user id.
        row(post, body).findViewById(R.id.tv_post_title).performClick();
        Intent author = nextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(find(post, body).userId, author.getIntExtra("profile_id", -1));
    }

    @Test
    public void pagingStopsAfterTheLastPage() {
        ActivityFeedsFragment feed = feed(logInFromStart("member@example.com", "Member1234"));
        // The page count is total items rounded up by 20; for example, 41 items give (41 + 19) /
        // 20 = 3 pages.
        int pages = (feed.mTotalItems + 19) / 20;
        assertEquals(pages, feed.getPagesToLoad());
        // Loading the last page is still allowed, but any page beyond it is refused.
        assertTrue(feed.shouldLoadMore(pages));
        assertFalse(feed.shouldLoadMore(pages + 1));
    }

    @Test
    public void permissionsDecideWhichActionsShow() throws Exception {
        String member = newUser("member");
        String mine = "Mine " + System.nanoTime();
        post(token(member), mine);
        String theirs = "Theirs " + System.nanoTime();
        post(token(newUser("member")), theirs);
        ActivityFeedsFragment feed = feed(logInFromStart(member, "Secret1234"));
        // A member's own post shows the menu, while another member's shows it INVISIBLE and hides
        // promote altogether.
        assertEquals(View.VISIBLE, row(feed, mine).findViewById(R.id.iv_post_menu).getVisibility());
        assertEquals(View.INVISIBLE, row(feed, theirs).findViewById(R.id.iv_post_menu).getVisibility());
        assertEquals(View.GONE, row(feed, theirs).findViewById(R.id.iv_post_promote).getVisibility());
    }

    @Test
    public void aPublicUserMayNeitherPostNorLike() throws Exception {
        String member = newUser("member");
        String theirs = "Theirs " + System.nanoTime();
        post(token(member), theirs);
        FeedsActivity feeds = logInFromStart(newUser("public"), "Secret1234");
        ActivityFeedsFragment publicFeed = feed(feeds);
        feeds.findViewById(R.id.fab_new_post).performClick();
        // The new-post button shows the permission message instead of opening the new-post screen.
        assertPermissionMessage(feeds);
        row(publicFeed, theirs).findViewById(R.id.iv_like_icon).performClick();
        assertPermissionMessage(feeds);
        // The refused like never reaches the server, so its count stays at zero.
        assertEquals(0, serverPost(token(member), theirs).get("total_likes").getAsInt());
    }

    @Test
    public void anEmptyPostIsRefused() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        feed(feeds);
        feeds.findViewById(R.id.fab_new_post).performClick();
        NewPostActivity newPost = follow(NewPostActivity.class);
        ((EditText) newPost.findViewById(R.id.et_new_post)).setText("   ");
        newPost.findViewById(R.id.tv_send).performClick();
        assertEquals(newPost.getString(R.string.new_post_error_enter_image_or_text), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open so the user can fix the post.
        assertFalse(newPost.isFinishing());
    }

    // --- helpers ---

    /** The feed fragment of FeedsActivity, once its first page is shown. */
    private static ActivityFeedsFragment feed(FeedsActivity feeds) {
        ActivityFeedsFragment feed = (ActivityFeedsFragment) feeds.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // A count above one is the sign that the first page of posts has arrived.
        waitUntil("the feed", () -> feed.getListAdapter() != null && feed.getListAdapter().getCount() > 1);
        return feed;
    }

    private static ActivityFeedsData find(BaseListFragment feed, String body) {
        return find(feed, d -> body.equals(d.body));
    }

    private static ActivityFeedsData find(BaseListFragment feed, Predicate<ActivityFeedsData> which) {
        // A null adapter means nothing has loaded yet, so the lookup returns null and does not
        // throw.
        if (feed.getListAdapter() == null) return null;
        for (int i = 0; i < feed.getListAdapter().getCount(); i++) {
            Object d = feed.getListAdapter().getItem(i);
            // Null adapter items are skipped; the first match is returned as the very object the
            // adapter holds.
            if (d != null && which.test((ActivityFeedsData) d)) return (ActivityFeedsData) d;
        }
        return null;
    }

    private static void scrollToEnd(BaseListFragment feed) {
        ListView list = feed.getListView();
        // Selecting the last position scrolls to the end, and the 100 ms idle lets the scroll
        // handling run and ask for the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown row of the first post that passes, loading more pages until it is there. */
    private static View row(BaseListFragment feed, Predicate<ActivityFeedsData> which) {
        // At most ten loading rounds are tried; each waits until the count changes or the post
        // turns up.
        for (int tries = 0; find(feed, which) == null && tries < 10; tries++) {
            int count = feed.getListAdapter().getCount();
            scrollToEnd(feed);
            waitUntil("more posts", () -> feed.getListAdapter().getCount() != count || find(feed, which) != null);
        }
        ListView list = feed.getListView();
        // List positions include the header rows, so the adapter index is the position minus the
        // header count.
        int position = list.getHeaderViewsCount();
        while (feed.getListAdapter().getItem(position - list.getHeaderViewsCount()) != find(feed, which)) position++;
        // Selecting the position scrolls it on screen, and the idle lets it lay out. Its child
        // index is then taken relative to the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static View row(BaseListFragment feed, String body) {
        return row(feed, d -> body.equals(d.body));
    }

    private static void pullToRefresh(BaseListFragment feed) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(feed.getSwipeRefreshLayout(), "mListener")).onRefresh();
    }

    /** Opens the post's menu and picks the item with the given title. */
    private static void postMenu(ActivityFeedsFragment feed, String body, int title) {
        row(feed, body).findViewById(R.id.iv_post_menu).performClick();
        clickMenuItem(title);
    }

    private static void clickMenuItem(int title) {
        // The menu used is the popup most recently shown.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        String wanted = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Only visible items whose title matches are considered; the click goes straight to
            // the menu's listener, and a missing title ends the test with an AssertionError.
            if (item.isVisible() && item.getTitle().toString().equals(wanted)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + wanted);
    }

    private static void assertPermissionMessage(FragmentActivity activity) {
        // Idling lets the fragment transaction commit before the fragment manager is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(f instanceof PermissionMessageFragment);
        ((PermissionMessageFragment) f).dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        // A TextView gives its own text; any other view group is searched depth-first, with a
        // newline after each child.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                s.append(text(((android.view.ViewGroup) v).getChildAt(i))).append('\n');
        return s.toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // The lookup walks up through the superclasses, because the field may be declared in a
        // parent class.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // setAccessible is needed to read private fields such as mListener.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Registers a fresh account of the role through the API; its password is Secret1234. */
    private static String newUser(String role) {
        String email = "feed" + (++users) + "." + System.nanoTime() + "@example.com";
        json("POST", "profile/create", null, "{\"name\":\"Feed user\",\"email\":\"" + email
                + "\",\"password\":\"Secret1234\",\"social_auth\":\"0\",\"role\":\"" + role + "\"}");
        return email;
    }

    private static String token(String email) {
        // Only e-mails starting with admin@ get the admin password; every other account is assumed
        // to come from newUser.
        String password = email.startsWith("admin@") ? "Admin1234" : "Secret1234";
        return token(email, password);
    }

    private static void post(String token, String body) {
        json("POST", "post/create", token, "{\"body\":\"" + body + "\"}");
    }

    /** The post with this body as the server lists it to the token's user, or null. */
    private static JsonObject serverPost(String token, String body) {
        // Pages are fetched from 1 upward until a match or last_page, so the whole listing the
        // user can see is searched.
        for (int page = 1; ; page++) {
            JsonObject posts = json("GET", "posts?page=" + page, token, null).getAsJsonObject("posts");
            for (JsonElement e : posts.getAsJsonArray("data"))
                if (body.equals(e.getAsJsonObject().get("body").getAsString())) return e.getAsJsonObject();
            // Stopping at last_page ends the loop when the body is on no page.
            if (page >= posts.get("last_page").getAsInt()) return null;
        }
    }

    /** A call to the backend stand-in that must answer 200; returns the answer as JSON. */
    private static JsonObject json(String method, String path, String token, String body) {
        String answer = http(method, path, token, body);
        // A null answer is taken as a failed call, with the path given as the failure message.
        assertNotNull(path, answer);
        // The answer must be a JSON object; the callers read fields such as posts and id from it.
        return JsonParser.parseString(answer).getAsJsonObject();
    }
}
