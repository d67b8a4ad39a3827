/*
 * Shows roles as rows of a name and a checkbox, and keeps each Role's isSelected flag in step with
 * its checkbox. getView reuses row views through the Cell holder. On every bind it sets the
 * checkbox from the role and tags the checkbox with that role, so the click listener made with the
 * row always updates the role the row shows at that moment. getRoles returns the same list, so the
 * caller reads the selections from it.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.mibevo.internal.R;
import com.mibevo.internal.model.Role;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.List;

/**
 * <p/>
 * The {@link android.widget.ListAdapter} for displaying list of
 * roles.
 */
public class RoleListAdapter extends BaseAdapter {

    /**
     * Role items.
     */
    private List<Role> items;

    /**
     * Context object.
     */
    private Context context;

    /**
     * Layout inflater object.
     */
    private LayoutInflater inflater;

    /**
     * Constructor.
     *
     * @param context context object.
     * @param roles roles object.
     */
    public RoleListAdapter(Context context, List<Role> roles) {
        this.context = context;
        this.items = roles;
        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Role getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cell cell;

        if (convertView == null) {
            cell = new Cell();
            convertView = inflater.inflate(R.layout.list_item_role, parent, false);
            cell.textView = (ATCTextView) convertView.findViewById(R.id.row_title);
            cell.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_is_selected);
            convertView.setTag(cell);

            // Attached only when a row view is first made; it reads the role from the checkbox
            // tag, which each bind resets, so reused rows update the right role.
            cell.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    Role item = (Role) checkBox.getTag();
                    item.isSelected = checkBox.isChecked();
                }
            });
        } else {
            cell = (Cell) convertView.getTag();
        }

        cell.textView.setText(items.get(position).name);
        // setChecked does not fire the click listener, so binding shows the flag without writing
        // it back; the tag is set after it so a later click updates this role.
        cell.checkBox.setChecked(items.get(position).isSelected);
        cell.checkBox.setTag(items.get(position));

        return convertView;
    }

    /**
     * A wrapper class for easily caching the cells.
     */
    static class Cell {

        /**
         * Cell text view.
         */
        public ATCTextView textView;

        /**
         * The checkbox object.
         */
        public CheckBox checkBox;
    }

    /**
     * Retrieves the roles object.
     *
     * @return roles.
     */
    public List<Role> getRoles() {
        // The same list the adapter shows, so flags changed by clicks or selectAll can be read
        // here.
        return items;
    }

    /**
     * Marks all the roles as selected.
     */
    public void selectAll() {
        // Only the flags change. Visible checkboxes show the new state the next time getView binds
        // them.
        for (Role role : items) {
            role.isSelected = true;
        }
    }

}
