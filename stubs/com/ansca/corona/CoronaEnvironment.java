package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Corona engine (a host program that is not rebuilt here): holds the engine's
 * activity and the app's runtime listeners.
 */
public final class CoronaEnvironment
{
    private static CoronaActivity coronaActivity;
    private static final List<CoronaRuntimeListener> runtimeListeners = new ArrayList<CoronaRuntimeListener>();

    private CoronaEnvironment()
    {
    }

    public static CoronaActivity getCoronaActivity()
    {
        return coronaActivity;
    }

    public static Context getApplicationContext()
    {
        return coronaActivity == null ? null : coronaActivity.getApplicationContext();
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener)
    {
        runtimeListeners.add(listener);
    }

    /** The activity has created its runtime: it becomes the engine's activity, and every listener hears of it. */
    static void onRuntimeLoaded(CoronaActivity activity, CoronaRuntime runtime)
    {
        coronaActivity = activity;
        for (CoronaRuntimeListener listener : runtimeListeners) {
            listener.onLoaded(runtime);
        }
    }
}
