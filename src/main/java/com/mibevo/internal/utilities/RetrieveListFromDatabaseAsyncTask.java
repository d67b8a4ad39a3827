/*
 * Runs a caller-supplied database query on a background thread and hands the resulting list back
 * on the main thread, following AsyncTask's doInBackground and onPostExecute split.
 */
package com.mibevo.internal.utilities;

import android.os.AsyncTask;

import java.util.List;

/**
 * Helper class to Retrieve A list from Database Asynchronously.
 *
 */
public class RetrieveListFromDatabaseAsyncTask extends AsyncTask<Void, Void, List<?>> {

    Listener mListener;

    public RetrieveListFromDatabaseAsyncTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected List<?> doInBackground(Void... voids) {
        // Without a listener the task yields null and delivers nothing.
        return mListener != null ? mListener.doInBackground() : null;
    }

    @Override
    protected void onPostExecute(List<?> result) {
        super.onPostExecute(result);
        if(mListener!= null) {
            mListener.onSuccess(result);
        }
    }

    public interface Listener {
        List<?> doInBackground();
        void onSuccess(List<?> list);
    }
}
