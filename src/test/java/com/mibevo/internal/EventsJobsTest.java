/*
 * Drives the events, careers and training screens end to end under Robolectric. Four of the five
 * tests register a new account over HTTP and log in from the app's start, then open a side-menu or
 * Human Resources grid item. They click through list rows and detail screens, polling with
 * waitUntil, and check both the views and the server's answers. Shared helpers find a row in the
 * main fragment's list, scroll a RecyclerView to a question and read a TextView's text. The
 * calendar test swaps the default time zone and restores it in a finally block, because the time
 * conversions and calendar inserts read that zone.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.mibevo.internal.activities.CareerActivity;
import com.mibevo.internal.activities.CareerDetailsActivity;
import com.mibevo.internal.activities.EventDetailsActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.QuestionsActivity;
import com.mibevo.internal.activities.TrainingActivity;
import com.mibevo.internal.activities.TrainingDetailsActivity;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.CalendarUtils;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Events, careers and training jobs, from the app's start against the backend stand-in, and the
 * rules they rest on: event and training times, calendar sessions, registration states.
 */
public class EventsJobsTest extends AppTestBase {

    /**
     * Every account freshAccount creates gets this password, so each logInFromStart and token call
     * here must pass it to match those accounts.
     */
    private static final String PASSWORD = "Fresh1234";

    @Test
    public void eventsListDetailsGoingIntentsAndSearch() throws Exception {
        // The e-mail is kept because the server is later asked for this user's going state through
        // token(email, PASSWORD).
        String email = freshAccount();
        FeedsActivity feeds = logInFromStart(email, PASSWORD);
        // After this the events list sits in the main fragment's template list, which row() reads.
        openMenuItem(feeds, "event");
        // This view is bound to item 0 and is clicked twice more below to reopen the same event.
        View row = row(feeds, 0);
        assertEquals("Annual gathering", text(row, R.id.tv_events_title));
        // The open day has no dates: bound into the gathering's row, it shows no time.
        View openDay = row(feeds, 0, 2);
        assertEquals("Open day", text(openDay, R.id.tv_events_title));
        assertEquals("", text(openDay, R.id.tv_events_time));
        // The summer fair spans the 5th of two months: its row and its details show where it ends.
        String fair = TimeUtils.convertUtcToCurrentTimeZone("05-05-2031 10:00AM", "dd-MM-yyyy hh:mma", null) + "  to  "
                + TimeUtils.convertUtcToCurrentTimeZone("05-06-2031 06:00PM", "dd-MM-yyyy hh:mma", null);
        View fairRow = row(feeds, 3);
        assertEquals(fair, text(fairRow, R.id.tv_events_time));
        // The list row and the details screen must format the two-day span the same way, so both
        // are compared against one expected string.
        fairRow.findViewById(R.id.ll_container).performClick();
        assertEquals(fair, text(follow(EventDetailsActivity.class).getWindow().getDecorView(), R.id.tv_events_time));

        // Clicking item 0's container opens its details; follow returns the activity that was
        // started.
        row.findViewById(R.id.ll_container).performClick();
        View go = follow(EventDetailsActivity.class).findViewById(R.id.btn_event_go);
        go.performClick();
        // The Go button turning disabled is the sign that the server has answered the Go request.
        waitUntil("the Go answer", () -> !go.isEnabled());
        // The server's own check call, made as this user, confirms that the Go click was stored
        // and not only shown.
        assertTrue(http("POST", "event/6/check", token(email, PASSWORD), "").contains("\"going\":true"));

        // A fresh details screen has to learn the going state from the server again, and shows it
        // by tinting the Go background with the theme background color.
        row.findViewById(R.id.ll_container).performClick();
        EventDetailsActivity details = follow(EventDetailsActivity.class);
        View again = details.findViewById(R.id.btn_event_go);
        // getLastSetColor reads the color most recently given to the GradientDrawable, so the wait
        // ends only once the going tint has been applied.
        waitUntil("the going state", () -> shadowOf((GradientDrawable) again.getBackground()).getLastSetColor()
                == ColorUtils.getInstance().getBackgroundColor());
        details.findViewById(R.id.btn_register).performClick();
        // Register starts a view intent whose data is the event's registration link.
        assertEquals("https://example.com/register", nextStartedActivity().getDataString());
        details.findViewById(R.id.rlt_address).performClick();
        // The address row starts a geo intent that carries the event's coordinates as both the
        // point and the query.
        assertEquals("geo:30.0444,31.2357?q=30.0444,31.2357", nextStartedActivity().getDataString());
        details.findViewById(R.id.iv_share).performClick();
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does, so
        // the share content is read from that inner intent.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the title, a newline and the description; a stream extra is
        // attached alongside it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Annual gathering\nEverybody is welcome."));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A members-only event offers this public user neither Go nor Register.
        row(feeds, 1).findViewById(R.id.ll_container).performClick();
        EventDetailsActivity membersOnly = follow(EventDetailsActivity.class);
        // A public user sees neither control at all: both are GONE, not just disabled.
        assertEquals(View.GONE, membersOnly.findViewById(R.id.btn_event_go).getVisibility());
        assertEquals(View.GONE, membersOnly.findViewById(R.id.rlt_contain_register).getVisibility());

        // The toolbar's search sends the query back to FeedsActivity as an ACTION_SEARCH intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(feeds,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "no such event"));
        View noEvents = feeds.findViewById(R.id.rl_no_events_container);
        waitUntil("no search results", () -> noEvents.getVisibility() == View.VISIBLE);
    }

