/*
 * Lets the user edit an existing post's text, and optionally its assigned role, then sends the
 * change to the server. onCreateView inflates the layout, binds the views, fills the editor from
 * the postBody argument and reads images_count. The send text or icon runs onClick, which rejects
 * an empty post, builds a JSON body from getPostText and getRoleText, and hands it to editPost. A
 * successful request posts an EditPostEvent on the default EventBus and pops the fragment off the
 * back stack. Both outcomes hide the progress dialog that onClick opened.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.controls.RolesAlertDialog;
import com.mibevo.internal.events.ActivityFeedsEvent;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.BaseResponse;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment manages edit post functionality.
 */
public class EditPostFragment extends BaseFragment implements View.OnClickListener{

    private ATCEditText mPostTextEditText;
    private ATCTextView mSendTextView;
    private ATCImageView mSendImageView;
    private RelativeLayout mContainerRelativeLayout;
    /**
     * Raw images_count argument, where only null versus non-empty matters: onClick accepts an
     * empty text only when this holds a non-empty value.
     */
    private String imagesCount = "";
    private LinearLayout selectRoleLinearLayout;
    private FrameLayout mMainContanerFrameLayout;
    private TextView selectedRoleTextView;
    /**
     * Role sent as assign_role. initViews seeds it with the postRoles argument, or an empty string
     * if that is absent. getRoleText overwrites it with the dialog's pick unless that pick is the
     * all-roles entry.
     */
    String role = "";
    /**
     * Null unless the first activity-feeds permission row allows assigning a role, and getRoleText
     * relies on that null check.
     */
    private RolesAlertDialog rolesAlertDialog;

