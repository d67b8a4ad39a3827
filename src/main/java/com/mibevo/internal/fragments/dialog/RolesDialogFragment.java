/*
 * Shows the roles in a dialog list where several can be marked, and fills the list from the host
 * activity's database manager when no roles were passed in. The OK button reports the marked roles
 * through OnRoleSelected. The neutral button asks the same listener to select or clear all roles
 * without closing the dialog. The fragment never changes the roles' flags itself: after the
 * callback it only refreshes the list and relabels the button from the first role's flag.
 */
package com.mibevo.internal.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.adapters.RoleListAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Role;

import java.sql.SQLException;
import java.util.ArrayList;

public class RolesDialogFragment extends DialogFragment {

    public static final  String TAG = "RolesDialogFragment";
    /**
     * Owned list that the adapter also wraps, so flag changes made on these objects show after
     * notifyDataSetChanged; getRolesList hands out this same instance.
     */
    private ArrayList<Role> mAllRolesList = new ArrayList<>();

    /**
     * When null, the OK button only closes the dialog and the neutral button does nothing.
     */
    private OnRoleSelected mOnOkButtonClicked;

    private RoleListAdapter adapter;


    public interface OnRoleSelected {
        /**
         * Receives the live list held by this fragment, not a copy.
         */
        void onAllRolesSelected(ArrayList<Role> roles);

        void onRolesUnselected();

        /**
         * The OK button always passes null for view and a new list of the roles whose flag is set.
         */
        void onRoleSelected(View view, ArrayList<Role> roles);

    }

    public void setOnOkButtonClicked(OnRoleSelected onOkButtonClicked) {
        this.mOnOkButtonClicked = onOkButtonClicked;
    }

    public void setRolesList(ArrayList<Role> roles) {
        // Appends rather than replaces, so two calls duplicate roles. It must run before
        // onCreateDialog to stop the database read and to reach the adapter.
        this.mAllRolesList.addAll(roles);
    }


    public ArrayList<Role> getRolesList() {
        return this.mAllRolesList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_fragment_groups, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NotificationDialog);

        // The database is read only when nothing was supplied; on SQLException the error is logged
        // and the dialog opens with an empty list.
        if (this.mAllRolesList == null || this.mAllRolesList.isEmpty()) {
            try {
                this.mAllRolesList.addAll(readAllRoles());
            } catch (SQLException e) {
                Logger.error(TAG, "");

            }
        }

        builder.setTitle(getString(R.string.role_picker_title));

        ListView rolesListView = (ListView) dialogView.findViewById(R.id.roles_listview);


        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mOnOkButtonClicked != null)
                    mOnOkButtonClicked.onRoleSelected(null, getSelectedRoles());


                dismiss();

            }
        });

        // The neutral button label depends on the first role; an empty role list shows the
        // select-all label.
        builder.setNeutralButton(selectOrUnselectAll(), null);

        // The adapter gets the same list object, so the neutral toggle and getSelectedRoles see
        // one set of flags.
        adapter = new RoleListAdapter(getActivity(), mAllRolesList);
        rolesListView.setAdapter(adapter);

        builder.setView(dialogView);

         AlertDialog dialog = builder.create();

        // The select/unselect-all button toggles the selection without closing the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is shown. Replacing its click
                // listener here keeps the dialog open, unlike the listener passed to the builder.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnOkButtonClicked != null) {
                            // Only the first role decides the action: with roles A selected and B
                            // not, a click calls onRolesUnselected rather than selecting B.
                            if (!mAllRolesList.isEmpty() && mAllRolesList.get(0).isSelected) {
                                mOnOkButtonClicked.onRolesUnselected();
                            } else {
                                mOnOkButtonClicked.onAllRolesSelected(mAllRolesList);
                            }
                            // Redraws rows and the label after the listener has changed flags; the
                            // label again reads the first role.
                            adapter.notifyDataSetChanged();
                            ((Button) (view)).setText(selectOrUnselectAll());
                        }
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Assumes the host is a BaseActivity and readRoles returns an ArrayList; otherwise the casts
     * throw ClassCastException.
     */
    private ArrayList<Role> readAllRoles() throws SQLException {
        return (ArrayList<Role>) ((BaseActivity) (getActivity())).getDatabaseManager().readRoles();
    }

    /**
     * Walks the adapter's roles in order, so the result keeps list order and is empty when none is
     * marked.
     */
    private ArrayList<Role> getSelectedRoles() {
        ArrayList<Role> selectedRoles = new ArrayList<>();
        for (Role role : adapter.getRoles()) {
            if (role.isSelected) {
                selectedRoles.add(role);
            }
        }
        return selectedRoles;
    }

    /**
     * Unselect-all label when the first role is selected, select-all label otherwise, including an
     * empty list.
     */
    private String selectOrUnselectAll() {
        return (!this.mAllRolesList.isEmpty() && this.mAllRolesList.get(0).isSelected ? getString(R.string.choose_country_unselect_all) : getString(R.string.choose_country_select_all));
    }
}
