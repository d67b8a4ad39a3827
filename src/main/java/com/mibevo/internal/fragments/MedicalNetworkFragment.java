/*
 * Drives a search form with four single-choice pickers (medical unit, specialization, province,
 * city) and a free-text name, then opens MedicalNetworkListActivity with the chosen ids as Intent
 * extras. Medical units and provinces are read from the local database, either at once when
 * offline or after two progress callbacks arrive from the network loaders. Specializations and
 * cities are read only after a medical unit or province is picked, so each of those lists depends
 * on its parent choice. Every picker dialog calls back into this fragment with a tag string
 * ("medical", "specialization", "province" or "city") that picks which list, label and search key
 * to touch.
 */
package com.mibevo.internal.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.activities.MedicalNetworkListActivity;
import com.mibevo.internal.adapters.BaseListClosableDialogAdapter;
import com.mibevo.internal.fragments.dialog.medical_network.BaseListClosableDialogFragment;
import com.mibevo.internal.fragments.dialog.medical_network.CityDialogFragment;
import com.mibevo.internal.fragments.dialog.medical_network.MedicalUnitDialogFragment;
import com.mibevo.internal.fragments.dialog.medical_network.ProvinceDialogFragment;
import com.mibevo.internal.fragments.dialog.medical_network.SpecializationDialogFragment;
import com.mibevo.internal.model.City;
import com.mibevo.internal.model.MedicalUnit;
import com.mibevo.internal.model.Province;
import com.mibevo.internal.model.Specialization;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.utilities.MedicalUnitUtilities;
import com.mibevo.internal.utilities.ProvinceUtilities;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

/**
 * One instance serves as click listener, loader listener, row handler and selection listener for
 * all four picker dialogs, so each dialog callback must carry the tag that tells the lists apart.
 */
public class MedicalNetworkFragment extends BaseFragment implements View.OnClickListener, ProvinceUtilities.ProvinceUtilitiesListener, BaseListClosableDialogAdapter.ItemHandler, BaseListClosableDialogFragment.OnItemSelectedListener {
    /**
     * Names of the Intent extras that doSearch fills; these are public, mutable statics, so a
     * reader must use the same fields rather than copies of the text.
     */
    public static String CITY_SEARCH_KEY = "CITY_SEARCH_KEY";
    public static String PROVINCE_SEARCH_KEY = "PROVINCE_SEARCH_KEY";
    public static String MEDICAL_UNIT_SEARCH_KEY = "MEDICAL_UNIT_SEARCH_KEY";
    public static String SPECLIAZATION_SEARCH_KEY = "SPECLIAZATION_SEARCH_KEY";
    public static String NAME_SEARCH_KEY = "NAME_SEARCH_KEY";
    private final String ALL = "All";
    /**
     * Medical units and provinces are filled by loadOfflineData; specializations and cities stay
     * null until a parent item is chosen, and the show and clear methods check for that.
     */
    private List<MedicalUnit> mMedicalUnitsList;
    private List<Specialization> mSpecializationList;
    private List<City> mCityList;
    private List<Province> mProvinceList;

    /**
     * Each key holds either "all" or an id in decimal text, such as "12", and is sent unchanged as
     * an extra by doSearch.
     */
    public String citySearchKey = "all";
    public String provinceSearchKey = "all";
    public String medicalUnitSearchKey = "all";
    public String specializationSearchKey = "all";

    private ViewHolder mViewHolder;
    private DatabaseManager mDatabaseManager = null;

    private ProvinceDialogFragment mProvinceDialogFragment;
    private SpecializationDialogFragment mSpecializationDialogFragment;
    private MedicalUnitDialogFragment mMedicalUnitDialogFragment;
    private CityDialogFragment mCityDialogFragment;
    /**
     * Counts hideProgressDialog callbacks; the database read that fills the pickers happens only
     * on the second one.
     */
    private int SUCCESS_COUNTER = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder must exist before setColor and the listener setup, because both reach into
        // its views.
        mViewHolder = new ViewHolder(inflater, container, savedInstanceState);
        setColor();
        getBaseActivity().setTitleForToolBar(getResources().getString(R.string.medical_network_title));

