package ir.adad.client;

import android.util.Log;

/**
 * Stand-in for Adad, an ad service that can't be had here: switching banner ads on is written to
 * the log under the tag "Adad", and shows no ad.
 */
public final class Adad
{
    private Adad()
    {
    }

    public static void enableBannerAds()
    {
        Log.i("Adad", "enableBannerAds");
    }
}
