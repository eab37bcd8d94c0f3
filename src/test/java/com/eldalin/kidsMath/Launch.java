package com.eldalin.kidsMath;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, not a test: does the Corona host's part on Robolectric's Android. It launches
 * CoronaActivity, so that Android creates CoronaApplication and the runtime registers the
 * functions, runs a Lua file (-Dlua=..., default example/main.lua) in the runtime's Lua state,
 * lets two days pass, and prints the notifications posted and the activities started.
 * Run: mvn -q test -Dtest=Launch [-Dlua=path/to/main.lua]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    /** Launches CoronaActivity as Android does when the app starts; returns the Lua state of the runtime it loads. */
    static LuaState start()
    {
        final LuaState[] luaState = new LuaState[1];
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener()
        {
            @Override
            public void onLoaded(CoronaRuntime runtime)
            {
                luaState[0] = runtime.getLuaState();
            }
        });
        Robolectric.buildActivity(CoronaActivity.class).setup();
        return luaState[0];
    }

    /** Installs an app that handles mailto: links. */
    static void addMailApp()
    {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
    }

    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        addMailApp();
        ShadowAlarmManager.setAutoSchedule(true);
        LuaState luaState = start();
        String path = System.getProperty("lua", "example/main.lua");
        luaState.load(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), "@" + path);
        luaState.call(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));

        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            System.out.println("notification " + posted.getId() + ": " + extras.getCharSequence("android.title")
                    + " | " + extras.getCharSequence("android.text"));
        }
        List<Intent> started = new ArrayList<Intent>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, intent); // the newest comes first
        }
        for (Intent intent : started) {
            System.out.println("activity started: " + describe(intent));
        }
    }

    static String describe(Intent intent)
    {
        StringBuilder out = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData()
                + " package=" + intent.getPackage());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append("\n    ").append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                        : value instanceof String[] ? Arrays.toString((String[]) value) : value);
            }
        }
        return out.toString();
    }
}