        // Offline, the pickers are filled straight from the database; online, filling waits for
        // both loaders to report back through hideProgressDialog.
        if (this.getBaseActivity().checkConnectivity()) {
            loadMedicalDataFromNetwork();
        } else
            loadOfflineData();
        setupOnclickListener(mViewHolder);
        return mViewHolder.getView();
    }

    private void setColor() {
        mViewHolder.parentContainter.setBackgroundColor(ColorUtils.getInstance().getBackgroundColor());
        mViewHolder.btnSearchContainer.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getInstance().getForegroundColor()));
    }

    /**
     * Starts both loaders one after another without waiting, then leaves the progress dialog up
     * until the callback counter reaches two.
     */
    private void loadMedicalDataFromNetwork() {
        getBaseActivity().findProgressView();
        getBaseActivity().showProgressDialog();
        // This fragment is passed as the listener, which is how the loaders reach
        // hideProgressDialog later.
        MedicalUnitUtilities medicalUnitUtilities = new MedicalUnitUtilities(this.getDatabaseManager(),
                this);
        medicalUnitUtilities.getMedicalUnit();

        ProvinceUtilities provinceUtilities = new ProvinceUtilities(this.getDatabaseManager(), this);
        provinceUtilities.getProvinces();
    }

    @Override
    public DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = OpenHelperManager.getHelper(this.getActivity(), DatabaseManager.class);
        }
        return mDatabaseManager;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void attachListeners() {

    }

    private void setupOnclickListener(ViewHolder viewHolder) {
        viewHolder.btnCity.setOnClickListener(this);
        viewHolder.btnMedicalUnit.setOnClickListener(this);
        viewHolder.btnProvince.setOnClickListener(this);
        // The search row and the floating button both route to the same case in onClick.
        viewHolder.btnSearch.setOnClickListener(this);
        viewHolder.btnSpecialization.setOnClickListener(this);
        viewHolder.btnSearchContainer.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_medical_unit:
                showMedicalUnit();
                break;
            case R.id.btn_specialisation:
                showSpecialization();
                break;
            case R.id.btn_province:
                showProvince();
                break;
            case R.id.btn_city:
                showCity();
                break;
            case R.id.btn_search_container:
            case R.id.btn_search:
                // Without connectivity the click is ignored and no message is shown.
                if (this.getBaseActivity().checkConnectivity())
                    doSearch();
                break;
        }
    }

    private void doSearch() {
        Intent intent = new Intent(getActivity(), MedicalNetworkListActivity.class);
        intent.putExtra(CITY_SEARCH_KEY, citySearchKey);
        intent.putExtra(PROVINCE_SEARCH_KEY, provinceSearchKey);
        intent.putExtra(MEDICAL_UNIT_SEARCH_KEY, medicalUnitSearchKey);
        intent.putExtra(SPECLIAZATION_SEARCH_KEY, specializationSearchKey);
        // The name is sent as typed, so an empty field gives an empty string, not "all".
        intent.putExtra(NAME_SEARCH_KEY, mViewHolder.etName.getText().toString());

        startActivity(intent);
    }

    private void showMedicalUnit() {
        // A fresh dialog is built on every click from the current list; if the database read
        // failed or found nothing, the button does nothing.
        if (this.mMedicalUnitsList != null && !this.mMedicalUnitsList.isEmpty()) {
            mMedicalUnitDialogFragment = new MedicalUnitDialogFragment();
            mMedicalUnitDialogFragment.setOnItemSelectedListener(this);
            mMedicalUnitDialogFragment.setItemsList(this.mMedicalUnitsList);
            mMedicalUnitDialogFragment.setItemsHandler(this);
            mMedicalUnitDialogFragment.setDialogTitle(getResources().getString(R.string.medical_unit_picker_title));
            mMedicalUnitDialogFragment.setComeForm("medical");
            mMedicalUnitDialogFragment.show(getFragmentManager(), "MedicalUnit");

        }

    }

    private void showSpecialization() {
        // The specialization list is empty or null until a medical unit with specializations is
        // chosen, and clearSelected empties it again, so this branch only shows the hint.
        if (this.mSpecializationList == null || this.mSpecializationList.isEmpty()) {
            mViewHolder.tvSpecializationChoosen.setText(getResources().getString(R.string.hint_choosen_specialization));

        } else {
            // The dialog is built by getSpecilaiztionItemList, so it exists only after a medical
            // unit has been picked.
            if (mSpecializationDialogFragment != null) {
                mSpecializationDialogFragment.show(getFragmentManager(), "Specialization");

            }


        }

    }

    private void showProvince() {
        // Same pattern as showMedicalUnit: a new dialog per click, and nothing happens while the
        // province list is null or empty.
        if (this.mProvinceList != null && !this.mProvinceList.isEmpty()) {
            mProvinceDialogFragment = new ProvinceDialogFragment();
            mProvinceDialogFragment.setOnItemSelectedListener(this);
            mProvinceDialogFragment.setItemsList(mProvinceList);
            mProvinceDialogFragment.setItemsHandler(this);
            mProvinceDialogFragment.setDialogTitle(getResources().getString(R.string.citypicker_title));
            mProvinceDialogFragment.setComeForm("province");
            mProvinceDialogFragment.show(getFragmentManager(), "Province");
        }

    }

    private void showCity() {
        if (mCityList == null || mCityList.isEmpty()) {
            mViewHolder.tvCityChoosen.setText(getResources().getString(R.string.hint_choosen_province));

        } else {
            // Built by getCityItemList after a province is picked; until then there is nothing to
            // show.
            if (mCityDialogFragment != null) {
                mCityDialogFragment.show(getFragmentManager(), "City");

            }
        }
    }

    /**
     * Drops, in place, every unit whose name is null or empty; stepping i back after a removal
     * re-checks the item that slid into slot i, e.g. names ["A", "", "B"] remove index 1, then "B"
     * is checked at index 1.
     */
    private void filterArrayListMedicalUnit(List<MedicalUnit> medicalUnitList) {
        for (int i = 0; i < medicalUnitList.size(); i++) {
            if (medicalUnitList.get(i).getName() == null || medicalUnitList.get(i).getName().equals("")) {
                medicalUnitList.remove(medicalUnitList.get(i));
                i--;
            }
        }
    }

    /**
     * Same in-place removal of unnamed entries as filterArrayListMedicalUnit, applied to
     * provinces.
     */
    private void filterArrayListProvince(List<Province> provinceList) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getName() == null || provinceList.get(i).getName().equals("")) {
                provinceList.remove(provinceList.get(i));
                i--;
            }
        }
    }

    /**
     * Same in-place removal of unnamed entries, applied to specializations before they are handed
     * to the dialog.
     */
    private void filterArrayListSpecilaization(List<Specialization> specilaizationList) {
        for (int i = 0; i < specilaizationList.size(); i++) {
            if (specilaizationList.get(i).getName() == null || specilaizationList.get(i).getName().equals("")) {
                specilaizationList.remove(specilaizationList.get(i));
                i--;
            }
        }

    }

    /**
     * Same in-place removal of unnamed entries, applied to cities before they are handed to the
     * dialog.
     */
    private void filterArrayListCity(List<City> cityList) {
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getName() == null || cityList.get(i).getName().equals("")) {
                cityList.remove(cityList.get(i));
                i--;

            }

        }

    }

    @Override
    public void onItemSelected(String comeFrom, int value) {

        // The tag comes from setComeForm on the dialog that raised the event, and value is the
        // chosen item's id, or -1 for no choice.
        switch (comeFrom) {
            case "medical":
                mViewHolder.tvMedicalUnitChoosen.setText(getMedicalSelectedItemName(value));
                // The ternary's result is an Object, so String.valueOf gives "all" for -1 and the
                // id as text otherwise, e.g. 7 becomes "7".
                medicalUnitSearchKey = String.valueOf(value == -1 ? "all" : value);
                // Reloading specializations also resets the specialization key and label, since
                // the earlier choice may not belong to the new unit.
                getSpecilaiztionItemList(value);
                break;
            case "specialization":
                mViewHolder.tvSpecializationChoosen.setText(getSpecializationSelectedItemName(value));
                specializationSearchKey = String.valueOf(value == -1 ? "all" : value);
                break;

            case "province":
                mViewHolder.tvProvinceChoosen.setText(getProvinceSelectedItemName(value));
                // Reloads cities for the new province, which resets the city key and label before
                // the province key itself is stored.
                getCityItemList(value);
                provinceSearchKey = String.valueOf(value == -1 ? "all" : value);
                break;
            case "city":
                mViewHolder.tvCityChoosen.setText(getCitySelectedItemName(value));
                citySearchKey = String.valueOf(value == -1 ? "all" : value);
                break;
        }

    }

    /**
     * Rebuilds the city list and dialog for one province id. The city key goes back to "all" and
     * its label to the hint; when the province has no cities, the city button is disabled.
     */
    private void getCityItemList(int value) {
        try {
            // Reads the cities whose province matches the given id; a value of -1 is passed
            // through as is.
            mCityList = ((BaseActivity) getActivity()).getDatabaseManager().readCityByProvinceId(value);
            if (mCityList != null && !mCityList.isEmpty()) {
                // Enabling uses the rounded drawable here rather than setEnabledButton's plain
                // white fill.
                mViewHolder.btnCity.setBackground(getResources().getDrawable(R.drawable.white_rounded_background_child));
                mViewHolder.btnCity.setEnabled(true);
            } else {
                setDisabledButton(mViewHolder.btnCity);
            }
            // Clears any earlier city pick, which may belong to another province.
            mViewHolder.tvCityChoosen.setText(getResources().getString(R.string.hint_choosen_province));
            citySearchKey = "all";
            // Filtering runs after the enable check, so the button state reflects the raw list
            // size.
            filterArrayListCity(mCityList);
            // The dialog is only prepared here; showCity opens it later on a click.
            mCityDialogFragment = new CityDialogFragment();
            mCityDialogFragment.setOnItemSelectedListener(this);
            mCityDialogFragment.setItemsList(mCityList);
            mCityDialogFragment.setItemsHandler(this);
            mCityDialogFragment.setDialogTitle(getResources().getString(R.string.province_picker_title));
            mCityDialogFragment.setComeForm("city");


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores a white fill and makes the row clickable again.
     */
    private void setEnabledButton(RelativeLayout btn) {
        btn.setBackgroundColor(Color.WHITE);
        btn.setEnabled(true);
    }

    /**
     * Greys the row with a resource colour and blocks clicks on it.
     */
    private void setDisabledButton(RelativeLayout btn) {
        btn.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.search_box_medical_unit));
        btn.setEnabled(false);
    }

    /**
     * Rebuilds the specialization list and dialog for one medical-unit id. The key goes back to
     * "all" and its label to the hint; when the list is empty, the button is disabled.
     */
    private void getSpecilaiztionItemList(int value) {
        try {
            // Reads the specializations linked to the given medical-unit id, which may be -1 when
            // no unit is chosen.
            mSpecializationList = ((BaseActivity) getActivity()).getDatabaseManager().readSpecializationId(value);

            if (mSpecializationList != null && !mSpecializationList.isEmpty()) {
                // Enabled and disabled states here use the plain-colour helpers, unlike the city
                // button.
                setEnabledButton(mViewHolder.btnSpecialization);

            } else {
                setDisabledButton(mViewHolder.btnSpecialization);
            }
            mViewHolder.tvSpecializationChoosen.setText(getResources().getString(R.string.hint_choosen_specialization));
            specializationSearchKey = "all";

            filterArrayListSpecilaization(mSpecializationList);

            // The dialog is only prepared here; showSpecialization opens it on the next click.
            mSpecializationDialogFragment = new SpecializationDialogFragment();
            mSpecializationDialogFragment.setOnItemSelectedListener(this);
            mSpecializationDialogFragment.setItemsList(mSpecializationList);
            mSpecializationDialogFragment.setItemsHandler(this);
            mSpecializationDialogFragment.setDialogTitle(getResources().getString(R.string.specialization_picker_title));
            mSpecializationDialogFragment.setComeForm("specialization");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by id over the filtered list; when no item matches, as with -1, the label
     * falls back to the hint.
     */
    private String getMedicalSelectedItemName(int value) {
        String itemName = getResources().getString(R.string.hint_choosen_medical_unit);
        for (int j = 0; j < mMedicalUnitsList.size(); j++) {
            if (mMedicalUnitsList.get(j).getId() == value) {
                itemName = mMedicalUnitsList.get(j).getName();
                break;
            }
        }

        return itemName;

    }

    private String getProvinceSelectedItemName(int value) {
        // The fallback is the same hint that clearSelected writes to the province label, so a
        // cleared and an unmatched choice look the same.
        String itemName = getResources().getString(R.string.hint_choosen_city);
        for (int j = 0; j < mProvinceList.size(); j++) {
            if (mProvinceList.get(j).getId() == value) {
                itemName = mProvinceList.get(j).getName();
                break;
            }
        }

        return itemName;

    }

    private String getCitySelectedItemName(int value) {
        // The fallback matches the hint that getCityItemList and clearSelected write to the city
        // label.
        String itemName = getResources().getString(R.string.hint_choosen_province);
        for (int j = 0; j < mCityList.size(); j++) {
            if (mCityList.get(j).getId() == value) {
                itemName = mCityList.get(j).getName();
                break;
            }
        }

        return itemName;

    }

    private String getSpecializationSelectedItemName(int value) {
        // Returns the specialization hint when the id is not in the current list.
        String itemName = getResources().getString(R.string.hint_choosen_specialization);
        for (int j = 0; j < mSpecializationList.size(); j++) {
            if (mSpecializationList.get(j).getId() == value) {
                itemName = mSpecializationList.get(j).getName();
                break;
            }
        }

        return itemName;

    }

    @Override
    public void clearSelected(String comeFrom, AlertDialog dialog) {
        switch (comeFrom) {
            case "medical":
                unSelectAllMedical();
                mMedicalUnitDialogFragment.notifyAdapter();
                mViewHolder.tvMedicalUnitChoosen.setText(getResources().getString(R.string.hint_choosen_medical_unit));
                medicalUnitSearchKey = "all";
                // Clearing the medical unit also clears the dependent specialization key, since
                // that choice depended on it.
                specializationSearchKey = "all";
                dialog.dismiss();
                if (mSpecializationList != null && !mSpecializationList.isEmpty())
                    mSpecializationList.clear();
                mViewHolder.tvSpecializationChoosen.setText(getResources().getString(R.string.hint_choosen_specialization));
                break;
            case "specialization":
                unSelectAllSpecialization();
                mSpecializationDialogFragment.notifyAdapter();
                mViewHolder.tvSpecializationChoosen.setText(getResources().getString(R.string.hint_choosen_specialization));
                specializationSearchKey = "all";
                dialog.dismiss();
                break;
            case "province":
                unSelectAllProvince();
                mProvinceDialogFragment.notifyAdapter();
                mViewHolder.tvProvinceChoosen.setText(getResources().getString(R.string.hint_choosen_city));
                mViewHolder.tvCityChoosen.setText(getResources().getString(R.string.hint_choosen_province));
                provinceSearchKey = "all";
                // Clearing the province also clears the dependent city key.
                citySearchKey = "all";
                dialog.dismiss();
                if (mCityList != null && !mCityList.isEmpty())
                    mCityList.clear();
                mViewHolder.tvCityChoosen.setText(getResources().getString(R.string.hint_choosen_province));
                break;
            case "city":
                unSelectAllCity();
                mCityDialogFragment.notifyAdapter();
                mViewHolder.tvCityChoosen.setText(getResources().getString(R.string.hint_choosen_province));
                citySearchKey = "all";
                dialog.dismiss();
                break;

        }

    }

    /**
     * Selection state lives on the model objects, so resetting the flags is what the dialog's
     * radio buttons read back on redraw.
     */
    private void unSelectAllSpecialization() {

        for (int i = 0; i < mSpecializationList.size(); i++) {
            mSpecializationList.get(i).isSelected = false;
        }
    }

    private void unSelectAllCity() {
        for (int i = 0; i < mCityList.size(); i++) {
            mCityList.get(i).isSelected = false;
        }
    }

    private void unSelectAllProvince() {
        for (int i = 0; i < mProvinceList.size(); i++) {
            mProvinceList.get(i).isSelected = false;
        }
    }

    private void unSelectAllMedical() {

        for (int i = 0; i < mMedicalUnitsList.size(); i++) {
            mMedicalUnitsList.get(i).isSelected = false;

        }

    }

    @Override
    public void setItemCheckableState(RadioButton ckb, int position, String fragmentCome) {
        switch (fragmentCome) {
            case "medical":
                ckb.setChecked(mMedicalUnitsList.get(position).isSelected);
                break;
            case "specialization":
                ckb.setChecked(mSpecializationList.get(position).isSelected);
                break;
            case "province":
                ckb.setChecked(mProvinceList.get(position).isSelected);
                break;
            case "city":
                ckb.setChecked(mCityList.get(position).isSelected);
                break;
        }
    }

    @Override
    public void onItemCheckableStateChanged(RadioButton ckb, int position, String comeForm) {
        // Routes a row toggle to the matching list by tag; the handlers below keep at most one
        // item selected per list.
        switch (comeForm) {

            case "medical":
                onMedicalItemCheckableStateChanged(ckb, position);
                break;
            case "specialization":
                onSpecializationItemCheckableStateChanged(ckb, position);
                break;
            case "province":
                onProvinceItemCheckableStateChanged(ckb, position);
                break;
            case "city":
                onCityItemCheckableStateChanged(ckb, position);
                break;
        }

    }

    /**
     * Clears every flag first and then copies the button's state to the tapped row, which gives
     * single choice; e.g. tapping row 2 while row 0 is set leaves only row 2 selected.
     */
    private void onMedicalItemCheckableStateChanged(RadioButton ckb, int position) {
        unSelectAllMedical();
        mMedicalUnitsList.get(position).isSelected = ckb.isChecked();
        // Handing the list back to the dialog lets it pick up the changed flags.
        mMedicalUnitDialogFragment.setItemsList(mMedicalUnitsList);

    }

    /**
     * Same single-choice rule as the medical handler, applied to provinces.
     */
    private void onProvinceItemCheckableStateChanged(RadioButton ckb, int position) {
        unSelectAllProvince();
        mProvinceList.get(position).isSelected = ckb.isChecked();
        mProvinceDialogFragment.setItemsList(mProvinceList);
    }

    /**
     * Same single-choice rule, applied to specializations.
     */
    private void onSpecializationItemCheckableStateChanged(RadioButton ckb, int position) {
        unSelectAllSpecialization();
        mSpecializationList.get(position).isSelected = ckb.isChecked();
        mSpecializationDialogFragment.setItemsList(mSpecializationList);
    }

    /**
     * Same single-choice rule, applied to cities.
     */
    private void onCityItemCheckableStateChanged(RadioButton ckb, int position) {
        unSelectAllCity();
        mCityList.get(position).isSelected = ckb.isChecked();
        mCityDialogFragment.setItemsList(mCityList);
    }

    @Override
    public void setItemName(ATCTextView textView, int position, String beFragment) {
        switch (beFragment) {
            case "medical":
                textView.setText(mMedicalUnitsList.get(position).getName());
                break;
            case "specialization":
                textView.setText(mSpecializationList.get(position).getName());
                break;
            case "province":
                textView.setText(mProvinceList.get(position).getName());
                break;
            case "city":
                textView.setText(mCityList.get(position).getName());
                break;
        }
    }

    @Override
    public void hideProgressDialog() {
        SUCCESS_COUNTER++;
        // Both network loads (medical units and provinces) have finished
        if (SUCCESS_COUNTER == 2) {
            getBaseActivity().hideProgressDialog();
            loadOfflineData();

        }
    }

    /**
     * Reads both top-level lists through the activity's database manager; if either read throws,
     * the stack trace is printed and the lists keep their earlier values, which may be null.
     */
    public void loadOfflineData() {
        try {
            mMedicalUnitsList = ((BaseActivity) getActivity()).getDatabaseManager().readMedicalUnit();
            mProvinceList = ((BaseActivity) getActivity()).getDatabaseManager().readProvince();

            // Unnamed entries are removed before any dialog sees the lists, so dialog positions
            // and list indexes match.
            filterArrayListMedicalUnit(mMedicalUnitsList);
            filterArrayListProvince(mProvinceList);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout once and keeps direct references to the rows, labels and name field that
     * the fragment reads and updates.
     */
    private class ViewHolder {
        View mView;
        LayoutInflater mInflater;
        ViewGroup mContainer;

        RelativeLayout btnMedicalUnit;
        RelativeLayout btnSpecialization;
        RelativeLayout btnProvince;
        RelativeLayout btnCity;
        RelativeLayout btnSearch;
        FloatingActionButton btnSearchContainer;

        EditText etName;
        RelativeLayout parentContainter;

        ATCTextView tvMedicalUnitChoosen;
        ATCTextView tvSpecializationChoosen;
        ATCTextView tvProvinceChoosen;
        ATCTextView tvCityChoosen;

        ViewHolder(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.mInflater = inflater;
            this.mContainer = container;
            setupView();
        }

        private void setupView() {
            // Inflated without attaching to the container, because onCreateView returns the view
            // and the fragment framework attaches it.
            mView = mInflater.inflate(R.layout.fragment_medical_network, mContainer, false);

            btnMedicalUnit = (RelativeLayout) mView.findViewById(R.id.btn_medical_unit);
            btnSpecialization = (RelativeLayout) mView.findViewById(R.id.btn_specialisation);
            btnProvince = (RelativeLayout) mView.findViewById(R.id.btn_province);
            btnCity = (RelativeLayout) mView.findViewById(R.id.btn_city);
            btnSearch = (RelativeLayout) mView.findViewById(R.id.btn_search);
            btnSearchContainer = (FloatingActionButton) mView.findViewById(R.id.btn_search_container);

            etName = (EditText) mView.findViewById(R.id.et_name);
            parentContainter = (RelativeLayout) mView.findViewById(R.id.containter);

            tvMedicalUnitChoosen = (ATCTextView) mView.findViewById(R.id.tv_medical_unit_choosen);
            tvSpecializationChoosen = (ATCTextView) mView.findViewById(R.id.tv_specialisation_choosen);
            tvProvinceChoosen = (ATCTextView) mView.findViewById(R.id.tv_province_choosen);
            tvCityChoosen = (ATCTextView) mView.findViewById(R.id.tv_city_choosen);

            // The four icons on the form are tinted black whatever colours setColor later applies
            // to the background and button.
            ATCImageView img1 = (ATCImageView) mView.findViewById(R.id.img_1);
            img1.setColorFilter(getResources().getColor(R.color.black));

            ATCImageView img2 = (ATCImageView) mView.findViewById(R.id.img_2);
            img2.setColorFilter(getResources().getColor(R.color.black));

            ATCImageView img3 = (ATCImageView) mView.findViewById(R.id.img_3);
            img3.setColorFilter(getResources().getColor(R.color.black));

            ATCImageView img4 = (ATCImageView) mView.findViewById(R.id.img_4);
            img4.setColorFilter(getResources().getColor(R.color.black));
        }

        public View getView() {
            return mView;
        }
    }

}
