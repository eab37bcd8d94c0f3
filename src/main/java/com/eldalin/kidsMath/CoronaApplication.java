/*
 * Sets up the app process: it creates the analytics clients and adds a Corona runtime listener
 * that, once a runtime loads, registers eleven Java functions under the Lua table kidsMath. The
 * listener has to be added here, before the activity creates its runtime, because listeners are
 * told of a runtime only at the moment it loads.
 */
package com.eldalin.kidsMath;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * The app's Application: starts the analytics services and, once Corona has loaded its runtime,
 * registers the Java functions as the Lua table "kidsMath".
 */
public class CoronaApplication extends Application
{
    /** Read by flurryLog. */
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the listener is added, so it is set before any Lua code can call into
        // Java.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new FlurryAgent.Builder().build(this, "DEVELOPER_ID");
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeListener()
        {
            @Override
            public void onLoaded(CoronaRuntime runtime)
            {
                NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
                        new enableAds(),
                        new flurryLog(),
                        new getMusicVolume(),
                        new openAppOrMarketPage(),
                        new openCafeBazaarApps(),
                        new openCafeBazaarRate(),
                        new openKidsMathTelegram(),
                        new pushNotification(),
                        new registerNotifications(),
                        new shareTextClass(),
                        new supportEmail(),
                };
                LuaState luaState = runtime.getLuaState();
                luaState.register("kidsMath", luaFunctions);
                // register leaves the new table on the Lua stack, and popping it hands the stack
                // back as the runtime gave it.
                luaState.pop(1);
            }
        });
    }
}
