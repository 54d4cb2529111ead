/*
 * Adds a calendar event with a one-minute alert reminder for native code, and reports the outcome
 * through notifyCalendarResult with one of the result codes below. addCalendar takes times in
 * seconds and converts them to milliseconds. When both calendar permissions are held, it writes at
 * once. Otherwise it stores the request in static fields while the system asks the user, and
 * onRequestPermissionsResult replays it once the activity forwards the answer. A write finds or
 * creates a calendar, reuses a matching event or inserts a new one, then attaches the reminder.
 * init must run before addCalendar, because both paths read the activity through the weak
 * reference.
 */
package com.tencent.letsgo.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

public class CalendarManager {
    /**
     * Result codes passed to notifyCalendarResult: zero is success, and each nonzero value names
     * the step that failed.
     */
    private static final int PERMISSION_ERROR = 101;
    private static final int CALENDAR_ERROR = 102;
    private static final int EVENT_ERROR = 103;
    private static final int REMIND_ERROR = 104;
    private static final int SUCCESS = 0;
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its answer among the
     * activity's other results.
     */
    private static final int REQUEST_CODE = 2005;
    // 日历url
    private static final String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Identity of the local calendar created when the provider has none; the account name and type
     * also go into the query parameters of the insert URI.
     */
    private static final String CALENDARS_NAME = "moe";
    private static final String CALENDARS_ACCOUNT_TYPE = "moe";
    private static final String CALENDARS_ACCOUNT_NAME = "moe";
    private static final String CALENDARS_DISPLAY_NAME = "元梦之心";

    /**
     * Held weakly so the manager does not keep a finished activity alive; destroy drops the
     * reference entirely.
     */
    private static WeakReference<Activity> mActivity = null;

    /**
     * Pending request kept while the permission dialog is open, with times already in
     * milliseconds; a second addCalendar before the answer overwrites it.
     */
    private static String mTitle;
    private static String mDescription;
    private static long mBeginTime;
    private static long mEndTime;

    /**
     * Implemented natively; receives the result code of each attempt.
     */
    public static native void notifyCalendarResult(int resultCode);

    public static void init(Activity activity){
        mActivity = new WeakReference<>(activity);
    }

    public static void destroy() {
        mActivity = null;
    }

