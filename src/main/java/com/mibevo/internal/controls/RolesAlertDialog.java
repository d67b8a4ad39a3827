/*
 * Shows a single-choice dialog listing a fixed all-roles entry first, followed by role names read
 * from the activity's database manager. The constructor builds the dialog and preselects the entry
 * that matches the given selection. A tap records the chosen text, passes it to the listener and
 * hides the dialog. Show and hide only toggle the dialog that was already built.
 */
package com.mibevo.internal.controls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.model.Role;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RolesAlertDialog {

	public interface ChoiceChangedListener {
		public void onChoiceChanged(String selectedRole);
	}

	String[] mItems;
	ChoiceChangedListener mChoiceChangedListener;
	private Dialog mDialog;
	String selectedItemText;

	public RolesAlertDialog(BaseActivity context, String currentSelection, ChoiceChangedListener listener) {
		initializeDialog(context, currentSelection);
		mChoiceChangedListener = listener;
	}

	private void initializeDialog(BaseActivity context, String currentSelection) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.who_can_see_this));

		// get roles
		mItems = getItems(context);
		// The match ignores case. With no match, including a null selection, index 0 (the
		// all-roles entry) is chosen. Example: items All, Admin, Staff with selection staff gives
		// 2.
		int selectedPosition = getSelectedItemIndex(mItems, currentSelection);
		if(selectedPosition < mItems.length) {
			selectedItemText = mItems[selectedPosition];
		}
		builder.setSingleChoiceItems(mItems, selectedPosition, choiceChanged);
		mDialog = builder.create();
	}

	private DialogInterface.OnClickListener choiceChanged = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which indexes the same array that was handed to the builder.
			selectedItemText = mItems[which];
			if(mChoiceChangedListener != null) {
				mChoiceChangedListener.onChoiceChanged(selectedItemText);
			}
			mDialog.hide();

		}
	};

	private int getSelectedItemIndex(String[] items, String currentSelection) {
		int pos = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i].equalsIgnoreCase(currentSelection)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	public String getSelectedItemText() {
		return selectedItemText;
	}

	private String[] getItems(BaseActivity context) {
		// read roles from db
		List<Role> roles = new ArrayList<Role>();
		try {
			// On a database error, roles stays empty, so the dialog lists only the all-roles
			// entry.
			roles = context.getDatabaseManager().readRoles();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Slot 0 holds the all-roles label, so role i goes to slot i + 1.
		String[] items = new String[roles.size() + 1];
		items[0] = context.getString(R.string.role_all);
		for (int i = 0; i < roles.size(); i++) {
			items[i + 1] = roles.get(i).name;
		}

		return items;
	}

	public void hide() {
		mDialog.hide();
	}

	public void show() {
		mDialog.show();
	}
}
