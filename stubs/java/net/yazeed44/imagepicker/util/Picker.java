/*
 * Stand-in for MultipleImagePick (net.yazeed44.imagepicker.util.Picker): starts the stand-in PickerActivity,
 * which hands the chosen images to the PickListener.
 */
package net.yazeed44.imagepicker.util;

import android.content.Context;
import android.content.Intent;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.ui.PickerActivity;

import java.util.ArrayList;

/**
 * A configured image pick.
 */
public class Picker {

    /**
     * Receives the outcome of a pick.
     */
    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    /**
     * Builds a Picker.
     */
    public static class Builder {
        private final Context mContext;
        private final PickListener mPickListener;

        public Builder(Context context, PickListener listener) {
            mContext = context;
            mPickListener = listener;
        }

        public Picker build() {
            return new Picker(mContext, mPickListener);
        }
    }

    public final Context context;
    public final PickListener pickListener;

    private Picker(Context context, PickListener pickListener) {
        this.context = context;
        this.pickListener = pickListener;
    }

    public void startActivity() {
        PickerActivity.sPicker = this;
        context.startActivity(new Intent(context, PickerActivity.class));
    }
}
