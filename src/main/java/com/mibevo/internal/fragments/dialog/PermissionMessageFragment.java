/*
 * Shows a titleless dialog with the stored authorization message, set through setTextFromHtml, and
 * an OK button that closes it. The message is read from ATCPrefManager using the host activity
 * captured in onAttach.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCTextView;

public class PermissionMessageFragment extends DialogFragment implements View.OnClickListener {

    private Dialog mDialog;
    private ATCTextView mMessageTextView;
    private ATCButton mOkButton;
    private BaseActivity mBaseActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.fragment_permission_message);
        initViews();
        attachListeners();
        return mDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateDialog, so mBaseActivity is set by the time initViews reads
        // the preference; the cast fails if the host is not a BaseActivity.
        mBaseActivity = (BaseActivity) activity;
    }

    public void initViews() {
        mMessageTextView = (ATCTextView) mDialog.findViewById(R.id.tv_message);
        mOkButton = (ATCButton) mDialog.findViewById(R.id.btn_ok);
        mMessageTextView.setTextFromHtml(ATCPrefManager.getAuthMsg(mBaseActivity));
        setFontAndColor();
    }

    void setFontAndColor() {
        // The button background follows the shared foreground color from ColorUtils.
        mOkButton.setBackgroundColor(ColorUtils.getInstance().getForegroundColor());
        mMessageTextView.setFont("exo_medium.otf");
        mOkButton.setFont("exo_medium.otf");
    }

    public void attachListeners() {
        mOkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // OK is the only view given this listener, so its click is the one that dismisses the
        // dialog.
        switch (view.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
        }

    }
}
