/*
 * Writes training sessions into the device calendar and checks for duplicates first. addSession
 * parses day-month-year strings to epoch milliseconds and asks eventIsFoundInCalendar whether a
 * matching row already exists. Only if none does it insert the event and then, through
 * setReminder, a 15-minute alert row keyed by the new event id. Every method is static
 * synchronized, so all share one lock on the class, and the check and insert in addSession act as
 * one step against other callers in the process. Two helpers report whether calendar read or write
 * permission is granted.
 */
package com.mibevo.internal.utilities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtils {
    public static final String TAG = "CalendarUtilities";
    private static final int CALENDAR_ID = 2;
    public static final String DATE_FORMAT_DAY_MONTH_YEAR = "dd-MM-yyyy";
    /**
     * 7200000 ms is two hours.
     */
    public static final int HOURS_DIFFERENCE = 7200000;
    /**
     * 60000 ms is one minute. It is added to each parsed end date both when inserting and when
     * matching, so the stored DTEND and the queried DTEND stay equal and duplicates are found.
     */
    public static final int SECONDS_DIFFERENCE = 60000;
    private static final int CALENDAR_BEFORE_REMINDER_MINUTES = 15;

    /**
     * A ParseException from getTimeInMilliseconds reaches the caller before anything is written.
     * The listener runs only after a reminder row has been inserted. On a duplicate the user sees
     * a toast and the listener is not called.
     */
    public synchronized static void addSession(final Context context, int calenderID, final String summary, final String description, final String startDate, final String endData, final AddTrainingToCalenderOnChangeListener mOnChangeListener) throws ParseException {
        Logger.debug(TAG, "Save to calender with title " + summary + " startDate: " + startDate + " endData: " + endData);
        ContentValues eventValues = new ContentValues();

        eventValues.put(CalendarContract.Events.TITLE, summary);
        // The HTML description is stored as plain text. eventIsFoundInCalendar converts it the
        // same way, so its comparison matches the stored value.
        eventValues.put(CalendarContract.Events.DESCRIPTION, String.valueOf(Html.fromHtml(description)));
        eventValues.put(CalendarContract.Events.DTSTART, getTimeInMilliseconds(startDate));
        // Example: start and end strings naming the same day give DTSTART at local midnight of
        // that day and DTEND one minute later.
        eventValues.put(CalendarContract.Events.DTEND, getTimeInMilliseconds(endData) + SECONDS_DIFFERENCE);

        // Equal start and end strings mark an all-day event, which also switches the duplicate
        // query to ignore times.
        eventValues.put(CalendarContract.Events.ALL_DAY, startDate.equals(endData) ? 1 : 0);
        eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // The given calendar id is ignored; events always go to the fixed calendar
        eventValues.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
        // Without read permission the lookup returns false, and the permission check below then
        // skips the insert as well.
        if (!eventIsFoundInCalendar(context, summary, description, startDate, endData)) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = CalendarContract.Events.CONTENT_URI;
                // The returned URI ends in the new row id, which the reminder needs. No reminder
                // is set if the insert returns null.
                uri = resolver.insert(uri, eventValues);
                if (uri != null) {
                    long eventId = Long.parseLong(uri.getLastPathSegment());
                    setReminder(context, resolver, eventId, mOnChangeListener);
                }
            }
        } else {
            Toast.makeText(context, R.string.msg_success_already_added_calendar, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception from the insert, the listener or the toast is caught and logged here, so
     * addSession's caller never sees it. After a failed insert the listener is not called.
     */
    private synchronized static void setReminder(Context context, ContentResolver resolver, long eventId, AddTrainingToCalenderOnChangeListener mOnChangeListener) {
        try {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, createReminderContentValues(eventId));
                mOnChangeListener.onChange();
                Toast.makeText(context, R.string.msg_success_add_calendar, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ae) {
            Logger.error(TAG, ae.toString());
            Log.d("hello", "Errrror");
            Log.d("hello", ae.getLocalizedMessage());
        }
    }

    /**
     * Builds the reminder row: an alert 15 minutes before event eventId starts.
     */
    private synchronized static ContentValues createReminderContentValues(long eventId) {
        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.MINUTES, CALENDAR_BEFORE_REMINDER_MINUTES);
        reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        return reminders;
    }

    public synchronized static boolean eventIsFoundInCalendar(Context context, String summary, String description, String startDate, String endData) throws ParseException {
        int counter = 0;
        Logger.debug(TAG, "Query From calender with title " + summary + " startDate: " + startDate + " endData: " + endData);
        // Uses the same one-minute end offset as addSession so that stored DTEND values compare
        // equal.
        long startTime = getTimeInMilliseconds(startDate);
        long endTime = getTimeInMilliseconds(endData) + SECONDS_DIFFERENCE;

        String[] projection = new String[] {
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND
        };

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver resolver = context.getContentResolver();

            Uri uri = CalendarContract.Events.CONTENT_URI;

            // All-day events are matched on title and description only; timed events also need
            // exact DTSTART and DTEND values. The first argument is CALENDAR_ID.
            Cursor eventCursor = resolver.query(uri, projection, "calendar_id = ? AND title = ? AND description = ?  AND " + (startDate.equals(endData) ? CalendarContract.Events.ALL_DAY + " = 1 " : CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ? "), startDate.equals(endData) ? new String[]{String.valueOf(CALENDAR_ID), summary, String.valueOf(Html.fromHtml(description))} : new String[]{String.valueOf(CALENDAR_ID), summary, String.valueOf(Html.fromHtml(description)), String.valueOf(startTime), String.valueOf(endTime)}, null);
            if (eventCursor != null) {
                // Only the row count is used; the projected columns are never read.
                eventCursor.moveToFirst();
                counter = eventCursor.getCount();
                eventCursor.close();
            }
            Logger.debug(TAG, "Counter of Event in Calender: " + counter);
            // Any matching row counts as found, including when there is more than one.
            return counter > 0;
        } else return false;
    }

    private synchronized static long getTimeInMilliseconds(String date) throws ParseException {
        // Creating the formatter per call means no SimpleDateFormat instance is shared across
        // threads. Parsing uses the default time zone, so the result is local midnight of the
        // given day. Input that does not match dd-MM-yyyy at its start throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DAY_MONTH_YEAR, Locale.US);
        return simpleDateFormat.parse(date).getTime();
    }

    /**
     * Logs an error and returns false when READ_CALENDAR is not granted; the write variant below
     * does the same for WRITE_CALENDAR.
     */
    public synchronized static boolean isReadCalendarPermissionAvailable(Context context) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.error(TAG, "Permission Denial READ CALENDAR");
            return false;
        }
        return true;
    }

    public synchronized static boolean isWriteCalendarPermissionAvailable(Context context) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.error(TAG, "Permission Denial WRITE CALENDAR");
            return false;
        }
        return true;
    }
}
