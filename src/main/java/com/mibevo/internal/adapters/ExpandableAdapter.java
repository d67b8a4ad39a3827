/*
 * Backs an expandable list in which each group is one expandableItem. The group row shows the
 * item's header with an up or down arrow, and its single child row shows the item's body rendered
 * as HTML. Group and child ids are plain positions, and both row kinds reuse a recycled view when
 * the list supplies one, inflating their layout otherwise.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.mibevo.internal.R;
import com.mibevo.internal.model.expandableItem;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    ArrayList<expandableItem> expandArrayList;
    private Context mContext;

    public ExpandableAdapter(Context context, ArrayList<expandableItem> pageTextContentList) {
        this.mContext = context;
        this.expandArrayList = pageTextContentList;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because every group has exactly one child, the group's body
        // string.
        return expandArrayList.get(groupPosition).getBody();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String details = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_row, null);
        }

        ATCTextView item = (ATCTextView) convertView.findViewById(R.id.tv_child);

        item.setEnrichedTextStyle();
        // Text is set only for a non-null body; details was read from that same body, so the
        // equals check passes whenever the body exists.
        if (expandArrayList.get(groupPosition).getBody() != null && expandArrayList.get(groupPosition).getBody().equals(details))
            item.setTextFromHtml(details);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
          return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, matching getChild, which returns the group's body whatever the child
        // index.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandArrayList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return expandArrayList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        expandableItem group = (expandableItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mContext
                    .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_heading, null);
        }
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.iv_arrow);
        // The arrow points up when the group is open and down when it is closed, and it is chosen
        // on every bind because rows are reused.
        if (isExpanded) {
            imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_arrow_up));
        } else {
            imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.group_arrow_down));
        }
        ATCTextView item = (ATCTextView) convertView.findViewById(R.id.tv_group);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX to keep it from being scaled a second time.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.about_section_body_text_size));
        item.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        item.setText(group.getHeader());
        return convertView;
    }
}
