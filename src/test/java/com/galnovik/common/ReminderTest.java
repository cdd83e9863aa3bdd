/*
 * Tests the daily reminder. A pause of the main activity leaves one repeating alarm at the stored
 * hour, and a stored hour of -1 leaves none. Firing the alarm posts a notification with a phrase
 * and stores that phrase's id, and the daily tab shows the phrase on the next start.
 */
package com.galnovik.common;

import static com.galnovik.common.DailyTabTest.daily;
import static com.galnovik.common.DailyTabTest.prefs;
import static com.galnovik.common.SearchAndCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Read from Robolectric's alarm manager, which lists the alarms still set.
     */
    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void pauseSetsOneDailyAlarmAtTheNextStoredHour() {
        ActivityController<MainActivity> main = AppHost.start();
        // With two pauses in all, the single alarm counted below shows that a later pause replaces
        // the alarm instead of adding another.
        main.pause().resume();
        prefs().edit().putInt(MainActivity.ALARM_HOUR_KEY, 18).commit();
        // Taken before the pause that sets the alarm, so the trigger must come after it. Example:
        // at 19:30 the alarm falls on 18:00 the next day, 22.5 hours away; at 09:00 it falls on
        // 18:00 the same day.
        long before = System.currentTimeMillis();
        main.pause();

        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The first 18:00 to come: later than now, and at most a day away.
        assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() - before <= AlarmManager.INTERVAL_DAY);

        // With the hour set to -1, the next pause must leave no alarm.
        prefs().edit().putInt(MainActivity.ALARM_HOUR_KEY, -1).commit();
        main.resume().pause();
        assertEquals(0, alarms().size());
    }

    @Test
    public void alarmPostsAPhraseThatTheDailyTabThenShows() throws Exception {
        // This pause sets the alarm that is fired by hand below.
        AppHost.start().pause();
        int databases = AppHost.openDatabases();
        // Sending the pending intent does what the system would do at the trigger time. The
        // database count after it shows the receiver closed what it opened.
        alarms().get(0).operation.send();
        AppHost.idle();
        assertTrue(AppHost.openDatabases() <= databases);
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("Daily Phrases", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.icon_72, notification.icon);
        String phrase = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The phrase's id is stored so that the daily tab can show it on the next start.
        assertTrue(prefs().getInt(MainActivity.LAST_NOTIF_ID, -1) > 0);

        PendingIntent open = notification.contentIntent;
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        // A fresh start shows the same phrase as the notification's text.
        assertEquals(phrase, text(daily(AppHost.start().get()), R.id.body));
    }
}
