/*
 * Shows a multi-select list of groups in an AlertDialog and passes the choice back through
 * OnGroupSelected. The list is filled by setGroupsList or, if it is still empty when the dialog is
 * built, from the host activity's database manager. OK reports the groups the adapter marks as
 * selected. The neutral button asks the callback to select or unselect all, then relabels itself
 * from the first group's state; this class only reads isSelected and never sets it.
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
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.adapters.GroupListAdapter;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Group;

import java.sql.SQLException;
import java.util.ArrayList;

public class GroupsDialogFragment extends DialogFragment {
    public static final String TAG = "RolesDialogFragment";
    /**
     * Receives the OK and select-all events; when it is null, neither button reports anything.
     */
    private OnGroupSelected mOnOkButtonClicked;
    private GroupListAdapter adapter;
    private ArrayList<Group> mAllGroupsList = new ArrayList<>();


    public interface OnGroupSelected {
        void onGroupSelected(View mSelectedTextView, ArrayList<Group> mSelectedGroups);

        void onAllGroupsSelected(ArrayList<Group> groups);

        void onGroupsUnselected();
    }


    public void setOnOkButtonClicked(OnGroupSelected onOkButtonClickedd) {
        this.mOnOkButtonClicked = onOkButtonClickedd;
    }

    /**
     * Appends rather than replaces, so calling it twice lists each group twice.
     */
    public void setGroupsList(ArrayList<Group> list) {
        mAllGroupsList.addAll(list);
    }

    public ArrayList<Group> getGroupsList() {
        return mAllGroupsList;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_groups, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.NotificationDialog);
        ListView groupsListView;

        // The database is read only when nothing was supplied; a SQLException is logged and leaves
        // the list empty.
        if (mAllGroupsList == null || mAllGroupsList.isEmpty()) {
            try {
                mAllGroupsList.addAll(readAllGroups());
            } catch (SQLException ex) {
                Logger.error(TAG, "" + ex.getMessage());
            }
        }
        groupsListView = (ListView) view.findViewById(R.id.roles_listview);
        // The callback receives null for its view argument.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mOnOkButtonClicked != null) {
                    mOnOkButtonClicked.onGroupSelected(null, getSelectedGroups());
                }
            }
        });
        // The listener is null here and is set in onShow instead: a handler passed to the builder
        // dismisses the dialog on click, while a View listener on the created button keeps it open
        // for repeated toggling.
        builder.setNeutralButton(selectOrUnselectAll(), null);
        adapter = new GroupListAdapter(getActivity(), mAllGroupsList);
        groupsListView.setAdapter(adapter);
        builder.setTitle(getString(R.string.group_picker_title));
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
                        if (mOnOkButtonClicked != null) {
                            // The first group stands for the whole list: if it is selected, all
                            // are unselected, otherwise all are selected. The label is read again
                            // after the callback, so it flips only if the callback changed the
                            // first group.
                            if (mAllGroupsList.get(0).isSelected) {
                                mOnOkButtonClicked.onGroupsUnselected();
                            } else {
                                mOnOkButtonClicked.onAllGroupsSelected(mAllGroupsList);
                            }
                            adapter.notifyDataSetChanged();
                            ((Button) view).setText(selectOrUnselectAll());
                        }
                    }
                });
            }
        });
        return dialog;
    }


    /**
     * The casts assume the host is a BaseActivity and that readGroups returns an ArrayList.
     */
    private ArrayList<Group> readAllGroups() throws SQLException {

        BaseActivity activity = (BaseActivity) getActivity();
        return (ArrayList<Group>) activity.getDatabaseManager().readGroups();
    }

    private ArrayList<Group> getSelectedGroups() {
        ArrayList<Group> selectedGroups = new ArrayList<>();
        for (Group group : adapter.getGroups()) {
            if (group.isSelected) {
                selectedGroups.add(group);
            }
        }
        return selectedGroups;
    }


    /**
     * Reads index 0, so the list must hold at least one group whenever the dialog is built or the
     * button is clicked.
     */
    private String selectOrUnselectAll() {
        return mAllGroupsList.get(0).isSelected ? getString(R.string.choose_country_unselect_all) : getString(R.string.choose_country_select_all);
    }
}
