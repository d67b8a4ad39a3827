/*
 * Drives the app from log-in through the media centre extras and the employee services, checking
 * what each screen produces: converted amounts, a sent complaint, medical network filters, paging
 * and calls, schedules online and offline, a data push notification and the about screen. Each
 * test logs in with the MEMBER account, opens a side menu item and follows the screens it starts,
 * waiting with waitUntil for content that loads asynchronously. The pick helper drives the medical
 * filter dialogs, search taps the search button and returns the results list, and row waits for a
 * laid-out recycler row so its clicks go to attached views. Losing the network is simulated by
 * clearing the active network info.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibevo.internal.activities.AboutAppActivity;
import com.mibevo.internal.activities.CurrencyConverterActivity;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.MedicalNetworkListActivity;
import com.mibevo.internal.activities.MyDataCategoryDetailActivity;
import com.mibevo.internal.activities.MyScheduleActivity;
import com.mibevo.internal.activities.SearchedUserScheduleActivity;
import com.mibevo.internal.activities.YourVoiceActivity;
import com.mibevo.internal.gcm.GcmReceiver;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.utilities.ConstUtls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Media centre extras and employee services (currency, your voice, medical network, schedules,
 * my data, settings), from the app's start against the backend stand-in.
 */
public class MoreJobsTest extends AppTestBase {

    private static final String MEMBER = "member@example.com";
    private static final String PASSWORD = "Member1234";

    /** The seed's rates: one USD is 30.90 EGP, one EUR 33.50 EGP, and EGP is the base. */
    @Test
    public void currencyConverterConvertsBetweenThePagesCurrencies() {
        // The currency screen is a grid entry under the media centre menu item.
        openGridItem(logInFromStart(MEMBER, PASSWORD), "media_center", "currency");
        CurrencyConverterActivity converter = follow(CurrencyConverterActivity.class);
        EditText amount = (EditText) converter.findViewById(R.id.et_amount);
        Spinner from = (Spinner) converter.findViewById(R.id.spinner_currency_from);
        Spinner to = (Spinner) converter.findViewById(R.id.spinner_currency_to);
        TextView result = (TextView) converter.findViewById(R.id.tv_currency_result);
        View convert = converter.findViewById(R.id.btn_convert);
        // Three currencies load into the spinners; converting with no amount sets an error on the
        // amount field and leaves the result empty.
        waitUntil("the currencies", () -> from.getAdapter().getCount() == 3);
        convert.performClick();
        assertEquals(converter.getString(R.string.currency_converter_empty_amount), String.valueOf(amount.getError()));
        assertEquals("", result.getText().toString());

        amount.setText("10");
        select(from, "USD");
        select(to, "EGP");
        convert.performClick();
        // 10 x 30.90 = 309.00, written with two decimals.
        assertEquals("10 USD = 309.00 EGP", result.getText().toString());
        amount.setText("100");
        select(from, "EUR");
        select(to, "USD");
        convert.performClick();
        // Through the base currency: 100 x 33.50 / 30.90 = 108.414..., shown as 108.41.
        assertEquals("100 EUR = 108.41 USD", result.getText().toString());
        amount.setText("");
        convert.performClick();
        // Converting again with the amount cleared empties the earlier result.
        assertEquals("", result.getText().toString());
    }