    public EditPostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_post, container, false);
        initViews(rootView);
        attachListeners();
        // getArguments must be non-null here. A missing images_count yields null, which onClick
        // treats like an empty string.
        imagesCount = getArguments().getString("images_count");
        return rootView;
    }

    /**
     * Keeps the label in step with the dialog; the value actually sent is read back from the
     * dialog in getRoleText, not from this label.
     */
    RolesAlertDialog.ChoiceChangedListener onRoleChoiceChangedListener = new RolesAlertDialog.ChoiceChangedListener() {
        @Override
        public void onChoiceChanged(String selectedItem) {
            selectedRoleTextView.setText(selectedItem);
        }
    };

    View.OnClickListener onRoleChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            rolesAlertDialog.show();
        }
    };

    /**
     * Sends the JSON parameters for the post id. The request is tagged with TAG so that
     * onLowMemory's cancelRequest(TAG) can drop it while it is in flight. Callers must already
     * show the progress dialog, because both listeners hide it.
     */
    void editPost(int id, String parameters) {
        Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                getBaseActivity().hideProgressDialog();
                // update post list
                EventBus.getDefault().post(new ActivityFeedsEvent.EditPostEvent(getActivity()));
                // close fragment
                closeFragment();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBaseActivity().hideProgressDialog();
                // Every Volley error, whatever its cause, is reported with the no-connection
                // message.
                getBaseActivity().showToast(getString(R.string.error_no_internet_connection));
            }
        };

        NetworkManager.getInstance().editPost(responseListener, errorListener, id, parameters).setTag(TAG);
    }

    @Override
    public void onLowMemory() {
        // Besides hiding the activity's action bar, this cancels any edit request still tagged
        // with TAG, so its listeners are not delivered.
        getBaseActivity().getSupportActionBar().hide();
        getBaseActivity().cancelRequest(TAG);
    }

    @Override
    public void initViews(View view) {
        mMainContanerFrameLayout = (FrameLayout) view.findViewById(R.id.frm_main_container);
        selectedRoleTextView = (TextView) view.findViewById(R.id.txt_selected_role);
        selectRoleLinearLayout = (LinearLayout) view.findViewById(R.id.lnr_roles);
        try {
            // Only the first permission row is consulted. An empty list throws
            // IndexOutOfBoundsException, which is handled below like a database failure.
            if (getBaseActivity().getDatabaseManager().getActivityFeedsPermissions().get(0).assignPostRole) {
                String roles = getArguments().getString("postRoles");
                rolesAlertDialog = new RolesAlertDialog(getBaseActivity(), roles, onRoleChoiceChangedListener);
                // The label starts with the dialog's initial selection, which the dialog builds
                // from the postRoles argument.
                selectedRoleTextView.setText(rolesAlertDialog.getSelectedItemText());
                selectRoleLinearLayout.setVisibility(View.VISIBLE);
                selectRoleLinearLayout.setOnClickListener(onRoleChangeClickListener);
            } else {
                selectRoleLinearLayout.setVisibility(View.GONE);
            }
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            // On a database failure the picker stays hidden and rolesAlertDialog stays null, so
            // getRoleText falls back to the raw role argument.
            selectRoleLinearLayout.setVisibility(View.GONE);
        }
        mPostTextEditText = (ATCEditText) view.findViewById(R.id.et_post_text);
        mSendTextView = (ATCTextView) view.findViewById(R.id.tv_send);
        mSendImageView = (ATCImageView) view.findViewById(R.id.iv_send);
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        if(getArguments() != null) {
            // Because of the empty default, a missing postRoles argument sends assign_role as an
            // empty string unless the dialog supplies a role.
            role = getArguments().getString("postRoles", "");
        }
        final String postBody = getArguments().getString("postBody".trim());
        // Puts the cursor after the last character, so editing continues at the end of the
        // existing body.
        if (postBody != null && !postBody.isEmpty()) {
            mPostTextEditText.setText(postBody);
            mPostTextEditText.setSelection(postBody.length());
        }
        setFontAndColor();
    }

    /**
     * method to set font and color
     */
    void setFontAndColor() {
        mPostTextEditText.setFont("exo_medium.otf");
        mSendTextView.setFont("exo_medium.otf");
        mSendTextView.setTextColor(ColorUtils.getInstance().getForegroundColor());
        mSendImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mMainContanerFrameLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    @Override
    public void attachListeners() {
        mSendTextView.setOnClickListener(this);
        mSendImageView.setOnClickListener(this);
    }

    /**
     * close fragment
     */
    void closeFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * generate parameter for post's new body
     */
    String getParameters() throws JSONException {
        JSONObject mainObject = new JSONObject();
        mainObject.put("body", getPostText());
        mainObject.put("assign_role", getRoleText());
        return mainObject.toString();
    }

    /**
     * get selected role text from RolesAlertDialog
     */
    private String getRoleText() {
        // Example: if the dialog shows the all-roles label (compared ignoring case), role keeps
        // its earlier value, the postRoles argument. Any other selection replaces role, and that
        // value stays for later calls.
        if (rolesAlertDialog != null && !rolesAlertDialog.getSelectedItemText().equalsIgnoreCase(getString(R.string.role_all))) {
            role = rolesAlertDialog.getSelectedItemText();
        }
        return role;
    }

    /**
     * get post's body
     */
    private String getPostText() {
        // Both branches yield the trimmed text, so input that is only whitespace is sent as an
        // empty body.
        return mPostTextEditText.getText().toString().trim().equals("") ? "" : mPostTextEditText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
            case R.id.iv_send:
                // When checkConnectivity from the base class returns false, the tap does nothing
                // here.
                if (checkConnectivity()) {
                    // check if post  has text entered or images are not selected
                    if(TextUtils.isEmpty(mPostTextEditText.getText().toString().trim()) &&
                            (imagesCount == null || imagesCount.equals(""))) {
                        getBaseActivity().showToast(getActivity().getString(R.string.error_msg_update_empty_post));
                        return;
                    }
                    // The progress dialog is shown before the parameters are built, so a
                    // JSONException must hide it again.
                    try {
                        getBaseActivity().showProgressDialog();
                        // Bundle.getInt returns 0 when postId is absent.
                        editPost(getArguments().getInt("postId"), getParameters());
                    } catch (JSONException e) {
                        getBaseActivity().hideProgressDialog();
                        Logger.error(TAG, "Problem in forming json formatted text: " + e.getMessage());
                    }
                }
                break;
        }
    }
}
