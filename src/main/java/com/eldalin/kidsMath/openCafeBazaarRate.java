/*
 * Opens, from Lua, this app's own details page in the store app so the user can rate it. invoke
 * builds an EDIT intent for a bazaar details URI carrying the app's package id, restricts it to
 * the store app's package and starts it from the application context. Failures are logged, and Lua
 * receives one boolean.
 */
package com.eldalin.kidsMath;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.List;

public class openCafeBazaarRate implements NamedJavaFunction
{
    public String getName()
    {
        return "openCafeBazaarRate";
    }

    private boolean isIntentAvailable(Context ctx, Intent intent)
    {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True only when at least one default-category activity matches the intent.
        return list.size() > 0;
    }

    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            boolean retVal = false;
            Context mContext=CoronaEnvironment.getApplicationContext();
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                String APP_NAME = "com.eldalin.kidsMath";
                // The id is this app's own package name, so the store shows this app's page.
                intent.setData(Uri.parse("bazaar://details?id=" + APP_NAME));
                // If the store app is not installed, startActivity throws, and the catch logs the
                // error instead of failing the Lua call.
                intent.setPackage("com.farsitel.bazaar");
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                mContext.startActivity(intent);
            } catch (Exception e) {
                Log.e("corona", "open cafeBazaar failed :: " + e);
            }
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
