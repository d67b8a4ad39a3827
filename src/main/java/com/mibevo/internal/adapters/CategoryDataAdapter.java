/*
 * Lists data entries, each showing when it was last updated and offering PDF and XLS format
 * buttons where the entry has those values. getDataRow reuses a row's CategoryDataViewHolder from
 * its tag or creates one, then populateRow shows the converted timestamp and hides each format
 * button whose value is empty or the text "null". The holder is itself the click listener for both
 * buttons. On a click it looks up the entry by the position saved in the last populateRow and
 * passes the tapped format's value to OnFormatClicked. A single SimpleDateFormat belongs to the
 * adapter, and its pattern is switched for each conversion.
 */
package com.mibevo.internal.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevo.internal.R;
import com.mibevo.internal.model.MyDataCategoryDataData;
import com.mibevo.internal.utilities.TimeUtils;
import com.mibevo.internal.view.widgets.ATCTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryDataAdapter extends GenericAdapter<MyDataCategoryDataData> {
    /**
     * Pattern of the incoming timestamps and of the time-zone conversion step; the display pattern
     * below puts the day first and uses a 12-hour clock with an AM/PM marker.
     */
    static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    static final String TO_FORMAT_DATE_PATTERN = "dd-MM-yyyy hh:mm a";

    String atText;

    OnFormatClicked mListener;
    /**
     * Shared by every changeDateFormat call, which rewrites its pattern each time, so calls must
     * not run at once on different threads.
     */
    SimpleDateFormat simpleDateFormat;

    public CategoryDataAdapter(Activity activity, List<MyDataCategoryDataData> data, OnFormatClicked listener) {
        super(activity, data);
        atText = activity.getString(R.string.at);
        mListener = listener;
        simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
    }

    @Override
    public View getDataRow(int position, View convertView, ViewGroup parent) {
        CategoryDataViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_data_item, parent, false);
            holder = new CategoryDataViewHolder(convertView, mListener);
            convertView.setTag(holder);
        } else {
            holder = (CategoryDataViewHolder) convertView.getTag();
        }

        // The holder records the position so its button clicks later look up this same entry.
        holder.populateRow(getItem(position), position);


        return convertView;
    }


    /**
     * Converts the timestamp from UTC to the device's time zone, parses it and formats it for
     * display; any failure is printed and the method returns null.
     */
    String changeDateFormat(String date) {
        Date parsedDate;
        String formattedDate = null;
        try {

            date = TimeUtils.convertUtcToCurrentTimeZone(date, DATE_PATTERN, DATE_PATTERN);
            // The pattern has to be reset before each parse because the previous call left it on
            // the display pattern.
            simpleDateFormat.applyPattern(DATE_PATTERN);
            parsedDate = simpleDateFormat.parse(date);
            simpleDateFormat.applyPattern(TO_FORMAT_DATE_PATTERN);
            formattedDate = simpleDateFormat.format(parsedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Not static, so onClick can read the adapter's dataList; each instance stays tied to one row
     * view for that view's lifetime.
     */
    class CategoryDataViewHolder implements View.OnClickListener {
        ATCTextView updatedAtTextView;
        LinearLayout pdfLinearLayout;
        LinearLayout xlsLinearLayout;

        OnFormatClicked mOnFormatClicked;

        int position;

        public CategoryDataViewHolder(View v, OnFormatClicked onFormatClicked) {
            updatedAtTextView = (ATCTextView) v.findViewById(R.id.txt_updated_at);
            pdfLinearLayout = (LinearLayout) v.findViewById(R.id.lnr_pdf_format);
            xlsLinearLayout = (LinearLayout) v.findViewById(R.id.lnr_xls_format);
            pdfLinearLayout.setOnClickListener(this);
            xlsLinearLayout.setOnClickListener(this);
            mOnFormatClicked = onFormatClicked;
        }

        public void populateRow(MyDataCategoryDataData datum, int position) {
            updatedAtTextView.setText(changeDateFormat(datum.getUpdatedAt()));
            this.position = position;

            // An empty value, a null and the literal text "null" in any case all hide the button;
            // both visibility states are set explicitly because rows are reused.
            if (StringUtils.isEmpty(datum.getXlsFormat()) || datum.getXlsFormat().equalsIgnoreCase("null")) {
                xlsLinearLayout.setVisibility(View.GONE);
            } else {
                xlsLinearLayout.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(datum.getPdfFormat()) || datum.getPdfFormat().equalsIgnoreCase("null")) {
                pdfLinearLayout.setVisibility(View.GONE);
            } else {
                pdfLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Both buttons share this listener and are told apart by view id; the value passed on
            // is read from dataList at click time, not cached at bind time.
            switch (view.getId()) {
                case R.id.lnr_pdf_format:
                    if (mOnFormatClicked != null) {
                        mOnFormatClicked.onFormatClicked(dataList.get(position).getPdfFormat());
                    }

                    break;
                case R.id.lnr_xls_format:
                    if (mOnFormatClicked != null) {
                        mOnFormatClicked.onFormatClicked(dataList.get(position).getXlsFormat());
                    }
                    break;
            }
        }
    }

    /**
     * Receives the PDF or XLS value of the tapped entry exactly as stored in the data.
     */
    public interface OnFormatClicked {
        void onFormatClicked(String fileFormat);
    }

}