    /**
     * Times arrive in seconds and are multiplied by 1000, so 60 becomes 60000 ms. When permission
     * is missing, checkPermission has already raised the request, so nothing is reported here; the
     * result comes later through onRequestPermissionsResult.
     */
    public static void addCalendar(String title, String description, long beginTime, long endTime) {
        boolean granted = checkPermission(mActivity.get(), REQUEST_CODE, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        if (granted) {
            // The last argument is the reminder lead time in minutes.
            addCalendarEventRemind(mActivity.get(), title, description, beginTime * 1000, endTime * 1000, 1);
        } else {
            mTitle = title;
            mDescription = description;
            mBeginTime = beginTime * 1000;
            mEndTime = endTime * 1000;
        }
    }

    /**
     * Inserts a local calendar as a sync adapter, which is why the URI carries the
     * caller-is-sync-adapter flag together with the account name and type. Returns the new row id,
     * or -1 when the provider returns no URI.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar takes the device's default time zone at the moment it is created.
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDAR_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        long id = result == null ? -1 : ContentUris.parseId(result);
        return id;
    }

    /**
     * Performs three provider writes in order and stops at the first failure with that step's
     * code: calendar gives CALENDAR_ERROR, event gives EVENT_ERROR, reminder gives REMIND_ERROR.
     * SUCCESS is sent only after the reminder row exists. An existing event with the same title,
     * description, calendar and start time is reused, so repeating a request adds another reminder
     * to that event instead of creating a duplicate.
     */
    private static void addCalendarEventRemind(Context context, String title, String description, long beginTime, long endTime, int remindTime) {
        long calID = checkAndAddCalendarAccounts(context);
        if (calID < 0) {
            notifyCalendarResult(CALENDAR_ERROR);
            return;
        }

        String eventID = queryCalendarEvent(context, calID, title, description, beginTime, endTime);
        if (TextUtils.isEmpty(eventID)) {
            Uri newEvent = insertCalendarEvent(context, calID, title, description, beginTime, endTime);
            if (newEvent == null) {
                notifyCalendarResult(EVENT_ERROR);
                return;
            }
            // Converted to a string so both branches hand the reminder the same form that
            // queryCalendarEvent returns.
            eventID = "" + ContentUris.parseId(newEvent);
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.MINUTES, remindTime);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values) == null) {
            notifyCalendarResult(REMIND_ERROR);
            return;
        }
        notifyCalendarResult(SUCCESS);
    }


    /**
     * Prefers an existing calendar. After creating one, it queries again instead of using the
     * insert id, so the returned value is whatever checkCalendarAccounts selects; -1 when creation
     * fails.
     */
    private static int checkAndAddCalendarAccounts(Context context) {
        int oldId = checkCalendarAccounts(context);
        if (oldId >= 0) {
            return oldId;
        }

        long addId = addCalendarAccount(context);
        if (addId >= 0) {
            return checkCalendarAccounts(context);
        } else {
            return -1;
        }
    }

    // 检查是否存在日历账户
    private static int checkCalendarAccounts(Context context) {
        // Rows are sorted by access level ascending and the last one is taken, so the calendar
        // with the highest access level wins; -1 means there was no cursor or no calendars.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL), null, null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count <= 0) {
                return -1;
            }

            cursor.moveToLast();
            int calenderID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            return calenderID;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * DTSTART and DTEND are in milliseconds. HAS_ALARM is set because a reminder row is added for
     * this event afterwards. Returns null when the provider rejects the insert.
     */
    private static Uri insertCalendarEvent(Context context, long calID, String title, String description, long beginTime, long endTime ) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calID);
        event.put(CalendarContract.Events.DTSTART, beginTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        TimeZone tz = TimeZone.getDefault();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
        return context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), event);
    }

    /**
     * The Instances URI takes the window as two millisecond path segments, begin then end, and
     * returns the occurrences in that range. Returns the event id of the first row matching on
     * title, description, calendar and start time, or an empty string when the query fails or
     * nothing matches.
     */
    private static String queryCalendarEvent(Context context, long calID, String title, String description, long beginTime, long endTime ) {
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, beginTime);
        ContentUris.appendId(builder, endTime);

        Uri eventUrl = builder.build();
        Cursor eventCursor = context.getContentResolver().query(eventUrl, null, null, null, null);
        if (eventCursor == null) {
            return "";
        }

        try {
            if (!eventCursor.moveToFirst()) {
                return "";
            }

            do {
                // TextUtils.equals counts two nulls as equal, so a null description matches an
                // event that has none.
                String queryTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                String queryDescription = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                long queryCalID = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                long queryBeginTime = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));

                // the first match wins
                if (TextUtils.equals(title, queryTitle) &&
                    TextUtils.equals(description, queryDescription) &&
                    calID == queryCalID &&
                    queryBeginTime == beginTime) {
                    return eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                }

            } while (eventCursor.moveToNext());
        } finally {
            eventCursor.close();
        }

        return "";
    }

    /*
    *@return whether all permissions are already granted
    * */
    private static boolean checkPermission(Activity activity, int requestCode, String ... permissions) {
        // Once any permission is missing, granted stays false for the rest of the loop.
        boolean granted = true;
        for (String permission : permissions) {
            if (!granted || checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (!granted) {
            // On API 23 and above the whole array is requested, including permissions already
            // held, and the answer arrives through onRequestPermissionsResult with requestCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissions, requestCode);
            }
        }

        return granted;
    }

    /**
     * Must be forwarded from the activity's callback. An empty grantResults counts as denied,
     * since the request was interrupted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Other request codes fall through untouched, so the activity can forward all of its
        // results here.
        switch (requestCode) {
            case REQUEST_CODE:
                // Starting from length > 0 makes an empty result a denial, and any single
                // non-granted entry also denies: {GRANTED, DENIED} leads to PERMISSION_ERROR.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    // Replays the request stored by addCalendar; its times are already in
                    // milliseconds, so they are not scaled again.
                    addCalendarEventRemind(mActivity.get(), mTitle, mDescription, mBeginTime, mEndTime, 1);
                } else {
                    notifyCalendarResult(PERMISSION_ERROR);
                    break;
                }
                break;
        }
    }

    /**
     * Context.checkPermission with this process's pid and uid gives a self-check that exists on
     * every API level.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(
                permission,
                android.os.Process.myPid(),
                android.os.Process.myUid()
        );
    }
}
