/*
 * Each accessor opens the one private preferences file through getPref. Getters supply a default
 * when a key is absent. Setters commit with apply(), which updates the in-memory values at once
 * and writes to disk in the background, so a getter called right after a setter already sees the
 * new value. clearPref wipes every key, returning all getters to their defaults.
 */
package com.mibevo.internal.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibevo.internal.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static accessors for the values the app keeps in its private SharedPreferences file (login
 * state, token, user, colors, settings and pending work). Each getX reads the key its setX writes.
 */
public final class ATCPrefManager {

    /**
     * Renaming the file or any key below leaves values saved under the old name unread, so
     * existing installs would see defaults.
     */
    private static final String PREF_NAME = "atc_preferences";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_USER_LOGGED_IN = "is_user_logged_in";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_IS_REGISTERED = "is_registered";
    private static final String KEY_SHOULD_RECEIVE = "should_receive";
    private static final String KEY_LANGUAGE_CODE = "language_code";
    private static final String KEY_IS_DATA_LOADED = "is_data_loaded";
    private static final String KEY_IS_ABOUT = "is_about";
    private static final String KEY_AUTH_MSG = "auth_msg";
    private static final String KEY_COUNTRIES_FILTER = "countries_filter";
    private static final String KEY_PENDING_POST = "pending_post";
    private static final String KEY_REGISTERED_TRAININGS = "registered_trainings";
    private static final String KEY_FOREGROUND_COLOR = "foreground_color";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_TEXT_FOREGROUND_COLOR = "text_foreground_color";
    private static final String KEY_TEXT_BACKGROUND_COLOR = "text_background_color";
    private static final String KEY_TOOLBAR_COLOR = "toolbar_color";
    private static final String KEY_ICON_COLOR = "icon_color";
    private static final String KEY_CARD_COLOR = "card_color";

    private ATCPrefManager() {
    }

