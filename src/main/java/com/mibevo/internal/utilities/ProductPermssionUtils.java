/*
 * Asks the server for the "product" feed page with the given page id and turns the answer into a
 * bare success or error callback. Success is reported only when the first page group's list starts
 * with a non-null Page; the page content itself is not passed on. The request is tagged with the
 * class's simple name, so it can be cancelled through NetworkManager by that tag.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Page;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.PageDataResponse;

public class ProductPermssionUtils {
    private final String TAG = getClass().getSimpleName();

    public interface Listener {
        void success();
        void error();
    }

    /**
     * synchronized covers only submitting the request; the callbacks run later, outside the lock.
     */
    public synchronized void start(int pageId,final Listener listener) {

        NetworkManager.getInstance()
                .getFeedsSpecificPage("product", "1", "", pageId, new Response.Listener<PageDataResponse>() {
                    @Override
                    public void onResponse(PageDataResponse response) {
                        // An empty response is reported as an error.
                        if(!response.pageResponse.isEmpty() && !response.pageResponse.get(0).pageArrayList.isEmpty()) {
                            Page pageModel = response.pageResponse.get(0).pageArrayList.get(0);
                            // With a null listener the outcome is dropped, but the request still
                            // runs.
                            if(listener != null) {
                                if(pageModel != null) {
                                    listener.success();
                                }else {
                                    listener.error();
                                }
                            }
                        } else if(listener != null) {
                            listener.error();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(listener != null) {
                            listener.error();
                        }
                        Logger.error(TAG, error.toString());
                    }
                }).setTag(TAG);
    }
}
