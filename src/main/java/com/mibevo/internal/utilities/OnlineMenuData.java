/*
 * Fetches the menu from the server and merges it into stored page types. Each menu entry whose
 * type equals a given PageType's type overwrites that stored row's name, order and active flag.
 * The latest menu list is kept in the static mMenuModelList, shared by all instances. A listener
 * set before the response arrives is told of success or failure.
 */
package com.mibevo.internal.utilities;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.model.PageType;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.MenuResponse;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OnlineMenuData {
    public final String TAG = getClass().getSimpleName();
    /**
     * Static, so constructing any instance clears it for all readers until the next response
     * replaces it.
     */
    public static ArrayList<MenuModel> mMenuModelList;
    /**
     * Holds the page type loaded for the pair being processed; overwritten on each match.
     */
    private PageType mPageType;
    private OnlineMenuListener listener;

    public OnlineMenuData() {
        mMenuModelList = new ArrayList<MenuModel>();
    }


    public interface OnlineMenuListener {
        void success(MenuResponse menuResponse);

        void failure(VolleyError error);
    }

    public void setListener(OnlineMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Updates each stored page type in pageTypes whose type matches a menu entry. The listener is told
     * of success even if database updates fail.
     */
    public void getMenuList(final Context context, final List<PageType> pageTypes) {
        NetworkManager.getInstance().getMenuList(new Response.Listener<MenuResponse>() {
            @Override
            public void onResponse(MenuResponse response) {
                // Replaced by the response's list, not merged.
                mMenuModelList = response.pageTypeArrayList;

                Log.d("menuResdfdfdf", new Gson().toJson(response));
                // Compares every menu entry with every page type, so m entries and p types take
                // m×p checks. One menu entry may update several page types that share its type.
                for (int menuIndex = 0; menuIndex < mMenuModelList.size(); menuIndex++) {
                    for (int i = 0; i < pageTypes.size(); i++) {
                        if (mMenuModelList.get(menuIndex).type.equals(pageTypes.get(i).type)) {
                            try {
                                Logger.error(TAG, mMenuModelList.get(menuIndex).name);
                                Logger.error(TAG, pageTypes.get(i).name);
                                // Reloads the row by id from the database rather than editing the
                                // passed PageType, so only the stored name, order and active flag
                                // change. For example, a match on stored id 7 rewrites row 7 with
                                // the menu entry's values.
                                mPageType = OpenHelperManager.getHelper(context, DatabaseManager.class).
                                        getPageTypeById(pageTypes.get(i).id);
                                mPageType.name = mMenuModelList.get(menuIndex).name;
                                mPageType.order = mMenuModelList.get(menuIndex).order;
                                mPageType.active = mMenuModelList.get(menuIndex).active;
                                OpenHelperManager.getHelper(context, DatabaseManager.class).updatePageType(mPageType);

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Runs once per matching pair, so the full response is saved
                            // repeatedly when there are several matches and not at all when
                            // nothing matches.
                            try {
                                OpenHelperManager.getHelper(context, DatabaseManager.class).saveMenu(response);
                            } catch (SQLException e) {
                                Logger.error(TAG, " " + e.getMessage());
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.success(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Every error, a missing response included, reaches the listener.
                    if (listener != null) {
                        listener.failure(error);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }).setTag(TAG);
    }

}
