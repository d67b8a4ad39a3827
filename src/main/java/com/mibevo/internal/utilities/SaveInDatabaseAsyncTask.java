package com.mibevo.internal.utilities;

import android.os.AsyncTask;

/**
 * Async Task to Save the Data Asynchronously.
 *
 */
public class SaveInDatabaseAsyncTask extends AsyncTask<Void, Void, Boolean> {

    Listener mListener;

    public SaveInDatabaseAsyncTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // With no listener, the save is reported as not done.
        return mListener != null ? mListener.doInBackground() : false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Result is non-null here, so unboxing to boolean in onSuccess is fine.
        if(mListener!=null){
            mListener.onSuccess(result);
        }
    }

    /**
     * the Listener Interface for Caller.
     * The [doInBackground] will be called in background Thread,and
     * [onSuccess] with [Boolean] will be called on main Thread.
     */
    public interface Listener {
        boolean doInBackground();
        void onSuccess(boolean isSaved);
    }
}