    @Test
    public void yourVoiceSendsAComplaintAndRefusesEmptyText() {
        openGridItem(logInFromStart(MEMBER, PASSWORD), "media_center", "voices");
        YourVoiceActivity voice = follow(YourVoiceActivity.class);
        EditText text = (EditText) voice.findViewById(R.id.edt_your_voice);
        // Text of only spaces counts as empty, so the screen shows the empty-message dialog
        // instead of sending.
        text.setText("   ");
        voice.findViewById(R.id.btn_send_your_voice).performClick();
        assertEquals(voice.getString(R.string.empty_voice_message), dialogMessage());
        text.setText("The coffee machine is broken");
        voice.findViewById(R.id.btn_send_your_voice).performClick();
        waitUntil("the voice to be sent", () -> ShadowToast.getTextOfLatestToast() != null);
        // After sending, the toast joins the message type with the success string, and the text
        // field is emptied.
        assertEquals("Complaint " + voice.getString(R.string.your_voice_sent_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void medicalNetworkFiltersFindAUnitToCallAndMap() {
        // Granting CALL_PHONE up front lets the phone tap start the call at once;
        // aMedicalUnitIsCalledOnlyWithTheCallPermission covers the case where the permission is
        // missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, "medicalnetwork");
        pick(feeds, R.id.btn_medical_unit, "Hospital");
        pick(feeds, R.id.btn_specialisation, "Cardiology");
        pick(feeds, R.id.btn_province, "Cairo");
        pick(feeds, R.id.btn_city, "Nasr City");
        RecyclerView results = search(feeds);
        waitUntil("the results", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        View unit = row(results, 0);
        assertEquals("Nile Hospital", ((TextView) unit.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the unit's row makes the row after it, at position 1, hold the unit's phone
        // numbers and address.
        unit.performClick();
        View details = row(results, 1);
        ((ViewGroup) details.findViewById(R.id.ly_phoner_numbers)).getChildAt(0).performClick();
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0221234567", call.getDataString());
        details.findViewById(R.id.tv_address).performClick();
        // Tapping the address opens a maps query URL carrying the address text.
        assertEquals("http://maps.google.co.in/maps?q=5 Nile street", nextStartedActivity().getDataString());
    }

    @Test
    public void myScheduleAndAColleaguesScheduleShowOnlineAndOffline() {
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, "myschedule");
        // Built through an ActivityController rather than follow, so the same screen can later
        // receive a search intent through newIntent.
        ActivityController<MyScheduleActivity> mine = Robolectric.buildActivity(MyScheduleActivity.class, nextStartedActivity()).setup();
        RecyclerView days = (RecyclerView) mine.get().findViewById(R.id.rclr_schedule);
        waitUntil("my schedule", () -> days.getAdapter() != null);
        // One row per day of the week; rows are scrolled into view first because row only returns
        // laid-out holders.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals("09:00", ((TextView) row(days, 1).findViewById(R.id.txt_schedule_time)).getText().toString());
        days.scrollToPosition(4);
        assertEquals("12:30", ((TextView) row(days, 4).findViewById(R.id.txt_schedule_time)).getText().toString());
        // A day off hides its date and time, not its name.
        days.scrollToPosition(6);
        View off = row(days, 6);
        assertTrue(off.findViewById(R.id.txt_off).isShown());
        assertTrue(off.findViewById(R.id.txt_schedule_day).isShown());
        assertFalse(((TextView) off.findViewById(R.id.txt_schedule_day)).getText().toString().isEmpty());
        // A search intent with a query makes the screen list matching users in a second recycler
        // view.
        mine.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "amira"));
        // A one-element array, so the lambda can store the view it finds.
        final RecyclerView[] users = new RecyclerView[1];
        waitUntil("the users found", () -> (users[0] = (RecyclerView) mine.get().findViewById(R.id.rclr_search_users)) != null
                && users[0].getAdapter() != null);
        row(users[0], 0).performClick();
        SearchedUserScheduleActivity colleague = follow(SearchedUserScheduleActivity.class);
        // The first match opens that colleague's schedule screen, titled with their name.
        assertEquals("Amira Admin", title(colleague));
        RecyclerView hers = (RecyclerView) colleague.findViewById(R.id.rclr_schedule);
        waitUntil("her schedule", () -> hers.getAdapter() != null);

        // With no active network, the schedule screen is opened again and must still show the time
        // of the day in row 1.
        shadowOf((ConnectivityManager) feeds.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMenuItem(feeds, "myschedule");
        RecyclerView offline = (RecyclerView) follow(MyScheduleActivity.class).findViewById(R.id.rclr_schedule);
        assertEquals("09:00", ((TextView) row(offline, 1).findViewById(R.id.txt_schedule_time)).getText().toString());
    }

    @Test
    public void myDataPushOpensACategoryAndDownloadsItsPdf() {
        // Write permission is granted, so the PDF download goes straight to DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logInFromStart(MEMBER, PASSWORD);
        // The bundle is a push message routed to data category 1; its notification_id 7 is the id
        // the notification is read back under below.
        Bundle push = new Bundle();
        push.putString("message", "Your payslip is ready");
        push.putString("notification_id", "7");
        push.putString("notification_type", "data");
        push.putString("route_type", "data");
        push.putString("route_id", "1");
        Robolectric.setupService(GcmReceiver.class).onMessageReceived("sender", push);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        // The notification's content intent, given to a new FeedsActivity, routes on to the
        // category screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(FeedsActivity.class, tap).setup();
        MyDataCategoryDetailActivity category = follow(MyDataCategoryDetailActivity.class);
        ListView list = (ListView) category.findViewById(R.id.template_ListView);
        waitUntil("the category's data", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Payslips", title(category));
        list.getAdapter().getView(0, null, list).findViewById(R.id.lnr_pdf_format).performClick();
        DownloadManager downloads = (DownloadManager) category.getSystemService(Context.DOWNLOAD_SERVICE);
        // Tapping the PDF link queues exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The expected URL is the API URL with api/ replaced by the upload path, so a base ending
        // in /api/ gives one ending in /uploads/payslip-may.pdf.
        assertEquals(backend.apiUrl().replace("api/", "uploads/payslip-may.pdf"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void settingsOpenAboutTheAppWithWebsiteAndMail() {
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, ConstUtls.SETTING);
        ListView settings = (ListView) feeds.findViewById(R.id.template_ListView);
        // The first settings row opens the about screen.
        settings.performItemClick(null, 0, 0);
        AboutAppActivity about = follow(AboutAppActivity.class);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        about.findViewById(R.id.tv_visit_website).performClick();
        assertEquals(about.getString(R.string.apptcom_website), nextStartedActivity().getDataString());
        about.findViewById(R.id.tv_contact_us).performClick();
        // Contact us starts a chooser; the send intent sits inside it as EXTRA_INTENT, and its
        // first recipient is the sales address.
        Intent mail = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("sales@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void medicalFiltersSendTheChosenIdsAndAllForClearedOnes() {
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, "medicalnetwork");
        // Another unit or province drops the specialization and city chosen under the old one.
        pick(feeds, R.id.btn_medical_unit, "Hospital");
        pick(feeds, R.id.btn_specialisation, "Cardiology");
        pick(feeds, R.id.btn_province, "Cairo");
        pick(feeds, R.id.btn_city, "Nasr City");
        // Choosing another province resets the city label; the latest dialog is still the province
        // one, as its title shows.
        pick(feeds, R.id.btn_province, "Giza");
        assertEquals("Choose a province", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("City", ((TextView) feeds.findViewById(R.id.tv_city_choosen)).getText().toString());
        pick(feeds, R.id.btn_city, "Dokki");
        // A null name presses Clear on the province dialog, which brings back both default labels.
        pick(feeds, R.id.btn_province, null);
        assertEquals("Province City", ((TextView) feeds.findViewById(R.id.tv_province_choosen)).getText() + " "
                + ((TextView) feeds.findViewById(R.id.tv_city_choosen)).getText());
        // Switching the unit also drops the specialization chosen under Hospital.
        pick(feeds, R.id.btn_medical_unit, "Pharmacy");
        ((EditText) feeds.findViewById(R.id.et_name)).setText("dokki");
        feeds.findViewById(R.id.btn_search_container).performClick();
        Intent search = nextStartedActivity();
        // Pharmacy goes as id 2; the cleared specialization, province and city go as all, and the
        // name goes as typed.
        assertEquals("2 all all all dokki", search.getStringExtra("MEDICAL_UNIT_SEARCH_KEY") + " "
                + search.getStringExtra("SPECLIAZATION_SEARCH_KEY") + " " + search.getStringExtra("PROVINCE_SEARCH_KEY")
                + " " + search.getStringExtra("CITY_SEARCH_KEY") + " " + search.getStringExtra("NAME_SEARCH_KEY"));
        // The list screen is built from the captured search intent and must show the one matching
        // unit.
        RecyclerView results = (RecyclerView) Robolectric.buildActivity(MedicalNetworkListActivity.class, search).setup()
                .get().findViewById(R.id.rc_medical_network);
        waitUntil("the results", () -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Dokki Pharmacy", ((TextView) row(results, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void medicalSearchAsksForPagesUntilOneHasFewerThanTwenty() {
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, "medicalnetwork");
        ((EditText) feeds.findViewById(R.id.et_name)).setText("family clinic");
        RecyclerView results = search(feeds);
        waitUntil("the first page", () -> results.getAdapter() != null);
        // Each poll scrolls 400 pixels to trigger loading more: a full first page of 20 plus a
        // second page of 1 gives 21.
        waitUntil("the second page", () -> {
            results.scrollBy(0, 400);
            return results.getAdapter().getItemCount() == 21;
        });
        results.scrollToPosition(0);
        waitUntil("the list back at its top", () -> results.findViewHolderForAdapterPosition(0) != null);
        // The list must be able to scroll down again from its top, so the jump below reaches the
        // end.
        assertTrue(results.canScrollVertically(1));
        // After a page with fewer than 20 items no further page is asked for: the loading
        // indicator stays hidden and the count stays 21.
        results.scrollBy(0, 100000);
        assertTrue(results.getRootView().findViewById(R.id.pr_loading_more).getVisibility() != View.VISIBLE);
        assertEquals(21, results.getAdapter().getItemCount());
    }

    @Test
    public void aMedicalUnitIsCalledOnlyWithTheCallPermission() {
        FeedsActivity feeds = logInFromStart(MEMBER, PASSWORD);
        openMenuItem(feeds, "medicalnetwork");
        ((EditText) feeds.findViewById(R.id.et_name)).setText("nile");
        RecyclerView results = search(feeds);
        waitUntil("the results", () -> results.getAdapter() != null);
        row(results, 0).performClick();
        View number = ((ViewGroup) row(results, 1).findViewById(R.id.ly_phoner_numbers)).getChildAt(0);
        // Without CALL_PHONE, the tap asks for that permission and starts no call.
        number.performClick();
        android.app.Activity list = (android.app.Activity) results.getContext();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        // The user allows it: the answer reaches the screen, which places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered through onRequestPermissionsResult with the request code the
        // screen used, and the screen then places the call.
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:0221234567", nextStartedActivity().getDataString());
    }

    /** Opens the side menu item parentType, then taps the sub-menu grid entry of the given type. */
    private static void openGridItem(FeedsActivity feeds, String parentType, String type) {
        openMenuItem(feeds, parentType);
        Fragment grid = feeds.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Unlike MediaJobsTest's openMediaItem, this looks the grid up inside the main fragment's
        // view.
        GridView gridView = (GridView) grid.getView().findViewById(R.id.grid_view);
        for (int i = 0; i < gridView.getAdapter().getCount(); i++)
            if (type.equals(((MenuModel) gridView.getAdapter().getItem(i)).type)) {
                gridView.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no grid item " + type);
    }

    /**
     * Taps a medical network filter button (again until its dialog opens), then checks the named row
     * and presses OK, or presses Clear when name is null.
     */
    private static void pick(FeedsActivity feeds, int button, String name) {
        final View filter = feeds.findViewById(button);
        final AlertDialog[] dialog = new AlertDialog[1];
        // Each poll taps the button again and idles the main looper, since the dialog may only
        // open once its list has loaded; the dialog found is kept in the array for use after the
        // lambda.
        waitUntil("the filter dialog", () -> {
            filter.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && (dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.base_list_view) != null;
        });
        if (name == null) {
            // The neutral button is Clear.
            dialog[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            return;
        }
        ListView list = (ListView) dialog[0].findViewById(R.id.base_list_view);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, list);
            // Rows must match the title exactly; the row's radio button is checked, OK is pressed,
            // and the looper is idled so the choice is applied before returning.
            if (name.equals(((TextView) item.findViewById(R.id.row_title)).getText().toString())) {
                item.findViewById(R.id.radio_button).performClick();
                dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no filter row " + name);
    }

    /** Taps the medical network search and returns the results list of the started screen. */
    private static RecyclerView search(FeedsActivity feeds) {
        feeds.findViewById(R.id.btn_search_container).performClick();
        return (RecyclerView) follow(MedicalNetworkListActivity.class).findViewById(R.id.rc_medical_network);
    }

    /** The view of a recycler view's row, once it is laid out. */
    private static View row(RecyclerView list, int position) {
        final RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // findViewHolderForAdapterPosition returns null until the row is laid out, so this waits
        // for it instead of building a detached holder.
        waitUntil("row " + position, () -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    private static void select(Spinner spinner, String code) {
        // Each matching entry is selected in turn, so the last match wins; with no match the
        // selection stays as it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (code.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
    }

    /** The toolbar title the screen shows. */
    private static String title(android.app.Activity activity) {
        TextView title = (TextView) activity.findViewById(R.id.tv_toolbar_title);
        // Falls back to the activity title when the screen has no toolbar title view.
        return String.valueOf(title != null ? title.getText() : activity.getTitle());
    }

    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the most recent dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
