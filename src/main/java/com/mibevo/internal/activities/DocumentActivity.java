/*
 * Shows the documents library screen: a details screen titled with the library title, hosting
 * DocumentDetailsFragment with the arguments from the intent's "bundle" extra.
 */
package com.mibevo.internal.activities;

import android.os.Bundle;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.DocumentDetailsFragment;

/**
 * Hosts DocumentDetailsFragment with the folder's documents, passed as the "bundle" extra
 * ("library_pdfs" and "library_pdfs_position").
 */
public class DocumentActivity extends BaseDetailsActivity {

    @Override
    public void setupToolbar() {
        setTitleForToolBar(R.string.title_documents_library);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // On recreation the fragment is restored with its arguments, so it is added only the first
        // time.
        if (savedInstanceState == null)
            addFragment(getIntent().getBundleExtra("bundle"), new DocumentDetailsFragment());
    }
}
