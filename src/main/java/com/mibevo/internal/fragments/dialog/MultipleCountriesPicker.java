/*
 * Lets the user pick several countries in an AlertDialog and reports them through
 * OnCountrySelected. The list comes from setmAllCountriesList or, if it is empty when the dialog
 * is built, from MultipleCountriesFragmentUtils. It reuses the groups dialog layout and its list
 * view id. OK reports the countries the adapter marks as selected and then dismisses. The neutral
 * button asks the callback to select or unselect all and relabels itself from the first country's
 * state.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.MultipleCountriesAdapter;
import com.mibevo.internal.utilities.MultipleCountriesFragmentUtils;
import com.sithagi.countrycodepicker.Country;

import java.util.ArrayList;

public class MultipleCountriesPicker extends DialogFragment {
    /**
     * When this is null, OK only dismisses and the neutral button does nothing.
     */
    private OnCountrySelected mOnCountrySelected;
    private MultipleCountriesAdapter mAdapter;
    private ArrayList<Country> mAllCountriesList = new ArrayList<>();


    public interface OnCountrySelected {
        void onCountrySelected(View mSelectedTextView, ArrayList<Country> mSelectedCountries);
        void onAllCountriesSelected(ArrayList<Country> mCountriesList);
        void onCountriesUnselected();
    }


    public void setOnOkButtonClicked(OnCountrySelected onOkButtonClickedd) {
        this.mOnCountrySelected = onOkButtonClickedd;
    }

    public ArrayList<Country> getCountriesList(){
        return mAllCountriesList;
    }

    /**
     * Appends to the current list, so repeated calls add duplicates.
     */
    public void setmAllCountriesList(ArrayList<Country> allCountries){
        mAllCountriesList.addAll(allCountries);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_groups, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NotificationDialog);
        builder.setTitle(getString(R.string.country_picker_title));
        ListView countriesListView;
        // Countries are loaded from the utility class only when none were supplied beforehand.
        if (mAllCountriesList == null || mAllCountriesList.isEmpty()) {
            mAllCountriesList.addAll(new MultipleCountriesFragmentUtils().getAllCountries(getActivity()));
        }
        countriesListView = (ListView) view.findViewById(R.id.roles_listview);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mOnCountrySelected != null) {
                    mOnCountrySelected.onCountrySelected(null, getSelectedCountriesCodes());
                }
                // The dismiss comes after the callback, and OK closes the dialog even when no
                // listener is set.
                dismiss();
            }
        });
        // No handler is given here; one is attached to the created button in onShow, so clicking
        // toggles without closing the dialog, whereas builder-supplied handlers dismiss it.
        builder.setNeutralButton(selectOrUnselectAll(), null);
        mAdapter = new MultipleCountriesAdapter(getActivity(), mAllCountriesList);
        countriesListView.setAdapter(mAdapter);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // button toggling between select all and unselect all
                Button selectAllButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                selectAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnCountrySelected != null) {
                            // The first country's selection decides whether all are unselected or selected.
                            if (mAllCountriesList.get(0).isSelected()) {
                                mOnCountrySelected.onCountriesUnselected();
                            } else {
                                mOnCountrySelected.onAllCountriesSelected(mAllCountriesList);
                            }
                            // The label is computed again after the callback, so it flips only if
                            // the callback changed the first country's isSelected.
                            mAdapter.notifyDataSetChanged();
                            ((Button) view).setText(selectOrUnselectAll());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Reads index 0, so the country list must be non-empty when the dialog is built and on each
     * toggle.
     */
    private String selectOrUnselectAll() {
        return mAllCountriesList.get(0).isSelected() ? getString(R.string.choose_country_unselect_all) : getString(R.string.choose_country_select_all);
    }

    /**
     * Returns the selected Country objects in adapter order, or an empty list when none are
     * selected.
     */
    public ArrayList<Country> getSelectedCountriesCodes() {
        ArrayList<Country> selectedCountries = new ArrayList<>();
        for (Country country : mAdapter.getCountries()) {
            if (country.isSelected()) {
                selectedCountries.add(country);
            }
        }
        return selectedCountries;
    }
}
