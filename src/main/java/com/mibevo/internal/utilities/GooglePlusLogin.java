package com.mibevo.internal.utilities;

import android.content.Context;
import android.widget.Toast;

import com.mibevo.internal.model.Social;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.d_2;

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
            b_2 googleApiClient) {

        try {
            // The current person is fetched twice; a null result shows a toast instead of filling
            // the model.
            if (d_2.g.a(googleApiClient) != null) {
                a_2 currentPerson = d_2.g.a(googleApiClient);

                mGooglePlusModel.name = currentPerson.f();

                mGooglePlusModel.email = d_2.h
                        .b(googleApiClient);

                mGooglePlusModel.about = currentPerson.d();

                mGooglePlusModel.link = currentPerson.j();

                // Assumes the person has an image; a null image throws and is caught below,
                // leaving later fields unset.
                mGooglePlusModel.photo = currentPerson.g().d();

                mGooglePlusModel.currentCity = currentPerson.e();

                // Only the first organization is used; without one, work is set to an empty string
                // rather than left null.
                if(currentPerson.i()) {
                    mGooglePlusModel.work = currentPerson.h().get(0).d();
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
