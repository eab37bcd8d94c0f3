/*
 * Opens, from Lua, the store app's collection page that lists apps by one developer ID. invoke
 * builds a VIEW intent for a bazaar collection URI, pins it to the store app's package and starts
 * it from the application context. Failures, such as the store app being absent, are logged, and
 * Lua receives one boolean.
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

public class openCafeBazaarApps implements NamedJavaFunction
{
    public String getName()
    {
        return "openCafeBazaarApps";
    }

    private boolean isIntentAvailable(Context ctx, Intent intent)
    {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches the intent under default-category matching.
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
                String devID = "DEVELOPER_ID";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid="+devID));
                // Pinning the package lets only that store app handle the URI; if it is not
                // installed, startActivity throws and the catch below logs it.
                intent.setPackage("com.farsitel.bazaar");
                // NEW_TASK is required because the start comes from the application context, not
                // an activity.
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
