/*
 * Runs a dialog where the user enters the old and a new password and saves the change on the
 * server. onAttach keeps the host as a BaseActivity, and onCreateDialog builds a titleless
 * transparent dialog, finds its views and routes clicks to this class. Save runs isValidPassword,
 * then shows the host's progress dialog and sends a JSON body along with the stored token.
 * onResponse or onErrorResponse hides that progress again, and the two eye icons toggle their
 * fields between hidden and visible text.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ChangePasswordResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends DialogFragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener<ChangePasswordResponse> {

    private Dialog mDialog;
    private RelativeLayout mContainerRelativeLayout;
    private ATCEditText mOldPasswordEditText, mNewPasswordEditText;
    private ATCImageView mOldPasswordImageView, mNewPasswordImageView;
    private ATCButton mSaveButton;
    private ProgressBar mProgressBar;
    private BaseActivity baseActivity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        baseActivity = (BaseActivity)activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.fragment_change_password);
        initViews();
        setTextAndColor();
        attachListeners();
        return mDialog;
    }

    /**
     * The request tag is the same string onLowMemory passes to cancelRequest. If building the JSON
     * fails, the error is logged and no request is sent.
     */
    void changePassword(){
        try {
            NetworkManager
                    .getInstance()
                    .changePassword(ATCPrefManager.getToken(baseActivity), getParameters(), this, this)
                    .setTag("ChangePasswordFragment");
        }catch (JSONException e){
            Logger.error("ChanePasswordFragment", "Problem in forming json formatted text");
        }

    }

    /**
     * Builds, for example, {"old_password":"abc12345","new_password":"xyz98765"} from the raw
     * field text, without trimming.
     */
    String getParameters()throws JSONException{
        JSONObject finalObject = new JSONObject();
        finalObject.put("old_password", mOldPasswordEditText.getText().toString());
        finalObject.put("new_password", mNewPasswordEditText.getText().toString());
        return finalObject.toString();
    }

    public void initViews() {
        mContainerRelativeLayout = (RelativeLayout) mDialog.findViewById(R.id.rl_container);
        mOldPasswordEditText = (ATCEditText) mDialog.findViewById(R.id.et_old_password);
        mNewPasswordEditText = (ATCEditText) mDialog.findViewById(R.id.et_new_password);
        mOldPasswordImageView = (ATCImageView) mDialog.findViewById(R.id.iv_old_password);
        mNewPasswordImageView = (ATCImageView) mDialog.findViewById(R.id.iv_new_password);
        mSaveButton = (ATCButton) mDialog.findViewById(R.id.btn_save);
        mProgressBar = (ProgressBar)mDialog.findViewById(R.id.progress_bar);
        setFontAndColor();
    }

    void setFontAndColor() {
        mOldPasswordEditText.setFont("exo_medium.otf");
        mNewPasswordEditText.setFont("exo_medium.otf");
        mSaveButton.setFont("exo_medium.otf");
    }

    /**
     * Reuses the existing dialog when there is one, so after onCreateDialog it reshows this dialog
     * and makes its progress bar visible; a new themed, non-cancelable Dialog is created only when
     * mDialog is null.
     */
    void showProgressDialog(){
        if(mDialog == null) {
            mDialog = new Dialog(getContext(), R.style.Dialog_theme);
            mDialog.setCancelable(false);
        }
        mDialog.show();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the bar, hides it and dismisses mDialog, which is the change-password dialog itself;
     * onResponse calls this, so a successful save closes the dialog.
     */
    void hideProgressDialog(){
        if(mDialog != null) {
            mProgressBar.setProgress(100);
            mProgressBar.setVisibility(View.GONE);
            mDialog.dismiss();

        }
    }
    public void attachListeners() {
        mSaveButton.setOnClickListener(this);
        mOldPasswordImageView.setOnClickListener(this);
        mNewPasswordImageView.setOnClickListener(this);
    }


    void setTextAndColor() {
        mOldPasswordEditText.setFont("exo_medium.otf");
        mNewPasswordEditText.setFont("exo_medium.otf");
        mSaveButton.setFont("exo_medium.otf");
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id across the two eye icons and the save button; the host progress
        // dialog appears only when validation passes.
        switch (view.getId()) {
            case R.id.iv_old_password:
                showHidePassword(mOldPasswordEditText);
                break;
            case R.id.iv_new_password:
                showHidePassword(mNewPasswordEditText);
                break;
            case R.id.btn_save:
                if(isValidPassword()) {
                    baseActivity.showProgressDialog();
                    changePassword();
                }
                break;
        }
    }

    void showHidePassword(ATCEditText password) {
        if(!TextUtils.isEmpty(password.getText().toString())) {
            // Toggling only happens when the field has text. The check compares the whole input
            // type with class text plus the visible-password variation, so a field that starts
            // out as class text plus password is first switched to visible.
            if (password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        baseActivity.hideProgressDialog();
        // Only failures that carry an HTTP response with a body show a message; without one, the
        // progress dialog closes and no toast appears.
        com.android.volley.NetworkResponse networkResponse = error.networkResponse;
        if(networkResponse != null && networkResponse.data != null){
            String errorMessage;
            // status code of the failed response
            switch (networkResponse.statusCode) {
                // A 400 body is parsed for its error field, so {"error":"Wrong password"} shows
                // the toast Wrong password; a body that is not JSON or lacks the key shows
                // nothing.
                case 400:
                    errorMessage = trimMessage(new String(networkResponse.data), "error");
                    if (errorMessage != null) {
                        displayMessage(errorMessage);
                    }
                    break;
                // Any other status code is reported as no internet connection.
                default:
                    baseActivity.showToast(getString(R.string.error_no_internet_connection));
                    break;
            }
        }
    }

    /**
     * Returns the string under key, or null when the text is not a JSON object or the key is
     * missing, because JSONObject.getString throws JSONException in both cases.
     */
    public String trimMessage(String json, String key) {
        String trimmedMessage = null;
        try {
            JSONObject obj = new JSONObject(json);
            trimmedMessage = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return trimmedMessage;
    }

    public void displayMessage(String toastString) {
        baseActivity.showToast(toastString);
    }

    @Override
    public void onResponse(ChangePasswordResponse response) {
        // Closes this dialog and the host's progress dialog, then confirms the change; the
        // response body is not read.
        hideProgressDialog();
        baseActivity.hideProgressDialog();
        baseActivity.showToast(getString(R.string.change_password_successfull_change));
    }

    /**
     * The checks run in order and only the first failure is toasted: old empty, old equal to new,
     * new empty, new shorter than 8 characters. For example, old "abc" with new "abc" gets the
     * same-password message, and old "abc" with new "abcdefg" (7 characters) gets the length
     * message. An empty old field wins even if the new one is empty too.
     */
    boolean isValidPassword() {
        boolean isValid = false;
        if (mOldPasswordEditText.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.change_password_missing_old_password), Toast.LENGTH_SHORT).show();
        } else if (mOldPasswordEditText.getText().toString().equals(mNewPasswordEditText.getText().toString())) {
            Toast.makeText(getContext(), getString(R.string.change_password_same_old_password), Toast.LENGTH_SHORT).show();
        } else if (mNewPasswordEditText.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.change_password_short_password), Toast.LENGTH_SHORT).show();
        } else if (mNewPasswordEditText.getText().toString().length() < 8) {
            Toast.makeText(getContext(), getString(R.string.change_password_new_password_error), Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onLowMemory() {
    baseActivity.cancelRequest("ChangePasswordFragment");
    }
}
