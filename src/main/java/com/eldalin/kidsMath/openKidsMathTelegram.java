/*
 * Opens a support e-mail to a fixed address with a fixed subject and a body that reports on the
 * app and the device. invoke calls composeEmail, which fills the body from getInfosAboutDevice.
 * composeEmail starts a mail app only if some activity resolves the mailto intent.
 * getInfosAboutDevice builds one string from the package version, build fields, screen size,
 * external storage state and every Java system property.
 */
package com.eldalin.kidsMath;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class openKidsMathTelegram implements NamedJavaFunction
{
    public String getName()
    {
        return "openKidsMathTelegram";
    }

    private boolean isIntentAvailable(Context ctx, Intent intent)
    {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one default-category activity can handle the intent.
        return list.size() > 0;
    }

    public static String getInfosAboutDevice(Activity mainActivty)
    {
        // The report begins with blank lines, a divider and a fixed note, which leaves room above
        // for the user's own message.
        String MYDEBUG = "\n\n\n\n\n\n\n\n\n\n ----------------------------------------------\n" +
                "متن زیر به حل شدن سریع تر مشکل شما کمک می کند\n " +
                "لطفا آن را پاک نکنید.";
        try
        {
            // If the package lookup fails, the version lines are skipped and the rest of the
            // report is still built.
            PackageInfo pInfo = mainActivty.getPackageManager().getPackageInfo(mainActivty.getPackageName(), PackageManager.GET_META_DATA);
            MYDEBUG += "\n APP Package Name: " + mainActivty.getPackageName();
            MYDEBUG += "\n APP Version Name: " + pInfo.versionName;
            MYDEBUG += "\n APP Version Code: " + pInfo.versionCode;
            MYDEBUG += "\n";
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        MYDEBUG += "\n OS Version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")";
        // Build.VERSION.SDK holds the API level as a string.
        MYDEBUG += "\n OS API Level: " + Build.VERSION.SDK;
        MYDEBUG += "\n Device: " + Build.DEVICE;
        MYDEBUG += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        MYDEBUG += "\n Manufacturer: " + Build.MANUFACTURER;
        MYDEBUG += "\n Other TAGS: " + Build.TAGS;
        // Width and height are the default display's size in pixels as reported through the
        // activity's window manager.
        MYDEBUG += "\n screenWidth: " + mainActivty.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        MYDEBUG += "\n screenHeigth: " + mainActivty.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        MYDEBUG += "\n SD Card state: " + Environment.getExternalStorageState();
        Properties mProperties = System.getProperties();
        Enumeration mPropertiesKeys = mProperties.keys();
        while (mPropertiesKeys.hasMoreElements())
        {
            // Each system property is appended as "key = value"; the casts need every key and
            // value to be a String.
            String Key = (String) mPropertiesKeys.nextElement();
            String Value = (String) mProperties.get(Key);
            MYDEBUG += "\n > " + Key + " = " + Value;
        }
        return MYDEBUG;
    }

    public void composeEmail(String[] addresses, String subject)
    {
        CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
        Context mContext=CoronaEnvironment.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The device report becomes the e-mail body; building it needs the Corona activity for
        // package and window data.
        intent.putExtra(Intent.EXTRA_TEXT, getInfosAboutDevice(coronaActivity));
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        PackageManager packageManager = coronaActivity.getPackageManager() ;
        // Checking resolveActivity first means nothing happens, rather than a crash, when no app
        // handles mailto.
        if (intent.resolveActivity(packageManager) != null)
        {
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
            Context mContext=CoronaEnvironment.getApplicationContext();
            Uri uri = Uri.parse("https://telegram.me/examplechannel");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);

            i.setPackage("org.telegram.messenger");
            i.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            // The Telegram intent is only checked; support always goes by e-mail
            isIntentAvailable(mContext, i);
            String[] TO = {"help@kidsapp.example"};
            String SUBJECT = "پشتیبانی بچه ها ریاضی";
            // A one-element array is passed, so the mail opens with a single recipient.
            composeEmail(TO, SUBJECT);

            luaState.pushBoolean(retVal); // Return result
        }
        return 1; // Return number of results on the Lua stack
    }
}
