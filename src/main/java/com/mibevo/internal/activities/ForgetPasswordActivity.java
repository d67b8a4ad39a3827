/*
 * Lets a user ask for a password reset by e-mail. onClick checks the address with RegexUtils and
 * then connectivity, shows progress and sends the address through NetworkManager, with this
 * activity as both listeners. The request is tagged with TAG so that onDestroy can cancel it if
 * the screen closes first. Both onResponse and onErrorResponse hide the progress before showing
 * their message.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ForgetPasswordResponse;
import com.mibevo.internal.utilities.RegexUtils;
import com.mibevo.internal.view.widgets.ATCEditText;

/**
 * Sends the entered e-mail to the password reset call and shows the server's answer.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,
        Response.Listener<ForgetPasswordResponse>, Response.ErrorListener {

    private ATCEditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initViews();
        attachViewsListeners();
    }

    @Override
    public void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleForToolBar(R.string.forget_password_title);
        mEmailEditText = (ATCEditText) findViewById(R.id.et_email);
    }

    @Override
    public void attachViewsListeners() {
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String email = mEmailEditText.getText().toString().trim();
        // An address that fails the check marks the field and sends nothing.
        if (!RegexUtils.isEmail(email)) {
            mEmailEditText.setError(getString(R.string.error_invalid_email));
        } else if (checkConnectivity()) {
            showProgressAndHideKeyboard();
            // The tag ties the request to this screen for the cancel in onDestroy.
            NetworkManager.getInstance().sendForgetPassword(email, this, this).setTag(TAG);
        }
    }

    /**
     * The answer's text is shown as it is; a blank one means the reset mail was sent.
     */
    @Override
    public void onResponse(ForgetPasswordResponse response) {
        hideProgressDialog();
        // Both checks are needed: an error of only spaces, such as " ", passes the first and fails
        // the second, so it counts as success, as does a null response.
        if (response != null && !TextUtils.isEmpty(response.error) && !TextUtils.isEmpty(response.error.trim()))
            displayError(response.error);
        else
            displayError(getString(R.string.forget_password_sent_message));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressDialog();
        // Every Volley failure, including an error status from the server, shows the no-connection
        // text.
        showToast(getString(R.string.error_no_internet_connection));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequest(TAG);
    }
}
