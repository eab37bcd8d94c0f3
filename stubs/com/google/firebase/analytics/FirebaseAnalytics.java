package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics, a service that can't be had here: each event it is given is
 * written to the log under the tag "FirebaseAnalytics", and goes nowhere else.
 */
public final class FirebaseAnalytics
{
    private FirebaseAnalytics()
    {
    }

    public static FirebaseAnalytics getInstance(Context context)
    {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params)
    {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
