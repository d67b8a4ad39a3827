/*
 * Inflates the home layout and wires its one button to start ForgetPasswordActivity. It also
 * registers ignored_view with the host's ResideMenu, so swipes inside that view do not move the
 * menu. The fragment relies on being hosted by FeedsActivity.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.ForgetPasswordActivity;
import com.special.ResideMenu.ResideMenu;

public class HomeFragment extends BaseFragment {
    private View parentView;
    private ResideMenu resideMenu;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.home, container, false);
        setUpViews();
        return parentView;
    }
    private void setUpViews() {
        // The cast fails unless the host activity is a FeedsActivity.
        resideMenu= ((FeedsActivity)getActivity()).getResideMenu();
        parentView.findViewById(R.id.btn_open_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseActivity(), ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        // add gesture operation's ignored views
        FrameLayout ignored_view = (FrameLayout) parentView.findViewById(R.id.ignored_view);
        resideMenu.addIgnoredView(ignored_view);


    }
    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View rootView) {

    }

    @Override
    public void attachListeners() {

    }
}
