/*
 * Opens the system share chooser with a fixed promotional text that ends with the app's store web
 * address, for Lua to call. invoke builds an ACTION_SEND plain-text intent, wraps it in a chooser
 * with a fixed title and starts it from the application context.
 */
package com.eldalin.kidsMath;

import android.content.Context;
import android.content.Intent;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class shareTextClass implements NamedJavaFunction
{
    public String getName()
    {
        return "shareTextClass";
    }

    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            boolean retVal = false;
            final String APP_NAME = "com.eldalin.kidsMath";
            String appAddress = "http://cafebazaar.ir/app/?id=" + APP_NAME;
            String shareBody = "“بچه ها ریاضی” " +
                    " \n "+
                    "اینم لینک دانلود آموزش ریاضی پیش دبستانی و اول دبستان با همراهی خاله گلدونه باگرافیک خیلی جذاب";
            // The store address comes last in the shared text, after the fixed description.
            shareBody = shareBody + appAddress;
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            Context mContext = CoronaEnvironment.getApplicationContext();
            Intent chooser = Intent.createChooser(sharingIntent, " معرفی با : ");
            // The flag goes on the chooser rather than the inner intent, because the chooser is
            // what is started from the application context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooser);

            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
