/*
 * Filter dialog for cities: reports the id of the first City whose isSelected flag is set, or -1,
 * and supplies no offline items, so its list must come from setItemsList.
 */
package com.mibevo.internal.fragments.dialog.medical_network;

import android.os.Bundle;

import com.mibevo.internal.model.City;

import java.util.ArrayList;

public class CityDialogFragment extends BaseListClosableDialogFragment {


    @Override
    ArrayList loadOfflineItemsList() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getSelectedItemId() {

        // Scans in list order, so with several cities flagged the first one wins; casts are needed
        // because the base is used raw.
        for(int i=0;i<getmItemsList().size();i++){
            if(((City)getmItemsList().get(i)).isSelected){
                return ((City)getmItemsList().get(i)).getId();
            }
        }
        return -1;
    }

}
