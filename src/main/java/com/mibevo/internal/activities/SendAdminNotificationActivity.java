/*
 * Lets an admin write a notification text, narrow its audience by country, role and group, and
 * post it to the server. On creation, groups and roles are read from the local database and the
 * full country list is loaded into three lists whose items carry their own selected flag. Each
 * picker dialog is handed one of these lists. Its callbacks ignore the list argument and rebuild
 * the summary label and the all/none flags from the activity's own list. On send, the flags are
 * validated, each list becomes a JSON array (either "all" or the selected entries), and the
 * request runs while the form is faded out; a server response closes the screen.
 */
package com.mibevo.internal.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.fragments.dialog.GroupsDialogFragment;
import com.mibevo.internal.fragments.dialog.MultipleCountriesPicker;
import com.mibevo.internal.fragments.dialog.RolesDialogFragment;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Group;
import com.mibevo.internal.model.Role;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.SendAdminNotificationResponse;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.MultipleCountriesFragmentUtils;
import com.mibevo.internal.view.widgets.ATCEditText;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendAdminNotificationActivity extends BaseActivity implements View.OnClickListener, GroupsDialogFragment.OnGroupSelected, MultipleCountriesPicker.OnCountrySelected, RolesDialogFragment.OnRoleSelected {

    private LinearLayout mContainerLinearLayout;
    private RelativeLayout mCountriesFilterRelativeLayout;
    private RelativeLayout mRolesFilterRelativeLayout;
    private RelativeLayout mGroupsFilterRelativeLayout;
    private RelativeLayout mCountryRoleRelativeLayout;
    private ATCTextView mChoseCountryTextView;
    private ATCTextView mChooseRoleTextView;
    private ATCTextView mChooseGroupTextView;
    private ImageView mCountryImageView;
    private ImageView mRoleImageView;
    private ImageView mGroupImageView;
    private ATCTextView mSelectedCountriesTextView;
    private ATCTextView mSelectedRolesTextView;
    private ATCTextView mSelectedGroupsTextView;
    private RelativeLayout mNotificationBodyRelativeLayout;
    private ATCEditText mNotificationTextEditText;
    private ATCTextView mSendView;

    /**
     * Holds every country from getAllCountries, not only chosen ones; a country counts as chosen
     * when its isSelected() is true, and that flag is what the callbacks and marshallCountries
     * read.
     */
    private final ArrayList<com.sithagi.countrycodepicker.Country> mSelectedCountriesList = new ArrayList<>();
    private final ArrayList<Role> mRolesList = new ArrayList<>();
    private final ArrayList<Group> mGroupsList = new ArrayList<>();

    /**
     * Start true, so a filter the admin never opens is sent as ["all"]; the selection callbacks
     * clear them, and the all-selected paths set them again.
     */
    private boolean isAllCountries = true;
    private boolean isAllRoles = true;
    private boolean isAllGroups = true;

    /**
     * Set in initViews when the countries preference is 0; it then skips the country check in
     * onSendButtonClicked and forces ["all"] in marshallCountries.
     */
    private boolean shouldHideCountriesFilter = false;
    /**
     * Set only by the matching "unselected" callbacks and cleared once a selection with at least
     * one item arrives; while true, onSendButtonClicked refuses to send.
     */
    private boolean isNoCountries = false;
    private boolean isNoRoles = false;
    private boolean isNoGroups = false;

    @Override
    public void initViews() {
        hideSearch();
        ((ATCTextView) getToolbar().findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.title_activity_send_admin_notification));
        mContainerLinearLayout = (LinearLayout) findViewById(R.id.ll_admin_notification);
        mContainerLinearLayout.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());

        mCountriesFilterRelativeLayout = (RelativeLayout) findViewById(R.id.rl_admin_notification_countries_filter);
        // A countries filter value of 0 hides the whole country row, so none of its four click
        // targets can open the picker.
        if (ATCPrefManager.getCountriesFilter(SendAdminNotificationActivity.this) == 0) {
            shouldHideCountriesFilter = true;
            mCountriesFilterRelativeLayout.setVisibility(View.GONE);
        }

        mRolesFilterRelativeLayout = (RelativeLayout) findViewById(R.id.rl_admin_notification_roles_filter);
        mGroupsFilterRelativeLayout = (RelativeLayout) findViewById(R.id.rl_admin_notification_groups_filter);

        mChoseCountryTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_choose_country);
        mChooseRoleTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_choose_role);
        mChooseGroupTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_choose_group);

        mCountryImageView = (ImageView) findViewById(R.id.iv_adm_country);
        mCountryImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mRoleImageView = (ImageView) findViewById(R.id.iv_adm_role);
        mRoleImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        mGroupImageView = (ImageView) findViewById(R.id.iv_adm_group);
        mGroupImageView.setColorFilter(ColorUtils.getInstance().getForegroundColor());

        mSelectedCountriesTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_selected_country);
        mSelectedRolesTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_selected_roles);
        mSelectedGroupsTextView = (ATCTextView) findViewById(R.id.tv_admin_notification_selected_groups);

        mNotificationTextEditText = (ATCEditText) findViewById(R.id.edt_notification_text);
        mSendView = (ATCTextView) findViewById(R.id.tv_admin_notification_send);

    }

    @Override
    public void attachViewsListeners() {
        mCountriesFilterRelativeLayout.setOnClickListener(this);
        mRolesFilterRelativeLayout.setOnClickListener(this);
        mGroupsFilterRelativeLayout.setOnClickListener(this);
        mChoseCountryTextView.setOnClickListener(this);
        mCountryImageView.setOnClickListener(this);
        mSelectedCountriesTextView.setOnClickListener(this);
        mChooseRoleTextView.setOnClickListener(this);
        mRoleImageView.setOnClickListener(this);
        mSelectedRolesTextView.setOnClickListener(this);
        mChooseGroupTextView.setOnClickListener(this);
        mGroupImageView.setOnClickListener(this);
        mSelectedGroupsTextView.setOnClickListener(this);
        mSendView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_admin_notification);
        // Order matters: listeners are attached to fields that initViews looks up, and the lists
        // filled by populateFilters are only needed once a picker is opened.
        initViews();
        attachViewsListeners();
        populateFilters();
    }

    /**
     * All three loads share one try block, so if readGroups throws, roles and countries are left
     * empty too. An empty groups list later makes chooseGroup show an error instead of a dialog.
     */
    private void populateFilters() {
        try {
            mGroupsList.addAll(getDatabaseManager().readGroups());
            mRolesList.addAll(getDatabaseManager().readRoles());

            MultipleCountriesFragmentUtils mMultipleCountries = new MultipleCountriesFragmentUtils();
            mSelectedCountriesList.addAll(mMultipleCountries.getAllCountries(this));

        } catch (SQLException exc) {
            Logger.error(TAG, exc.getMessage());
        }


    }


    /**
     * Returns the trimmed text, or "" when the field holds only whitespace.
     */
    private String getPostText() {
        String text = "";
        if (!mNotificationTextEditText.getText().toString().trim().equals("")) {
            text = mNotificationTextEditText.getText().toString().trim();
        }
        return text;
    }


    @Override
    public void onClick(View view) {
        // The row, its icon, its prompt and its summary label all open the same picker, so a tap
        // anywhere on a filter row works.
        switch (view.getId()) {
            case R.id.rl_admin_notification_countries_filter:
            case R.id.iv_adm_country:
            case R.id.tv_admin_notification_choose_country:
            case R.id.tv_admin_notification_selected_country:
                chooseCountry();
                break;
            case R.id.rl_admin_notification_roles_filter:
            case R.id.iv_adm_role:
            case R.id.tv_admin_notification_choose_role:
            case R.id.tv_admin_notification_selected_roles:
                chooseRole();
                break;
            case R.id.rl_admin_notification_groups_filter:
            case R.id.iv_adm_group:
            case R.id.tv_admin_notification_choose_group:
            case R.id.tv_admin_notification_selected_groups:
                chooseGroup();
                break;
            case R.id.tv_admin_notification_send:
                onSendButtonClicked();
                break;
        }
    }

    private void chooseCountry() {
        MultipleCountriesPicker mMultipleCountriesPicker = new MultipleCountriesPicker();
        mMultipleCountriesPicker.setOnOkButtonClicked(this);
        // The dialog gets the activity's own list, the same one onCountrySelected reads back when
        // it builds the label.
        mMultipleCountriesPicker.setmAllCountriesList(mSelectedCountriesList);
        mMultipleCountriesPicker.show(getSupportFragmentManager(), "CountriesCodes");
    }

    private void chooseRole() {
        RolesDialogFragment mRolesDialogFragment = new RolesDialogFragment();
        mRolesDialogFragment.setOnOkButtonClicked(this);
        mRolesDialogFragment.setRolesList(mRolesList);
        mRolesDialogFragment.show(getSupportFragmentManager(), "Roles");
    }

    private void chooseGroup() {
        // With no groups loaded no dialog opens, and isAllGroups keeps its initial true, so the
        // request still carries ["all"] for groups.
        if (mGroupsList.isEmpty()) {
            displayError(getString(R.string.no_groups_found));
        } else {
            GroupsDialogFragment mGroupsDialogFragment = new GroupsDialogFragment();
            mGroupsDialogFragment.setOnOkButtonClicked(this);
            mGroupsDialogFragment.setGroupsList(mGroupsList);
            mGroupsDialogFragment.show(getSupportFragmentManager(), "Groups");
        }
    }

    private void onSendButtonClicked() {
        // Checks run in a fixed order and only the first failure is shown. For example, with no
        // roles chosen and an empty text, only the role error appears. The country check is
        // skipped when the country row is hidden.
        if (isNoCountries && !shouldHideCountriesFilter) {
            displayError(getString(R.string.error_notification_country));
        } else if (isNoRoles) {
            displayError(getString(R.string.error_notification_role));
        } else if (isNoGroups) {
            displayError(getString(R.string.error_notification_group));
        } else if (TextUtils.isEmpty(mNotificationTextEditText.getText().toString().trim())) {
            displayError(getString(R.string.error_empty_notification_body));
        } else {

            try {
                // A JSONException is only logged; the user gets no message and the form stays as
                // it is.
                sendAdminNotification();
            } catch (JSONException exc) {
                Logger.error(TAG, "JsonException " + exc.getMessage());
            }
        }
    }


    /**
     * Produces ["all"] when isAllRoles is set, otherwise the names of the selected roles in list
     * order; for example, roles A, B, C with only C selected give ["C"].
     */
    private JSONArray marshallRoles() {
        JSONArray rolesArray = new JSONArray();
        if (isAllRoles) {
            rolesArray.put("all");
            Logger.error(TAG, "All Roles");
        } else {
            for (int index = 0; index < mRolesList.size(); index++) {
                if (mRolesList.get(index).isSelected) {
                    rolesArray.put(mRolesList.get(index).name);
                }
            }
        }
        return rolesArray;
    }

    private JSONArray marshallCountries() {
        JSONArray countriesArray = new JSONArray();
        // A hidden country filter sends ["all"] even after the admin narrowed the selection
        // earlier.
        if (!isAllCountries && !shouldHideCountriesFilter) {
            for (int index = 0; index < mSelectedCountriesList.size(); index++) {
                if (mSelectedCountriesList.get(index).isSelected()) {
                    // Sends the country's code; the label shown in the screen comes from its name.
                    countriesArray.put(mSelectedCountriesList.get(index).getCode());
                }
            }
        } else {
            countriesArray.put("all");
            Logger.error(TAG, "All Countries");
        }
        return countriesArray;
    }

    /**
     * Same rule as marshallRoles: ["all"] when isAllGroups is set, otherwise the names of the
     * selected groups in list order.
     */
    private JSONArray marshallGroups() {
        JSONArray groupsArray = new JSONArray();
        if (isAllGroups) {
            groupsArray.put("all");
        } else {
            for (int index = 0; index < mGroupsList.size(); index++) {
                if (mGroupsList.get(index).isSelected) {
                    groupsArray.put(mGroupsList.get(index).name);
                }
            }
        }
        return groupsArray;
    }

    /**
     * When checkConnectivity returns false, nothing is built or sent. Otherwise the body has the
     * shape
     * {"notification_text":"Hi","notification_type":"admin","roles":["all"],"countries":["all"],"groups":["all"]}.
     */
    private void sendAdminNotification() throws JSONException {
        if (checkConnectivity()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notification_text", mNotificationTextEditText.getText().toString().trim());
            jsonObject.put("notification_type", "admin");

            jsonObject.put("roles", marshallRoles());
            jsonObject.put("countries", marshallCountries());
            jsonObject.put("groups", marshallGroups());
            final String body = jsonObject.toString();

            // The form fades out before the request starts and is restored in both the success and
            // the error listener.
            showProgress();
            NetworkManager.getInstance().sendAdminNotification(body,
                    new Response.Listener<SendAdminNotificationResponse>() {
                        @Override
                        public void onResponse(SendAdminNotificationResponse response) {
                            hideProgress();
                            // A count of zero is treated like success: it is only logged, and the
                            // screen closes either way.
                            if (response.count > 0) {
                                Logger.error(TAG, "Notification Sent Success: " + response.count);
                            } else
                                Logger.error(TAG, "Notification Sent: " + response.count);
                            onBackPressed();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the screen stays open with the text kept, so the
                            // admin can send again.
                            Logger.error(TAG, error.toString());
                            hideProgress();
                            showToast(getString(R.string.error_notification_not_sent));
                        }
                    }

            ).setTag(TAG);
        }
    }


    @Override
    public void showProgress() {
        super.showProgress();
        hideKeyboard();

        // config_shortAnimTime is a platform resource holding a duration in milliseconds.
        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mContainerLinearLayout.animate()
                .setDuration(shortAnimTime)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainerLinearLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        hideKeyboard();

        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mContainerLinearLayout.animate()
                .setDuration(shortAnimTime)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainerLinearLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onCountrySelected(View view, ArrayList<com.sithagi.countrycodepicker.Country> selectedCountries) {
        mSelectedCountriesTextView.setText("");
        isAllCountries = false;
        int counter = 0;
        for (int index = 0; index < mSelectedCountriesList.size(); index++) {
            if (mSelectedCountriesList.get(index).isSelected()) {
                counter++;
                mSelectedCountriesTextView.append(mSelectedCountriesList.get(index).getName());
                if (index != mSelectedCountriesList.size() - 1) {
                    mSelectedCountriesTextView.append(", ");
                }
            }
        }
        // Example: with 3 countries loaded and 3 flagged, counter equals size and the filter
        // collapses to "all"; with 2 flagged, the names are kept and isNoCountries is cleared.
        if (counter == mSelectedCountriesList.size()) {
            onAllCountriesSelected();
        } else if (counter > 0) {
            isNoCountries = false;
        }
    }

    @Override
    public void onRoleSelected(View view, ArrayList<Role> selectedRoles) {
        mSelectedRolesTextView.setText("");
        isAllRoles = false;
        int counter = 0;
        for (int index = 0; index < mRolesList.size(); index++) {
            if (mRolesList.get(index).isSelected) {
                counter++;
                mSelectedRolesTextView.append(mRolesList.get(index).name);
                if (index != mRolesList.size() - 1) {
                    mSelectedRolesTextView.append(", ");
                }
            }
        }
        if (counter == mRolesList.size()) {
            onAllRolesSelected();
        } else if (counter > 0) {
            isNoRoles = false;
        }
    }

    @Override
    public void onGroupSelected(View view, ArrayList<Group> selectedGroups) {
        mSelectedGroupsTextView.setText("");
        isAllGroups = false;
        int counter = 0;
        for (int index = 0; index < mGroupsList.size(); index++) {
            if (mGroupsList.get(index).isSelected) {
                counter++;
                mSelectedGroupsTextView.append(mGroupsList.get(index).name);
                if (index != mGroupsList.size() - 1) {
                    mSelectedGroupsTextView.append(", ");
                }
            }
        }
        if (counter == mGroupsList.size()) {
            onAllGroupsSelected();
        } else if (counter > 0) {
            isNoGroups = false;
        }
    }

    @Override
    public void onAllCountriesSelected(ArrayList<com.sithagi.countrycodepicker.Country> selectedCountries) {
        onAllCountriesSelected();
    }

    @Override
    public void onAllRolesSelected(ArrayList<Role> selectedRoles) {
        onAllRolesSelected();
    }

    @Override
    public void onAllGroupsSelected(ArrayList<Group> selectedGroups) {
        onAllGroupsSelected();
    }

    @Override
    public void onCountriesUnselected() {
        showToast(getString(R.string.error_notification_country));
        isAllCountries = false;
        isNoCountries = true;
        mSelectedCountriesTextView.setText("");
        for (com.sithagi.countrycodepicker.Country obj : mSelectedCountriesList) {
            obj.setSelected(false);
        }
    }

    @Override
    public void onRolesUnselected() {
        showToast(getString(R.string.error_notification_role));
        isAllRoles = false;
        isNoRoles = true;
        mSelectedRolesTextView.setText("");
        for (Role obj : mRolesList) {
            obj.isSelected = false;
        }
    }

    @Override
    public void onGroupsUnselected() {
        showToast(getString(R.string.error_notification_group));
        isAllGroups = false;
        isNoGroups = true;
        mSelectedGroupsTextView.setText("");
        for (Group obj : mGroupsList) {
            obj.isSelected = false;
        }
    }


    /**
     * Marks every country selected as well as setting the flags, so the item flags match the "all"
     * label. marshallCountries still sends just ["all"] in this state.
     */
    private void onAllCountriesSelected() {
        mSelectedCountriesTextView.setText(getString(R.string.admin_notification_all));
        isAllCountries = true;
        isNoCountries = false;
        for (com.sithagi.countrycodepicker.Country obj : mSelectedCountriesList) {
            obj.setSelected(true);
        }

    }

    /**
     * Marks every role selected so the per-item flags agree with isAllRoles.
     */
    private void onAllRolesSelected() {
        mSelectedRolesTextView.setText(getString(R.string.admin_notification_all));
        isAllRoles = true;
        isNoRoles = false;
        for (Role obj : mRolesList) {
            obj.isSelected = true;
        }
    }

    /**
     * Marks every group selected so the per-item flags agree with isAllGroups.
     */
    private void onAllGroupsSelected() {
        mSelectedGroupsTextView.setText(getString(R.string.admin_notification_all));
        isAllGroups = true;
        isNoGroups = false;
        for (Group obj : mGroupsList) {
            obj.isSelected = true;
        }
    }


}
