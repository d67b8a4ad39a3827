/*
 * Filter dialog for specializations: reports the id of the first Specialization whose isSelected
 * flag is set, or -1, and supplies no offline items, so its list must come from setItemsList.
 */
package com.mibevo.internal.fragments.dialog.medical_network;

import android.os.Bundle;

import com.mibevo.internal.model.Specialization;

import java.util.ArrayList;

public class SpecializationDialogFragment extends BaseListClosableDialogFragment {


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

        // Scans in list order, so the first flagged specialization wins; each element is cast
        // because the base is used as a raw type.
        for(int i=0;i<getmItemsList().size();i++){
            if(((Specialization)getmItemsList().get(i)).isSelected){
                return ((Specialization)getmItemsList().get(i)).getId();
            }
        }
        return -1;
    }

}
