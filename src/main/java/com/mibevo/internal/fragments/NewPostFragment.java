/*
 * Lets the user write a post with optional photos and an optional role, then sends it through the
 * network layer and closes. On send, the post is also stored in preferences as a pending
 * ActivityFeedsData JSON, and the shared ActivityFeedsFragment status is set to in progress. A
 * NewPostEvent is then posted, the fragment pops itself and the activity finishes. The request's
 * own listeners later set the status to succeeded or failed and post a matching event. Photos come
 * from the image picker into mImagesPaths, which backs the preview grid and is handed to
 * ImageUtils for base64 conversion before the request body is built. The role selector appears
 * only when the stored feed permissions allow assigning a role.
 */
package com.mibevo.internal.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.adapters.NewPostAdaper;
import com.mibevo.internal.controls.RolesAlertDialog;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsData;
import com.mibevo.internal.model.Permissions;
import com.mibevo.internal.model.Profile;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.ImageUtils;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.ui.PickerActivity;

import org.greenrobot.eventbus.EventBus;

public class NewPostFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mBodyRelativeLayout;
    private ATCEditText mPostTextEditText;
    private ATCImageView mSendImageView, mGalleryImageView;
    private ATCTextView mSendTextView;
    private LinearLayout mFooterLinearLayout;
    private RelativeLayout mMainContanerRelativeLayout;
    private GridView mPhotosGridView;

    private NewPostAdaper mAdapter;

    /**
     * Carries the image paths in and holds the imgBase64 string that generateParameters reads.
     */
    public ImageUtils imageUtils = new ImageUtils();

    /**
     * Paths of the picked images. The grid adapter is built on this list, and the picker listener
     * refills it.
     */
    private ArrayList<String> mImagesPaths = new ArrayList<>();

    private LinearLayout selectRoleLinearLayout;

    /**
     * Request code sent with the combined read and write storage permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_WRITE_STORAGE = 126;

    public NewPostFragment() {
        // Required empty public constructor
    }

    /**
     * Created only when role assignment is allowed. When it is null, generateParameters sends no
     * role.
     */
    private RolesAlertDialog membersAlertDialog;
    private TextView selectedRoleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_new_post, container, false);
        initViews(rootView);
        attachListeners();
        return rootView;
    }

    /**
     * Builds a pending feed item from the post text, the offline profile and the current time,
     * with likes and comments at zero. It then stores the item as JSON in preferences.
     */
    void setPendingPost() {
        Profile offlineProfileData = getOfflineProfileData();

        ActivityFeedsData mActivityFeedsData = new ActivityFeedsData();

        mActivityFeedsData.postType = "post";

        mActivityFeedsData.body = getPostText();
        mActivityFeedsData.promoted = 0;

        mActivityFeedsData.userId = offlineProfileData.id;
        mActivityFeedsData.createdAt = setCurrentDateTime();
        mActivityFeedsData.updatedAt = setCurrentDateTime();

        mActivityFeedsData.userName = offlineProfileData.name;
        mActivityFeedsData.userPhoto = offlineProfileData.photo;

        mActivityFeedsData.userLike = 0;
        mActivityFeedsData.totalLikes = 0;
        mActivityFeedsData.totalComments = 0;

        // Image paths are joined with newlines. For example, a.jpg and b.jpg give a.jpg, a
        // newline, then b.jpg, and no images give an empty string.
        String temp = "";
        if (mImagesPaths.size() > 0) {
            for (int i = 0; i < mImagesPaths.size(); i++) {
                temp += mImagesPaths.get(i);
                if (i != mImagesPaths.size() - 1)
                    temp += "\n";
            }
        }

        mActivityFeedsData.images = temp;

        // Marks the stored item as a post still pending, set apart from items the feed receives
        // from the server.
        mActivityFeedsData.isPendingPost = true;

        ATCPrefManager.setPendingPost(getBaseActivity(), new Gson().toJson(mActivityFeedsData));
    }

    Profile getOfflineProfileData() {
        try {
            // Looks up the stored profile of the signed-in user. On a database error it logs and
            // returns null.
            return getDatabaseManager().getOfflineProfileData(ATCPrefManager.getUserId(getActivity()));
        } catch (SQLException e) {
            Logger.error(TAG, "Could not retrieve profile data  Message: " + e.getMessage());
        }
        return null;
    }

    /**
     * Formats the current device time in the default time zone. For example, 2:05:09 PM becomes
     * 14:05:09 after the date part.
     */
    String setCurrentDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cal.getTime());
    }

    void createPost() {
        // The request is tagged with TAG after it is created, and the error listener uses that tag
        // to cancel the group.
        NetworkManager.getInstance().createPost(generateParameters(), new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

                // The static status is set before the event is posted, so a reader of either sees
                // the same outcome.
                ActivityFeedsFragment.BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED;
                EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_SUCCEEDED, getActivity()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ActivityFeedsFragment.BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_FAILED;
                EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_FAILED, getActivity()));
                // Cancels every request still queued under this fragment's tag.
                NetworkManager.getInstance().cancelAllRequests(TAG);
            }
        }).setTag(TAG);
    }

    /**
     * Builds the JSON body. body is always present, images only when imgBase64 is non-empty, and
     * assign_role always, possibly as an empty string.
     */
    String generateParameters() {
        JsonObject jJsonObject = new JsonObject();
        JsonArray imagesArray = new JsonArray();
        jJsonObject.addProperty("body", getPostText());

        if (imageUtils.imgBase64 != null && !imageUtils.imgBase64.equals("")) {
            // imgBase64 is read as a comma-separated list. For example, A,B,C becomes the array
            // [A, B, C], and a string with no comma becomes a one-item array.
            if (imageUtils.imgBase64.contains(",")) {
                String[] base64Array = imageUtils.imgBase64.split(",");
                for (String base64 : base64Array) {
                    imagesArray.add(base64);
                }

            } else {
                imagesArray.add(imageUtils.imgBase64);
            }

            jJsonObject.add("images", imagesArray);
        }

        // No dialog, or the all-roles choice matched regardless of case, sends an empty role.
        String selectedRole = membersAlertDialog != null && !membersAlertDialog.getSelectedItemText().equalsIgnoreCase(getString(R.string.role_all))
                ? membersAlertDialog.getSelectedItemText()
                : "";
        jJsonObject.addProperty("assign_role",selectedRole);

        return jJsonObject.toString();
    }

    @Override
    public void initViews(View rootView) {
        selectedRoleTextView = (TextView) rootView.findViewById(R.id.txt_selected_role);
        selectRoleLinearLayout = (LinearLayout) rootView.findViewById(R.id.lnr_roles);

        try {
            // Only the first stored permissions row is read; an empty list throws at get(0), which
            // is caught below like a database error.
            Permissions mPermissions = getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0);
            // Only when the first permissions row allows role assignment does the selector show.
            // It displays the dialog's current choice and opens the dialog on tap.
            if (mPermissions.assignPostRole) {
                membersAlertDialog = new RolesAlertDialog(getBaseActivity(), null, onRoleChoiceChangedListener);
                selectedRoleTextView.setText(membersAlertDialog.getSelectedItemText());

                selectRoleLinearLayout.setVisibility(View.VISIBLE);
                selectRoleLinearLayout.setOnClickListener(onRoleChangeClickListener);
            } else {
                selectRoleLinearLayout.setVisibility(View.GONE);
            }
        } catch (SQLException | IndexOutOfBoundsException e) {
            selectRoleLinearLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }

        mPostTextEditText = (ATCEditText) rootView.findViewById(R.id.et_new_post);

        mSendTextView = (ATCTextView) rootView.findViewById(R.id.tv_send);
        mSendImageView = (ATCImageView) rootView.findViewById(R.id.iv_send);
        mGalleryImageView = (ATCImageView) rootView.findViewById(R.id.iv_gallery);

        mFooterLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_footer);
        mMainContanerRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_container);
        mBodyRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_body);
        mPhotosGridView = (GridView) rootView.findViewById(R.id.gridview_photos);

        // The adapter is built on mImagesPaths, so the picker listener changes the grid by editing
        // that list.
        mAdapter = new NewPostAdaper(getBaseActivity(), mImagesPaths);
        mPhotosGridView.setAdapter(mAdapter);

        mSendImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mGalleryImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mSendTextView.setTextColor(ColorUtils.getInstance().getForegroundColor());
        selectRoleLinearLayout = (LinearLayout) rootView.findViewById(R.id.lnr_roles);
        setFontAndColor();
    }

    @Override
    public void attachListeners() {
        mSendTextView.setOnClickListener(this);
        mSendImageView.setOnClickListener(this);
        mGalleryImageView.setOnClickListener(this);
    }

    void setFontAndColor() {
        mMainContanerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    void closeFragment() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onLowMemory() {
        getBaseActivity().getSupportActionBar().hide();
        getBaseActivity().hideProgress();
        // Clears the picker's static selection and the bus's sticky events, alongside hiding the
        // action bar and progress.
        if (PickerActivity.sCheckedImages != null) {
            PickerActivity.sCheckedImages.clear();
            // drop the sticky events held by the event bus
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Enables or disables both send controls together. Disabling them blocks a second tap while
     * the post is being handed off.
     */
    void changeSendButtonStatus(boolean status) {
        mSendTextView.setEnabled(status);
        mSendTextView.setClickable(status);
        mSendImageView.setEnabled(status);
        mSendImageView.setClickable(status);
    }

    private String getPostText() {
        // Returns the trimmed text, so whitespace-only input counts as empty. For example, two
        // spaces followed by hi give hi.
        return mPostTextEditText.getText().toString().trim().equals("") ? "" : mPostTextEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_send:
            case R.id.tv_send:
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the fragment closes.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Sending needs text or at least one image. With neither, a toast is shown and
                // nothing else changes.
                if (!(mImagesPaths.size() == 0 && getPostText().equals(""))) {
                    if (mImagesPaths.size() > 0) {

                        changeSendButtonStatus(false);
                        getBaseActivity().showProgress();
                        // The paths are handed over and converted before setPendingPost and
                        // createPost. Whatever the conversion leaves in imageUtils is therefore in
                        // place when generateParameters builds the body.
                        imageUtils.imagesPaths = mImagesPaths;
                        imageUtils.convertMuliImagesToBase64WithoutGlide(1800, 3200);

                        setPendingPost();

                        ActivityFeedsFragment.BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS;
                        createPost();

                        EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS, getActivity()));
                        closeFragment();
                        Logger.debug(TAG, "not network is available when try to add new post ..vvvv....");

                    } else {

                        // The text-only path skips image conversion but otherwise keeps the same
                        // order: pending post, status, request, event, close.
                        Logger.debug(TAG, "not network is available when try to add new post ......");
                        changeSendButtonStatus(false);
                        getBaseActivity().showProgress();

                        setPendingPost();

                        ActivityFeedsFragment.BACKGROUND_PROCESS_STATUS = ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS;
                        createPost();

                        EventBus.getDefault().post(new ActivityFeedsEvent.NewPostEvent(ActivityFeedsEvent.NewPostEvent.POST_IN_PROGRESS, getActivity()));
                        closeFragment();

                    }

                    // The activity is finished right after the request is queued, so the outcome
                    // is reported only through the static status and EventBus events.
                    getActivity().finish();
                    break;
                } else {
                    getBaseActivity().showToast(getString(R.string.new_post_error_enter_image_or_text));
                }
                break;

            case R.id.iv_gallery:

                // The picker opens only with both read and write permission. Otherwise the
                // permissions are requested, and the user must tap the icon again after answering.
                if (isExternalStoragePermissionAllowed()) {
                    new net.yazeed44.imagepicker.util.Picker.Builder(getBaseActivity(), new MyPickListener()).build().startActivity();
                } else {
                    requestExternalStoragePermission();
                }
                break;
        }
    }

    private synchronized boolean isExternalStoragePermissionAllowed() {
        return isReadExternalStorageAllowed() && isWriteExternalStorageAllowed();
    }

    private synchronized boolean isReadExternalStorageAllowed() {
        return (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private synchronized boolean isWriteExternalStorageAllowed() {
        return (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestExternalStoragePermission() {
        // The answer goes to the activity, not this fragment, because the activity is the one
        // passed to ActivityCompat.
        android.support.v4.app.ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_READ_WRITE_STORAGE
        );
    }

    public class MyPickListener implements net.yazeed44.imagepicker.util.Picker.PickListener {

        @Override
        public void onPickedSuccessfully(ArrayList<ImageEntry> images) {

            // Clearing first makes each pick replace the earlier selection instead of adding to
            // it.
            mImagesPaths.clear();

            for (int i = 0; i < images.size(); i++) {
                mImagesPaths.add(images.get(i).path);
            }

            mAdapter.notifyDataSetChanged();


        }

        @Override
        public void onCancel() {
            // A cancelled pick keeps the earlier selection and cancels any requests queued under
            // this fragment's tag.
            getBaseActivity().cancelRequest(TAG);

        }
    }

    View.OnClickListener onRoleChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener is attached only after membersAlertDialog is created, so the dialog is
            // non-null here.
            membersAlertDialog.show();
        }
    };

    RolesAlertDialog.ChoiceChangedListener onRoleChoiceChangedListener = new RolesAlertDialog.ChoiceChangedListener() {
        @Override
        public void onChoiceChanged(String text) {
            // Keeps the label in step with the dialog's choice, which generateParameters reads
            // again at send time.
            selectedRoleTextView.setText(text);
        }
    };
}
