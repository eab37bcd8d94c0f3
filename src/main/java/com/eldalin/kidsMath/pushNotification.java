/*
 * Sets a OneSignal user tag from Lua, with the key from argument 1 and the value from argument 2,
 * and returns true to Lua when the call does not throw.
 */
package com.eldalin.kidsMath;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.onesignal.OneSignal;

public class pushNotification implements NamedJavaFunction
{
    public String getName()
    {
        return "pushNotification";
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
                OneSignal.sendTag(value1, value2);
                // true only shows that sendTag returned without an exception.
                retVal = true;

            } catch (Exception e) {
                Log.d("corona", "onesignal send tag Exception :: " + e);
            }
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
