/*
 * Forwards an analytics event from Lua to both Flurry and Firebase Analytics. invoke reads the
 * event name from Lua argument 1 and an optional value from argument 2. With no value, the event
 * is logged by name alone to Flurry, and to Firebase with the name under item_id. With a value,
 * the pair becomes a one-entry map for Flurry and a one-entry Bundle for Firebase. It reads the
 * shared CoronaApplication.mFirebaseAnalytics field, so that field must be set before Lua calls
 * this.
 */
package com.eldalin.kidsMath;

import android.os.Bundle;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.flurry.android.FlurryAgent;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashMap;
import java.util.Map;

public class flurryLog implements NamedJavaFunction
{
    public String getName()
    {
        return "flurryLog";
    }

    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            boolean retVal = false;
            try {

                String value1 = luaState.toString(1);
                String value2 = luaState.toString(2);
                Log.e("corona", "value2: " + value2 + "   value1 ::: " + value1);
                // A nil or absent second argument gives null here and selects the name-only path;
                // e.g. ("level_done", nil) logs item_id = level_done, while ("level", "3") logs
                // level = 3.
                if (value2 == null) {
                    FlurryAgent.logEvent(value1);
                    Bundle params = new Bundle();
                    params.putString("item_id", value1);
                    CoronaApplication.mFirebaseAnalytics.logEvent(value1, params);
                } else {
                    Map<String, String> myMap = new HashMap<String, String>();
                    myMap.put(value1, value2);
                    FlurryAgent.logEvent(value1, myMap);

                    Bundle params = new Bundle();
                    params.putString(value1, value2);
                    CoronaApplication.mFirebaseAnalytics.logEvent(value1, params);

                }
            } catch (Exception e) {
                Log.d("corona", "flurryLog send tag Exception :: " + e);
            }
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
