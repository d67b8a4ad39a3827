package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevo.internal.activities.ContactDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.FeedsGalleryPhotoActivity;
import com.mibevo.internal.activities.NewComersActivity;
import com.mibevo.internal.activities.LibraryContainerActivity;
import com.mibevo.internal.activities.NewsActivity;
import com.mibevo.internal.activities.NewsDetailsActivity;
import com.mibevo.internal.activities.OverviewActivity;
import com.mibevo.internal.activities.PersonalEventsActivity;
import com.mibevo.internal.activities.ProductDetailsActivity;
import com.mibevo.internal.activities.BirthdayActivity;
import com.mibevo.internal.activities.ViewProfileActivity;
import com.mibevo.internal.activities.activity_details.ContactActivity;
import com.mibevo.internal.fragments.AboutFragment;
import com.mibevo.internal.fragments.EmployeeBookEmptyStateFragment;
import com.mibevo.internal.fragments.OverviewFragment;
import com.mibevo.internal.model.MenuModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Company content jobs (about, handbook, news, products, newcomers, birthdays, personal events,
 * contacts, follow us, magazine), from the app's start against the backend stand-in's seed pages.
 */
public class ContentJobsTest extends AppTestBase {

    /**
     * ATCApplication sets Glide's view tag id once per process; Robolectric creates the
     * application again for each test in one class loader, so Glide's static is cleared between.
     */
    @Test
    public void aboutUsListsTitlesAndItsPageActionsWork() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openMenuItem(feeds, "about");
        OverviewActivity about = follow(OverviewActivity.class);
        waitUntil("the titles", () -> fragmentIn(about, R.id.fragment_container) instanceof OverviewFragment);
        RecyclerView titles = (RecyclerView) about.findViewById(R.id.recyclerview_overview);
        // The seed data gives two titles; position 1 below is the second.
        assertEquals(2, titles.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls; 480 by 800
        // leaves room for both rows.
        titles.measure(0, 0);
        titles.layout(0, 0, 480, 800);
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil("the page", () -> fragmentIn(about, R.id.fragment_container) instanceof AboutFragment);
        // The page's action views are looked up by literal numeric ids. Each click starts an
        // activity, and the next intent is read straight after it.
        about.findViewById(2902).performClick();
        assertEquals("tel:+20212345678", nextStartedActivity().getData().toString());
        about.findViewById(2905).performClick();
        assertEquals("geo:30.0444,31.2357?q=30.0444,31.2357", nextStartedActivity().getData().toString());
        // Mail and web entries are checked through the first URLSpan in their text rather than by
        // clicking them.
        assertEquals("mailto:info@example.com", link(about.findViewById(2906)));
        assertTrue(link(about.findViewById(2907)).startsWith("https://example.com"));
        about.findViewById(2901).performClick();
        // For the picture the check compares the target class name, not a data URI.
        assertEquals(FeedsGalleryPhotoActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeHandbookShowsItsEmptyStateThenItsPage() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        // Going offline before opening the handbook makes OverviewActivity show its empty-state
        // fragment; the same entry opened again once online shows the page.
        setOnline(false);
        openGridItem(feeds, "human_resources", "employee_book");
        OverviewActivity empty = follow(OverviewActivity.class);
        waitUntil("the empty state", () -> fragmentIn(empty, R.id.fragment_container) instanceof EmployeeBookEmptyStateFragment);
        setOnline(true);
        // FeedsActivity is still resumed in the test, so the grid can be opened again from it;
        // follow builds a new OverviewActivity from the new intent.
        openGridItem(feeds, "human_resources", "employee_book");
        OverviewActivity book = follow(OverviewActivity.class);
        waitUntil("the page", () -> fragmentIn(book, R.id.fragment_container) instanceof AboutFragment);
        assertTrue(hasText(book.findViewById(R.id.ll_content_sections), "Sunday to Thursday"));
    }

    @Test
    public void newsListOpensTheDetails() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openGridItem(feeds, "media_center", "news");
        NewsActivity news = follow(NewsActivity.class);
        ListView list = loadedList(news);
        // reusedRow binds the row twice, the second time into the view built for the same
        // position, so the check also covers the adapter's recycling path.
        View item = reusedRow(list, 0);
        assertTrue(hasText(item, "New office opens"));
        item.findViewById(R.id.ll_news_items_container).performClick();
        NewsDetailsActivity details = follow(NewsDetailsActivity.class);
        waitUntil("the details", () -> hasText(details.getWindow().getDecorView(), "The new office opens next month."));
        // The title is checked by drawing the collapsing toolbar, as its Javadoc says a header
        // draws its title rather than holding it in a TextView.
        assertTrue(drawsText(details.findViewById(R.id.collapsing_toolbar), "New office opens"));
    }

