/*
 * Builds an AlertDialog with an empty title whose message comes from the fragment arguments under
 * the key message.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Shows a cancelable dialog with a plain text message.
 */
public class ContentDialogFragment extends DialogFragment {

    private static final String ARG = "message";

    /**
     * The text travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreateDialog can read it again.
     */
    public static ContentDialogFragment newInstance(String content){
        ContentDialogFragment fragment = new ContentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = getArguments().getString(ARG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("");
        // message text
        builder.setMessage(content);
        // cancelable
        builder.setCancelable(true);
        return builder.create();
    }
}
