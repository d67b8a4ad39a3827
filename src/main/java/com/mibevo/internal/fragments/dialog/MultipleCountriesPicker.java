package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.i;
import android.support.v7.a.d_2;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.MultipleCountriesAdapter;
import com.mibevo.internal.utilities.MultipleCountriesFragmentUtils;
import com.f.a.a_2;

import java.util.ArrayList;

/**
 * Multi-select country picker; it has the same structure as the group picker and uses its layout.
 */
public class MultipleCountriesPicker extends i {
    private OnCountrySelected mOnCountrySelected;
    private MultipleCountriesAdapter mAdapter;
    private ArrayList<a_2> mAllCountriesList = new ArrayList<>();


    public interface OnCountrySelected {
        void onCountrySelected(View mSelectedTextView, ArrayList<a_2> mSelectedCountries);
        void onAllCountriesSelected(ArrayList<a_2> mCountriesList);
        void onCountriesUnselected();
    }


    public void setOnOkButtonClicked(OnCountrySelected onOkButtonClickedd) {
        this.mOnCountrySelected = onOkButtonClickedd;
    }

    public ArrayList<a_2> getCountriesList(){
        return mAllCountriesList;
    }

    /**
     * Appends to the list, so calling this more than once adds duplicate countries.
     */
    public void setmAllCountriesList(ArrayList<a_2> allCountries){
        mAllCountriesList.addAll(allCountries);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_groups, null);
        d_2.a_2 builder = new d_2.a_2(getActivity(), R.style.NotificationDialog);
        builder.a(getString(R.string.country_picker_title));
        ListView rolesListView;
        // When no countries were supplied, the full list is loaded instead.
        if (mAllCountriesList == null || mAllCountriesList.isEmpty()) {
            mAllCountriesList.addAll(new MultipleCountriesFragmentUtils().getAllCountries(getActivity()));
        }
        rolesListView = (ListView) view.findViewById(R.id.roles_listview);
        builder.a(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mOnCountrySelected != null) {
                    mOnCountrySelected.onCountrySelected(null, getSelectedCountriesCodes());
                }
                // Unlike the group picker, this dismisses explicitly after reporting the
                // selection.
                dismiss();
            }
        });
        builder.b(selectOrUnselectAll());
        mAdapter = new MultipleCountriesAdapter(getActivity(), mAllCountriesList);
        rolesListView.setAdapter(mAdapter);
        builder.a(view);
        final d_2 dialog = builder.a();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // button toggling between select all and unselect all
                Button selectAllButton = dialog.a.q;
                selectAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnCountrySelected != null) {
                            // d: whether the country is selected
                            if (mAllCountriesList.get(0).d) {
                                mOnCountrySelected.onCountriesUnselected();
                            } else {
                                mOnCountrySelected.onAllCountriesSelected(mAllCountriesList);
                            }
                            mAdapter.notifyDataSetChanged();
                            ((Button) view).setText(selectOrUnselectAll());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    private String selectOrUnselectAll() {
        return mAllCountriesList.get(0).d ? getString(R.string.choose_country_unselect_all) : getString(R.string.choose_country_select_all);
    }

    /**
     * Despite the name, returns the selected country objects taken from the adapter's list.
     */
    public ArrayList<a_2> getSelectedCountriesCodes() {
        ArrayList<a_2> selectedCountries = new ArrayList<>();
        for (a_2 country : mAdapter.getCountries()) {
            if (country.d) {
                selectedCountries.add(country);
            }
        }
        return selectedCountries;
    }
}
