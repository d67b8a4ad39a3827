/*
 * Generic single-choice filter dialog: subclasses supply the selected item's id and an offline
 * item list, and the base wraps the items in an AlertDialog backed by
 * BaseListClosableDialogAdapter. OK sends the come-from tag and getSelectedItemId() to the
 * listener. The Clear button sends the tag and the dialog to clearSelected and leaves it open. The
 * tag, title, handler and listener are read when the dialog is built, so they must be set first.
 * Items may arrive before or after, since setAdapterItemList forwards them once the adapter
 * exists.
 */
package com.mibevo.internal.fragments.dialog.medical_network;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mibevo.internal.R;
import com.mibevo.internal.adapters.BaseListClosableDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListClosableDialogFragment<T> extends DialogFragment {

    public static final String COME_FROM_MEDIACAL = "medical";
    public static final String COME_FROM_CITY = "city";
    public static final String COME_FROM_PROVINCE = "province";
    public static final String COME_FROM_SPECIALIZATION = "specialization";
    /**
     * Package-private so subclasses and callers in this package can reach the listener and adapter
     * directly.
     */
    OnItemSelectedListener mOnItemSelectedListener;
    BaseListClosableDialogAdapter mAdapter;
    private List<T> mItemsList;
    private BaseListClosableDialogAdapter.ItemHandler mItemHanlder;
    /**
     * Passed to the adapter and echoed in both listener callbacks so one listener can tell the
     * dialogs apart; defaults to the medical tag.
     */
    private String Come_form=COME_FROM_MEDIACAL;
    private String mDialogTitle="Filter";

    public BaseListClosableDialogFragment() {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setItemsList(List<T> itemsList) {

        // A list is stored only while none is held; later calls are ignored, though onCreateDialog
        // may still replace an empty one.
        if (this.mItemsList == null) {
            if (this.mItemsList != null && !this.mItemsList.isEmpty())
                mItemsList.clear();

            this.mItemsList = itemsList;
            // Before onCreateDialog the adapter is null and this does nothing; the list is pushed
            // in when the adapter is made.
            setAdapterItemList(this.mItemsList);
        }

    }
    public void setComeForm(String comeForm){
        Come_form=comeForm;
    }
    public void setItemsHandler(BaseListClosableDialogAdapter.ItemHandler itemHandler){
        this.mItemHanlder=itemHandler;
    }
    public void setDialogTitle(String title){
        mDialogTitle=title;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.base_dialog_fragment, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NotificationDialog);

        // Falls back to the subclass list when none or an empty one was given.
        if (this.mItemsList == null || this.mItemsList.isEmpty()) {
            this.mItemsList = loadOfflineItemsList();
        }


        ListView itemsListView = (ListView) dialogView.findViewById(R.id.base_list_view);


        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The builder's positive button closes the dialog by default, so no dismiss call
                // is needed here.
                if (mOnItemSelectedListener != null)
                    mOnItemSelectedListener.onItemSelected(Come_form, getSelectedItemId());


            }

        });
        // A null listener here; the handler that keeps the dialog open is attached in onShow.
        builder.setNeutralButton("Clear", null);

        mAdapter = new BaseListClosableDialogAdapter<T>(getActivity(),Come_form);
        // Must follow adapter creation so a list stored earlier reaches the adapter.
        setAdapterItemList(mItemsList);
        mAdapter.setItemsHandler(mItemHanlder);
        itemsListView.setAdapter(mAdapter);
        builder.setTitle(mDialogTitle);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        // The clear button is handled by the listener without closing the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Set after show, when getButton first returns the button, replacing the builder's
                // auto-closing click.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemSelectedListener != null) {

                            mOnItemSelectedListener.clearSelected(Come_form,dialog);
                        }
                    }
                });
            }
        });

        return dialog;
    }
    /**
     * The shown subclasses return the id of the first selected item, or -1 when none is selected.
     */
    protected abstract int getSelectedItemId();
   /**
    * Package-private, so only classes in this package can implement it.
    */
   abstract ArrayList<T> loadOfflineItemsList();
   public List<T> getmItemsList(){
       return mItemsList;
   }
   public BaseListClosableDialogAdapter getAdapter(){
       return mAdapter;
   }
   public void notifyAdapter(){
       if(mAdapter!=null){
           mAdapter.notifyDataSetChanged();
       }
   }

    /**
     * Forwards a list to the adapter and redraws it, but only once onCreateDialog has made the
     * adapter; it does not change mItemsList.
     */
    public void setAdapterItemList(List<T> mItemsList) {
        if (mAdapter != null) {
            mAdapter.setItemsList(mItemsList);
            mAdapter.notifyDataSetChanged();
        }
    }
    public interface OnItemSelectedListener {
        void onItemSelected(String comeFrom,int selectedItemId);

        void clearSelected(String comeFrom,AlertDialog dialog);

    }

}