    @Test
    public void careersListDetailsAndApplyByAnsweringTheQuestions() throws Exception {
        FeedsActivity feeds = logInFromStart(freshAccount(), PASSWORD);
        // The careers list is opened from the Human Resources grid rather than the side menu, so
        // CareerActivity is started and followed.
        openHrItem(feeds, "career");
        View row = row(follow(CareerActivity.class), 0);
        assertEquals("Android developer", text(row, R.id.tv_careers_title));
        row.findViewById(R.id.cv_careers_card).performClick();
        CareerDetailsActivity details = follow(CareerDetailsActivity.class);
        View apply = details.findViewById(R.id.btn_apply);
        // Apply becomes visible only after the details have loaded, so the test waits before
        // reading anything else.
        waitUntil("the Apply button", () -> apply.getVisibility() == View.VISIBLE);
        // The questions and the page arrive in two answers, in either order.
        waitUntil("the description", () -> !text(details.findViewById(R.id.lnr_job_data), R.id.txt_job_description).isEmpty());
        assertEquals("Build our mobile apps.", text(details.findViewById(R.id.lnr_job_data), R.id.txt_job_description));

        apply.performClick();
        QuestionsActivity questions = follow(QuestionsActivity.class);
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.rclr_questions);
        // Submitting with nothing answered must raise the all-questions-required toast.
        questions.findViewById(R.id.btn_submit_answer).performClick();
        assertEquals(questions.getString(R.string.all_questions_are_required), ShadowToast.getTextOfLatestToast());

        // The form is longer than the list: answered while scrolling down, it keeps every answer and
        // tick when the rows are reused on the way back to the top.
        List<String> answers = new ArrayList<>();
        // Twelve questions are answered at positions 0 to 11, and their ids are counted from 1. A
        // radio row clicks its first choice and sends that choice's tag as the answer; a text row
        // types its own text. For example, a text row at position 0 sends {"answer_id":"Answer
        // 0","question_id":"1"}.
        for (int position = 0; position < 12; position++) {
            View question = questionAt(list, position);
            RadioGroup choices = (RadioGroup) question.findViewById(R.id.rgrp_answers);
            // The answer is read before the click so the expected JSON holds exactly what the row
            // carries.
            String answer = choices != null ? (String) choices.getChildAt(0).getTag() : "Answer " + position;
            if (choices != null) choices.getChildAt(0).performClick();
            else ((EditText) question.findViewById(R.id.et_answer_text)).setText(answer);
            answers.add("{\"answer_id\":\"" + answer + "\",\"question_id\":\"" + (position + 1) + "\"}");
        }
        // Walking back from 11 to 0 makes the RecyclerView rebind reused rows, so each radio row
        // must still show its first choice checked.
        for (int position = 11; position >= 0; position--) {
            RadioGroup choices = (RadioGroup) questionAt(list, position).findViewById(R.id.rgrp_answers);
            assertTrue(choices == null || ((RadioButton) choices.getChildAt(0)).isChecked());
        }
        questions.findViewById(R.id.btn_submit_answer).performClick();
        // A successful submit finishes QuestionsActivity; the test waits for that before checking
        // the toast.
        waitUntil("the application to be sent", questions::isFinishing);
        assertEquals("Your application has been sent.", ShadowToast.getTextOfLatestToast());
        // The server must have received the answers in the same order as the positions, wrapped in
        // a data array.
        assertTrue(received().contains("{\"data\":[" + String.join(",", answers) + "]"));

