/*
 * Drives the app with Robolectric from log-in through its media screens and checks what each tap
 * opens: the library's album, video and document tabs, greeting cards reached three ways,
 * full-screen photos from the feed and from a news slider, and the video id parsing. Each test
 * logs in, taps views found by id, and passes the screen returned by follow to the next step,
 * waiting with waitUntil where content loads asynchronously. The private helpers find rows and
 * click views inside them through the adapters themselves, so a click reaches listeners the
 * adapter set on its row views. A download is detected by comparing the gallery directory's
 * listing before and after it.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mibevo.internal.activities.AlbumActivity;
import com.mibevo.internal.activities.DocumentActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.FeedsGalleryActivity;
import com.mibevo.internal.activities.FeedsGalleryPhotoActivity;
import com.mibevo.internal.activities.GreetingCardDetailsActivity;
import com.mibevo.internal.activities.GreetingCardsActivity;
import com.mibevo.internal.activities.LibraryActivity;
import com.mibevo.internal.activities.LibraryContainerActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.NotificationsListActivity;
import com.mibevo.internal.activities.PhotoDetailsActivity;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.adapters.VideosAdapter;
import com.mibevo.internal.fragments.VideoFragment;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.view.widgets.ImagesViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Media jobs (library, greeting cards, full-screen images), from the app's start against the
 * backend stand-in's seed pages.
 */
public class MediaJobsTest extends AppTestBase {

    @Test
    public void mediaLibraryOpensAlbumPhotosVideosAndDocuments() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openMediaItem(feeds, "library");
        LibraryContainerActivity library = follow(LibraryContainerActivity.class);
        ViewPager pager = (ViewPager) library.findViewById(R.id.view_pager_library);
        // The library pager has three tabs, used below as 0 for photo albums, 1 for videos and 2
        // for document folders.
        assertEquals(3, pager.getAdapter().getCount());

        // Photos: album -> its photos -> full screen, a swipe back, and download.
        ListView albums = loadedList(fragmentView(pager, 0), R.id.listview_event);
        click(albums, 0, R.id.iv_event_background);
        AlbumActivity album = follow(AlbumActivity.class);
        RecyclerView photos = (RecyclerView) album.findViewById(R.id.rc_gallery_grid);
        // The first album holds two photos; tapping the second (position 1) must open the
        // full-screen pager at that same position.
        waitUntil("album photos", () -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2);
        click(photos, 1, R.id.iv_item_photo);
        PhotoDetailsActivity details = follow(PhotoDetailsActivity.class);
        ViewPager photoPager = (ViewPager) details.findViewById(R.id.gallery_pager);
        assertEquals(1, photoPager.getCurrentItem());
        // Moving to page 0 shows a page other than the tapped one, and the wait below covers every
        // page the pager has created.
        photoPager.setCurrentItem(0);
        waitForPhotos(photoPager);
        // Once every photo has loaded, each page must have hidden its progress indicator.
        for (int i = 0; i < photoPager.getChildCount(); i++) {
            assertEquals(View.GONE, photoPager.getChildAt(i).findViewById(R.id.photo_full_progress).getVisibility());
        }
        // Listing the gallery directory before the download lets assertSavedAs find the single new
        // file by set difference.
        Set<String> before = savedImages();
        details.findViewById(R.id.menu_download).performClick();
        assertEquals(details.getString(R.string.success_msg_download), ShadowToast.getTextOfLatestToast());
        // This screen names the saved file Image- followed by one to four digits, and its pixels
        // must match the photo named photo24.jpg.
        assertSavedAs(before, "Image-\\d{1,4}\\.jpg", "photo24.jpg");

        // Videos: the play button opens the player with the id taken from the URL.
        ListView videos = loadedList(fragmentView(pager, 1), R.id.listview_event);
        click(videos, 0, R.id.btnYoutube_player);
        LibraryActivity player = follow(LibraryActivity.class);
        // The player's main fragment view is a TextView whose text begins with the id cut from the
        // row's URL, the rule the last test checks on VideosAdapter.getId.
        TextView video = (TextView) player.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        assertTrue(video.getText().toString().startsWith("Video dQw4w9WgXcQ"));

