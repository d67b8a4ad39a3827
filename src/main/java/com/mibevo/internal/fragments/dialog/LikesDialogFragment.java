/*
 * Displays the dialog_fragment_likes layout in a titleless dialog with a transparent window
 * background.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.mibevo.internal.R;

public class LikesDialogFragment extends DialogFragment {

    private Dialog mDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.dialog_fragment_likes);
        initViews();
        attachListeners();
        return mDialog;
    }

    /**
     * The setup hooks have empty bodies, so the dialog shows the layout as inflated, with no
     * listeners or styling applied here.
     */
    public void initViews(){
        setFontAndColor();
    }
    void setFontAndColor(){}

    public void attachListeners(){}
}
