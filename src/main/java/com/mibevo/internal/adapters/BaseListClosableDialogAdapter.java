/*
 * Backs a single-choice list of radio-button rows whose label and checked state come from an
 * ItemHandler, not from the adapter. Callers supply the rows with setItemsList, and they must
 * supply the handler with setItemsHandler before any row is drawn, because getView calls the
 * handler for every row. Each handler call carries come_from, a tag that lets one handler serve
 * several lists. A tap lets the handler react and then redraws the whole list.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.mibevo.internal.R;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.List;

public class BaseListClosableDialogAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> items;
    private ItemHandler mItemHandler;
    /**
     * Tag forwarded with every handler call; the only constructor replaces this default.
     */
    private String come_from = "medical";

    public BaseListClosableDialogAdapter(Context context, String come_from) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.come_from = come_from;
    }

    /**
     * Clears the old list before swapping, so a list a caller still holds is emptied; passing the
     * same list again keeps it.
     */
    public void setItemsList(List<T> list) {
        if (this.items != null && this.items != list && !this.items.isEmpty()) {
            this.items.clear();
        }
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the adapter can be attached before
        // setItemsList is called.
        if (this.items != null && !this.items.isEmpty()) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell;
        if (convertView == null) {
            cell = new Cell();
            convertView = inflater.inflate(R.layout.list_item_filter_medical_network, parent, false);
            cell.textView = (ATCTextView) convertView.findViewById(R.id.row_title);
            cell.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

            convertView.setTag(cell);
        } else {
            cell = (Cell) convertView.getTag();
        }

        // The listener is replaced on every bind so a click reports the position this row now
        // shows, not the one it was inflated for.
        cell.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemHandler.onItemCheckableStateChanged((RadioButton) v, position, come_from);
                // Redraws every row after the handler reacts, so each radio button is set again
                // from the handler's state.
                notifyDataSetChanged();
            }
        });

        // State and label are applied on every bind, fresh or recycled, so a reused row never
        // keeps another position's check mark or text.
        mItemHandler.setItemCheckableState(cell.radioButton, position, come_from);
        mItemHandler.setItemName(cell.textView, position, come_from);
        return convertView;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemsHandler(ItemHandler mItemHandler) {
        this.mItemHandler = mItemHandler;
    }

    private static class Cell {

        public ATCTextView textView;
        RadioButton radioButton;
    }

    /**
     * Supplies all row content; position indexes the adapter's list, and come_from is the tag
     * given to the constructor.
     */
    public interface ItemHandler {

        void onItemCheckableStateChanged(RadioButton radioButton, int position, String come_from);

        void setItemCheckableState(RadioButton radioButton, int position, String come_from);

        void setItemName(ATCTextView row_Title, int position, String come_from);
    }
}