    @Test
    public void productsListSearchesAndOpensTheMembersOnlyProduct() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openMenuItem(feeds, "product");
        ListView list = loadedList(feeds);
        // Three seed products before the search; a query of "basic" leaves two.
        assertEquals(3, list.getAdapter().getCount());
        search(feeds, "basic");
        // The adapter is read afresh on every poll and checked for null, so an adapter set for the
        // result is picked up.
        waitUntil("the search result", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View item = reusedRow(list, 0);
        assertTrue(hasText(item, "Health plan Basic"));
        item.findViewById(R.id.ll_container).performClick();
        ProductDetailsActivity details = follow(ProductDetailsActivity.class);
        // ly_no_auth staying GONE shows the logged-in member gets the members-only content
        // asserted below.
        assertEquals(View.GONE, details.findViewById(R.id.ly_no_auth).getVisibility());
        assertTrue(hasText(details.findViewById(R.id.ll_content_sections), "Members only."));
        assertTrue(drawsText(details.findViewById(R.id.collapsing_toolbar), "Health plan Basic"));
    }

    @Test
    public void newcomersAndBirthdaysShowTheirPeople() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openGridItem(feeds, "human_resources", "welcome");
        NewComersActivity newcomers = follow(NewComersActivity.class);
        RecyclerView people = (RecyclerView) newcomers.findViewById(R.id.recyclerview_new_comers);
        // Waits for exactly two rows, the seed newcomers.
        waitUntil("the newcomers", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2);
        openGridItem(feeds, "human_resources", "birthday");
        BirthdayActivity birthdays = follow(BirthdayActivity.class);
        waitUntil("the birthdays", () -> hasText(birthdays.getWindow().getDecorView(), "Omar Birthday"));
    }

    @Test
    public void personalEventsSearchMapAndOrganiser() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openGridItem(feeds, "human_resources", "personal_events");
        PersonalEventsActivity events = follow(PersonalEventsActivity.class);
        ListView list = loadedList(events);
        View item = reusedRow(list, 0);
        assertTrue(hasText(item, "Wedding party"));
        // Clicking the address starts a geo intent with the event's coordinates; clicking the
        // person picture starts ViewProfileActivity.
        item.findViewById(R.id.lnr_personal_event_item_address).performClick();
        assertEquals("geo:30.05,31.23?q=30.05,31.23", nextStartedActivity().getData().toString());
        item.findViewById(R.id.crclr_person).performClick();
        assertEquals(ViewProfileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The lunch has no address and no note: bound into the wedding's row, it shows neither.
        View lunch = rowReusedFrom(list, 0, 1);
        assertTrue(hasText(lunch, "Team lunch"));
        assertEquals(View.GONE, lunch.findViewById(R.id.lnr_personal_event_item_address).getVisibility());
        assertFalse(hasText(lunch, "Nile hotel") || hasText(lunch, "wedding"));
        // A query that no seed event matches must make the activity show its no-events container.
        search(events, "birthday");
        waitUntil("no search result", () -> events.findViewById(R.id.rl_no_events_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void contactUsGoesFromGroupToContactToCallMailAndMap() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openMenuItem(feeds, "contact");
        ContactActivity contacts = follow(ContactActivity.class);
        ListView list = loadedList(contacts);
        // Bound fresh with no convertView, unlike reusedRow.
        View item = list.getAdapter().getView(0, null, list);
        assertTrue(hasText(item, "Reception"));
        item.findViewById(R.id.rlt_contain).performClick();
        ContactDetailsActivity details = follow(ContactDetailsActivity.class);
        // The details' action views appear only after loading, so the wait polls for the view with
        // id 1501 before clicking it.
        waitUntil("the details", () -> details.findViewById(1501) != null);
        details.findViewById(1501).performClick();
        assertEquals("tel:++20 2 1234 5678", nextStartedActivity().getData().toString());
        assertEquals("mailto:reception@example.com", link(details.findViewById(1503)));
    }

    @Test
    public void followUsOpensTheSocialLink() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openMenuItem(feeds, "follow");
        GridView grid = (GridView) feeds.findViewById(R.id.grid_view);
        // At least two links are needed so that position 1 exists.
        waitUntil("the links", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // performItemClick with a null view calls the grid's item click listener for position 1
        // directly, without needing a laid-out child.
        grid.performItemClick(null, 1, 0);
        assertEquals("https://twitter.com/example", nextStartedActivity().getData().toString());
    }

    @Test
    public void magazineOpensItsLinkInTheBrowser() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        openGridItem(feeds, "media_center", "magazine");
        // The magazine entry opens no in-app screen: the grid click starts an ACTION_VIEW intent
        // for the seed PDF URL straight away.
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/magazine/spring.pdf", browser.getData().toString());
    }

    @Test
    public void listsFallBackToWhatTheyStoredWhenOffline() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        // Press and library are loaded once while online so the app has them stored; opened again
        // offline they must still show their rows.
        openGridItem(feeds, "media_center", "press");
        loadedList(follow(NewsActivity.class));
        openGridItem(feeds, "media_center", "library");
        // The library screen's list has its own id instead of template_ListView.
        loadedList(follow(LibraryContainerActivity.class), R.id.listview_event);
        setOnline(false);
        openGridItem(feeds, "media_center", "press");
        ListView stored = loadedList(follow(NewsActivity.class));
        assertTrue(hasText(stored.getAdapter().getView(0, null, stored), "Quarterly results"));
        openGridItem(feeds, "media_center", "library");
        ListView albums = loadedList(follow(LibraryContainerActivity.class), R.id.listview_event);
        assertTrue(hasText(albums.getAdapter().getView(0, null, albums), "Summer outing"));
        // Insider is never opened online in this test, so offline it has nothing to show and its
        // no-documents container must be visible.
        openGridItem(feeds, "media_center", "insider");
        NewsActivity nothing = follow(NewsActivity.class);
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.rl_no_documents_container).getVisibility());
    }

    // region helpers

    private static Fragment fragmentIn(android.support.v4.app.FragmentActivity activity, int containerId) {
        // Returns whatever fragment occupies the container, or null before one is attached; tests
        // poll it inside waitUntil.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Opens the side menu's sub-menu grid and clicks the entry of the given type. */
    private static void openGridItem(FeedsActivity feeds, String menuType, String itemType) {
        // openMenuItem idles the main looper, so the sub-menu fragment and its grid are in place
        // when they are read here.
        openMenuItem(feeds, menuType);
        GridView grid = (GridView) fragmentIn(feeds, R.id.main_fragment).getView().findViewById(R.id.grid_view);
        // Entries are matched by MenuModel.type rather than position, so the grid's order does not
        // matter; the first match wins and a missing type fails the test.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (itemType.equals(((MenuModel) grid.getAdapter().getItem(i)).type)) {
                grid.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no grid item " + itemType);
    }

    /** Waits for the activity's list to show at least one row. */
    private static ListView loadedList(Activity activity) {
        return loadedList(activity, R.id.template_ListView);
    }

    /** Waits for the activity's list with the given id to show at least one row. */
    private static ListView loadedList(Activity activity, int listId) {
        // Looking the list up on every poll, with null checks, lets the wait begin before the list
        // or its adapter exists; an empty adapter keeps it waiting.
        waitUntil("the list", () -> {
            ListView list = (ListView) activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return (ListView) activity.findViewById(listId);
    }

    /** Delivers a submitted search query to the (singleTop) searchable activity, as Android does. */
    private static void search(Activity activity, String query) {
        // The query travels in SearchManager.QUERY of an ACTION_SEARCH intent, the form a
        // searchable activity receives.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        try {
            // onNewIntent is protected on Activity, so it is looked up on the concrete class and
            // made accessible; an activity that does not declare it makes getDeclaredMethod throw,
            // which becomes an AssertionError.
            java.lang.reflect.Method onNewIntent = activity.getClass().getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(activity, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo gives the app an active network; null leaves none, which
        // reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private static String link(View view) {
        // Casts the view to TextView and its text to Spanned, so the view must be a TextView whose
        // text carries spans.
        URLSpan[] spans = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), URLSpan.class);
        // Only the first URLSpan counts; no span gives an empty string, which fails any equality
        // check above.
        return spans.length > 0 ? spans[0].getURL() : "";
    }

    /** Whether drawing the view draws the text, as a header draws its title. */
    private static boolean drawsText(View view, String text) {
        final StringBuilder drawn = new StringBuilder();
        // Drawing into a Canvas backed by a bitmap of the view's size, with drawText overridden,
        // collects the strings the view and its children draw; the view must be laid out, since
        // createBitmap rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence chars, int start, int end, float x, float y, Paint paint) {
                drawn.append(chars.subSequence(start, end));
            }
        });
        return drawn.toString().contains(text);
    }

    /** True when the view or one of its descendants is a TextView showing the text. */
    private static boolean hasText(View view, String text) {
        // A case-sensitive substring match, searched depth first, stopping at the first hit.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // endregion
}
