/*
 * Fills one parent row of an expandable medical list with a title, specialization and type, and
 * styles the row by whether it is expanded. Views are looked up once in the constructor. Bind then
 * sets each of them on every call, so a reused row keeps nothing from its previous item.
 */
package com.mibevo.internal.utilities;

import android.view.View;
import android.widget.LinearLayout;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.mibevo.internal.R;
import com.mibevo.internal.model.MedicalParentListItems;
import com.mibevo.internal.view.widgets.ATCTextView;

public class MedicalParentViewHolder extends ParentViewHolder {

    ATCTextView tvTitle;
    ATCTextView tvSpecialize;
    ATCTextView tvType;
    View border;
    LinearLayout container;


    public MedicalParentViewHolder(View itemView) {
        super(itemView);
        tvTitle = (ATCTextView) itemView.findViewById(R.id.tv_title);
        tvSpecialize = (ATCTextView) itemView.findViewById(R.id.tv_specialize);
        tvType = (ATCTextView) itemView.findViewById(R.id.tv_type);
        // The border and the container change only with the expanded state, never with the item's
        // text.
        border = itemView.findViewById(R.id.view_gray_border);
        container = (LinearLayout) itemView.findViewById(R.id.layout_parent);
    }

    /**
     * An expanded item shows the gray border and the expanded rounded background. A collapsed one
     * hides the border and uses the plain rounded background, so a reused row never mixes the two
     * styles.
     */
    public void bind(MedicalParentListItems medicalParentListItems) {
        if(medicalParentListItems.isExpanded()) {
            border.setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.drawable.white_rounded_background_parent_expanded);
        }else{
            border.setVisibility(View.GONE);
            container.setBackgroundResource(R.drawable.white_rounded_background);

        }
        String name = medicalParentListItems.getName();
        // Each text view is turned visible only for a non-empty value. An empty one hides it
        // and clears its text.
        if (name != null && !name.equals("")) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(name);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        }
        String specialize = medicalParentListItems.getSpecialize();
        if (specialize != null && !specialize.equals("")) {
            tvSpecialize.setVisibility(View.VISIBLE);
            tvSpecialize.setText(specialize);
        } else {
            tvSpecialize.setVisibility(View.GONE);
            tvSpecialize.setText("");
        }
        String type = medicalParentListItems.getType();
        if (type != null && !type.equals("")) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(type);
        } else {
            tvType.setVisibility(View.GONE);
            tvType.setText("");
        }
    }
}