        // Documents: folder -> its files -> a PDF opens in a viewer app.
        pager.setCurrentItem(2);
        ListView folders = loadedList(fragmentView(pager, 2), R.id.lv_documents);
        click(folders, 0, R.id.rl_document_item);
        DocumentActivity documents = follow(DocumentActivity.class);
        ListView files = loadedList(documents.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView(),
                R.id.lv_documents_details);
        click(files, 0, R.id.rl_document_item);
        // Tapping a file leaves the app: the next started intent is a VIEW intent whose data URL
        // ends with the uploaded PDF's path.
        Intent pdf = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("/Ecco/uploads/travel.pdf"));
        // Offline, a folder lists only the files stored from it.
        click(folders, 1, R.id.rl_document_item);
        loadedList(follow(DocumentActivity.class).getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView(),
                R.id.lv_documents_details);
        // Both sides go offline: the backend through setOffline, and the device through a null
        // active network info, so the app's connectivity checks report no network.
        backend.setOffline(true);
        try {
            shadowOf((ConnectivityManager) library.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            click(folders, 0, R.id.rl_document_item);
            ListView stored = loadedList(follow(DocumentActivity.class).getSupportFragmentManager()
                    .findFragmentById(R.id.main_fragment).getView(), R.id.lv_documents_details);
            // Offline, folder 0, whose PDF was opened above, lists exactly one file, read back as
            // a Page with that title.
            assertEquals(1, stored.getAdapter().getCount());
            assertEquals("Travel policy", ((Page) stored.getAdapter().getItem(0)).title);
        } finally {
            backend.setOffline(false);
        }
    }

    @Test
    public void greetingCardsOpenFromTheListAFeedCardAndANotification() {
        FeedsActivity feeds = logInFromStart("reader@example.com", "Reader1234");
        ListView feed = loadedList(feeds.getWindow().getDecorView(), R.id.template_ListView);
        // From the feed: the first row whose post type starts with greeting_card, tapped on its
        // image; the details screen then shows the generic card title string.
        click(feed, feedRow(feed, "greeting_card"), R.id.iv_post_image);
        GreetingCardDetailsActivity fromFeed = follow(GreetingCardDetailsActivity.class);
        assertCardShown(fromFeed, fromFeed.getString(R.string.greeting_card_title));

        // From the media centre grid: the first card in the greeting cards grid, once the grid has
        // items.
        openMediaItem(feeds, "greeting_card");
        GreetingCardsActivity cards = follow(GreetingCardsActivity.class);
        GridView grid = (GridView) cards.findViewById(R.id.gv_greeting_cards);
        waitUntil("the cards", () -> grid.getAdapter().getCount() > 0);
        click(grid, 0, R.id.iv_greeting_card_image);
        assertCardShown(follow(GreetingCardDetailsActivity.class), "Happy holidays");

        // From notifications: the count badge opens the list, and the first row containing New
        // greeting_card opens the same card as the grid.
        feeds.findViewById(R.id.tv_notifications_count).performClick();
        RecyclerView notes = (RecyclerView) follow(NotificationsListActivity.class).findViewById(R.id.recyclerview_notifications);
        waitUntil("the notifications", () -> notes.getAdapter() != null && notes.getAdapter().getItemCount() > 0);
        holderWithText(notes, "New greeting_card").itemView.performClick();
        assertCardShown(follow(GreetingCardDetailsActivity.class), "Happy holidays");
    }

    @Test
    public void imagesOpenFullScreenFromContentPagesAndFeedPhotos() {
        FeedsActivity feeds = logInFromStart("reader@example.com", "Reader1234");
        ListView feed = loadedList(feeds.getWindow().getDecorView(), R.id.template_ListView);

        // Feed photos: several images open the gallery, then one full screen with download.
        click(feed, feedRow(feed, "post\nTeam day photos"), R.id.iv_post_image);
        FeedsGalleryActivity gallery = follow(FeedsGalleryActivity.class);
        RecyclerView thumbs = (RecyclerView) gallery.findViewById(R.id.rv_gallery_photos);
        assertEquals(2, thumbs.getAdapter().getItemCount());
        // Tapping the second thumbnail opens the single-photo pager at position 1.
        click(thumbs, 1, R.id.iv_item_photo);
        FeedsGalleryPhotoActivity photo = follow(FeedsGalleryPhotoActivity.class);
        ViewPager photoPager = (ViewPager) photo.findViewById(R.id.gallery_pager);
        assertEquals(1, photoPager.getCurrentItem());
        waitForPhotos(photoPager);
        Set<String> before = savedImages();
        photo.findViewById(R.id.btn_download).performClick();
        assertEquals(photo.getString(R.string.success_msg_download), ShadowToast.getTextOfLatestToast());
        // Unlike the album screen, this one names saved files Image- followed by exactly thirteen
        // digits.
        assertSavedAs(before, "Image-\\d{13}\\.jpg", "team6b.jpg");

        // Content page: the news slider opens the gallery, without download.
        click(feed, feedRow(feed, "news"), R.id.cv_news_card);
        NewsDetailsActivity news = follow(NewsDetailsActivity.class);
        // The slider only appears once the news page has loaded its content, hence the wait before
        // reading it.
        waitUntil("the slider", () -> slider(news.getWindow().getDecorView()) != null);
        ImagesViewPager slider = slider(news.getWindow().getDecorView());
        assertEquals(2, slider.getAdapter().getCount());
        // A down and an up at the same point, 50 ms apart, form a tap on the slider, which starts
        // the feed gallery with the page's images.
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent galleryIntent = nextStartedActivity();
        assertEquals(FeedsGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        // The gallery intent has already been read from the started-activity queue, so the screen
        // is built from that intent directly rather than through follow.
        FeedsGalleryActivity pageGallery = Robolectric.buildActivity(FeedsGalleryActivity.class, galleryIntent).setup().get();
        click((RecyclerView) pageGallery.findViewById(R.id.rv_gallery_photos), 0, R.id.iv_item_photo);
        FeedsGalleryPhotoActivity pagePhoto = follow(FeedsGalleryPhotoActivity.class);
        // Images reached from a content page open full screen with the download button gone.
        assertEquals(View.GONE, pagePhoto.findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void videoIdIsTheUrlPartAfterWatchVideosOrEmbedUpToItsParameters() {
        // Each pair is a URL and the id expected from it: the text after watch?v=, /videos/ or
        // /embed/, up to where its parameters begin (&, ? or # in these cases); a URL with none of
        // those markers gives an empty id.
        String[][] cases = {{"https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42", "dQw4w9WgXcQ"},
                {"https://vimeo.com/user/videos/12345?autoplay=1", "12345"},
                {"https://www.youtube.com/embed/xyz9?rel=0", "xyz9"},
                {"https://www.youtube.com/watch?v=abc#t=1", "abc"},
                {"https://youtu.be/dQw4w9WgXcQ", ""}};
        List<Page> pages = new ArrayList<>();
        for (String[] c : cases) {
            Page page = new Page();
            page.image = c[0];
            pages.add(page);
        }
        VideosAdapter adapter = new VideosAdapter(VideoFragment.newInstance(), pages);
        for (int i = 0; i < cases.length; i++) {
            // The URL is the failure message, so a failing case names itself.
            assertEquals(cases[i][0], cases[i][1], adapter.getId(i));
        }
    }

    private static Set<String> savedImages() {
        // File.list returns null when the directory does not exist yet, which counts as no saved
        // images.
        String[] names = new File(FileUtils.GALLERY_DIRC).list();
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    /** Waits until every page the pager holds shows its photo. */
    private static void waitForPhotos(ViewPager pager) {
        waitUntil("the photos", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // A new BitmapImageViewTarget on the same ImageView reads back the Glide request
                // stored on that view; a page counts as loaded only once that request exists and
                // is complete.
                Request request = new BitmapImageViewTarget((ImageView) pager.getChildAt(i).findViewById(R.id.photo_full_image)).getRequest();
                if (request == null || !request.isComplete()) return false;
            }
            return true;
        });
    }

    /**
     * Exactly one new image was saved in the gallery directory, under a name of the pattern, and it
     * is the photo with the given file name (the stand-in serves each name as one colour).
     */
    private static void assertSavedAs(Set<String> before, String namePattern, String photo) {
        Set<String> added = savedImages();
        // Removing the earlier names leaves only the files this download created, and exactly one
        // is required.
        added.removeAll(before);
        assertEquals(1, added.size());
        String name = added.iterator().next();
        assertTrue(name, name.matches(namePattern));
        // The pixel at (5, 5) of the saved JPEG is compared, byte by byte, with the hashCode of
        // the photo's name.
        int saved = BitmapFactory.decodeFile(new File(FileUtils.GALLERY_DIRC, name).getPath()).getPixel(5, 5);
        int expected = photo.hashCode();
        // Shifts 0, 8 and 16 compare the blue, green and red bytes in turn, each within 8 to allow
        // for lossy JPEG encoding; the top alpha byte is never compared.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(photo, expected >> shift & 0xFF, saved >> shift & 0xFF, 8);
    }

    /** Opens the side menu's media centre and taps the grid entry of the given type. */
    private static void openMediaItem(FeedsActivity feeds, String type) {
        openMenuItem(feeds, "media_center");
        GridView grid = (GridView) feeds.findViewById(R.id.grid_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuModel) grid.getAdapter().getItem(i)).type.equals(type)) {
                // The tap passes a null view, with the matching position given as both position
                // and id.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no media item " + type);
    }

    /** The view of the pager's fragment at the given tab. */
    private static View fragmentView(ViewPager pager, int tab) {
        // For the support FragmentPagerAdapter, instantiateItem returns the fragment the pager
        // already holds for the tab or creates one; its view can still be null at first, hence the
        // wait.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        waitUntil("tab " + tab, () -> fragment.getView() != null);
        return fragment.getView();
    }

    /** The list with the given id in the view, once it shows items. */
    private static ListView loadedList(View root, int id) {
        ListView list = (ListView) root.findViewById(id);
        // Requires an adapter with at least one item, so an empty list times out instead of being
        // returned.
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Position of the feed row whose post type (and, after a newline, body) is given. */
    private static int feedRow(ListView feed, String typeAndBody) {
        Adapter adapter = feed.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Post type, a newline and the body are joined and matched by prefix, so a type alone,
            // such as greeting_card or news, matches any body.
            if (item instanceof ActivityFeedsData && (((ActivityFeedsData) item).postType + "\n"
                    + ((ActivityFeedsData) item).body).startsWith(typeAndBody)) {
                return i;
            }
        }
        throw new AssertionError("no feed row " + typeAndBody);
    }

    /** Clicks the view with the given id in the list row at the position. */
    private static void click(AbsListView list, int position, int viewId) {
        // getView with a null convertView builds a new row view outside the list; performClick on
        // it reaches only listeners the adapter set in getView, not the list's own item click
        // listener.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    /** Clicks the view with the given id in the recycler row at the position. */
    private static void click(RecyclerView list, int position, int viewId) {
        holder(list, position).itemView.findViewById(viewId).performClick();
    }

    /** A fresh holder bound to the recycler row at the position. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder of the row's view type is created and bound outside the RecyclerView, so
        // clicks reach listeners set during create or bind even for rows not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The bound holder of the first recycler row that shows the text. */
    private static RecyclerView.ViewHolder holderWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            RecyclerView.ViewHolder holder = holder(list, i);
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so
            // longer notification texts also match.
            holder.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return holder;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The image slider in the view tree, or null. */
    private static ImagesViewPager slider(View view) {
        if (view instanceof ImagesViewPager) {
            return (ImagesViewPager) view;
        }
        // Depth-first search: the loop runs only for a ViewGroup, so a leaf that is not a slider
        // gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImagesViewPager found = slider(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The card's image is shown under the title (fetched first when only the card id is known). */
    private static void assertCardShown(GreetingCardDetailsActivity details, String title) {
        TextView titleView = (TextView) details.findViewById(R.id.tv_toolbar_title);
        // Waits for the toolbar to show the expected title, then requires the card's image view to
        // have a drawable.
        waitUntil("the card " + title, () -> title.equals(titleView.getText().toString()));
        assertNotNull(((ImageView) details.findViewById(R.id.iv_greeting_card)).getDrawable());
    }
}
