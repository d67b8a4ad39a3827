/*
 * Shows the authorization message stored in preferences, rendered from HTML with a custom font
 * over the background color. The toolbar search is left unchanged on creation and shown again
 * under low memory.
 */
package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

/**
 * It shows the stored authorization message at the place of the product view.
 */

public class PrivateProductFragment extends BaseFragment {
    private RelativeLayout mContainerRelativeLayout;
    private ATCTextView mMessageTextView;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_private_product, container, false);
        // Passing true leaves the search state as it is; only the false passed from onLowMemory
        // shows the search.
        configureToolbar(true);
        initViews(view);

        return view;
    }

    @Override
    public void onLowMemory() {
        configureToolbar(false);
    }

    @Override
    public void initViews(View view) {
        mContainerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_container);
        mMessageTextView = (ATCTextView) view.findViewById(R.id.tv_message);
        // The stored message is interpreted as HTML rather than set as plain text.
        mMessageTextView.setTextFromHtml(ATCPrefManager.getAuthMsg(getBaseActivity()));
        setFontAndColor();


    }

    void setFontAndColor() {
        mContainerRelativeLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mMessageTextView.setFont("exo_medium.otf");

    }

    @Override
    public void attachListeners() {

    }

    /**
     * Method to configure toolbar
     *
     * @param isLapasing when false the search is shown
     */
    void configureToolbar(boolean isLapasing) {
        if (!isLapasing) {
            getBaseActivity().showSearch();
        }
    }

}
