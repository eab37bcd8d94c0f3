/*
 * Lets Lua open another app by package name, or fall back to a link. invoke passes Lua argument 1
 * as the package and argument 2 as the link to startNewActivity. startNewActivity starts the
 * package's launch intent when one exists and otherwise views the link.
 */
package com.eldalin.kidsMath;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class openAppOrMarketPage implements NamedJavaFunction
{
    public String getName()
    {
        return "openAppOrMarketPage";
    }


    public static boolean isPackageInstalled(String packagename, PackageManager packageManager)
    {
        try
        {
            // Gives false both for a package that is not installed and for one that is installed
            // but disabled, because it returns the enabled flag.
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }


    public void startNewActivity(Context context, String packageName, String appLink)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        Log.d("corona", "intent is : "+intent+"----"+packageName);
        // The link is used when the package name is null or the package has no launchable
        // activity; e.g. a missing package with a link starting "bazaar" opens that link inside
        // the store app set below.
        if (packageName == null || intent == null)
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appLink));

            Log.d("corona", "startNewActivity: "+appLink+"----"+appLink.startsWith("bazaar"));
            if(appLink.startsWith("bazaar")){
                intent.setPackage("com.farsitel.bazaar");
            }

        }
        // NEW_TASK is needed because the start comes from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null)
        {
            System.exit(0);
        }
        else
        {
            boolean retVal = false;
            startNewActivity(CoronaEnvironment.getApplicationContext(), luaState.toString(1), luaState.toString(2));
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
