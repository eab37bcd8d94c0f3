/*
 * Exposes to Lua a function that switches on Adad banner ads while a Corona activity exists;
 * invoke calls the ad client, logs any failure and leaves one boolean on the Lua stack.
 */
package com.eldalin.kidsMath;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import ir.adad.client.Adad;

public class enableAds implements NamedJavaFunction
{
    public String getName()
    {
        return "enableAds";
    }

    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            boolean retVal = false;
            try {
                Log.d("Corona", "Adad.enableBannerAds");
                // Exceptions from the ad client are caught and logged, so the Lua call still
                // returns normally.
                Adad.enableBannerAds();
            } catch (Exception e) {
                Log.e("corona", "open enableAds failed :: " + e);
            }
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
