/*
 * Shows a settings screen as a one-column list and opens AboutAppActivity when its first row is
 * tapped. onCreateView builds a ViewHolder, which inflates the layout, looks up the list and
 * container and sets the toolbar title. It then fills the list through a SimpleAdapter and applies
 * the background color.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.AboutAppActivity;
import com.mibevo.internal.utilities.ColorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingFragment extends BaseFragment {

    /**
     * Created in onCreateView; setupListView and setColor read its views, so they must run after
     * it.
     */
    ViewHolder mViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);
        setupListView();
        setColor();
        return mViewHolder.getView();
    }

    void setColor(){
        mViewHolder.container.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
    }

    private void setupListView()
    {
        // SimpleAdapter maps each key from getArrayFrom to this single TextView, so each row shows
        // the map value stored under its key.
        int[] to = {R.id.tv_row_title};

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), getListData(),
                R.layout.list_item_settings, getArrayFrom(), to);
        mViewHolder.mListView.setAdapter(adapter);

        mViewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showDetailsFragment(position);
            }
        });
    }

    private void showDetailsFragment(int position)
    {
        // Only position 0 has an action; taps on any other row do nothing.
        switch (position)
        {
            case 0:

                getActivity().startActivity(new Intent(getActivity(),AboutAppActivity.class));
                break;
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void attachListeners() {

    }

    private String[] getArrayFrom()
    {
        // Row labels; each string also serves as a key in getListData and in the adapter's from
        // array.
        String settings[] = {"About AppTcom"};
        return settings;
    }

    private List<HashMap<String, String>> getListData()
    {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        // Builds one map per label, keyed and valued by that label, giving one list row per
        // string; with the single label here the list has one row.
        for(int i = 0; i < getArrayFrom().length; i++)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(getArrayFrom()[i], getArrayFrom()[i]);
            list.add(map);
        }
        return list;
    }

    private class ViewHolder {

        ListView mListView;
        LayoutInflater mInflater;
        ViewGroup mContainer;
        View mView;
        LinearLayout container;

        ViewHolder(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mInflater = inflater;
            mContainer = container;
            setupView();
        }

        private void setupView() {
            mView = mInflater.inflate(R.layout.fragment_settings, mContainer, false);
            mListView = (ListView)mView.findViewById(R.id.template_ListView);
            container = (LinearLayout) mView.findViewById(R.id.rl_container);
            // Sets the activity's toolbar title as a side effect of inflating the view.
            getBaseActivity().setTitleForToolBar("Settings");
        }

        public View getView() {
            return mView;
        }
    }
}
