package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Corona engine (a host program that is not rebuilt here): the app's activity.
 * When created, it creates a runtime with its Lua state and tells the runtime listeners that it
 * has loaded; the engine's renderer is not part of it.
 */
public class CoronaActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.onRuntimeLoaded(this, new CoronaRuntime());
    }
}
