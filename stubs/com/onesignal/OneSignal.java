package com.onesignal;

import android.util.Log;

/**
 * Stand-in for OneSignal, a push service that can't be had here: each tag it is sent is written
 * to the log under the tag "OneSignal", and goes nowhere else.
 */
public final class OneSignal
{
    private OneSignal()
    {
    }

    public static void sendTag(String key, String value)
    {
        Log.i("OneSignal", "sendTag " + key + "=" + value);
    }
}
