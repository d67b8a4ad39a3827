/*
 * Shows one contact page passed in the intent as a parcelable under "product", inside a
 * ContactsFragment, and sends search queries to it. The fragment is added with replace under
 * ContactsFragment.TAG. That lets onNewIntent find it again by tag and call onSearch with the
 * query of an ACTION_SEARCH intent.
 */
package com.mibevo.internal.activities.activity_details;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseDetailsActivity;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.fragments.ContactsFragment;
import com.mibevo.internal.model.Page;

public class ContactActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.contact_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        setupToolbar();
        getInitialValues();

    }

    /**
     * With no extras there is nothing to show, so the activity closes.
     */
    private void getInitialValues() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            Page contact = getIntent().getExtras().getParcelable("product");
            setupFragmentNews(contact);
        } else {
            finish();
        }

    }

    private void setupFragmentNews(Page contact) {
        Bundle mBundle = new Bundle();
        // The page reaches the fragment under "contact", not the intent's "product" key.
        mBundle.putInt("parent_fragment", 5);
        mBundle.putParcelable("contact", contact);
        ContactsFragment contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(mBundle);
        addFragment(mBundle, contactsFragment);
    }

    /**
     * replace keeps at most one fragment in the container, and the fixed tag is what
     * getActiveFragment looks up.
     */
    @Override
    protected void addFragment(Bundle bundle, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        transaction.replace(R.id.fragment_container, fragment, ContactsFragment.TAG);
        transaction.commit();

    }

    /**
     * Search intents sent to this running instance land here, not in onCreate; other actions are
     * ignored, and so is a search before the fragment is added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            if (getActiveFragment() != null) {
                getActiveFragment().onSearch(intent.getStringExtra(SearchManager.QUERY));
            }
        }

    }

    /**
     * Returns null when no fragment has this tag, and the cast assumes the fragment under it is a
     * BaseListFragment.
     */
    private BaseListFragment getActiveFragment() {
        return (BaseListFragment) getSupportFragmentManager()
                .findFragmentByTag(ContactsFragment.TAG);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitleForToolBar(R.string.contact_title);
    }
}
