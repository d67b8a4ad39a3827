/*
 * Shows one training page: it fills the title, date range, address and description views from a
 * Page, lets the user register over the network, and adds the training to the device calendar.
 * onCreateView takes the Page from the "product" argument, or for the two notification entry
 * points fetches it by id; either way setItems runs and then the registration check. That check
 * asks the server when online, and otherwise looks the id up in a JSON array kept in preferences,
 * which a successful registration appends to. Calendar writes need both calendar permissions; when
 * one is missing, addToCalendarRequested remembers the pending add so onRequestPermissionsResult
 * can finish it.
 */
package com.mibevo.internal.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ChkUserRegTrainingResponse;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.network.responses.RegisterTrainingResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.AddTrainingToCalenderOnChangeListener;
import com.mibevo.internal.utilities.CalendarUtils;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.text.ParseException;

import org.json.JSONArray;

public class TrainingDetailsFragment extends BaseFragment implements Response.ErrorListener, AddTrainingToCalenderOnChangeListener {
    /**
     * Both branches of requestReadWriteCalendarPermission send this same code, so one case in
     * onRequestPermissionsResult handles every calendar request from this fragment.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_WRITE_CALENDAR = 156;
    String Url;
    ImageView addTrainingToCalendarImageView;
    private ATCTextView alreadyRegisteredTextView;
    /**
     * Set by setItems from the start and end content items; the time label is written only once
     * both are non-null.
     */
    String day_created;
    String day_updated;
    private ATCImageView deletedNotificationATCImageView;
    private ATCTextView deletedNotificationATCTextView;
    private RelativeLayout deletedNotificationRelativeLayout;
    /**
     * startDate and endDate hold the converted start and end strings; the same fields are passed
     * to CalendarUtils both when adding the session and when looking for an existing event.
     */
    String endDate;
    /**
     * These are read when the address row is clicked, not when its listener is set, so coordinate
     * items that come after the address item in the list are still used.
     */
    String latitude;
    String longitude;
    ATCImageView mAddressImageView;
    RelativeLayout mAddressRelativeLayout;
    FrameLayout mContainerRelativeLayout;
    /**
     * Raw HTML body of the enriched text item, passed to CalendarUtils as the event description.
     */
    String mDesc;
    ATCImageView mHeaderPhotoImageView;
    /**
     * Set from the "product" argument or from the first page of a fetch response; the click and
     * calendar handlers read its id and title.
     */
    public Page mPage;
    RelativeLayout mRegisterContainerRelativeLayout;
    ATCTextView mTrainingAddressTextView;
    ATCTextView mTrainingDescriptionTextView;
    ATCTextView mTrainingTimeTextView;
    ATCTextView mTrainingTitleTextView;
    private RelativeLayout parentContainerRelativeLayout;
    ATCButton registerTrainingButton;
    LinearLayout registeredUserFrameLayout;
    String startDate;
    /**
     * True only after checkPermissionToAddToCalendar had to ask for permission;
     * onRequestPermissionsResult reads it to decide whether to add the session once access is
     * granted.
     */
    private boolean addToCalendarRequested;
    /**
     * Success means a non-null response whose error is the empty string; any other response is
     * only logged and the register button stays as it was.
     */
    Response.Listener<RegisterTrainingResponse> registerTrainingResponseListener = new Response.Listener<RegisterTrainingResponse>() {
        public void onResponse(RegisterTrainingResponse response) {
            try {
                if (response != null && response.error.equals("")) {
                    Logger.info(TrainingDetailsFragment.this.TAG, "user has been registered successfully");
                    TrainingDetailsFragment.this.registeredUserFrameLayout.setVisibility(View.VISIBLE);
                    TrainingDetailsFragment.this.registerTrainingButton.setVisibility(View.INVISIBLE);
                    TrainingDetailsFragment.this.registerTrainingButton.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
                    // Storing the id lets checkIfUserRegisteredInTraining show the registered
                    // state later without a connection.
                    TrainingDetailsFragment.this.addRegisteredTrainingOffline(String.valueOf(TrainingDetailsFragment.this.mPage.id));
                    // Registering also adds the training to the calendar; without both permissions
                    // this only requests them and marks the add as pending.
                    TrainingDetailsFragment.this.addTrainingProgramToCalender();
                    TrainingDetailsFragment.this.updateAddToCalendarButtonColorFilter();
                    return;
                }
                Logger.info(TrainingDetailsFragment.this.TAG, "registeration failed !");
            } catch (Exception e) {
                Logger.error(TrainingDetailsFragment.this.TAG, e.getMessage());
            }
        }
    };
    /**
     * Handles the fetch by id. An empty group list, or an empty page list in the first group, is
     * shown as the deleted notice.
     */
    Response.Listener<PageDataResponse> getTrainingOnlineResponseListener = new Response.Listener<PageDataResponse>() {
        public void onResponse(PageDataResponse response) {
            try {
                TrainingDetailsFragment.this.getBaseActivity().hideProgressDialog();
                if (response.pageResponse.isEmpty() || response.pageResponse.get(0).pageArrayList.isEmpty()) {
                    TrainingDetailsFragment.this.showDeletedNotificationEmptyScreen();
                    return;
                }
                // Only the first page of the first group is used. The registration check is
                // chained here, so it runs only after the page is shown.
                TrainingDetailsFragment.this.mPage = response.pageResponse.get(0).pageArrayList.get(0);
                TrainingDetailsFragment.this.setItems(TrainingDetailsFragment.this.mPage);
                TrainingDetailsFragment.this.checkIfUserRegisteredInTraining(String.valueOf(TrainingDetailsFragment.this.mPage.id));
            } catch (Exception e) {
                TrainingDetailsFragment.this.getBaseActivity().hideProgressDialog();
                Logger.error(TrainingDetailsFragment.this.TAG, e.getMessage());
            }
        }
    };
    Response.Listener<ChkUserRegTrainingResponse> chkUserRegTrainingResponseListener = new Response.Listener<ChkUserRegTrainingResponse>() {
        public void onResponse(ChkUserRegTrainingResponse response) {
            try {
                TrainingDetailsFragment.this.getBaseActivity().hideProgressDialog();
                // Boolean.parseBoolean treats only a case-insensitive "true" as registered; null
                // or any other text means not registered.
                boolean isRegistered = Boolean.parseBoolean(response.register);
                if (response != null) {
                    TrainingDetailsFragment.this.displayRegisterButtonBasedOnState(isRegistered);
                    // Once the button state is set, the calendar icon tint is refreshed to show
                    // whether a matching event exists.
                    TrainingDetailsFragment.this.changeCalendarButtonIfEventFoundInCalendar();
                }
            } catch (Exception e) {
                TrainingDetailsFragment.this.getBaseActivity().hideProgressDialog();
                Logger.error(TrainingDetailsFragment.this.TAG, e.getMessage());
            }
        }
    };
    /**
     * Nothing is sent when checkConnectivity returns false. Network failures reach onErrorResponse
     * because this fragment is passed as the error listener.
     */
    View.OnClickListener onRegisterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (TrainingDetailsFragment.this.checkConnectivity()) {
                try {
                    NetworkManager.getInstance().registerTraining(String.valueOf(TrainingDetailsFragment.this.mPage.id), TrainingDetailsFragment.this.registerTrainingResponseListener, TrainingDetailsFragment.this).setTag(TrainingDetailsFragment.this.TAG);
                } catch (Exception e) {
                    Logger.error(TrainingDetailsFragment.this.TAG, e.getMessage());
                }
            }
        }
    };
    /**
     * A tap runs the same add-and-recolor sequence that a successful registration runs.
     */
    View.OnClickListener onAddTrainingToCalendarListener = new View.OnClickListener() {
        public void onClick(View v) {
            TrainingDetailsFragment.this.addTrainingProgramToCalender();
            TrainingDetailsFragment.this.updateAddToCalendarButtonColorFilter();
        }
    };

    /**
     * The id is appended without a duplicate check, so registering twice stores it twice;
     * hasGivenItem still finds it either way.
     */
    private void addRegisteredTrainingOffline(String pageId) {
        JSONArray jsonArray = ATCPrefManager.getUserRegisteredTrainingsOffline(getContext());
        jsonArray.put(pageId);
        ATCPrefManager.setRegisteredTrainingOffline(getContext(), jsonArray);
    }

    private void showDeletedNotificationEmptyScreen() {
        // This hides the details and shows the notice in their place.
        this.parentContainerRelativeLayout.setVisibility(View.GONE);
        this.deletedNotificationRelativeLayout.setVisibility(View.VISIBLE);
        this.deletedNotificationRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        this.deletedNotificationATCTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    /**
     * Used when the fetch by id cannot start for lack of internet. Unlike the deleted-notice
     * variant, it also swaps in a no-training image and a nothing-to-show text, and it leaves the
     * background unchanged.
     */
    private void showDeletedNotificationEmptyScreenNoInternet() {
        this.parentContainerRelativeLayout.setVisibility(View.GONE);
        this.deletedNotificationRelativeLayout.setVisibility(View.VISIBLE);
        this.deletedNotificationATCImageView.setImageResource(R.drawable.ic_notraining);
        this.deletedNotificationATCTextView.setText(R.string.my_data_details_nothing_to_show);
        this.deletedNotificationATCTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
    }

    /**
     * Exactly one of the register button and the registered marker is visible. INVISIBLE keeps the
     * hidden view's space, so the layout does not shift.
     */
    private void displayRegisterButtonBasedOnState(boolean isRegistered) {
        if (isRegistered) {
            Logger.info(this.TAG, "user is already registered before");
            this.registerTrainingButton.setVisibility(View.INVISIBLE);
            this.registeredUserFrameLayout.setVisibility(View.VISIBLE);
            return;
        }
        Logger.info(this.TAG, "user is not registered");
        this.registerTrainingButton.setVisibility(View.VISIBLE);
        this.registeredUserFrameLayout.setVisibility(View.INVISIBLE);
        this.registerTrainingButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        this.registerTrainingButton.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
    }

    /**
     * Views are bound before the arguments are read, because setItems and the fallback screens
     * write to them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trainig_details, container, false);
        initViews(view);
        attachListeners();
        Bundle args = getArguments();
        // A "notification" value of "notification", or a "notification_list" value of
        // "notification_list", both fetch by "training_id"; any other case needs the "product"
        // parcelable. For example, notification_list="notification_list" with training_id=7
        // fetches page 7.
        if (args == null || args.getString("notification") == null || !args.getString("notification").equals("notification")) {
            if (args != null && args.getString("notification_list") != null && args.getString("notification_list").equals("notification_list")) {
                int trainingId = getArguments().getInt("training_id");
                try {
                    getTrainingByIdOnline(trainingId);
                } catch (Exception e) {
                    Logger.error(this.TAG, e.getMessage());
                }
            } else {
                // The Page is already local here, so nothing is fetched and the registration check
                // follows at once.
                this.mPage = getArguments().getParcelable("product");
                setItems(this.mPage);
                checkIfUserRegisteredInTraining(String.valueOf(this.mPage.id));
            }
        } else {
            int trainingId = getArguments().getInt("training_id");
            try {
                getTrainingByIdOnline(trainingId);
            } catch (Exception e) {
                Logger.error(this.TAG, e.getMessage());
            }
        }
        return view;
    }

    /**
     * The progress dialog shown here is hidden in getTrainingOnlineResponseListener or in
     * onErrorResponse. Without internet the no-training screen is shown and no request is made.
     */
    private void getTrainingByIdOnline(int trainingId) {
        if (getBaseActivity().isInternetAvailable()) {
            getBaseActivity().showProgressDialog();
            NetworkManager.getInstance().getFeedsSpecificPage("training", "1", "", trainingId, this.getTrainingOnlineResponseListener, this).setTag(this.TAG);
            return;
        }
        showDeletedNotificationEmptyScreenNoInternet();
    }

    /**
     * Online, the server answer sets the button through chkUserRegTrainingResponseListener;
     * offline, the stored id list decides it. A request that throws is only logged.
     */
    private void checkIfUserRegisteredInTraining(String pageId) {
        if (checkConnectivity()) {
            getBaseActivity().showProgressDialog();
            try {
                NetworkManager.getInstance().checkIfUserRegisteredInTraining(pageId, this.chkUserRegTrainingResponseListener, this).setTag(this.TAG);
                return;
            } catch (Exception e) {
                Logger.error(this.TAG, e.getMessage());
                return;
            }
        }
        else {
            displayRegisterButtonBasedOnState(hasGivenItem(ATCPrefManager.getUserRegisteredTrainingsOffline(this.getContext()), pageId));
        }
    }

    // Looks for the id as a quoted string element in the serialized array
    private boolean hasGivenItem(JSONArray jsonArray, String pageId) {
        // For pageId "12" the search string is "12" in quotes, so a stored ["112"] does not match,
        // while ["5","12"] does.
        String quotedString = "\"" + pageId + "\"";
        return jsonArray.toString().contains(quotedString);
    }

    /**
     * Each content item is visited once. After every item the time label is rewritten as soon as
     * both days are known, so the label reflects the last date items seen.
     */
    void setItems(Page mPage) {
        this.mHeaderPhotoImageView.setBackground(getResources().getDrawable(R.drawable.training));
        this.mTrainingTitleTextView.setText(mPage.title);
        for (int i = 0; i < mPage.contentArrayList.size(); i++) {
            if (mPage.contentArrayList.get(i).isDateTimeStart()) {
                try {
                    // On a ParseException the previous startDate is kept, which is null the first
                    // time this runs.
                    startDate = TimeUtils.convertUtcToCurrentTimeZone(mPage.contentArrayList.get(i).body, "dd-MM-yyyy", "dd-MM-yyyy");
                    // The whole "dd-MM-yyyy" date is kept, so the time label compares dates.
                    day_created = startDate.split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (mPage.contentArrayList.get(i).isDateTimeEnd()) {
                try {
                    endDate = TimeUtils.convertUtcToCurrentTimeZone(mPage.contentArrayList.get(i).body, "dd-MM-yyyy", "dd-MM-yyyy");
                    Logger.error("endDate", endDate);
                    day_updated = endDate.split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!(day_created == null || day_updated == null)) {
                if (day_created.equals(day_updated)) {
                    // When the dates match, only the start date is shown. Otherwise it reads
                    // "start  to  end".
                    this.mTrainingTimeTextView.setText(startDate);
                } else {
                    this.mTrainingTimeTextView.setText(startDate + "  to  " + endDate);
                }
            }
            // Because of the else-if chain, each item sets at most one of latitude, longitude,
            // address or description; the date checks above run independently.
            if (mPage.contentArrayList.get(i).isLatitudeText()) {
                this.latitude = mPage.contentArrayList.get(i).body;
            } else if (mPage.contentArrayList.get(i).isLongitudeText()) {
                this.longitude = mPage.contentArrayList.get(i).body;
            } else if (mPage.contentArrayList.get(i).isAddressText()) {
                // An empty address body leaves the row at its layout visibility and gives it no
                // click handler.
                if (!mPage.contentArrayList.get(i).body.isEmpty()) {
                    this.mAddressRelativeLayout.setVisibility(View.VISIBLE);
                    this.mTrainingAddressTextView.setText(mPage.contentArrayList.get(i).body);
                    this.mAddressRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The coordinates are used both as the map centre and as the query;
                            // for example, latitude 10 and longitude 20 give geo:10,20?q=10,20.
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + TrainingDetailsFragment.this.latitude + "," + TrainingDetailsFragment.this.longitude + "?q=" + TrainingDetailsFragment.this.latitude + "," + TrainingDetailsFragment.this.longitude));
                            TrainingDetailsFragment.this.startActivity(viewIntent);
                        }
                    });
                }
            } else if (mPage.contentArrayList.get(i).isEnrichedText()) {
                // The body is shown as styled HTML, and the raw text is kept in mDesc for the
                // calendar event.
                this.mTrainingDescriptionTextView.setTextFromHtml(mPage.contentArrayList.get(i).body);
                this.mTrainingDescriptionTextView.setEnrichedTextStyle();
                this.mDesc = mPage.contentArrayList.get(i).body;
            }
        }
        // Click listeners are attached here rather than in attachListeners, so on the fetch path
        // the buttons respond only after the page arrives.
        this.registerTrainingButton.setOnClickListener(this.onRegisterClickListener);
        this.addTrainingToCalendarImageView.setOnClickListener(this.onAddTrainingToCalendarListener);
        updateAddToCalendarButtonColorFilter();
    }

    /**
     * If either permission is missing, it tints the icon with the foreground color, shows a toast
     * and requests both permissions; otherwise the tint shows whether the event already exists.
     */
    void updateAddToCalendarButtonColorFilter() {
        if (!CalendarUtils.isReadCalendarPermissionAvailable(getActivity()) || !CalendarUtils.isWriteCalendarPermissionAvailable(getActivity())) {
            this.addTrainingToCalendarImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
            Toast.makeText(getActivity(), getString(R.string.error_no_permission_to_access_calendar), Toast.LENGTH_SHORT).show();
            requestReadWriteCalendarPermission();
        } else {
            changeCalendarButtonIfEventFoundInCalendar();
        }
    }

    /**
     * A background tint marks an existing event and a foreground tint marks a missing one; if the
     * lookup throws, the current tint stays.
     */
    private void changeCalendarButtonIfEventFoundInCalendar() {
        try {
            if (CalendarUtils.eventIsFoundInCalendar(getActivity(), this.mPage.title, this.mDesc, this.startDate, this.endDate)) {
                this.addTrainingToCalendarImageView.setColorFilter(ColorUtils.getInstance().getBackgroundColor());
            } else {
                this.addTrainingToCalendarImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
            }
        } catch (Exception e) {
            Logger.error(this.TAG, e.getMessage());
        }
    }

    /**
     * A ParseException from the date strings is printed and dropped, so nothing is added.
     */
    private void addTrainingProgramToCalender() {
        try {
            checkPermissionToAddToCalendar(getContext(), mPage.id, mPage.title, mDesc, startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * With both permissions it adds the session and then recolors the icon; otherwise the add is
     * deferred to onRequestPermissionsResult through addToCalendarRequested.
     */
    public synchronized void checkPermissionToAddToCalendar(Context context, int pageId, String title, String description, String start, String finish) throws ParseException {
        if (CalendarUtils.isReadCalendarPermissionAvailable(context) && CalendarUtils.isWriteCalendarPermissionAvailable(context)) {
            CalendarUtils.addSession(context, pageId, title, description, start, finish, this);
            updateAddToCalendarButtonColorFilter();
        } else {
            this.addToCalendarRequested = true;
            requestReadWriteCalendarPermission();
        }
    }

    public void onLowMemory() {
    }

    /**
     * Binds views and applies the theme colors; no page data is shown yet.
     */
    public void initViews(View view) {
        this.deletedNotificationATCTextView = (ATCTextView) view.findViewById(R.id.tv_deleted_notification);
        this.deletedNotificationATCImageView = (ATCImageView) view.findViewById(R.id.iv_deleted_notification);
        this.parentContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_parent_container);
        this.deletedNotificationRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_deleted_notification_container);
        this.mHeaderPhotoImageView = (ATCImageView) view.findViewById(R.id.iv_header_image);
        this.mTrainingTitleTextView = (ATCTextView) view.findViewById(R.id.tv_training_title);
        this.mTrainingTimeTextView = (ATCTextView) view.findViewById(R.id.tv_training_time);
        this.mTrainingAddressTextView = (ATCTextView) view.findViewById(R.id.tv_training_address);
        this.mTrainingDescriptionTextView = (ATCTextView) view.findViewById(R.id.tv_training_description);
        this.mRegisterContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlt_contain_register);
        this.mAddressImageView = (ATCImageView) view.findViewById(R.id.iv_address_training);
        this.mAddressRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlt_address);
        this.mContainerRelativeLayout = (FrameLayout) view.findViewById(R.id.rl_container);
        this.registerTrainingButton = (ATCButton) view.findViewById(R.id.btn_register_training);
        this.addTrainingToCalendarImageView = (ImageView) view.findViewById(R.id.btn_add_to_calendar);
        this.registeredUserFrameLayout = (LinearLayout) view.findViewById(R.id.fl_registered_training_view);
        this.alreadyRegisteredTextView = (ATCTextView) view.findViewById(R.id.tv_already_registered);
        setColor();
    }

    /**
     * Later calls override earlier ones, so the address icon ends with the foreground color and
     * the description with the text-background color.
     */
    void setColor() {
        this.mAddressImageView.setColorFilter(getBaseActivity().getResources().getColor(R.color.icon_color));
        this.mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        this.mTrainingTitleTextView.setTextColor(getResources().getColor(R.color.white));
        this.mAddressImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        this.mTrainingDescriptionTextView.setTextColor(getResources().getColor(R.color.Parallax_text));
        this.mTrainingDescriptionTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
        android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.custom_spinner_background);
        this.registerTrainingButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        this.registerTrainingButton.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
    }

    public void requestReadWriteCalendarPermission() {
        // When the call returns true for either permission, a log entry is written and the
        // permission is requested again.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
            Logger.error(this.TAG, "Should Show an Explanation");
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_WRITE_CALENDAR);
        } else {
            // The request code is matched in onRequestPermissionsResult. WRITE_CALENDAR comes
            // first in the array.
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, MY_PERMISSIONS_REQUEST_READ_WRITE_CALENDAR);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_WRITE_CALENDAR:
                // Only the first result is checked, which is WRITE_CALENDAR given the request
                // order. An empty result counts as denied. An empty result answers a request made
                // while another was showing, so it leaves the add request pending.
                boolean addRequested = this.addToCalendarRequested;
                if (grantResults.length > 0)
                    this.addToCalendarRequested = false;
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Logger.error(this.TAG, "Request Denied");
                    return;
                }
                // A grant with no pending add, such as one following the request from
                // updateAddToCalendarButtonColorFilter, is only logged.
                if (!addRequested) {
                    Logger.error(this.TAG, "Request Granted");
                    return;
                }
                try {
                    // The session is built from the fields rather than from parameters.
                    // ParseException and NullPointerException are logged, and "Request Granted" is
                    // logged afterwards either way.
                    CalendarUtils.addSession(getContext(), this.mPage.id, this.mPage.title, this.mDesc, this.startDate, this.endDate, this);
                } catch (ParseException | NullPointerException exception) {
                    Logger.error(this.TAG, exception.toString());
                }
                Logger.error(this.TAG, "Request Granted");
                return;
            default:
                return;
        }
    }

    public void attachListeners() {
    }

    /**
     * Called by CalendarUtils.addSession; it posts an empty Runnable to a Handler on the current
     * thread's Looper.
     */
    public void onChange() {
        new Handler().post(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Error listener shared by all three requests: it hides the progress dialog and logs, leaving
     * the views as they were.
     */
    public void onErrorResponse(VolleyError error) {
        getBaseActivity().hideProgressDialog();
        Logger.error(this.TAG, "Error Response");
    }
}
