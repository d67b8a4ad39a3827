/*
 * Shows an about screen with two tappable text views: one opens a website address taken from
 * string resources, the other opens a chooser to write an email with a preset recipient, subject
 * and body. onCreateView first builds a ViewHolder, which inflates the layout and looks up the
 * views. attachListeners then registers the fragment as click listener on both links, so the
 * holder must exist before it runs. onClick picks the action by view id.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.view.widgets.ATCTextView;

public class AboutAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView; it is null until then, and attachListeners dereferences it.
     */
    ViewHolder mViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);
        // Must come after the holder is built, because it reads the holder's text views.
        attachListeners();
        return mViewHolder.getView();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void attachListeners() {
        mViewHolder.visitWebsite.setOnClickListener(this);
        mViewHolder.contactUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two registered links are matched; any other id falls through and does nothing.
        if (view.getId() == R.id.tv_visit_website)
            openWebSite();
        else if (view.getId() == R.id.tv_contact_us)
            openMail();
    }

    private void openWebSite() {
        // ACTION_VIEW on a parsed URI lets the system pick a handling app; startActivity throws
        // ActivityNotFoundException if none exists.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.apptcom_website))));
    }

    private void openMail() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type limits the chooser to apps that declare they handle this email item type.
        intent.setType("vnd.android.cursor.item/email");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"sales@vendor.example"});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Add Your Email Subject");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Add Your Email Content");
        // Wrapping in a chooser shows the app picker on each tap instead of using a remembered
        // default.
        startActivity(Intent.createChooser(intent, "Send mail"));
    }

    /**
     * Keeps the inflated root view and its looked-up text views together for the fragment.
     */
    private class ViewHolder {
        View mView;
        LayoutInflater mInflater;
        ViewGroup mContainer;
        ATCTextView title;
        ATCTextView visitWebsite;
        ATCTextView contactUs;

        ViewHolder(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
            mInflater = layoutInflater;
            mContainer = container;
            setupViews();
        }

        private void setupViews() {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mView = mInflater.inflate(R.layout.fragment_about_app, mContainer, false);
            title = (ATCTextView) mView.findViewById(R.id.tv_title);
            visitWebsite = (ATCTextView) mView.findViewById(R.id.tv_visit_website);
            contactUs = (ATCTextView) mView.findViewById(R.id.tv_contact_us);
        }

        public View getView() {
            return mView;
        }
    }
}
