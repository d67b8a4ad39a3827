/*
 * Shows one row for each day of a schedule. A day with a calendar set shows its date and time, and
 * any other day shows an off label in the same place. Each holder finds its views and applies the
 * shared text colour from ColorUtils once when it is created. onBindViewHolder then only fills in
 * text and switches which of the two parts is visible.
 */
package com.mibevo.internal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.model.ScheduleDayDataModel;
import com.mibevo.internal.utilities.ColorUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.util.ArrayList;

public class ScheduleRecyclerViewAdapter extends RecyclerView.Adapter<ScheduleRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is stored as passed in; a null list counts as no items.
     */
    private ArrayList<ScheduleDayDataModel> mDataset;

    public ScheduleRecyclerViewAdapter(ArrayList<ScheduleDayDataModel> pDataSet) {
        this.mDataset = pDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_day_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The day name is shown whether or not a schedule is set.
        holder.dayTextView.setText(mDataset.get(position).getDayName());
        // Check whether user has set the schedule in this day.
        if (mDataset.get(position).getCalendar() != null) {

            // Set the schedule date here.
            holder.dateTextView.setText(mDataset.get(position).getScheduleDate());
            holder.timeTextView.setText(mDataset.get(position).getScheduleTime());
            // Both views' visibility is set in each branch because holders are reused, and a row
            // that showed a date before must hide it when bound to a day that is off. INVISIBLE
            // keeps each hidden view's space, so the rows keep the same layout.
            holder.offTextView.setVisibility(View.INVISIBLE);
            holder.dateLinearLayout.setVisibility(View.VISIBLE);

        } else {

            // In this case, user has not set the schedule for this day, so keeping the days
            // schedule OFF.
            holder.offTextView.setVisibility(View.VISIBLE);
            // Date and time texts keep their old values here but stay hidden with their container.
            holder.dateLinearLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be built before data arrives.
        return mDataset != null ? mDataset.size() : 0;
    }


    /**
     * Static, so a holder keeps no reference to the adapter; it only holds the row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ATCTextView dayTextView;
        ATCTextView offTextView;
        ATCTextView timeTextView;
        ATCTextView dateTextView;
        LinearLayout dateLinearLayout;
        FrameLayout separatorFrameLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            dayTextView = (ATCTextView) itemView.findViewById(R.id.txt_schedule_day);
            offTextView = (ATCTextView) itemView.findViewById(R.id.txt_off);
            timeTextView = (ATCTextView) itemView.findViewById(R.id.txt_schedule_time);
            dateTextView = (ATCTextView) itemView.findViewById(R.id.txt_schedule_date);
            dateLinearLayout = (LinearLayout) itemView.findViewById(R.id.lnr_schedule_date);
            separatorFrameLayout = (FrameLayout) itemView.findViewById(R.id.frm_schedule_item_separator);
            // The colours are applied once when the holder is made, not on each bind, since every
            // row uses the same colour.
            setCholors();
        }

        private void setCholors() {

            // Each call reads the current colour from the ColorUtils instance. A holder keeps the
            // colour it read when it was created.
            timeTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
            dayTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
            offTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
            dateTextView.setTextColor(ColorUtils.getInstance().getTextBackgroundColor());
            separatorFrameLayout.setBackgroundColor(ColorUtils.getInstance().getTextBackgroundColor());

        }
    }

}
