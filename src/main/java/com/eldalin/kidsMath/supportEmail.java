/*
 * Opens the user's mail app with a support address and a fixed subject, for Lua to call. invoke
 * sets the recipient and subject and calls composeEmail. composeEmail starts the mail activity
 * only when some app can handle a mailto intent, and Lua then receives one boolean.
 */
package com.eldalin.kidsMath;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public class supportEmail implements NamedJavaFunction
{
    public String getName()
    {
        return "supportEmail";
    }


    public void composeEmail(String[] addresses, String subject)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        Context mContext=CoronaEnvironment.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // Resolution uses the Corona activity's package manager, so this method needs that
        // activity to exist, which invoke checks before calling.
        PackageManager packageManager = coronaActivity.getPackageManager() ;
        // With no matching app, the request is dropped instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null)
        {
            // Starting from the application context is why NEW_TASK is added above.
            mContext.startActivity(intent);
        }
    }


    public int invoke(LuaState luaState)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        if (coronaActivity == null) {
            System.exit(0);
        } else {
            boolean retVal = false;
            String[] TO = {"support@kidsapp.example"};
            String SUBJECT = "پشتیبانی بچه ها ریاضی";
            composeEmail(TO, SUBJECT);
            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
