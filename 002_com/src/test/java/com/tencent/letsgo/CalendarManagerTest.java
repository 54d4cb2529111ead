/*
 * Runs the calendar manager against the calendar provider prepared by LetsGoHost. It checks row
 * counts in the calendars, events and reminders tables and the result codes sent to native code,
 * which are logged in UE4.calls. Code 0 follows a successful add, and 101 follows a refused or
 * interrupted permission request. Requests use code 2005, and LetsGoHost answers them in the
 * permission tests.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.calendar.CalendarManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calendar job: account, event and alert in the device's calendar, and the permission path. */
@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        UE4.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetsGoHost.calendar();
        CalendarManager.init(activity);
    }

    private int count(String table, String column) {
        // Counts every row in the table. The single requested column only limits what the cursor
        // holds.
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/" + table), new String[] {column}, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void eventWithAlertInTheCreatedAccountAndAnIdenticalEventReused() {
        LetsGoHost.grantCalendar();
        CalendarManager.addCalendar("Match", "Finals", 1_800_000_000L, 1_800_003_600L);
        CalendarManager.addCalendar("Match", "Finals", 1_800_000_000L, 1_800_003_600L);
        CalendarManager.addCalendar("Match", "Replay", 1_800_000_000L, 1_800_003_600L);
        assertEquals(List.of("native CalendarManager.notifyCalendarResult(0)", "native CalendarManager.notifyCalendarResult(0)",
                "native CalendarManager.notifyCalendarResult(0)"), UE4.calls);
        // Three adds produce one calendar account, so the account is created once and then reused.
        assertEquals(1, count("calendars", "_id"));
        // The repeated "Finals" add writes no second event, so there are 2 events. Each add still
        // writes a reminder, giving 3.
        assertEquals(2, count("events", "_id"));
        assertEquals(3, count("reminders", "_id"));
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, "_id")) {
            c.moveToFirst();
            // The start time in seconds is stored as milliseconds: 1,800,000,000 s becomes
            // 1,800,000,000,000 in dtstart.
            assertEquals(1_800_000_000_000L, c.getLong(c.getColumnIndex("dtstart")));
        }
        try (Cursor c = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null)) {
            c.moveToFirst();
            // The reminder is 1 minute ahead and uses method 1.
            assertEquals("1 1", c.getInt(c.getColumnIndex("minutes")) + " " + c.getInt(c.getColumnIndex("method")));
        }
    }

    @Test
    public void withoutPermissionItAsksAndReportsARefusal() {
        CalendarManager.addCalendar("Match", "Finals", 1_800_000_000L, 1_800_003_600L);
        // Without permission, the add requests it with code 2005 and reports nothing until an
        // answer arrives.
        assertEquals(2005, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of(), UE4.calls);
        LetsGoHost.answerPermissions(activity, false);
        assertEquals(List.of("native CalendarManager.notifyCalendarResult(101)"), UE4.calls);
        LetsGoHost.answerPermissions(activity, true);
        // A later grant completes the pending add, which reports 0 and writes one event.
        assertEquals("native CalendarManager.notifyCalendarResult(0)", UE4.calls.get(1));
        assertEquals(1, count("events", "_id"));
    }

    @Test
    public void anInterruptedPermissionRequestIsReportedAsARefusal() {
        CalendarManager.addCalendar("Match", "Finals", 1_800_000_000L, 1_800_003_600L);
        // Empty permission and result arrays, as from an interrupted request, count as a refusal
        // and write no event.
        CalendarManager.onRequestPermissionsResult(2005, new String[0], new int[0]);
        assertEquals(List.of("native CalendarManager.notifyCalendarResult(101)"), UE4.calls);
        assertEquals(0, count("events", "_id"));
    }
}
