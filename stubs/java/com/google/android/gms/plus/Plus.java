/*
 * Stand-in for Google Play services (com.google.android.gms.plus.Plus): no Google servers are used. A run or a
 * test sets the signed-in account with setStandInUser; with none set a GoogleApiClient cannot connect.
 * clearDefaultAccount leaves that account set (it stands for the account on the device).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.Collections;
import java.util.List;

/**
 * Google+ entry point: API, scope, people and account APIs, and the stand-in account.
 */
public final class Plus {

    /**
     * The account connect() signs in and the profile getCurrentPerson returns.
     */
    public static class StandInUser {
        public String id;
        public String name;
        public String email;
        public String token;
        public String aboutMe;
        public String url;
        public String imageUrl;
        public String currentLocation;
        public String organization;
    }

    /**
     * Options of the Plus API.
     */
    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Builds PlusOptions.
         */
        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            final StandInUser user = sStandInUser;
            if (user == null || !googleApiClient.isConnected())
                return null;
            return new Person() {
                public String getDisplayName() {
                    return user.name;
                }

                public String getAboutMe() {
                    return user.aboutMe;
                }

                public String getUrl() {
                    return user.url;
                }

                public Image getImage() {
                    return user.imageUrl == null ? null : new Image() {
                        public String getUrl() {
                            return user.imageUrl;
                        }
                    };
                }

                public String getCurrentLocation() {
                    return user.currentLocation;
                }

                public boolean hasOrganizations() {
                    return user.organization != null;
                }

                public List<Organizations> getOrganizations() {
                    if (user.organization == null)
                        return null;
                    return Collections.<Organizations>singletonList(new Organizations() {
                        public String getName() {
                            return user.organization;
                        }
                    });
                }
            };
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
        }

        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            StandInUser user = sStandInUser;
            return user == null ? null : user.email;
        }
    };

    private static StandInUser sStandInUser;

    private Plus() {
    }

    /** Sets the account the next connects sign in with; null makes them fail. */
    public static void setStandInUser(StandInUser user) {
        sStandInUser = user;
    }

    public static StandInUser getStandInUser() {
        return sStandInUser;
    }
}
