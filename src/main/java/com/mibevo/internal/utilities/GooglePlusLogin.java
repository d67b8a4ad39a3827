package com.mibevo.internal.utilities;

import android.content.Context;
import android.widget.Toast;

import com.mibevo.internal.model.Social;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.Plus;

public class GooglePlusLogin {

    /** GooglePlusLogin Instance. */
    private static GooglePlusLogin mInstance = new GooglePlusLogin();

    /** The m person organize. */
    String mPersonOrganize;

    /** The google plus model. */
    public static Social mGooglePlusModel;

    /**
     * Instantiates a new google plus login.
     */
    private GooglePlusLogin() {

    }

    /**
     * Gets the single instance of GooglePlusLogin.
     *
     * @return single instance of GooglePlusLogin
     */
    public static GooglePlusLogin getInstance() {

        // Every call replaces the shared model with an empty Social, so values from an earlier
        // getProfileInfo are lost.
        mGooglePlusModel = new Social();
        return mInstance;
    }

    /**
     * Get the Current Logged in User Profile Information.
     *
     * @param context
     *            the context
     * @param googleApiClient
     *            the google api client
     */
    public void getProfileInfo(Context context,
            GoogleApiClient googleApiClient) {

        try {
            // The current person is fetched twice; a null result shows a toast instead of filling
            // the model.
            if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);

                mGooglePlusModel.name = currentPerson.getDisplayName();

                mGooglePlusModel.email = Plus.AccountApi
                        .getAccountName(googleApiClient);

                mGooglePlusModel.about = currentPerson.getAboutMe();

                mGooglePlusModel.link = currentPerson.getUrl();

                // Assumes the person has an image; a null image throws and is caught below,
                // leaving later fields unset.
                mGooglePlusModel.photo = currentPerson.getImage().getUrl();

                mGooglePlusModel.currentCity = currentPerson.getCurrentLocation();

                // Only the first organization is used; without one, work is set to an empty string
                // rather than left null.
                if(currentPerson.hasOrganizations()) {
                    mGooglePlusModel.work = currentPerson.getOrganizations().get(0).getName();
                } else {
                    mGooglePlusModel.work = "";
                }

            } else {
                Toast.makeText(context, "No Personal info mention",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure part way leaves the model partly filled, with earlier fields already
            // set.
            e.printStackTrace();
        }
    }
}
