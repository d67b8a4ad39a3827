/*
 * Lists Group items as a name beside a checkbox and writes each checkbox click back into that
 * Group's isSelected field. One click listener is made per inflated row. It finds its Group
 * through the checkbox tag, which getView resets on every bind, so a recycled row updates the
 * group it currently shows. getGroups returns the same list so callers can read the selections,
 * and selectAll marks every group.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mibevo.internal.R;
import com.mibevo.internal.model.Group;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    static class Cell {
        public ATCTextView textView;
        public CheckBox checkBox;
    }

    private Context context;
    private List<Group> items;
    private LayoutInflater inflater;

    public GroupListAdapter(Context context, List<Group> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Group getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Cell cell;

        if (convertView == null) {
            cell = new Cell();
            convertView = inflater.inflate(R.layout.list_item_role, parent, false);
            cell.textView = (ATCTextView) convertView.findViewById(R.id.row_title);
            cell.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_is_selected);

            convertView.setTag(cell);
            // Created once per inflated row, not per bind; it captures no position and depends
            // only on the tag set during binding.
            cell.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;

                    Group group = (Group) checkBox.getTag();
                    group.isSelected = checkBox.isChecked();
                }
            });
        } else {
            cell = (Cell) convertView.getTag();
        }

        cell.textView.setText(items.get(position).name);
        // setChecked does not fire the OnClickListener, so binding a row never changes the group's
        // stored selection.
        cell.checkBox.setChecked(items.get(position).isSelected);
        // Must be refreshed on every bind so the row's shared listener writes to the group now
        // shown, not the one shown before recycling.
        cell.checkBox.setTag(items.get(position));


        return convertView;
    }

    public List<Group> getGroups() {
        return items;
    }

    public void selectAll() {
        // Only the model changes; visible checkboxes keep their old state until the adapter
        // rebinds its rows.
        for (Group group : items) {
            group.isSelected = true;
        }
    }
}
