/*
 * Robolectric tests of the Lua-facing functions. Each test launches the app through Launch.start,
 * so CoronaApplication registers the functions in a new Lua state, and then calls them from Lua
 * source. A test checks three things: the value returned (as a string), the log lines a call
 * writes under a tag, and the intents recorded as started activities.
 */
package com.eldalin.kidsMath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;

import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Each function called from Lua, as the game calls it, after the app's real start. */
@RunWith(RobolectricTestRunner.class)
public class KidsMathTest
{
    /**
     * Set anew for each test by start, so no Lua globals carry over from one test to the next.
     */
    private LuaState luaState;

    @Before
    public void start()
    {
        luaState = Launch.start();
    }

    /** Runs "return expression" in the game's Lua state and gives back its value as Lua's tostring prints it. */
    private String lua(String expression)
    {
        // Wrapping the expression in tostring turns booleans, nil and numbers into strings,
        // because LuaState.toString gives null for anything that is not a string or number.
        luaState.load("return tostring(" + expression + ")", "=test");
        // Calling with no arguments and one result leaves that string on top, at index -1; the pop
        // below keeps the stack balanced across several calls in one test.
        luaState.call(0, 1);
        String result = luaState.toString(-1);
        luaState.pop(1);
        return result;
    }

    private static Intent nextStartedActivity()
    {
        // Removes the intent it returns from the record, so repeated calls yield different intents
        // and null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Keeps only the message texts, in the order they were logged, so a test can compare the exact
     * list of calls a function made.
     */
    private static List<String> logs(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * data goes through String.valueOf, so an intent with no Uri compares equal to "null"; every
     * activity checked here must also carry FLAG_ACTIVITY_NEW_TASK.
     */
    private static void assertStarted(Intent intent, String action, String data, String packageName)
    {
        assertEquals(action, intent.getAction());
        assertEquals(data, String.valueOf(intent.getData()));
        assertEquals(packageName, intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void startRegistersTheElevenFunctionsInTheKidsMathTable()
    {
        // Counts every key in the table, so adding or removing a registered function changes the
        // expected 11.
        assertEquals("11", lua("(function() local n = 0 for _ in pairs(kidsMath) do n = n + 1 end return n end)()"));
        assertEquals("function", lua("type(kidsMath.registerNotifications)"));
    }

    @Test
    public void enableAdsSwitchesBannerAdsOnAndReturnsFalse()
    {
        assertEquals("false", lua("kidsMath.enableAds()"));
        // An exact list, so the call must enable banners once and log nothing else under that tag.
        assertEquals(List.of("enableBannerAds"), logs("Adad"));
    }

    @Test
    public void flurryLogSendsTheEventToFirebaseWithItemIdOrTheGivenValue()
    {
        assertEquals("false", lua("kidsMath.flurryLog('level_done')"));
        assertEquals("false", lua("kidsMath.flurryLog('score', 10)"));
        // With one argument the bundle holds item_id set to the event name; with a value, as in
        // ('score', 10), the event name itself becomes the key, giving score=10.
        assertEquals(List.of("logEvent level_done Bundle[{item_id=level_done}]", "logEvent score Bundle[{score=10}]"),
                logs("FirebaseAnalytics"));
    }

    @Test
    public void getMusicVolumeReturnsTheMusicStreamVolume()
    {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to 7, so the function must read that stream and return the number,
        // which tostring prints as 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals("7", lua("kidsMath.getMusicVolume()"));
    }

    @Test
    public void openAppOrMarketPageLaunchesTheInstalledAppElseOpensTheLink()
    {
        // Installs a package with a launcher activity, so the package manager can resolve a launch
        // intent for it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertEquals("false", lua("kidsMath.openAppOrMarketPage('com.example.game', 'https://example.com/game')"));
        Intent launched = nextStartedActivity();
        assertEquals(main, launched.getComponent());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // For a package that is not installed, the link is opened with VIEW and with no package.
        lua("kidsMath.openAppOrMarketPage('com.example.absent', 'https://example.com/absent')");
        assertStarted(nextStartedActivity(), Intent.ACTION_VIEW, "https://example.com/absent", null);

        lua("kidsMath.openAppOrMarketPage('com.example.absent', 'bazaar://details?id=com.example.absent')");
        assertStarted(nextStartedActivity(), Intent.ACTION_VIEW, "bazaar://details?id=com.example.absent", "com.farsitel.bazaar");
    }

    @Test
    public void openCafeBazaarAppsShowsTheDevelopersAppsInTheStore()
    {
        assertEquals("false", lua("kidsMath.openCafeBazaarApps()"));
        assertStarted(nextStartedActivity(), Intent.ACTION_VIEW, "bazaar://collection?slug=by_author&aid=DEVELOPER_ID", "com.farsitel.bazaar");
    }

    @Test
    public void openCafeBazaarRateEditsThisAppsStorePage()
    {
        assertEquals("false", lua("kidsMath.openCafeBazaarRate()"));
        // Uses EDIT rather than VIEW, on the details page of this app's own package.
        assertStarted(nextStartedActivity(), Intent.ACTION_EDIT, "bazaar://details?id=com.eldalin.kidsMath", "com.farsitel.bazaar");
    }

    @Test
    public void openKidsMathTelegramDraftsAMailToHelpWithTheDeviceReport()
    {
        // Without a handler for mailto:, the mail functions start nothing, as the last mail test
        // checks.
        Launch.addMailApp();
        assertEquals("false", lua("kidsMath.openKidsMathTelegram()"));
        Intent draft = nextStartedActivity();
        assertStarted(draft, Intent.ACTION_SENDTO, "mailto:", null);
        assertEquals("help@kidsapp.example", draft.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String report = draft.getStringExtra(Intent.EXTRA_TEXT);
        // The report is passed as the failure message so it prints when the check fails; it must
        // hold the package and version lines and the java.version system property.
        assertTrue(report, report.contains("APP Package Name: com.eldalin.kidsMath\n APP Version Name: 1.0\n APP Version Code: 1"));
        assertTrue(report, report.contains("\n > java.version = "));
    }

    @Test
    public void supportEmailDraftsABlankMailToSupport()
    {
        Launch.addMailApp();
        assertEquals("false", lua("kidsMath.supportEmail()"));
        Intent draft = nextStartedActivity();
        assertStarted(draft, Intent.ACTION_SENDTO, "mailto:", null);
        assertEquals("support@kidsapp.example", draft.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("پشتیبانی بچه ها ریاضی", draft.getStringExtra(Intent.EXTRA_SUBJECT));
        // A blank mail: the subject is set but there is no body text.
        assertNull(draft.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMailFunctionsOpenNothingWithoutAMailApp()
    {
        assertEquals("false", lua("kidsMath.openKidsMathTelegram()"));
        assertEquals("false", lua("kidsMath.supportEmail()"));
        // Null here proves that neither call started any activity, not even a chooser.
        assertNull(nextStartedActivity());
    }

    @Test
    public void pushNotificationSendsTheTagToOneSignal()
    {
        // The only function here that returns true.
        assertEquals("true", lua("kidsMath.pushNotification('level', '3')"));
        assertEquals(List.of("sendTag level=3"), logs("OneSignal"));
    }

    @Test
    public void shareTextClassOpensTheChooserWithThePromoTextAndStoreLink()
    {
        assertEquals("false", lua("kidsMath.shareTextClass()"));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the two ends are checked; the store link for this package follows the last word
        // with no space in between.
        assertTrue(text, text.startsWith("“بچه ها ریاضی”") && text.endsWith("جذابhttp://cafebazaar.ir/app/?id=com.eldalin.kidsMath"));
    }
}