    /**
     * getSharedPreferences returns one cached instance per file name within a process, so opening
     * it on every access does not reread the file.
     */
    private static SharedPreferences getPref(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every stored value, so all getters return their defaults again.
     */
    public static void clearPref(Context context) {
        // The cleared state is visible to getters immediately, before the disk write ends.
        getPref(context).edit().clear().apply();
    }

    public static String getToken(Context context) {
        // Null, not "", when no token is stored, unlike getLoginType.
        return getPref(context).getString(KEY_TOKEN, null);
    }

    public static void setToken(Context context, String token) {
        // A null token removes the key, so getToken returns null again.
        getPref(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static boolean isUserLoggedIn(Context context) {
        // False until setIsUserLoggedIn(true), and again after clearPref.
        return getPref(context).getBoolean(KEY_IS_USER_LOGGED_IN, false);
    }

    public static void setIsUserLoggedIn(Context context, boolean isUserLoggedIn) {
        getPref(context).edit().putBoolean(KEY_IS_USER_LOGGED_IN, isUserLoggedIn).apply();
    }

    /**
     * Returns "" when no login type was stored.
     */
    public static String getLoginType(Context context) {
        return getPref(context).getString(KEY_LOGIN_TYPE, "");
    }

    public static void setLoginType(Context context, String loginType) {
        // A null value removes the key, and getLoginType then returns "".
        getPref(context).edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    public static int getUserId(Context context) {
        // 0 when no id is stored; MyScheduleActivity passes this straight to ScheduleFragment.
        return getPref(context).getInt(KEY_USER_ID, 0);
    }

    public static void setUserId(Context context, int userId) {
        // Storing 0 reads back the same as having no user stored.
        getPref(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    /**
     * Returns null when no GCM registration id was stored.
     */
    public static String getRegId(Context context) {
        return getPref(context).getString(KEY_REG_ID, null);
    }

    public static void setIsRegistered(Context context, boolean isRegistered) {
        getPref(context).edit().putBoolean(KEY_IS_REGISTERED, isRegistered).apply();
    }

    /**
     * True until toggled, so notifications are received by default.
     */
    public static boolean shouldReceive(Context context) {
        return getPref(context).getBoolean(KEY_SHOULD_RECEIVE, true);
    }

    public static void toggleShouldReceive(Context context) {
        // Reads the current value (default true) and stores its opposite: the first toggle stores
        // false, the next true.
        getPref(context).edit().putBoolean(KEY_SHOULD_RECEIVE, !shouldReceive(context)).apply();
    }

    /**
     * Returns "en" when no language was stored.
     */
    public static String getLanguageCode(Context context) {
        return getPref(context).getString(KEY_LANGUAGE_CODE, "en");
    }

    public static void setLanguageCode(Context context, String languageCode) {
        // A null code removes the key, so the next read gives "en" again.
        getPref(context).edit().putString(KEY_LANGUAGE_CODE, languageCode).apply();
    }

    public static boolean isDataLoad(Context context) {
        // False until setIsDataLoaded(true) is stored.
        return getPref(context).getBoolean(KEY_IS_DATA_LOADED, false);
    }

    public static void setIsDataLoaded(Context context, boolean isDataLoaded) {
        // Only a stored true makes isDataLoad return true; clearPref resets it to false.
        getPref(context).edit().putBoolean(KEY_IS_DATA_LOADED, isDataLoaded).apply();
    }

    public static void setIsAbout(Context context, boolean isAbout) {
        getPref(context).edit().putBoolean(KEY_IS_ABOUT, isAbout).apply();
    }

    public static String getAuthMsg(Context context) {
        // Returns "" rather than null when no message is stored.
        return getPref(context).getString(KEY_AUTH_MSG, "");
    }

    public static void setAuthMsg(Context context, String authMsg) {
        // A null message removes the key; getAuthMsg then returns "".
        getPref(context).edit().putString(KEY_AUTH_MSG, authMsg).apply();
    }

    public static int getCountriesFilter(Context context) {
        // 0 when no filter was stored.
        return getPref(context).getInt(KEY_COUNTRIES_FILTER, 0);
    }

    public static void setCountriesFilter(Context context, int countriesFilter) {
        getPref(context).edit().putInt(KEY_COUNTRIES_FILTER, countriesFilter).apply();
    }

    /**
     * Returns "" when there is no pending post.
     */
    public static String getPendingPost(Context context) {
        return getPref(context).getString(KEY_PENDING_POST, "");
    }

    public static void setPendingPost(Context context, String pendingPost) {
        // Storing "" reads back the same as having no pending post.
        getPref(context).edit().putString(KEY_PENDING_POST, pendingPost).apply();
    }

    /**
     * Returns an empty array when nothing was stored or the stored text is not a JSON array.
     */
    public static JSONArray getUserRegisteredTrainingsOffline(Context context) {
        try {
            // The "[]" default makes a missing key parse to an empty array without reaching the
            // catch; only stored malformed text does.
            return new JSONArray(getPref(context).getString(KEY_REGISTERED_TRAININGS, "[]"));
        } catch (JSONException e) {
            // Malformed stored text is discarded here, not repaired, so the next
            // setRegisteredTrainingOffline call overwrites it.
            return new JSONArray();
        }
    }

    public static void setRegisteredTrainingOffline(Context context, JSONArray trainings) {
        // The whole array is stored as one JSON string, replacing the previous one, so adding an
        // entry means reading, appending and writing it back.
        getPref(context).edit().putString(KEY_REGISTERED_TRAININGS, trainings.toString()).apply();
    }

    /*
     * Colors: an unset color falls back to the app's default color resource.
     */

    public static int getForegroundColor(Context context) {
        // The default color is looked up from resources on every call, even when a stored value
        // exists, because Java evaluates the argument before getInt runs.
        return getPref(context).getInt(KEY_FOREGROUND_COLOR, context.getResources().getColor(R.color.foreground_color));
    }

    public static void setForegroundColor(Context context, int color) {
        // Any int is stored as given; the getter returns it unchanged instead of the resource
        // default.
        getPref(context).edit().putInt(KEY_FOREGROUND_COLOR, color).apply();
    }

    public static int getBackgroundColor(Context context) {
        return getPref(context).getInt(KEY_BACKGROUND_COLOR, context.getResources().getColor(R.color.background_color));
    }

    public static void setBackgroundColor(Context context, int color) {
        getPref(context).edit().putInt(KEY_BACKGROUND_COLOR, color).apply();
    }

    public static int getTextForegroundColor(Context context) {
        return getPref(context).getInt(KEY_TEXT_FOREGROUND_COLOR, context.getResources().getColor(R.color.button_light_text));
    }

    public static void setTextForegroundColor(Context context, int color) {
        getPref(context).edit().putInt(KEY_TEXT_FOREGROUND_COLOR, color).apply();
    }

    public static int getTextBackgroundColor(Context context) {
        // Both text colors share the button_light_text resource as their default.
        return getPref(context).getInt(KEY_TEXT_BACKGROUND_COLOR, context.getResources().getColor(R.color.button_light_text));
    }

    public static void setTextBackgroundColor(Context context, int color) {
        getPref(context).edit().putInt(KEY_TEXT_BACKGROUND_COLOR, color).apply();
    }

    public static int getToolbarColor(Context context) {
        return getPref(context).getInt(KEY_TOOLBAR_COLOR, context.getResources().getColor(R.color.toolbar_color));
    }

    public static void setToolbarColor(Context context, int color) {
        getPref(context).edit().putInt(KEY_TOOLBAR_COLOR, color).apply();
    }

    public static int getIconColor(Context context) {
        return getPref(context).getInt(KEY_ICON_COLOR, context.getResources().getColor(R.color.icon_color));
    }

    public static void setIconColor(Context context, int color) {
        getPref(context).edit().putInt(KEY_ICON_COLOR, color).apply();
    }

    public static int getCardColor(Context context) {
        return getPref(context).getInt(KEY_CARD_COLOR, context.getResources().getColor(R.color.card_color));
    }

    public static void setCardColor(Context context, int color) {
        // Once set, a color no longer follows its resource default until clearPref removes it.
        getPref(context).edit().putInt(KEY_CARD_COLOR, color).apply();
    }
}
