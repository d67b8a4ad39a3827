/*
 * Filter dialog for medical units: reports the id of the first MedicalUnit whose isSelected flag
 * is set, or -1, and supplies no offline items, so its list must come from setItemsList.
 */
package com.mibevo.internal.fragments.dialog.medical_network;

import android.os.Bundle;

import com.mibevo.internal.model.MedicalUnit;

import java.util.ArrayList;

public class MedicalUnitDialogFragment extends BaseListClosableDialogFragment {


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

        // Scans in list order, so the first flagged unit wins; each element is cast because the
        // base is used as a raw type.
        for(int i=0;i<getmItemsList().size();i++){
            if(((MedicalUnit)getmItemsList().get(i)).isSelected){
                return ((MedicalUnit)getmItemsList().get(i)).getId();
            }
        }
        return -1;
    }

}
