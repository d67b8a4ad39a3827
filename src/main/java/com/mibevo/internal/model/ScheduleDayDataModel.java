/*
 * Turns a server day string into a Calendar plus display strings for the time and the date. The
 * three-argument constructor parses the string with the caller's SimpleDateFormat and passes the
 * result to setCalendar. setCalendar calls updateDateInfo to fill scheduleTime and scheduleDate.
 */
package com.mibevo.internal.model;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Local representation of Schedule data from the server
 */
public class ScheduleDayDataModel {
    private String scheduleTime;
    private String scheduleDate;
    private String dayName;
    private Calendar calendar;
    private DateFormat formatter;

    static final String dateFormat = "dd-MM-yyyy";
    static final String timeFormat = "HH:mm";

    public ScheduleDayDataModel() {
    }

    public ScheduleDayDataModel(String name, String day, SimpleDateFormat serviceFormatter) {
        dayName = name;

        // Null or empty input skips parsing, leaving calendar null and both display strings unset.
        if (StringUtils.isEmpty(day)) {
            calendar = null;
        } else {
            // This local Calendar shadows the field. It reaches the field only through
            // setCalendar, so the display strings are refreshed.
            Calendar calendar = Calendar.getInstance();

            try {
                Date date;
                date = serviceFormatter.parse(day);
                calendar.setTime(date);

                this.setCalendar(calendar);
            } catch (ParseException e) {
                // A parse failure is printed to stderr and leaves calendar null, so
                // getScheduleTime and getScheduleDate return null.
                e.printStackTrace();
                this.calendar = null;
            }
        }

    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Assign the calendar through this setter rather than directly, so scheduleTime and
     * scheduleDate stay in step with it.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        updateDateInfo();
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    private void updateDateInfo() {
        if (calendar != null) {
            if (formatter == null) {
                formatter = new DateFormat();
            }

            // HH is the 24-hour clock and both parts are zero-padded, so a calendar at seven
            // minutes past two in the afternoon gives "14:07".
            scheduleTime = DateFormat.format(timeFormat, calendar).toString();
            scheduleDate = DateFormat.format(dateFormat, calendar).toString();
        }
    }
}
