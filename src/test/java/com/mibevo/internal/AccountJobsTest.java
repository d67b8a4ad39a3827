/*
 * Robolectric tests that drive the account screens from SplashActivity through login, saved
 * sessions, sync, form checks, Office and social sign-in, registration, password reset and logout.
 * Each test moves screen to screen with follow, polls asynchronous results with waitUntil, and
 * checks views, toasts, dialogs, ATCPrefManager, the database and the backend's own answers
 * through http. User objects set on the SDK classes through static setters are cleared again in
 * finally blocks so later tests start without them. Addresses built from System.nanoTime give each
 * run a new account on the backend.
 */
package com.mibevo.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sithagi.countrycodepicker.Country;
import com.facebook.FacebookSdk;
import com.google.android.gms.plus.Plus;
import com.linkedin.platform.LISessionManager;
import com.mibevo.internal.activities.FeedsActivity;
import com.mibevo.internal.activities.ForgetPasswordActivity;
import com.mibevo.internal.activities.LoginActivity;
import com.mibevo.internal.activities.RegisterActivity;
import com.mibevo.internal.activities.SplashActivity;
import com.mibevo.internal.activities.WelcomeFacadeActivity;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.services.LogoutIntentService;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.microsoft.aad.adal.AuthenticationContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Account and session jobs, from the app's start against the backend stand-in.
 */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInFromTheStartOpensTheFeed() {
        // An account the backend already knows, as the taken e-mail in registerFormChecksEachField
        // shows.
        final FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        // The wait ends once more than one row exists; the assertion below then needs at least
        // three.
        waitUntil("the feed to load", () -> {
            ListView list = (ListView) feeds.findViewById(R.id.template_ListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        ListView list = (ListView) feeds.findViewById(R.id.template_ListView);
        assertTrue(list.getAdapter().getCount() >= 3);
    }

    /**
     * A saved session skips the login form: Splash -> WelcomeFacadeActivity -> FeedsActivity,
     * and a new process without a network starts with the theme colours of the last sync.
     */
    @Test
    public void startWithSavedSessionGoesToTheFeed() throws Exception {
        logInFromStart("reader@example.com", "Reader1234");
        // Replaces the ColorUtils singleton with a fresh instance, so the colour checked at the
        // end must be loaded by the new start and cannot be left over in memory from the login.
        ReflectionHelpers.setStaticField(ColorUtils.class, "mInstance", ReflectionHelpers.callConstructor(ColorUtils.class));
        // With the backend offline and no active network, the colours can only come from what the
        // earlier sync saved.
        backend.setOffline(true);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            clearGlideTagId();
            // Runs the application start again over the preferences and database the login left
            // behind.
            app.onCreate();
            Robolectric.buildActivity(SplashActivity.class).setup();
            follow(WelcomeFacadeActivity.class);
            FeedsActivity feeds = follow(FeedsActivity.class);
            assertEquals("reader@example.com", waitForProfileEmail(feeds));
            // The same colour the sync stores in syncAfterLoginFillsTheDatabaseAndTheSideMenu.
            assertEquals(Color.parseColor("#1565C0"), ColorUtils.getInstance().getBackgroundColor());
        } finally {
            // Restores the backend even when an assertion fails, so later tests are online.
            backend.setOffline(false);
        }
    }

    /** Settings, profile, roles, groups, permissions and the server menu reach the database and the side menu. */
    @Test
    public void syncAfterLoginFillsTheDatabaseAndTheSideMenu() throws Exception {
        FeedsActivity feeds = logInFromStart("admin@example.com", "Admin1234");
        assertEquals("admin@example.com", waitForProfileEmail(feeds));
        DatabaseManager db = feeds.getDatabaseManager();
        waitUntil("roles, groups and permissions", () -> {
            try {
                // Exceptions from reading the database count as not ready yet; the wait needs
                // exactly three roles and three groups.
                return db.readRoles().size() == 3 && db.readGroups().size() == 3 && !db.getActivityFeedsPermissions().isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Color.parseColor("#1565C0"), ATCPrefManager.getBackgroundColor(app));
        assertEquals("Sign in with your company account", ATCPrefManager.getAuthMsg(app));
        // The server's names replace the seeded ones ("Media center").
        assertEquals("Media Center", menuTitle(feeds, "media_center"));
        assertEquals("Events", menuTitle(feeds, "event"));
        // Checks the database too, so the server's name is stored and not only shown in the menu.
        assertEquals("Media Center", db.getPageNameByPageType("media_center"));
    }

    /** Empty or malformed fields are refused on the form; a wrong password shows the server's error. */
    @Test
    public void loginFormChecksFieldsAndShowsTheServersError() {
        LoginActivity login = openLogin();
        EditText email = (EditText) login.findViewById(R.id.et_email);
        EditText password = (EditText) login.findViewById(R.id.et_password);
        // Each click follows one more corrected field, reaching the checks in order: empty e-mail,
        // malformed e-mail, then missing password.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.error_email_field_required), String.valueOf(email.getError()));
        email.setText("member-at-example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.error_invalid_email), String.valueOf(email.getError()));
        email.setText("member@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter a password.", String.valueOf(password.getError()));

        password.setText("wrong-password");
        // With a valid form the request reaches the server, whose message arrives as a toast.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("These credentials do not match our records.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No further screen is started, the login screen stays and no session is saved.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(ATCPrefManager.isUserLoggedIn(login));
    }

    /** Office 365 through ADAL and the Graph paths creates the profile and opens the feed. */
    @Test
    public void officeSignInCreatesTheProfileAndOpensTheFeed() {
        AuthenticationContext.StandInUser user = new AuthenticationContext.StandInUser();
        // The nanoTime suffixes make the account new on each run, so the sign-in has to create the
        // profile.
        user.id = "aad-" + System.nanoTime();
        user.email = "olga" + System.nanoTime() + "@example.com";
        user.givenName = "Olga";
        user.familyName = "Office";
        user.token = "aad-token-1";
        AuthenticationContext.setStandInUser(user);
        try {
            openLogin().findViewById(R.id.btn_office_login).performClick();
            follow(WelcomeFacadeActivity.class);
            FeedsActivity feeds = follow(FeedsActivity.class);
            assertEquals(user.email, waitForProfileEmail(feeds));
        } finally {
            AuthenticationContext.setStandInUser(null);
        }
        // The profile is read back with the token the app saved; the whole answer is the failure
        // message so a mismatch shows what came back.
        String profile = http("POST", "profile", ATCPrefManager.getToken(RuntimeEnvironment.getApplication()), "");
        assertTrue(profile, profile.contains("\"name\":\"Olga Office\"") && profile.contains("\"Sales\"")
                && profile.contains("\"phone\":\"1551234567\""));
    }

    /** Google+, LinkedIn and Facebook fill the register form from the account; registering opens the feed. */
    @Test
    public void socialSignInFillsTheRegisterFormAndRegisters() {
        // One value shared by all three addresses keeps them distinct from each other and from
        // earlier runs.
        long n = System.nanoTime();
        Plus.StandInUser google = new Plus.StandInUser();
        google.name = "Gina Google";
        google.email = "gina" + n + "@example.com";
        google.imageUrl = "http://127.0.0.1/g.jpg";
        google.url = "https://plus.example/gina";
        LISessionManager.StandInUser linked = new LISessionManager.StandInUser();
        linked.name = "Lars Linked";
        linked.email = "lars" + n + "@example.com";
        linked.token = "li-token";
        linked.summary = "Likes links.";
        FacebookSdk.StandInUser facebook = new FacebookSdk.StandInUser();
        facebook.id = "fb-" + n;
        facebook.name = "Farah Face";
        facebook.email = "farah" + n + "@example.com";
        facebook.token = "fb-token";
        facebook.location = "Cairo, Egypt";
        facebook.work = "Sales Team";
        Plus.setStandInUser(google);
        LISessionManager.setStandInUser(linked);
        FacebookSdk.setStandInUser(facebook);
        try {
            LoginActivity login = openLogin();
            login.findViewById(R.id.btn_google_login).performClick();
            assertFilledFrom(follow(RegisterActivity.class), google.name, google.email);
            // A second tap with the same Google account must fill the register form again.
            login.findViewById(R.id.btn_google_login).performClick();
            assertFilledFrom(follow(RegisterActivity.class), google.name, google.email);
            login.findViewById(R.id.btn_linkedin_login).performClick();
            assertFilledFrom(follow(RegisterActivity.class), linked.name, linked.email);
            login.findViewById(R.id.btn_facebook_login).performClick();
            RegisterActivity register = follow(RegisterActivity.class);
            assertFilledFrom(register, facebook.name, facebook.email);
            // Built from the Facebook location "Cairo, Egypt" and work "Sales Team"; the country
            // shown is the part after the comma.
            assertEquals("Egypt", ((TextView) register.findViewById(R.id.et_country)).getText().toString());
            assertEquals("Sales Team", ((TextView) register.findViewById(R.id.et_organization)).getText().toString());
            ((EditText) register.findViewById(R.id.et_password)).setText("Secret1234");
            // Only the password was typed; the other fields come from the Facebook account.
            register.findViewById(R.id.btn_register).performClick();
            follow(WelcomeFacadeActivity.class);
            FeedsActivity feeds = follow(FeedsActivity.class);
            assertEquals(facebook.email, waitForProfileEmail(feeds));
            // The account registered last was Facebook's, so that login type is saved.
            assertEquals("facebook_login", ATCPrefManager.getLoginType(feeds));
        } finally {
            Plus.setStandInUser(null);
            LISessionManager.setStandInUser(null);
            FacebookSdk.setStandInUser(null);
        }
    }

    /** The register form with a picked country gives "activate your account", and the account can log in. */
    @Test
    public void registerWithTheFormAsksForActivation() {
        String email = "new" + System.nanoTime() + "@example.com";
        RegisterActivity register = openRegister();
        fillRegister(register, "Nadia New", email, "Secret1234", "1001234567");
        pickCountry(register, "Egypt");
        // Picking Egypt fills its dialling code into its own field.
        assertEquals("+20", ((TextView) register.findViewById(R.id.et_country_code)).getText().toString());
        register.findViewById(R.id.btn_register).performClick();
        // Registering returns to the login screen instead of opening the feed.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(register.getString(R.string.register_activate_message), ShadowToast.getTextOfLatestToast());
        // Logging in straight against the backend shows the new account exists and accepts the
        // password.
        String answer = http("POST", "login", null, "{\"email\":\"" + email + "\",\"password\":\"Secret1234\"}");
        assertTrue(answer, answer.contains("\"token\""));
    }

    /** Name, e-mail, password length, country and phone-for-country checks; a taken e-mail shows the server's error. */
    @Test
    public void registerFormChecksEachField() {
        RegisterActivity register = openRegister();
        EditText name = (EditText) register.findViewById(R.id.et_name);
        EditText email = (EditText) register.findViewById(R.id.et_email);
        EditText password = (EditText) register.findViewById(R.id.et_password);
        EditText country = (EditText) register.findViewById(R.id.et_country);
        EditText mobile = (EditText) register.findViewById(R.id.et_mobile);
        View button = register.findViewById(R.id.btn_register);
        // A name of two spaces must count as empty; the phone "123" stays until the country check
        // is reached.
        fillRegister(register, "  ", "member@example.com", "Secret1234", "123");
        button.performClick();
        assertEquals(register.getString(R.string.edit_profile_empty_name_message), String.valueOf(name.getError()));
        name.setText("Mark Again");
        email.setText("not-an-email");
        button.performClick();
        assertEquals(register.getString(R.string.error_invalid_email), String.valueOf(email.getError()));
        email.setText("member@example.com");
        password.setText("Short12");
        button.performClick();
        // "Short12" has 7 characters, one short of the required 8.
        assertEquals("The password must be at least 8 characters.", String.valueOf(password.getError()));
        password.setText("Secret1234");
        button.performClick();
        assertEquals(register.getString(R.string.register_empty_country), String.valueOf(country.getError()));
        pickCountry(register, "United Arab Emirates");
        button.performClick();
        // With the United Arab Emirates picked, "123" is refused while "501234567" passes.
        assertEquals(register.getString(R.string.register_wrong_phone_message), String.valueOf(mobile.getError()));
        mobile.setText("501234567");
        button.performClick();
        waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The email has already been taken.", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    /** A known e-mail gets the "sent" message, an unknown one the server's error. */
    @Test
    public void forgottenPasswordSendsTheReset() {
        openLogin().findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        EditText email = (EditText) forget.findViewById(R.id.et_email);
        email.setText("reader@example.com");
        forget.findViewById(R.id.btn_send).performClick();
        assertEquals(forget.getString(R.string.forget_password_sent_message), waitForDialogMessage());
        // Dismissed so the next wait cannot return this dialog before the second answer arrives.
        ShadowDialog.getLatestDialog().dismiss();
        email.setText("nobody@example.com");
        forget.findViewById(R.id.btn_send).performClick();
        assertEquals("We can't find a user with that e-mail address.", waitForDialogMessage());
    }

    /** Logout in the side menu ends the session on the server, clears preferences and database, opens login. */
    @Test
    public void logOutFromTheSideMenu() throws Exception {
        String email = "out" + System.nanoTime() + "@example.com";
        // Creates a fresh account directly on the backend so ending its session touches no account
        // other tests use.
        http("POST", "profile/create", null, "{\"name\":\"Otto Out\",\"email\":\"" + email
                + "\",\"password\":\"Secret1234\",\"social_auth\":\"0\",\"iso_3166_2\":\"EG\"}");
        FeedsActivity feeds = logInFromStart(email, "Secret1234");
        waitForProfileEmail(feeds);
        // Kept before logout clears it, to check afterwards that the server refuses this token.
        String token = ATCPrefManager.getToken(feeds);
        openMenuItem(feeds, "logout");
        Intent login = runLogoutService();
        // The login screen replaces the whole task, so back cannot return to the feed.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(ATCPrefManager.isUserLoggedIn(feeds));
        assertNull(ATCPrefManager.getToken(feeds));
        // An empty role table shows the database was cleared.
        assertTrue(feeds.getDatabaseManager().readRoles().isEmpty());
        // http returning null is taken as the server refusing the old token.
        waitUntil("the server to end the session", () -> http("POST", "profile", token, "") == null);
    }

    /** A 401 (InvalidTokenEvent) on a saved session logs the user out the same way. */
    @Test
    public void invalidTokenLogsOut() {
        FeedsActivity feeds = logInFromStart("member@example.com", "Member1234");
        waitForProfileEmail(feeds);
        // Ends the session on the server while the app still holds the token, so the next start's
        // request is refused.
        http("POST", "logout", ATCPrefManager.getToken(feeds), "{}");
        // Restarts from the splash screen with the saved session; the refused request leads to the
        // logout service.
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(WelcomeFacadeActivity.class);
        runLogoutService();
        assertFalse(ATCPrefManager.isUserLoggedIn(feeds));
        assertNull(ATCPrefManager.getToken(feeds));
    }

    // region helpers

    private static LoginActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With no saved session the splash screen goes on to the login screen.
        return follow(LoginActivity.class);
    }

    private static RegisterActivity openRegister() {
        openLogin().findViewById(R.id.tv_register).performClick();
        return follow(RegisterActivity.class);
    }

    /**
     * Sets the text fields only; the country must be picked separately with pickCountry.
     */
    private static void fillRegister(Activity register, String name, String email, String password, String phone) {
        ((EditText) register.findViewById(R.id.et_name)).setText(name);
        ((EditText) register.findViewById(R.id.et_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_mobile)).setText(phone);
    }

    /** Opens the country picker from the country field and taps the named country. */
    private static void pickCountry(RegisterActivity register, String country) {
        // The click opens the picker as a dialog fragment; idling the main looper lets the
        // fragment transaction run.
        register.findViewById(R.id.et_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last DialogFragment found is used; if there is none, picker stays null and
        // picker.getView fails.
        DialogFragment picker = null;
        for (Fragment fragment : register.getSupportFragmentManager().getFragments())
            if (fragment instanceof DialogFragment)
                picker = (DialogFragment) fragment;
        // The country list is taken as the second child of the picker's root view.
        ListView list = (ListView) ((ViewGroup) picker.getView()).getChildAt(1);
        // Stops at the first country whose name matches exactly; with no match nothing is clicked
        // and the final assertion fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (country.equals(((Country) list.getAdapter().getItem(i)).getName())) {
                // Clicks with no row view, passing i as both position and id.
                list.performItemClick(null, i, i);
                break;
            }
        // Idled again so the picked country reaches the register fields before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(country, ((TextView) register.findViewById(R.id.et_country)).getText().toString());
    }

    private static void assertFilledFrom(RegisterActivity register, String name, String email) {
        assertEquals(name, ((TextView) register.findViewById(R.id.et_name)).getText().toString());
        TextView emailView = (TextView) register.findViewById(R.id.et_email);
        assertEquals(email, emailView.getText().toString());
        // The e-mail taken from the social account must not be editable.
        assertFalse(emailView.isEnabled());
    }

    /** Waits for the synced profile in the database and returns its e-mail. */
    private static String waitForProfileEmail(FeedsActivity feeds) {
        // A one-element array lets the lambda hand its result out.
        final String[] email = new String[1];
        waitUntil("the profile in the database", () -> {
            try {
                // Reading before the sync has stored the profile can throw, including on a null
                // profile; that counts as not ready.
                email[0] = feeds.getDatabaseManager().getOfflineProfileData(ATCPrefManager.getUserId(feeds)).email;
                return email[0] != null;
            } catch (Exception e) {
                return false;
            }
        });
        return email[0];
    }

    private static String menuTitle(FeedsActivity feeds, String pageType) {
        // The side-menu row is found by a tag equal to the page type; its first TextView child
        // holds the title.
        ViewGroup item = (ViewGroup) feeds.getWindow().getDecorView().findViewWithTag(pageType);
        // Returns null when the row has no TextView; a missing row fails on item instead.
        for (int i = 0; i < item.getChildCount(); i++)
            if (item.getChildAt(i) instanceof TextView)
                return ((TextView) item.getChildAt(i)).getText().toString();
        return null;
    }

    private static String waitForDialogMessage() {
        // Waits for an AlertDialog that is showing, then reads its standard message view.
        waitUntil("a message dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the app to start the logout service (the push registration may come first), runs it and returns the login intent it starts (a screen started before it may come first). */
    private static Intent runLogoutService() {
        // Each poll removes one started service from the queue, so services started before the
        // logout service are dropped.
        final Intent[] service = new Intent[1];
        waitUntil("the logout service to start", () ->
                (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                        && LogoutIntentService.class.getName().equals(service[0].getComponent().getClassName()));
        // Creates the service and delivers the captured intent to it with flags 0 and start id 1.
        Robolectric.buildIntentService(LogoutIntentService.class, service[0]).create().startCommand(0, 1);
        Intent login;
        // Takes started screens off the queue until the login screen; if it never appears, the
        // queue runs dry and login.getComponent fails on null.
        do {
            login = nextStartedActivity();
        } while (!LoginActivity.class.getName().equals(login.getComponent().getClassName()));
        return login;
    }

    // endregion
}
