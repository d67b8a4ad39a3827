/*
 * Shows one event page: its header image, title, time range, address, HTML description and
 * register link, plus a Go button and a toolbar share icon. onCreateView binds the views and loads
 * the first activity-feeds permission row. It then either fetches the page by postId when
 * parent_fragment is 4, or takes the parcelable product argument, shows it with setItems and asks
 * the server whether the user is already going. setItems walks the page's content entries in order
 * and fills fields that the click handlers read later. Going requests recolour the Go button from
 * the shared ColorUtils palette. Sharing writes the header bitmap to a PNG file and offers it
 * together with the title and the plain description text.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.network.responses.CheckResponse;
import com.mibevo.internal.network.responses.PageDataResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This fragment manages event details.
 */
public class EventDetailsFragment extends BaseFragment implements View.OnClickListener{

    ATCImageView mShareImageView;
    ATCImageView mHeaderPhotoImageView;
    ATCTextView mEventTitleTextView;
    ATCTextView mEventTimeTextView;
    ATCTextView mEventAddressTextView;
    ATCButton mEventGoButton;
    ATCTextView mEventDescriptionTextView;
    RelativeLayout mRegisterContainerRelativeLayout;
    ATCButton mRegisterButton;
    RelativeLayout mAddressRelativeLayout;
    RelativeLayout mAddressGoingRelativeLayout;
    ATCImageView mAddressImageView;
    RelativeLayout mContainerRelativeLayout;
    /**
     * The event being shown. It stays null until the argument is read or the fetch returns, which
     * is why onClick ignores taps before then.
     */
    Page mPage;
    /**
     * Coordinates are kept as raw strings from the content entries and are read when the address
     * row is tapped, not when its listener is built.
     */
    String latitude;
    String longitude;
    String startTime;
    /**
     * Date parts (dd-MM-yyyy) of the converted start and end times; the time row is written only
     * once both are known.
     */
    String startDay;
    String endDay;
    String registerUrl;
    String mDescription;
    /**
     * The description with its HTML removed, used as the body of the share text.
     */
    String plainText;
    String endTime;
    /**
     * These default-constructed permissions stay in use when the database returns no rows or
     * throws.
     */
    private Permissions mPermissions = new Permissions();

