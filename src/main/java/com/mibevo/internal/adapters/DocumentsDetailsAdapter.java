package com.mibevo.internal.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.internal.R;
import com.mibevo.internal.fragments.BaseListFragment;
import com.mibevo.internal.model.Page;

import java.util.List;

/**
 * Files of one library folder. Rows look like the folder rows of DocumentsAdapter, but tapping a
 * file opens its URL (the page's image field) in a viewer app instead of a folder screen.
 */
public class DocumentsDetailsAdapter extends DocumentsAdapter {

    public DocumentsDetailsAdapter(BaseListFragment fragment, List<Page> docs) {
        super(fragment, docs);
    }

    /**
     * Builds the folder-style row, then swaps in a click that opens the file.
     */
    @Override
    public View getDataRow(final int position, View view, ViewGroup parent) {
        View rowView = super.getDataRow(position, view, parent);
        // Replaces the folder click listener set by the parent class.
        rowView.findViewById(R.id.rl_document_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at tap time, using the position the row was bound with.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getItem(position).image));
                fragment.startActivity(intent);
            }
        });
        return rowView;
    }
}
