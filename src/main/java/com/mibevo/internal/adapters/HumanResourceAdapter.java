/*
 * Fills a menu grid from MenuModel items, each shown as a name over an icon chosen by its type
 * string, with separator views between cells. getView inflates and caches the cell views once,
 * giving the label a medium font and white text. On each bind it then sets the name, picks the
 * icon and hides separators by position. Separator rules differ depending on whether the hosting
 * BaseActivity reports a phone. The activity passed in must be a BaseActivity, because getView
 * casts it to call isPhone.
 */
package com.mibevo.internal.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.model.MenuModel;
import com.mibevo.internal.view.widgets.ATCImageView;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class HumanResourceAdapter extends BaseAdapter {

    private ArrayList<MenuModel> mSubMenuList;
    private Activity activity;


    public HumanResourceAdapter(Activity activity, ArrayList<MenuModel> subMenuList) {

        this.mSubMenuList = subMenuList;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return mSubMenuList.size();
    }

    @Override
    public MenuModel getItem(int position) {
        return mSubMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gride_item, null);
            holder.mUserTextView = (ATCTextView) convertView
                    .findViewById(R.id.tv_hr_name);
            holder.mUserImageView = (ATCImageView) convertView
                    .findViewById(R.id.iv_hr_item_image);
            holder.mContainLinearLayout = (LinearLayout) convertView
                    .findViewById(R.id.lin_item);

            holder.seperatorLeft = convertView.findViewById(R.id.sperator_left);
            holder.seperatorRight = convertView.findViewById(R.id.sperator_bottom);

            // Font and color are set only at inflation; recycled cells keep them, since no bind
            // step changes them.
            holder.mUserTextView.setFont("exo_medium.otf");
            holder.mUserTextView.setTextColor(activity.getResources()
                    .getColor(R.color.white));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        if (position == mSubMenuList.size() + 1) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        holder.mUserTextView.setText(mSubMenuList.get(position).name);

        // type is compared with equals, so a null type throws NullPointerException; a type
        // matching neither chain sets no background on the image view.
        if (mSubMenuList.get(position).type.equals("birthday")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_birthdays));
        } else if (mSubMenuList.get(position).type.equals("training")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_training));
        } else if (mSubMenuList.get(position).type.equals("career")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_careers));
        } else if (mSubMenuList.get(position).type.equals("welcome")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_welcome));
        } else if (mSubMenuList.get(position).type.equals("employee_book")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_employee));
        } else if (mSubMenuList.get(position).type.equals("greeting_card")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menucards));
        } else if (mSubMenuList.get(position).type.equals("library")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menulibrary));
        } else if (mSubMenuList.get(position).type.equals("magazine")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menumagazine));
        } else if (mSubMenuList.get(position).type.equals("currency")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menucurrency));
        } else if (mSubMenuList.get(position).type.equals("press")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menupress));
        }

        // A second chain runs after the first; none of its types appear in the first chain, so at
        // most one background is set per bind.
        if (mSubMenuList.get(position).type.equals("insider")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menuinsider));
        } else if (mSubMenuList.get(position).type.equals("news")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_menunnews));
        } else if (mSubMenuList.get(position).type.equals("personal_events")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_personal));
        } else if (mSubMenuList.get(position).type.equals("voices")) {
            holder.mUserImageView.setBackground(activity.getResources()
                    .getDrawable(R.drawable.ic_your_voice));
        }

        if(((BaseActivity)activity).isPhone()) {
            // On phones the odd positions 1, 3, 5 and so on lose their left separator; for
            // example, position 3 gives 3 % 2 = 1.
            if ( (position%2)==1) {
                holder.seperatorLeft.setVisibility(View.GONE);
            }

            if (position == mSubMenuList.size() - 1) {

            }
        }
        else{
            // Otherwise positions 2, 5, 8 and so on lose it; for example, position 5 gives (5 + 1)
            // % 3 = 0.
            if ( ((position+1)%3)==0) {
                holder.seperatorLeft.setVisibility(View.GONE);
            }

            if (position == mSubMenuList.size() - 1) {

                // On non-phone layouts the last item hides the view found by sperator_bottom,
                // which is held in seperatorRight.
                holder.seperatorRight.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches a cell's views between binds; stored as the convertView's tag.
     */
    public static class ViewHolder {

        public ATCImageView mUserImageView;
        public ATCTextView mUserTextView;
        public LinearLayout mContainLinearLayout;
        public View separatorx,seperatorLeft,seperatorRight;
    }
}