        // Opened by id without a network, the career comes once the screen is rebuilt online.
        ConnectivityManager cm = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the screen built next starts offline and cannot load the career.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<CareerDetailsActivity> byId = Robolectric.buildActivity(CareerDetailsActivity.class,
                new Intent().putExtra(CareerDetailsActivity.CAREER_ID_ARG, 9)).setup();
        shadowOf(cm).setActiveNetworkInfo(network);
        // recreate() rebuilds the same activity with the same intent, now online, so the career
        // must load on the rebuilt screen.
        CareerDetailsActivity rebuilt = byId.recreate().get();
        waitUntil("the career", () -> rebuilt.findViewById(R.id.lnr_job_data) != null);
    }

    @Test
    public void trainingListDetailsRegisterAndAddToCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The calendar permissions are granted before registering, because the calendar insert
        // checked below is only made with them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        String email = freshAccount();
        FeedsActivity feeds = logInFromStart(email, PASSWORD);
        openHrItem(feeds, "training");
        TrainingActivity trainings = follow(TrainingActivity.class);
        View row = row(trainings, 0);
        assertEquals("Leadership basics", text(row, R.id.tv_contact_title));
        row.findViewById(R.id.rlt_contain).performClick();
        TrainingDetailsActivity details = follow(TrainingDetailsActivity.class);
        View register = details.findViewById(R.id.btn_register_training);
        // Register shows only once the registration state has come back as not registered.
        waitUntil("the Register button", () -> register.getVisibility() == View.VISIBLE);
        register.performClick();
        View registered = details.findViewById(R.id.fl_registered_training_view);
        // The registered view turning visible is the on-screen sign that registering succeeded.
        waitUntil("the registered view", () -> registered.getVisibility() == View.VISIBLE);

        // Here the server reports the registration flag as the string "true", not a boolean.
        assertTrue(http("POST", "training/10/check", token(email, PASSWORD), "").contains("\"register\":\"true\""));
        // The offline copy is a JSON array of id strings, which after this one registration holds
        // just this training's id.
        assertEquals("[\"10\"]", ATCPrefManager.getUserRegisteredTrainingsOffline(app).toString());
        // Registering adds the training to the calendar: the first insert is the event with the
        // training's title, the second its reminder.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Leadership basics", inserts.get(0).getContentValues().getAsString(Events.TITLE));
        assertEquals(Reminders.CONTENT_URI, inserts.get(1).getUri());
        assertEquals(app.getString(R.string.msg_success_add_calendar), ShadowToast.getTextOfLatestToast());

        // The mentoring course spans the 3rd of two months: its details show both dates.
        row(trainings, 1).findViewById(R.id.rlt_contain).performClick();
        // For training the date-only pattern is given as the output format, so the details show
        // only days, joined by the same two-space "to".
        assertEquals(TimeUtils.convertUtcToCurrentTimeZone("03-11-2031 12:00PM", "dd-MM-yyyy", "dd-MM-yyyy") + "  to  "
                        + TimeUtils.convertUtcToCurrentTimeZone("03-12-2031 12:00PM", "dd-MM-yyyy", "dd-MM-yyyy"),
                text(follow(TrainingDetailsActivity.class).getWindow().getDecorView(), R.id.tv_training_time));
    }

    @Test
    public void eventAndTrainingTimesAreUtcShownInTheDeviceZoneAndMakeCalendarSessions() throws Exception {
        // The default zone is process-wide, so it is saved here and put back in finally to keep
        // other tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        // Dubai's fixed offset of four hours ahead of UTC gives predictable expected values.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        try {
            // With a null output format, 10:00PM UTC plus four hours comes out as 02:00 AM on the
            // next day, with a space before AM.
            assertEquals("16-06-2030 02:00 AM", TimeUtils.convertUtcToCurrentTimeZone("15-06-2030 10:00PM", "dd-MM-yyyy hh:mma", null));
            // Given the date-only pattern for both reading and writing, only the day comes back,
            // and here it stays the same day.
            assertEquals("01-07-2030", TimeUtils.convertUtcToCurrentTimeZone("01-07-2030 09:00AM", "dd-MM-yyyy", "dd-MM-yyyy"));
            try {
                // A time in another layout must throw ParseException; fail() catches the case
                // where it is read anyway.
                TimeUtils.convertUtcToCurrentTimeZone("2030-06-15 10:00:00", "dd-MM-yyyy hh:mma", null);
                fail("a time in another format was read");
            } catch (ParseException expected) {
            }

            Context app = RuntimeEnvironment.getApplication();
            ShadowContentResolver resolver = shadowOf(app.getContentResolver());
            // A one-element array lets the lambdas count callbacks, because a lambda may only
            // capture effectively final locals.
            int[] changes = {0};
            // Without the calendar permissions nothing is inserted and the callback does not run;
            // the final count of 2 after three calls shows this.
            CalendarUtils.addSession(app, 10, "Leadership basics", "<b>Lead</b>", "01-07-2030", "01-07-2030", () -> changes[0]++);
            assertTrue("added without the calendar permissions", resolver.getInsertStatements().isEmpty());

            shadowOf((Application) app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            CalendarUtils.addSession(app, 10, "Leadership basics", "<b>Lead</b>", "01-07-2030", "01-07-2030", () -> changes[0]++);
            // Each permitted add inserts an event and then a reminder, so inserts 0 and 1 belong
            // to the one-day session and 2 and 3 to the three-day one.
            CalendarUtils.addSession(app, 10, "Leadership basics", "<b>Lead</b>", "01-07-2030", "03-07-2030", () -> changes[0]++);
            // GregorianCalendar counts months from zero, and it builds local midnight in the zone
            // set above, matching the converted session days.
            long july1 = new GregorianCalendar(2030, 6, 1).getTimeInMillis(), july3 = new GregorianCalendar(2030, 6, 3).getTimeInMillis();
            ContentValues oneDay = resolver.getInsertStatements().get(0).getContentValues();
            ContentValues threeDays = resolver.getInsertStatements().get(2).getContentValues();
            // The HTML description is stored as plain text, so "<b>Lead</b>" becomes "Lead".
            assertEquals("Lead", oneDay.getAsString(Events.DESCRIPTION));
            // A session starting and ending on the same day is stored as all-day, with its end
            // 60000 ms, one minute, after the start.
            assertEquals(1, (int) oneDay.getAsInteger(Events.ALL_DAY));
            assertEquals(july1, (long) oneDay.getAsLong(Events.DTSTART));
            assertEquals(july1 + 60000, (long) oneDay.getAsLong(Events.DTEND));
            // A multi-day span is not all-day, and its end is one minute past the start of its
            // last day.
            assertEquals(0, (int) threeDays.getAsInteger(Events.ALL_DAY));
            assertEquals(july3 + 60000, (long) threeDays.getAsLong(Events.DTEND));
            assertEquals(15, (int) resolver.getInsertStatements().get(1).getContentValues().getAsInteger(Reminders.MINUTES));
            // Two callbacks fire, one for each successful add.
            assertEquals(2, changes[0]);

            // A session the calendar already holds is not added again.
            resolver.setCursor(new BaseCursor() {
                // A cursor with one row makes the calendar query find the session already present;
                // close is a no-op because the cursor has nothing to release.
                @Override public int getCount() { return 1; }
                @Override public boolean moveToFirst() { return true; }
                @Override public void close() { }
            });
            CalendarUtils.addSession(app, 10, "Leadership basics", "<b>Lead</b>", "01-07-2030", "03-07-2030", () -> changes[0]++);
            // The count stays at the four inserts from before, so no event or reminder was added
            // for the duplicate.
            assertEquals(4, resolver.getInsertStatements().size());
            assertEquals(app.getString(R.string.msg_success_already_added_calendar), ShadowToast.getTextOfLatestToast());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void trainingRegistrationStateComesFromTheServerOnlineAndTheSavedIdsOffline() throws Exception {
        String email = freshAccount(), token = token(email, PASSWORD);
        // The token is set directly because the details screens below are built without going
        // through login.
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).setToken(token);
        // The training pages come straight from the server, and their first item becomes the Page
        // passed to each screen, just as the list would pass it.
        Page training = new Gson().fromJson(http("POST", "pages/10", token, "{\"page_type\":\"training\"}"),
                PageDataResponse.class).pageResponse.get(0).pageArrayList.get(0);
        TrainingDetailsActivity online = openTraining(training);
        // A new account is not registered, so the online check must leave Register visible.
        waitUntil("not registered", () -> online.findViewById(R.id.btn_register_training).getVisibility() == View.VISIBLE);

        // Registering through the API, not the screen, shows that the next screen reads its state
        // from the server.
        http("POST", "training/register", token, "{\"training_id\":\"10\"}");
        TrainingDetailsActivity registered = openTraining(training);
        waitUntil("registered", () -> registered.findViewById(R.id.fl_registered_training_view).getVisibility() == View.VISIBLE);
        // Once registered, the Register button is INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, registered.findViewById(R.id.btn_register_training).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // With no active network, the registration state has to come from the saved ids instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Both saved ids share digits with the training's id but neither equals it, so the match
        // must be on the whole id.
        ATCPrefManager.setRegisteredTrainingOffline(app, new JSONArray().put("100").put("1"));
        View offline = openTraining(training).findViewById(R.id.fl_registered_training_view);
        assertEquals(View.INVISIBLE, offline.getVisibility());
        ATCPrefManager.setRegisteredTrainingOffline(app, new JSONArray().put("100").put("10"));
        // Once the saved list holds the exact id, the offline screen shows the registered view.
        assertEquals(View.VISIBLE, openTraining(training).findViewById(R.id.fl_registered_training_view).getVisibility());
    }

    /** Opens a training's details as TrainingProgramAdapter does. */
    private static TrainingDetailsActivity openTraining(Page training) {
        // The Page goes in as the "product" extra; setup() runs the activity through create, start
        // and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDetailsActivity.class)
                .putExtra("product", training).putExtra("parent_fragment", 2);
        return Robolectric.buildActivity(TrainingDetailsActivity.class, intent).setup().get();
    }

    /** Clicks the Human Resources grid item of the given type, as the side menu shows it. */
    private static void openHrItem(FeedsActivity feeds, String type) {
        // Opening the Human Resources item fills the grid that is searched next.
        openMenuItem(feeds, "human_resources");
        GridView grid = (GridView) feeds.findViewById(R.id.grid_view);
        // Every grid item whose MenuModel type matches is clicked, with a freshly built view and
        // its position used as the id; if none matches, nothing is clicked and the next follow has
        // nothing to find.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (type.equals(((MenuModel) grid.getAdapter().getItem(i)).type))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** Waits for the list of the activity's main fragment to fill, and returns its row at position, reused. */
    private static View row(FragmentActivity activity, int position) {
        // Both indices are the same, so the row is built for and bound to one item.
        return row(activity, position, position);
    }

    /** As row(activity, position), bound into the row built for the item at builtFor. */
    private static View row(FragmentActivity activity, int builtFor, int position) {
        // The list is looked up in the current main fragment, so the list shown last is the one
        // used.
        final View fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
        final ListView list = (ListView) fragment.findViewById(R.id.template_ListView);
        // Waiting until the count passes the larger index makes sure both items exist before any
        // view is built or rebound.
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > Math.max(builtFor, position));
        return rowReusedFrom(list, builtFor, position);
    }

    /** Scrolls the list to the question at position and returns its row once laid out. */
    private static View questionAt(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay out a holder for rows that are off screen.
        list.scrollToPosition(position);
        waitUntil("the question's row", () -> list.findViewHolderForAdapterPosition(position) != null);
        // The holder is looked up again after the wait, because the lambda's result is not kept.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Registers a public user with a unique e-mail through the stand-in's profile/create. */
    private static String freshAccount() throws Exception {
        // nanoTime makes each e-mail distinct, so repeated runs against the same server never
        // collide on an existing account.
        String email = "fresh" + System.nanoTime() + "@example.com";
        // The account is made without a token and with the public role, which the members-only and
        // Go checks rely on.
        http("POST", "profile/create", null, "{\"name\":\"Fresh Member\",\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\",\"role\":\"public\",\"social_auth\":\"0\"}");
        return email;
    }

    /** What the stand-in kept of the bodies posted to questions/{id} and voice. */
    private static String received() throws Exception {
        // Reflection reads the private api field from the backend and then its received record;
        // toString makes it searchable with contains.
        Object api = ReflectionHelpers.getField(backend, "api");
        return ReflectionHelpers.getField(api, "received").toString();
    }

}
