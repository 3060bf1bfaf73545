/*
 * Holds one calendar entry. Every field is fixed at construction except id, which stays -1 until
 * CalendarHelper reads the event back.
 */
package calendar;

/**
 * An event for the system calendar; the reminder comes advanceMinutes before the start.
 */
public class CalendarEvent {

    /**
     * -1 means not stored. addCalendarEvent returns the real id but does not write it here; only
     * queryCalendarEvent sets it.
     */
    public long id = -1;
    public final String title;
    public final String description;
    public final String location;
    public final long startTime;
    public final long endTime;
    /**
     * Minutes before startTime; for example 15 with a 9:00 start alerts at 8:45.
     * queryCalendarEvent does not load reminders, so it reads back as 0.
     */
    public final int advanceMinutes;
    public final String url;
    public final String packageName;
    /** Recurrence rule (RFC 5545), or null for a single event. */
    public final String rrule;

    public CalendarEvent(String title, String description, String location, long startTime, long endTime,
                         int advanceMinutes, String url, String packageName, String rrule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.advanceMinutes = advanceMinutes;
        this.url = url;
        this.packageName = packageName;
        this.rrule = rrule;
    }

    @Override
    public String toString() {
        return "CalendarEvent{id=" + id + ", title='" + title + "', start=" + startTime + ", end=" + endTime + "}";
    }
}
