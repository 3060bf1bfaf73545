/*
 * Wraps the Android calendar provider for adding, deleting and reading back events. Every public
 * call first checks both calendar permissions. addCalendarEvent then finds or creates the app's
 * local calendar, inserts the event in the device time zone with the alarm flag set, and attaches
 * one alert reminder. Results are numbers: a provider id or row count, or the negative codes
 * FAILED and NO_PERMISSION. queryCalendarEvent rebuilds a CalendarEvent from a single row.
 */
package calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

/**
 * Writes the app's events into the system calendar, in a local calendar of its own. Results:
 * the event id, -1 when the calendar refused it, -2 without the calendar permissions.
 */
public final class CalendarHelper {

    public static final long FAILED = -1;
    public static final long NO_PERMISSION = -2;

    /**
     * Serves as account name, calendar name, display name and owner, so the lookup in calendarId
     * finds the calendar this class created.
     */
    private static final String CALENDAR_NAME = "melvilia";

    private CalendarHelper() {
    }

    /**
     * One denied permission is enough to refuse, even for a call that only reads or only deletes.
     */
    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** The id of the app's calendar, created with the given colour when missing; -1 on failure. */
    private static long calendarId(Context context, int color) {
        String[] projection = {CalendarContract.Calendars._ID};
        // The lookup keys on the account name and the local account type, so a calendar with the
        // same name in a synced account is not reused.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDAR_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            // The first matching row wins. A null or empty cursor falls through to creating a
            // calendar.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // Only reached when no calendar exists yet. The colour applies only here, so later calls
        // with another colour leave the existing calendar unchanged.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, color);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_NAME);
        // Calendar rows can only be written as a sync adapter, which is why the URI carries the
        // flag and the account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        // A null URI means the provider refused the row; parseId reads the numeric id from the end
        // of the returned URI.
        return created == null ? FAILED : ContentUris.parseId(created);
    }

    public static long addCalendarEvent(Context context, CalendarEvent event, int color) {
        if (!hasPermission(context)) {
            return NO_PERMISSION;
        }
        long calendarId = calendarId(context, color);
        // Catches FAILED from calendarId, so an event is never inserted without a calendar.
        if (calendarId < 0) {
            return FAILED;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
        values.put(CalendarContract.Events.DTSTART, event.startTime);
        values.put(CalendarContract.Events.DTEND, event.endTime);
        // The device's zone at insert time is stored with the event; DTSTART and DTEND stay epoch
        // milliseconds.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Marks the event as having a reminder, matching the reminder row added below.
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.CUSTOM_APP_URI, event.url);
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, event.packageName);
        // Left out for single events rather than written as null.
        if (event.rrule != null) {
            values.put(CalendarContract.Events.RRULE, event.rrule);
        }
        Uri created = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (created == null) {
            return FAILED;
        }
        long eventId = ContentUris.parseId(created);
        // The event id is returned whatever this reminder insert yields.
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, event.advanceMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    /** Rows deleted, or -2 without the permissions. */
    public static int deleteCalendarEvent(Context context, long eventId) {
        if (!hasPermission(context)) {
            // The long constant narrows to -2. A real delete returns a row count of 0 or more, so
            // callers can tell the two cases apart; 0 means no event had this id.
            return (int) NO_PERMISSION;
        }
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        return context.getContentResolver().delete(uri, null, null);
    }

    /** The event with this id, or null when it is gone or the permissions are missing. */
    public static CalendarEvent queryCalendarEvent(Context context, long eventId) {
        // Negative ids, such as an unsaved event's -1 or the error codes, are rejected without a
        // query.
        if (eventId < 0 || !hasPermission(context)) {
            return null;
        }
        // The order here fixes the cursor indexes read below, from 0 for the title to 7 for the
        // recurrence rule.
        String[] projection = {
                CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.CUSTOM_APP_URI,
                CalendarContract.Events.CUSTOM_APP_PACKAGE, CalendarContract.Events.RRULE};
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // advanceMinutes is not in the projection, so it comes back as 0. A missing recurrence
            // rule reads as null, which marks a single event.
            CalendarEvent event = new CalendarEvent(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getLong(4), 0, cursor.getString(5), cursor.getString(6), cursor.getString(7));
            // Set after construction because id is not a constructor argument.
            event.id = eventId;
            return event;
        }
    }
}
