/*
 * Formats times and dates for display, mostly by reading server timestamps as UTC and rewriting
 * them in the device's time zone with convertUtcToCurrentTimeZone. The event and training helpers
 * build a range string from two such timestamps. They shorten it when both outputs start with the
 * same two characters, and they return an empty string when either timestamp cannot be parsed. A
 * new SimpleDateFormat is built on every call, so no formatter state is shared between threads.
 */
package com.mibevo.internal.utilities;

import android.text.format.DateFormat;

import com.mibevo.internal.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class Containing Helper Methods Related to Getting/Formatting
 *  Time and Date.
 *
 */
public class TimeUtils {

    /**
     * Formats an epoch millisecond count as a time of day in the device's default zone and drops
     * the date, so 0 in a UTC zone gives "00:00:00:000".
     */
    public static String formatTimeInMilliSeconds(long timeInMilliSecond){
        Date date = new Date(timeInMilliSecond);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        return sdf.format(date);
    }

    public static String getCurrentTimeFormatted(){
        Date dateNow = new Date();
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss",
                        Locale.US);
        String formattedTime = sdf.format(dateNow);
        return dateNow.toString();
    }

    /**
     * A ParseException from the UTC conversion call reaches the caller, while one from parsing
     * time directly returns an empty string; the displayed value comes from that direct parse.
     */
    public static String getDateTimeFormatted(String time) throws ParseException {

        String formattedTime = "";

        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        //Convert to java date
        Date javaDate = dateFormat.parse(convertUtcToCurrentTimeZone(time, "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"));

        try {
            javaDate = dateFormat.parse(time);
        } catch (ParseException e) {
            return formattedTime;
        }

        // With "dd-MM-yyyy hh:mm:ss a" the time 14:05:09 renders as "02:05:09 PM" after the date
        // under an English locale.
        DateFormat df = new DateFormat();
        Logger.debug("TimeUtils", "time before " + time + "after " +
                df.format("dd-MM-yyyy hh:mm:ss a", javaDate));
        formattedTime = df.format("dd-MM-yyyy hh:mm:ss a",
                javaDate).toString();

        return formattedTime;
    }

    /**
     * Method to Convert Universal Time to Current Date
     * @param pattern The Input DateFormat ,defaults to "yyyy-MM-dd HH:mm:ss"
     * @param outputPattern Desired Output Format, defaults to "dd-MM-yyyy hh:mm a"
     **/
    public static String convertUtcToCurrentTimeZone(String value,
                                                     String pattern,
                                                     String outputPattern)
            throws ParseException {
        // The pattern is used to parse in UTC; with an English locale and a null outputPattern, a
        // value at 14:00 UTC on a device at UTC+2 ends in "04:00 PM".
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat utcDateFormat = new SimpleDateFormat(pattern);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = utcDateFormat.parse(value);
        // The zone ID comes from a default Calendar, so the output follows the device's zone at
        // the time of the call.
        TimeZone tz = TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID());

        if (null == outputPattern) {
            outputPattern = "dd-MM-yyyy hh:mm a";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(outputPattern);
        formatter.setTimeZone(TimeZone.getTimeZone(tz.getID()));

        return formatter.format(date);
    }


    /**
     * Method to give desired Time
     */
    public static String getEventTime(String startTime ,String endTime){
        String time = null;
        String secondTime = null;
        try {
            // Both inputs must match "dd-MM-yyyy hh:mma" in UTC, with the AM/PM marker directly
            // after the minutes.
            time = convertUtcToCurrentTimeZone(startTime,"dd-MM-yyyy hh:mma",null);
            secondTime = convertUtcToCurrentTimeZone(endTime,"dd-MM-yyyy hh:mma",null);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // The first two characters of the "dd-MM-yyyy hh:mm a" output are the day of month. On a
        // match only split[1], the end's "hh:mm", is appended, so 10:00 AM to 11:30 AM on the same
        // day gives "<date> 10:00 AM to 11:30".
        if(time.substring(0,2).equals(secondTime.substring(0,2))){
            String[] split = secondTime.split(" ");
            return time +" "+ "to"+" "+ split[1];
        }
        else{
            return time +" "+ "to"+" "+ secondTime;
        }
    }

    /**
     * Method to give desired Time in two lines
     */
    public static String getEventTimeTwoLined(String startTime ,String endTime){
        String time = null;
        String secondTime = null;
        try {
            time = convertUtcToCurrentTimeZone(startTime,"dd-MM-yyyy hh:mma",null);
            secondTime = convertUtcToCurrentTimeZone(endTime,"dd-MM-yyyy hh:mma",null);

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        if(time.substring(0,2).equals(secondTime.substring(0,2))){
            String[] split = secondTime.split(" ");
            return time +" "+ "to"+" "+ split[1];
        }
        else{
            // This differs from getEventTime only when the days differ: a newline puts "to" and
            // the end time on a second line.
            return time +"\n"+ "to"+" "+ secondTime;
        }
    }

    public static String getTrainingTime(String startTime ,String endTime){
        String time = null;
        String secondTime = null;
        try {
            time = convertUtcToCurrentTimeZone(startTime,"dd-MM-yyyy","dd-MM-yyyy");
            secondTime = convertUtcToCurrentTimeZone(endTime,"dd-MM-yyyy","dd-MM-yyyy");

        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String[] split;
        // The "dd-MM-yyyy" output has no comma, so split[0] is the whole start date; a matching
        // day of month returns just that date, and otherwise both dates are joined with "to".
        if(time.substring(0,2).equals(secondTime.substring(0,2))){
            split = time.split(",");
            return split[0];
        }
        else{
            return time +" "+ "to"+" "+ secondTime;
        }
    }

}
