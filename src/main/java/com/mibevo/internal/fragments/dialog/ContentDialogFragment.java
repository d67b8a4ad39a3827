package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v7.a.d_2;

/** Shows a cancelable dialog with a plain text message.
 */
public class ContentDialogFragment extends i {

    /**
     * Bundle key for the message, so the text survives re-creation through the fragment arguments.
     */
    private static final String ARG = "message";

    public static ContentDialogFragment newInstance(String content){
        ContentDialogFragment fragment = new ContentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG, content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set through newInstance; otherwise getArguments() returns null
        // here.
        String content = getArguments().getString(ARG);
        d_2.a_2 builder = new d_2.a_2(getActivity()).a("");
        // message text
        builder.a.h = content;
        // cancelable
        builder.a.o = true;
        return builder.a();
    }
}
