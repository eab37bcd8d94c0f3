/*
 * Robolectric tests of the alarms kidsMath.registerNotifications sets from Lua, and of the
 * notifications posted when those alarms come due. With auto-scheduling on, advancing the main
 * looper fires each due alarm, and the tests read the posted ids after each step of time. In these
 * tests, ids 500 to 502 hold the wake-up, parameter and lonely reminders; an unknown parameter
 * instead posts under small ids.
 */
package com.eldalin.kidsMath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** kidsMath.registerNotifications from Lua: the alarms it sets, and what NotificationPublisher posts when they are due. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNotificationsTest
{
    /**
     * Expected text pools; a posted text passes if it matches any member of its pool.
     */
    private static final List<String> LOVE_TEXTS = List.of("🐯 بیا یه کم با هم بازی کنیم! 😃 ⚽️ 🎮 🚀 ",
            "🐯 بیا با هم بازی کنیم دیگه! 😕 ⚾️ 🎮 🚀 ", "🐯 بیا سرگرممم کن دیگه!  😘😍😛", "🐯 حوصلم سر رفته ها 😇🤔");
    private static final List<String> ALONE_TEXTS = List.of("🐯 من باید دارو بخورم! 💊💉", "🐯 تنهام گذاشتی مریض شدم 😷😰🚑",
            "🐯 منو فراموش کردی !؟ 💔😥😖");
    private static final List<String> SLEEP_TEXTS = List.of("🐯من بیدار شدمااا! ⏰🌞🐆", "یوهوو من بیدار شدم 😀⛅️🐆",
            "من بیدار شدمااا بدو بیاا 😀🏃🐆");

    private LuaState luaState;
    private NotificationManager notificationManager;

    @Before
    public void start()
    {
        // Must be set before the Lua call, so each alarm it makes is delivered once the looper's
        // clock passes its time.
        ShadowAlarmManager.setAutoSchedule(true);
        luaState = Launch.start();
        notificationManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Pushes the call chunk and then an argument chunk, runs the argument chunk to leave three
     * values above the call, then calls with them: register("love", "15", "60000") builds return
     * 'love', '15', 60000, so the delay arrives as a number and the other two as strings.
     */
    private void register(String lowestParam, String lowestValue, String sleepDelayMs)
    {
        luaState.load("kidsMath.registerNotifications(...)", "=test");
        luaState.load("return '" + lowestParam + "', '" + lowestValue + "', " + sleepDelayMs, "=args");
        luaState.call(0, 3);
        luaState.call(3, 0);
    }

    private static void idle(Duration duration)
    {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private List<Integer> postedIds()
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
            ids.add(posted.getId());
        }
        // Sorting makes the comparison independent of the order the manager returns notifications
        // in.
        ids.sort(null);
        return ids;
    }

    private Notification posted(int id)
    {
        return shadowOf(notificationManager).getNotification(id);
    }

    private static String text(Notification notification)
    {
        // String.valueOf turns a missing text into "null", so the "" expected for an unknown
        // parameter means an empty text was set.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static void assertOpensCoronaActivity(Notification notification)
    {
        // contentIntent is a PendingIntent; its saved Intent shows that tapping the notification
        // opens CoronaActivity.
        assertEquals(CoronaActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wakeUpParamAndAloneRemindersArePostedWhenDue()
    {
        register("love", "15", "60000");
        // Delay 60000 ms: nothing at 59 s, the wake-up 500 by 61 s, 501 between 59 min 1 s and 61
        // min 1 s, and 502 only after a further 23 h 1 min.
        idle(Duration.ofSeconds(59));
        assertEquals(List.of(), postedIds());
        idle(Duration.ofSeconds(2));
        assertEquals(List.of(500), postedIds());
        idle(Duration.ofMinutes(58));
        assertEquals(List.of(500), postedIds());
        idle(Duration.ofMinutes(2));
        assertEquals(List.of(500, 501), postedIds());
        idle(Duration.ofHours(23).plusMinutes(1));
        assertEquals(List.of(500, 501, 502), postedIds());

        for (int id : List.of(500, 501, 502)) {
            assertEquals("یوزانا!", String.valueOf(posted(id).extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertOpensCoronaActivity(posted(id));
        }
        assertTrue(text(posted(500)), SLEEP_TEXTS.contains(text(posted(500))));
        assertTrue(text(posted(501)), LOVE_TEXTS.contains(text(posted(501))));
        assertTrue(text(posted(502)), ALONE_TEXTS.contains(text(posted(502))));
    }

    @Test
    public void aValueAboveTwentyWaitsThreeHours()
    {
        register("hungry", "40", "60000");
        // With hungry at 40, nothing but the wake-up shows at 2 h 59 min, and 502 shows by 3 h 1
        // min.
        idle(Duration.ofHours(2).plusMinutes(59));
        assertEquals(List.of(500), postedIds());
        idle(Duration.ofMinutes(2));
        assertEquals(List.of(500, 502), postedIds());
    }

    @Test
    public void nullSkipsTheParamRemindersAndAZeroOrNegativeDelaySkipsTheWakeUp()
    {
        // With "NULL" as the parameter, only the wake-up is posted, even after two days.
        register("NULL", "5", "60000");
        idle(Duration.ofDays(2));
        assertEquals(List.of(500), postedIds());

        // Clears the first round so the second round's ids are checked on their own.
        notificationManager.cancelAll();
        // A delay of -5 leaves out 500 but still posts both reminders.
        register("love", "15", "-5");
        idle(Duration.ofDays(2));
        assertEquals(List.of(501, 502), postedIds());
    }

    @Test
    public void anUnknownParamIsStillScheduledWithNoTextUnderTheRunningId()
    {
        register("thirsty", "15", "60000");
        idle(Duration.ofDays(2));
        // An unknown parameter gets ids 3 and 4 instead of 501 and 502; 3 has an empty text and 4
        // a lonely text.
        assertEquals(List.of(3, 4, 500), postedIds());
        assertEquals("", text(posted(3)));
        assertTrue(ALONE_TEXTS.contains(text(posted(4))));
    }

    @Test
    public void thePastDatedEventsScheduleNothingAndMatchNoDay()
    {
        // Called directly, with no Lua: the two methods set no alarm, and todayOrYesterdayEvent
        // returns the string "0".
        registerNotifications notifications = new registerNotifications();
        notifications.registerWeekendNotifications();
        assertEquals("0", notifications.todayOrYesterdayEvent());
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
