/*
 * Returns to Lua the current volume of the device's music stream as a number, read from the
 * AudioManager of the Corona activity.
 */
package com.eldalin.kidsMath;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class getMusicVolume implements NamedJavaFunction
{
    public String getName()
    {
        return "getMusicVolume";
    }

    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            try {
                Log.d("Corona", "getMusicVolume");
                AudioManager audioManager = (AudioManager) coronaActivity.getSystemService(Context.AUDIO_SERVICE);
                int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // This is the platform's raw stream volume index, not a percentage, so its range
                // depends on the device's maximum for the music stream.
                luaState.pushNumber(vol);
            } catch (Exception e) {
                Log.e("corona", "open getMusicVolume failed :: " + e);
                // -1 tells Lua the volume could not be read, since a real stream index is never
                // negative.
                luaState.pushNumber(-1);
            }
        }
        return 1; // Return number of results on the Lua stack
    }
}
