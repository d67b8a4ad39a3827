/*
 * Hosts a NewsFragment for one page type. The type and a list of menu models arrive as intent
 * extras, and the toolbar title is looked up in the database by that type. Both extras are then
 * copied into the fragment's arguments under the same keys.
 */
package com.mibevo.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.NewsFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.MenuModel;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;

public class NewsActivity extends BaseDetailsActivity

{

    /**
     * This key is used for the page type in both the intent extra and the fragment argument.
     * NewsDetailsActivity also uses it.
     */
    public static final String PAGE_TYPE_MENU = "type";
    /**
     * This title is kept when the database lookup throws.
     */
    private String mTitle = "News";
    String TYPE;
    @Override
    public void initViews()
    {
        TYPE = getIntent().getExtras().getString(PAGE_TYPE_MENU);
        try
        {
            // If the lookup throws, mTitle keeps "News" and the toolbar title is still set below.
            mTitle = super.getDatabaseManager().getPageNameByPageType(TYPE);
        }
        catch (SQLException e)
        {
            Logger.error(TAG, "exception");
            e.printStackTrace();
        }
        setTitleForToolBar(mTitle);
    }


    @Override
    public void setupToolbar()
    {

    }

    @Override
    public void attachViewsListeners()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initViews();
        getInitialValues();

    }


    private void getInitialValues()
    {
        if (getIntent() != null && getIntent().getExtras() != null)
        {

            // Reads the type from the extras again, into a local variable. The "human_resource"
            // list is passed along unchanged.
            String TYPE = getIntent().getExtras().getString(PAGE_TYPE_MENU);

            ArrayList<Parcelable> menuModels = getIntent().getExtras().
                    getParcelableArrayList("human_resource");
            setupFragment(TYPE, menuModels);
        }
    }

    private void setupFragment(String type, ArrayList<Parcelable> menuModels)
    {
        Bundle bundle = new Bundle();
        // The fragment receives the same keys the activity was started with, so NewsFragment reads
        // them exactly as start wrote them.
        bundle.putParcelableArrayList("human_resource", menuModels);
        bundle.putString(PAGE_TYPE_MENU, type );
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        addFragment(bundle,fragment);
    }

    /**
     * menuModels and TYPE go into the intent under the keys that getInitialValues reads back.
     */
    public static void start(Context context, ArrayList<MenuModel> menuModels, String TYPE)
    {

        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        Intent intent = new Intent(contextWeakReference.get(), NewsActivity.class);
        intent.putParcelableArrayListExtra("human_resource", menuModels);
        intent.putExtra(PAGE_TYPE_MENU, TYPE);
        contextWeakReference.get().startActivity(intent);
    }

}
