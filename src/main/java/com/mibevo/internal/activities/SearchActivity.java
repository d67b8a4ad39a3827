/*
 * Shows a toolbar search field tied to the system search setup and writes each submitted query
 * into a text view. onCreateOptionsMenu wires the SearchView and keeps the menu, which the show
 * button later uses to hide the search item. The button therefore relies on the menu having been
 * created first. Queries arrive through onNewIntent as ACTION_SEARCH intents; the intent that
 * first started the activity is not examined.
 */
package com.mibevo.internal.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mibevo.internal.R;
import com.mibevo.internal.view.widgets.ATCButton;
import com.mibevo.internal.view.widgets.ATCTextView;

public class SearchActivity extends BaseActivity {
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ATCButton showButton = (ATCButton) findViewById(R.id.btn_show);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMenu is assigned only in onCreateOptionsMenu.
                mMenu.findItem(R.id.search).setVisible(false);
            }
        });
    }

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents with any other action are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            ((ATCTextView) findViewById(R.id.test)).setText(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Binding this component's searchable info makes submitted queries come back to the
        // activity as ACTION_SEARCH intents carrying SearchManager.QUERY.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.findViewById(R.id.search_src_text);

        mMenu = menu;
        return true;
    }
}