    public EventDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_details, container, false);
        initViews(rootView);
        attachListeners();
        // Permissions load after initViews but before setItems, because setItems' visibility
        // checks read them.
        try {
            if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().size() > 0) {
                mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve permissions from database: " + e.getMessage());
        }
        // Only parent_fragment 4 fetches by id. Any other value, including a missing argument (0),
        // uses the parcelable page. checkGoing runs only in that second branch, so a fetched page
        // gets no going-state colour until Go is tapped.
        if(getArguments().getInt("parent_fragment") != 1 && getArguments().getInt("parent_fragment") == 4) {
            getEventDetailsById(getArguments().getInt("postId"));
        } else {
            mPage = getArguments().getParcelable("product");
            setItems();
            checkGoing(mPage.id);
        }
        return rootView;
    }

    /**
     * get Event details from post ID
     * @param id
     */
    private void getEventDetailsById(int id) {
        Response.Listener<PageDataResponse> responseListener = new Response.Listener<PageDataResponse>() {
            @Override
            public void onResponse(PageDataResponse response) {
                getBaseActivity().hideProgressDialog();
                // Expects the response to hold at least one page response with at least one page,
                // and shows the first of each.
                mPage = response.pageResponse.get(0).pageArrayList.get(0);
                setItems();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
                Logger.error(TAG, error.toString());
            }
        };

        NetworkManager.getInstance().getFeedsSpecificPage("event", "1", "", id, responseListener, errorListener).setTag(TAG);
    }

    @Override
    public void onLowMemory() {
        // The share icon belongs to the activity's toolbar, not to this fragment's layout, so it
        // has to be hidden here explicitly after initViews made it visible.
        mShareImageView.setVisibility(View.GONE);
    }

    @Override
    public void initViews(View view) {
        // Looked up in the activity's toolbar rather than in the inflated view.
        mShareImageView = (ATCImageView) getBaseActivity().getToolbar().findViewById(R.id.iv_share);
        mHeaderPhotoImageView = (ATCImageView) view.findViewById(R.id.iv_header_image);
        mEventTitleTextView = (ATCTextView) view.findViewById(R.id.tv_events_title);
        mEventTimeTextView = (ATCTextView) view.findViewById(R.id.tv_events_time);
        mEventAddressTextView = (ATCTextView) view.findViewById(R.id.tv_event_address);
        mEventGoButton = (ATCButton) view.findViewById(R.id.btn_event_go);
        mEventDescriptionTextView = (ATCTextView) view.findViewById(R.id.tv_event_description);
        mRegisterContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlt_contain_register);
        mRegisterButton = (ATCButton) view.findViewById(R.id.btn_register);
        mAddressImageView = (ATCImageView) view.findViewById(R.id.iv_address);
        mAddressRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlt_address);
        mAddressGoingRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlt_contain_address_go);
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        mShareImageView.setVisibility(View.VISIBLE);
    }

    /**
     * method to set color in different views and buttons
     */
    void setColor() {
        mAddressImageView.setColorFilter(getBaseActivity().getResources().getColor(R.color.icon_color));
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());

        GradientDrawable registerButtonShape = new GradientDrawable();
        registerButtonShape.setColor(ColorUtils.getInstance().getBackgroundColor());
        // GradientDrawable takes the corner radius and stroke width in pixels.
        registerButtonShape.setCornerRadius(5);
        registerButtonShape.setStroke(1, getResources().getColor(R.color.white));
        mRegisterButton.setBackgroundDrawable(registerButtonShape);
        mEventTitleTextView.setTextColor(getResources().getColor(R.color.white));
        // This replaces the icon_color filter set at the start of the method.
        mAddressImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
    }

    /**
     * initialize data to different views and buttons
     */
    void setItems(){
        // asBitmap makes Glide deliver a Bitmap. getLocalBitmapUri can only share the header while
        // it holds a BitmapDrawable.
        Glide.with(getBaseActivity())
                .load(mPage.image)
                .asBitmap()
                .dontAnimate()
                .placeholder(getResources().getDrawable(R.drawable.events_placeholder))
                .into(mHeaderPhotoImageView);
        mEventTitleTextView.setText(mPage.title);
        // Shown to admins or members, and to anyone else when the page permission is 1. Otherwise
        // the layout's own visibility stands.
        if(isAdminOrMember() || (mPage.permission == 1 && !isAdminOrMember())) {
            mEventGoButton.setVisibility(View.VISIBLE);
        }
        // Each entry is checked for start time and end time, then for at most one of the
        // coordinate, address, description and website kinds. A later entry of the same kind
        // overwrites an earlier one.
        for (int i = 0; i < mPage.contentArrayList.size(); i++) {
            if(mPage.contentArrayList.get(i).isDateTimeStart()) {
                try {
                    startTime = TimeUtils.convertUtcToCurrentTimeZone(mPage.contentArrayList.get(i).body, "dd-MM-yyyy hh:mma", null);
                    Logger.error("CREAT", startTime);
                    // The day is the "dd-MM-yyyy" part of "dd-MM-yyyy hh:mma", compared whole below.
                    startDay = startTime.split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (mPage.contentArrayList.get(i).isDateTimeEnd()) {
                try {
                    endTime = TimeUtils.convertUtcToCurrentTimeZone(mPage.contentArrayList.get(i).body, "dd-MM-yyyy hh:mma", null);
                    Logger.error("updatedAt",endTime);
                    endDay = endTime.split(" ")[0];
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every pass once both days are set, so the text is rewritten each time and
            // ends up built from the final start and end values.
            if(startDay!=null&& endDay!=null) {
                // Same day: "dd-MM-yyyy" is 10 characters, so substring(10) keeps the space and
                // the time of the end, giving "<start date> <start time> to  <end time>". If that
                // throws, only the start is shown.
                if (startDay.equals(endDay)) {
                    try {
                        mEventTimeTextView.setText(startTime + " to " + endTime.substring(10));
                    } catch (Exception e){
                        mEventTimeTextView.setText(startTime);
                    }
                } else {
                    // Different days show both full values, separated by "  to  " with two spaces
                    // on each side.
                    mEventTimeTextView.setText(startTime + "  to  " + endTime);
                }
            }
            if (mPage.contentArrayList.get(i).isLatitudeText()) {
                latitude = mPage.contentArrayList.get(i).body;
            } else if (mPage.contentArrayList.get(i).isLongitudeText()) {
                longitude = mPage.contentArrayList.get(i).body;
            } else if (mPage.contentArrayList.get(i).isAddressText()) {
                if (!mPage.contentArrayList.get(i).body.isEmpty()) {
                    mAddressRelativeLayout.setVisibility(View.VISIBLE);
                    mEventAddressTextView.setText(mPage.contentArrayList.get(i).body);
                    mAddressRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Built at click time, so it uses the coordinates the loop read from
                            // any entries, whether they came before or after the address entry.
                            String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            startActivity(intent);
                        }
                    });
                } else if(mPage.permission == 0 && mPage.contentArrayList.get(i).body.isEmpty()) {
                    mAddressGoingRelativeLayout.setVisibility(View.GONE);
                }
            } else if (mPage.contentArrayList.get(i).isEnrichedText()) {
                mEventDescriptionTextView.setTextFromHtml(mPage.contentArrayList.get(i).body);
                mEventDescriptionTextView.setEnrichedTextStyle();
                mDescription = mPage.contentArrayList.get(i).body;
                // Html.fromHtml strips the markup, so the share text carries readable plain text.
                plainText = Html.fromHtml(mDescription).toString();
            } else if (mPage.contentArrayList.get(i).isWebsiteText()) {
                registerUrl = mPage.contentArrayList.get(i).body;
                    // Uses the same visibility rule as the Go button, applied only when a URL is
                    // present.
                    if (!registerUrl.isEmpty() && (isAdminOrMember() || mPage.permission == 1 && !isAdminOrMember())) {
                        mRegisterContainerRelativeLayout.setVisibility(View.VISIBLE);
                        registerUrl = mPage.contentArrayList.get(i).body;
                        mRegisterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // URLUtil.isValidUrl gates the intent, so a URL that fails the
                                // check leaves the button doing nothing.
                                if(URLUtil.isValidUrl(registerUrl)) {
                                    Uri uri = Uri.parse(registerUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }

    @Override
    public void attachListeners() {
        mShareImageView.setOnClickListener(this);
        mEventGoButton.setOnClickListener(this);
    }

    /**
     * Reparses a "yyyy-MM-dd hh:mm" string into "dd-MM-yyyy hh:mm a" through
     * android.text.format.DateFormat. Returns an empty string when parsing fails.
     */
    String changeDateFormat(String str) {
        // converting String to date
        String myFormat="dd-MM-yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            Logger.error(TAG, "Could not change date format: " + e.getMessage());
            return "";
        }

        // converting date to required Date format
        DateFormat df = new android.text.format.DateFormat();
        return df.format(myFormat, date).toString();
    }

    /**
     * make Go on events API call
     * @param id
     */
    void sendGoingData(int id) {
        // On success the button is disabled and painted with the background colour, the same
        // colour checkGoing gives when the user is already going.
        Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                mEventGoButton.setEnabled(false);
                // The cast on the next line requires this drawable to inflate to a
                // GradientDrawable.
                mEventGoButton.setBackgroundResource(R.drawable.transparent_rounded_background);
                ((GradientDrawable)mEventGoButton.getBackground()).setColor(ColorUtils.getInstance().getBackgroundColor());
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure leaves the button enabled and unchanged, so the user can tap Go again.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection_event));
            }
        };

        NetworkManager.getInstance().goPost(responseListener, errorListener, id).setTag(TAG);
    }

    /**
     * check if user has already pressed Go button on events
     * @param id
     */
    void checkGoing(int id) {
        // Only recolours the button: background colour when already going, foreground colour
        // otherwise. Unlike sendGoingData it never disables the button, so a user who is already
        // going can still tap Go.
        Response.Listener<CheckResponse> responseListener = new Response.Listener<CheckResponse>() {
            @Override
            public void onResponse(CheckResponse response) {
                if(response.going) {
                    mEventGoButton.setBackgroundResource(R.drawable.transparent_rounded_background);
                    ((GradientDrawable)mEventGoButton.getBackground()).setColor(ColorUtils.getInstance().getBackgroundColor());
                } else {
                    mEventGoButton.setBackgroundResource(R.drawable.transparent_rounded_background);
                    ((GradientDrawable)mEventGoButton.getBackground()).setColor(ColorUtils.getInstance().getForegroundColor());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection_event));
            }
        };

        NetworkManager.getInstance().checkPost(responseListener, errorListener, id).setTag(TAG);
    }

    /**
     * method to check if user is Admin or Member
     */
    boolean isAdminOrMember() {
        // Either flag is enough. With the default permissions, the result is whatever Permissions
        // initialises these flags to.
        return mPermissions.admin || mPermissions.member;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive before the page has been read or fetched.
        if (mPage == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_event_go:
                sendGoingData(mPage.id);
                break;
            case R.id.iv_share:
                // Get access to the URI for the bitmap
                Uri bmpUri = getLocalBitmapUri(mHeaderPhotoImageView);
                String title = mPage.title;
                String shareData = title+ "\n" +plainText+ "\n";
                // Construct a ShareIntent with link to image
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareData);
                shareIntent.setType("image/*");

                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;
        }
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable exposes a Bitmap here. Any other drawable returns null without
        // writing a file.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file in the app-specific pictures
            // directory. Nothing here removes earlier files.
            File file =  new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
