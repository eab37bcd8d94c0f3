/*
 * Schedules local reminder notifications for a Lua-driven Corona app. invoke is called from Lua
 * under the name getName returns; it resets an id counter and runs several register methods. Each
 * register method works out a delay in milliseconds, builds a Notification with getNotification
 * and passes both to scheduleNotification, which sets a broadcast alarm aimed at
 * NotificationPublisher. Fixed-date reminders turn a Calendar target minus the current time into
 * that delay, so a date already past gives a negative delay and is dropped. The notificationID
 * field is shared state: callers set or increment it before calling getNotification, because that
 * method reads it for its tap PendingIntents. todayOrYesterdayEvent checks the same dates to
 * report which event, if any, has a 24-hour window covering the current time.
 */
package com.eldalin.kidsMath;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Exposed to Lua as a NamedJavaFunction. The instance keeps notificationID between calls, and
 * invoke resets it to 1 at the start of each run.
 */
public class registerNotifications implements NamedJavaFunction {
		
	/**
	 * Request code for both the alarm PendingIntent and the notification's content PendingIntent.
	 * The fixed-date methods increment it before each schedule, and the params and sleep methods
	 * overwrite it with 500 to 503. Two alarms scheduled with the same value share one broadcast
	 * PendingIntent, so the later set call replaces the earlier alarm.
	 */
	int notificationID  = 1;
    @Override
    public String getName() {
        // Lua looks the function up by this string, so changing it changes the name scripts must
        // call.
        return "registerNotifications";
    }

	/**
	 * Wraps the notification in a broadcast Intent and sets a one-shot wakeup alarm delay
	 * milliseconds from now. The delay is measured on the boot-relative elapsedRealtime clock, so
	 * later changes to the wall clock do not move the alarm. A delay of zero or less is only
	 * logged and nothing is scheduled, which is how fixed dates that have already passed get
	 * skipped.
	 */
	private void scheduleNotification(Notification notification, int notificationID , long delay) {

		if(delay > 0 ){
			Log.e("corona", "in scheduleNotification");
		
		    // An explicit component intent, so only NotificationPublisher receives this broadcast
		    // when the alarm fires.
		    Intent notificationIntent = new Intent(CoronaEnvironment.getApplicationContext(), NotificationPublisher.class);
		    // The keys are constants of the receiver class. The Notification is Parcelable and
		    // travels inside the intent as an extra together with its id.
		    notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationID);
		    notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
		
		// the request code is the notification id, so each id gets its own pending intent
		PendingIntent pendingIntent = PendingIntent.getBroadcast(CoronaEnvironment.getApplicationContext(), notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity == null) { Log.e("corona", "registerNotifications activity is null"); }
		
		    // Example: with elapsedRealtime at 1,000,000 ms and a delay of 3,600,000 ms, the
		    // trigger lands at 4,600,000 ms on the boot-relative clock. ELAPSED_REALTIME_WAKEUP
		    // wakes the device if it is asleep at that moment.
		    long futureInMillis = SystemClock.elapsedRealtime() + delay;
		    AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		    // set replaces any pending alarm whose PendingIntent matches this one, meaning the
		    // same request code and the same target component; the extras do not count toward that
		    // match.
		    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
		}
		else {Log.e("corona", "notification delay is lower than zero! "); }
	}
	
	// checks whether there is an activity that can handle the intent
	private boolean isIntentAvailable(Context ctx, Intent intent)
	{		
        // queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that could receive
        // the intent from startActivity. When the intent carries a package, only that package's
        // activities are listed, so the result tells whether that app is installed and handles the
        // URI.
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty list means no handler exists, and the callers then fall back to a browser
        // intent.
        return list.size() > 0;    
	}
        
	/**
	 * Builds an expanded-text notification and picks its tap action from notificationType, matched
	 * case-insensitively. The PendingIntent request code comes from the notificationID field, not
	 * from a parameter, so callers must update the field first. A type that matches no branch
	 * leaves the notification without a content intent, so tapping it only dismisses it.
	 */
	private Notification  getNotification(String content ,String title , boolean isMohitBan , String notificationType) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(CoronaEnvironment.getApplicationContext());
		builder.setContentTitle(title);
		builder.setContentText(content);
		// BigTextStyle repeats the title and content so that long text shows in full when the
		// notification is expanded.
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.setBigContentTitle(title);
		bigTextStyle.bigText(content);
		builder.setStyle(bigTextStyle);
		
		Context mContext = CoronaEnvironment.getApplicationContext();
	    mContext.getResources();
		PendingIntent contentIntent;
		Log.w("corona" , "beforeeee  set notification ::: " +notificationType);
		
		// the notification type decides which pending intent is set
		if(notificationType.equalsIgnoreCase("gameWithCoin")) {
			Log.w("corona" , "gameWithCoin set notification ::: " +notificationType);
			// The three game types all reopen CoronaActivity. FLAG_UPDATE_CURRENT reuses an
			// existing PendingIntent with the same request code and intent, refreshing its extras
			// instead of creating a second one.
			contentIntent = PendingIntent.getActivity(mContext, notificationID, new Intent(mContext, CoronaActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);		
			builder.setContentIntent(contentIntent);
		}
		else if (notificationType.equalsIgnoreCase("gameWithUnlock")) {
				contentIntent = PendingIntent.getActivity(mContext, notificationID, new Intent(mContext, CoronaActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);		
				builder.setContentIntent(contentIntent);				
		}
		else if (notificationType.equalsIgnoreCase("gameNoCoin")) {
				Log.w("corona", "gameNoCoin set notification ::: "+notificationType);
				contentIntent = PendingIntent.getActivity(mContext, notificationID, new Intent(mContext, CoronaActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);		
				builder.setContentIntent(contentIntent);
				Log.w("corona", "after builder gameNoCoin set notification ::: "+notificationType);
		}
		else if (notificationType.equalsIgnoreCase("cafeBazaar")) {
			try{
				// opens the app's page in Cafe Bazaar
				Intent intent = new Intent(Intent.ACTION_EDIT);
				String APP_NAME="com.eldalin.kidsMath"; // application package name
				// The custom-scheme URI together with setPackage limits handling to the store app.
				// Unlike the telegram and instagramPage branches, no availability check runs here
				// first.
				intent.setData(Uri.parse("bazaar://details?id=" + APP_NAME));
				intent.setPackage("com.farsitel.bazaar");
				// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent under this
				// request code and creates a fresh one, so an older notification holding the
				// cancelled intent no longer opens anything when tapped.
				contentIntent = PendingIntent.getActivity(mContext, notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);		
				builder.setContentIntent(contentIntent);	
			}
			catch(Exception ex) { Log.e("corona" , "open cafeBazaar failed :: " +ex); }
		}
		else if (notificationType.equalsIgnoreCase("telegram")) {
				// The same invite URI serves both the app path and the browser fallback below, so
				// a change to it must be made in both places.
				Uri junaloUri = Uri.parse("https://telegram.me/joinchat/INVITE_CODE");
                          // check whether the device has the telegram application installed or not
                          // if telegram is installed, open the channel with the telegram app, otherwise in a web browser
				Intent telegramIntent = new Intent(Intent.ACTION_VIEW, junaloUri);
				// Restricting the intent to the messenger package makes isIntentAvailable answer
				// for that app alone and not for browsers.
				telegramIntent.setPackage("org.telegram.messenger");
				boolean appInstalled = false;
				appInstalled = isIntentAvailable(mContext, telegramIntent);
				
				if (appInstalled){ 
					Log.e("corona" , "open telegram :: " +appInstalled);
					// The request code is again the shared notificationID, and FLAG_CANCEL_CURRENT
					// replaces any matching PendingIntent left from an earlier run.
					contentIntent = PendingIntent.getActivity(mContext, notificationID, telegramIntent, PendingIntent.FLAG_CANCEL_CURRENT);		
					builder.setContentIntent(contentIntent);
				}
				else { 
					// Without a package the system resolves this view intent to any handler for
					// the link, typically a browser.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/joinchat/INVITE_CODE"));
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contentIntent = PendingIntent.getActivity(mContext, notificationID, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT);		
					builder.setContentIntent(contentIntent);			
				}
		}
		else if (notificationType.equalsIgnoreCase("instagramPage")) {			
				Uri uri = Uri.parse("http://www.instagram.com/_u/example_page/");
                         // check whether the device has the instagram application installed or not
				Intent insta = new Intent(Intent.ACTION_VIEW, uri);
				insta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				insta.setPackage("com.instagram.android");
				boolean appInstalled = false;
				appInstalled = isIntentAvailable(mContext, insta);				
				if (appInstalled) {
					Log.e("corona" , "open instagram :: " +appInstalled);					
					contentIntent = PendingIntent.getActivity(mContext, notificationID, insta, PendingIntent.FLAG_CANCEL_CURRENT);		
					builder.setContentIntent(contentIntent);
				}
				else {
					Log.e("corona", "opening instagram in browser:: ");
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.page"));
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contentIntent = PendingIntent.getActivity(mContext, notificationID, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT);		
					builder.setContentIntent(contentIntent);
				}
		}
		// Auto-cancel removes the notification once it is tapped. The vibrate pattern {500, 500}
		// means wait 500 ms, then vibrate 500 ms. The LED shows the parsed colour, on for 3000 ms
		// and off for 5000 ms.
		builder.setAutoCancel(true);
		builder.setVibrate(new long[] { 500, 500 });
		builder.setLights(Color.parseColor("#FF7400"), 3000, 5000);
		Notification notification = builder.build();
		return notification;
	}
	
	/**
	 * Schedules one fixed-date reminder whose tap reopens the game. Example: a target two days
	 * ahead gives difMilis of about 172,800,000, and a target already past gives a negative value
	 * that scheduleNotification drops.
	 */
	public void registerMonasebatiNotificationsWithCoin() {
		boolean isMohitBan = true;
		String title;
		String notificationText;
		long milisCurrent;
		long milisTarget;
			int randHour = 18;
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			// Calendar months are zero-based, so 1 means the second month. Calendar.set here sets
			// only year through minute, so the seconds and milliseconds from getInstance stay in
			// the target, and the delay keeps the current sub-minute offset.
			cal2.set(2016, 1, 11, randHour , 0);
		
			title = "۲۲ بهمن مبارک!";
			notificationText  = "بخاطر این روز سکه هامون تخفیف ویژه خورده!";		
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			long difMilis = milisTarget - milisCurrent; 
			Log.d("corona", "22 bahman remaining time :: " +difMilis + "," + milisTarget + "," + milisCurrent);
			// Incrementing before getNotification gives both the content intent and the alarm the
			// new id. After invoke's reset to 1, this call uses 2.
			notificationID++;
			scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameWithCoin"), notificationID, difMilis );    
	}	
	
	/**
	 * Follows the WithCoin variant with another date and hour 19. In invoke it runs second, so its
	 * id becomes 3.
	 */
	public void registerMonasebatiNotificationsNoCoin() {
		boolean isMohitBan = true;
		String title;
		String notificationText;
		long milisTarget;
		long milisCurrent;

           //  fanavari fazaii
          	Calendar cal1;
            Calendar cal2;
		    int randHour = 19;
			  
			cal1 = Calendar.getInstance ();
			cal2 = Calendar.getInstance();
			// Zero-based month again. A date that is already past makes difMilis negative, so this
			// reminder is silently skipped.
			cal2.set(2016, 1, 3, randHour, 0);  
			title = "روز فناوری فضایی";
			notificationText  = "یوزانا هم یه بازی فضایی داره!همین الان امتحانش کن!";		
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			long difMilis = milisTarget - milisCurrent; 
			Log.d("corona", "ruze fanavarie fazayi remaining time :: " +difMilis + "," + milisTarget + "," + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
          //end fanavari fazaii
	}	

	/**
	 * Schedules twelve fixed-date reward reminders, all at hour 20, each built by the same steps:
	 * a fresh Calendar, set the date, subtract cal1, increment the id, then schedule. cal1 is read
	 * only once, so every delay is measured from the same instant. Past dates are dropped by
	 * scheduleNotification, and each future one gets its own id, so none replaces another. invoke
	 * does not call this method.
	 */
	public void registerWeekendNotifications() {
		Calendar cal1;
		Calendar cal2;
		long milisCurrent;
		long milisTarget;
		long difMilis;
			int randHour = 20;
			boolean isMohitBan = true;
			String  notificationText;
			String notificationTitle;
		    String unlockedItem;
			
		      cal1 = Calendar.getInstance();
			  cal2 = Calendar.getInstance();
              cal2.set(2015, 11, 31, randHour, 0);
		
			 unlockedItem = "میوه انگور";
			// The body text is set once and reused by every reminder below; only the title changes
			// from block to block.
			notificationText  = "فقط ۲۴ ساعت برای فعالسازی فرصت داریا!";
             // The title is built by concatenating a fixed prefix with the item text, so changing
             // either part changes what the user sees.
             notificationTitle = "جایزه ویژه شما: " + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", "weekend remaining time :: " +difMilis + "," + milisTarget);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			  // From here on the blocks differ only in the date and the item text.
			  // todayOrYesterdayEvent checks these same dates at the same hour.
			  cal2 = Calendar.getInstance();
              cal2.set(2016, 0, 8, randHour, 0);
           	
			 unlockedItem = "همه رنگ های لباس ۸!";
              notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", "weekend remaining time :: " +difMilis + "," + milisTarget);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			cal2 = Calendar.getInstance();
              cal2.set(2016, 0, 14, randHour, 0);
			
			  unlockedItem = "همه رنگ های کلاه ۸";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 0, 22, randHour, 0);
			   unlockedItem = "همه رنگ های سبیل ۳";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 0, 28, randHour, 0);
			  
			 unlockedItem = "میوه موز";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 1, 5, randHour, 0);
			  
			 unlockedItem = "میوه کیوی";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 1, 11, randHour, 0);
			  
			 unlockedItem = "هات داگ";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 1, 19, randHour, 0);
			  
			 unlockedItem = "لازانیا";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 1, 25, randHour, 0);
			  
			 unlockedItem = "همه رنگ های لباس ۷!";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis );
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 2, 4, randHour, 0);
			  
			 unlockedItem = "شیر موز";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis )	;
			
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 2, 10, randHour, 0);
			  
			 unlockedItem = "همه رنگ های کلاه ۷";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
			
			notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis )	;
			
			cal2 = Calendar.getInstance();
            cal2.set(2016, 2, 18, randHour, 0);
			  				  
			 unlockedItem = "همه رنگ های سبیل ۲";
             notificationTitle = "جایزه ویژه:" + unlockedItem;			
			milisTarget = cal2.getTimeInMillis();
			milisCurrent = cal1.getTimeInMillis();
			difMilis = milisTarget - milisCurrent;
			Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
 		    // This is the last of the twelve increments. Starting from the value the field held on
 		    // entry, the ids run consecutively through this point.
 		    notificationID++;
			scheduleNotification(getNotification(notificationText, notificationTitle, isMohitBan , "gameWithUnlock"), notificationID, difMilis )	;
		//end weekend	
	}	
	
	/**
	 * Schedules two reminders: one about lowestParam after 1 or 3 hours, and one a day later.
	 * lowestParam picks both the text array and a fixed id: love gives 501, hungry 502, energy
	 * 503. Any other value leaves the text empty and notificationID unchanged (3 when reached from
	 * invoke). lowestValue must parse as a float; otherwise parseFloat throws
	 * NumberFormatException before anything is scheduled.
	 */
	public void registerParamsNotifications(String lowestParam , String lowestValue ) {
		// set an alarm for the lowest param (hunger, ...) item
		     Log.e("corona", "in registerParamsNotifications :: " + lowestParam + " , " + lowestValue);
			  Random rand = new Random();		  
			  String notificationText = "";
			  String title = "یوزانا!";
			if( lowestParam.equalsIgnoreCase("love") )
			{
				Log.e("corona", "in registerParamsNotifications lowestParam is love");
				String[] rndLoveText = {"🐯 بیا یه کم با هم بازی کنیم! 😃 ⚽️ 🎮 🚀 " , "🐯 بیا با هم بازی کنیم دیگه! 😕 ⚾️ 🎮 🚀 " , "🐯 بیا سرگرممم کن دیگه!  😘😍😛" , "🐯 حوصلم سر رفته ها 😇🤔"};
				Log.e("corona", "in registerParamsNotifications after text");
				// nextInt(4) returns 0 to 3, matching the four entries. If the array changes size,
				// the bound must change with it or the lookup can go out of range.
				notificationText  = rndLoveText[rand.nextInt(4)]; 
				notificationID = 501;
				Log.e("corona", "in registerParamsNotifications text is :: " + notificationText);
			}
			else if( lowestParam.equalsIgnoreCase("hungry"))
			{  
				Log.e("corona", "in registerParamsNotifications lowestParam is hungry");
				String[] rndFoodText = {"🐯 من گشنمه، غذا می‌خوام! 😔🍔🍦🍕🍏🍗 " , "🐯 پس کی به من غذاهای خوشمزه میدی؟ 😖🍔🍦🍕🍏🍗" , "🐯 کـی میاد به من غذا بده؟ 🍭🍮🍯🍳" , "🐯 گشنمه! تو آشپزخونه غذا نداری؟ 😭 🍲🍚🍜"};
				Log.e("corona", "in registerParamsNotifications after text");
				notificationText  = rndFoodText[rand.nextInt(4)]; 
				notificationID = 502;
			}
			else if( lowestParam.equalsIgnoreCase("energy"))
			{
				Log.e("corona", "in registerParamsNotifications lowestParam is energy");
				String[] rndEnergyText = {"🐯 من خسته‌ام، خوابم میاد! 👼😴🌜" , "🐯 وااای چقدر خستتتممم 👼😞😌"};
				Log.e("corona", "in registerParamsNotifications after text");
				// nextInt(2) matches the two energy texts.
				notificationText  = rndEnergyText[rand.nextInt(2)];
				Log.e("corona", "in registerParamsNotifications text is :: " + notificationText);
				notificationID = 503;
			}				
		    boolean isMohitBan = false;
			long milisTarget;
			long milisCurrent;
			long difMilis;
			
			long delay = 10800000; // equals 3 hours milliseconds   
			Calendar cal1 = Calendar.getInstance ();
			Calendar cal2 = Calendar.getInstance();
		
			Log.d ("corona" , Float.parseFloat(lowestValue) + " ::: in registerParamsNotifications lowestValue");
			// Example: lowestValue "15" is at most 20.0, so the delay becomes 3,600,000 (1 hour).
			// "42" keeps 10,800,000 (3 hours). Exactly "20" counts as low.
			if( Float.parseFloat( lowestValue ) <= 20.0 )
			   delay = 3600000; // equals 1 hours milliseconds
			milisTarget = cal2.getTimeInMillis() + delay;
			milisCurrent = cal1.getTimeInMillis();
			// cal1 is read just before cal2, so difMilis equals the delay plus at most a few
			// milliseconds.
			difMilis = milisTarget - milisCurrent ;
			Log.d("corona", "registerParamsNotifications remaining time :: " + difMilis + "," + milisTarget + "," + milisCurrent);
			// The first reminder uses the id chosen in the branch above. The same id value is
			// incremented below for the second reminder.
			scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
			  
			// set an alarm for the alone status one day later
			   cal2 = Calendar.getInstance();
		    String[] rndAloneText = {"🐯 من باید دارو بخورم! 💊💉" , "🐯 تنهام گذاشتی مریض شدم 😷😰🚑" , "🐯 منو فراموش کردی !؟ 💔😥😖"};
           // nextInt(3) matches the three texts for the day-later reminder.
           String notificationText2 = rndAloneText[rand.nextInt(3)];
		   
			
			  milisTarget = cal2.getTimeInMillis() + 86400000; // 86400000 one day in milisecond
        	          milisCurrent = cal1.getTimeInMillis();		
        	          long difMilis2 = milisTarget - milisCurrent;
        	          Log.d("corona", "registerParamsNotifications remaining time :: " + difMilis2 + "," + milisTarget  + "," + milisCurrent);
                      // The day-later reminder takes the next id: 502 after love, 503 after
                      // hungry, and 504 after energy.
                      notificationID++;
        	          scheduleNotification(getNotification(notificationText2, title, isMohitBan , "gameNoCoin"), notificationID  , difMilis2);            	   
					  //end of register alarm for alone status
	}	
	
	 /**
	  * timeValue is used as-is as the delay in milliseconds, so zero or a negative value schedules
	  * nothing. A null Long throws NullPointerException when it is unboxed into difMilis2. The
	  * fixed id 500 means each call replaces the previous sleep alarm.
	  */
	 public void registerSleepNotifications(Long timeValue) {
		 Log.e("corona", "in registerSleepNotifications :: " +timeValue);
		 Random rand = new Random();
		 String title = "یوزانا!";
		 boolean isMohitBan = false;
		 
		 String[] rndSleepText = {"🐯من بیدار شدمااا! ⏰🌞🐆" , "یوهوو من بیدار شدم 😀⛅️🐆" , "من بیدار شدمااا بدو بیاا 😀🏃🐆"};
		 // nextInt(3) picks one of the three wake texts.
		 String notificationText2 = rndSleepText[rand.nextInt(3)];
				  
		 long difMilis2 =  timeValue;
		 Log.d("corona", "registerSleepNotifications remaining time :: " + difMilis2);
		 notificationID = 500;
		 scheduleNotification(getNotification(notificationText2, title, isMohitBan , "gameNoCoin"), notificationID  , difMilis2);
	 }
	 
	 /**
	  * Picks one of five tip texts at random, finds the first date in a fixed list at hour 17 that
	  * is still ahead, and schedules the tip there with a title chosen by the same random index.
	  * If every date has passed, difMilis stays negative and nothing is scheduled.
	  */
	 public void registerRandomNotifications() {
		 	Random rand = new Random();		  
			  String notificationText  ;
			  String title = " ";
			  
			  boolean isMohitBan = true;
			 long milisTarget;
			 long milisCurrent;
			 long difMilis = 0;
			    Calendar cal1 = Calendar.getInstance ();
			    Calendar cal2;
				
				 cal2 = Calendar.getInstance();
            cal2.set(2016, 0, 31, 17, 0);
				
			  
			  String[] rndText = {"🐯 رکورد بازی هاتو بالا نمیبری؟ 🚩🔝🎰" , 
			  "🐯 سطحت رو تو بازی بالا ببر تا کلی آیتم جدید برات باز بشه 🚩🔝🌟🎁" , 
			   "👮 لباس‌های محلی داخل کمد رو دیدی؟ 👚👗👘",
			   
			   "👮 ممنون که مراقب یوزانا هستی 😘🙏 🐆"  ,   
			   "🐯 اگه منو دوس داری بهم ۵ ستاره بده تا پیشرفت کنم🌟🌟🌟🌟🌟"  };
			  // randnum is kept, not just the text, because the title below depends on which text
			  // was chosen.
			  int randnum = rand.nextInt(5);
			  notificationText  = rndText[randnum];
				
				milisTarget = cal2.getTimeInMillis();
				milisCurrent = cal1.getTimeInMillis();
				difMilis = milisTarget - milisCurrent; 			
		
				// take the first of the fixed dates that is still in the future
				if(difMilis < 0) {
				      Log.d("corona", "registerRandomNotifications difMilis<0 " + difMilis + ",,," +cal2.get(Calendar.DAY_OF_WEEK) + ",,,,1");
				      // Each nested step moves cal2 to the next later date and recomputes
				      // difMilis, and the chain stops at the first non-negative result. cal1 is
				      // never reset, so every step is measured from the same instant.
				      cal2.set(2016, 1, 9, 17, 0);
				      milisTarget = cal2.getTimeInMillis();
				      milisCurrent = cal1.getTimeInMillis();
				      difMilis = milisTarget - milisCurrent; 			
				      if(difMilis < 0) {
				          cal2.set(2016, 1, 14, 17, 0);
				          milisTarget = cal2.getTimeInMillis();
				          milisCurrent = cal1.getTimeInMillis();
				          difMilis = milisTarget - milisCurrent; 			
				          if(difMilis < 0) {		
				              cal2.set(2016, 1, 23, 17, 0);
				              milisTarget = cal2.getTimeInMillis();
				              milisCurrent = cal1.getTimeInMillis();
				              difMilis = milisTarget - milisCurrent; 			
				              if(difMilis < 0) {	
				                  cal2.set(2016, 1, 28, 17, 0);
				                  milisTarget = cal2.getTimeInMillis();
				                  milisCurrent = cal1.getTimeInMillis();
				                  difMilis = milisTarget - milisCurrent; 			
				                  if(difMilis < 0) {	
				                      cal2.set(2016, 2, 8, 17, 0);
				                      milisTarget = cal2.getTimeInMillis();
				                      milisCurrent = cal1.getTimeInMillis();
				                      difMilis = milisTarget - milisCurrent; 		
				                      if(difMilis < 0) {	
				                          cal2.set(2016, 2, 13, 17, 0);
				                          milisTarget = cal2.getTimeInMillis();
				                          milisCurrent = cal1.getTimeInMillis();
				                          difMilis = milisTarget - milisCurrent; 		
				                          if(difMilis < 0) {	
				                              cal2.set(2016, 2, 22, 17, 0);
				                              milisTarget = cal2.getTimeInMillis();
				                              milisCurrent = cal1.getTimeInMillis();
				                              difMilis = milisTarget - milisCurrent; 	
				                              if(difMilis < 0) {	
				                                  cal2.set(2016, 2, 27, 17, 0);
				                                  milisTarget = cal2.getTimeInMillis();
				                                  milisCurrent = cal1.getTimeInMillis();
				                                  difMilis = milisTarget - milisCurrent; 		
				                                  if(difMilis < 0) {	
				                                      cal2.set(2016, 3, 5, 17, 0);
				                                      milisTarget = cal2.getTimeInMillis();
				                                      milisCurrent = cal1.getTimeInMillis();
				                                      difMilis = milisTarget - milisCurrent; 		
				                                      if(difMilis < 0) {	
				                                          cal2.set(2016, 3, 10, 17, 0);
				                                          milisTarget = cal2.getTimeInMillis();
				                                          milisCurrent = cal1.getTimeInMillis();
				                                          difMilis = milisTarget - milisCurrent; 		
				                                          if(difMilis < 0) {	
				                                              cal2.set(2016, 3, 19, 17, 0);
				                                              milisTarget = cal2.getTimeInMillis();
				                                              milisCurrent = cal1.getTimeInMillis();
				                                              difMilis = milisTarget - milisCurrent; 		
				                                              if(difMilis < 0) {	
				                                                  cal2.set(2016, 3, 24, 17, 0);
				                                                  milisTarget = cal2.getTimeInMillis();
				                                                  milisCurrent = cal1.getTimeInMillis();
				                                                  difMilis = milisTarget - milisCurrent; 		
				                                              }
				                                          }
				                                      }
				                                  }
				                              }
				                          }
				                      }
				                  }
				              }
				          }
				      }
				}
				
				// At this point difMilis is the delay to the first future date, or the negative
				// delay to the last date if all of them have passed.
				Log.d("corona", "registerRandomNotifications remaining time :: " +difMilis );
				
				// One increment serves whichever branch runs below.
				notificationID++;
				
				// Indexes 0 to 3 each set a title matching their text. Index 4 keeps the
				// single-space title for its first notification.
				if( randnum == 0) {
				   title = "رکورد بزن!";			
				  scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
				 }     
				else if( randnum == 1) {	
				  title = "سطح بازیتو ببر بالا!";
				scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
				}
				else if( randnum == 2) {
				     title = "لباس‌های محلی یوزانا!";
				      scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis )	;
				}
				else if( randnum == 3) {
					 title = "ممنونم ازت";
					scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
				}
				else if( randnum == 4) {
					// Both schedules in this branch share notificationID and the delay. The
					// broadcast PendingIntent depends only on that id, so the second set call
					// replaces the first alarm, and the cafeBazaar-typed notification is the one
					// that fires.
					scheduleNotification(getNotification(notificationText, title, isMohitBan , "gameNoCoin"), notificationID, difMilis );
					
					isMohitBan = false;
					title = "بهم ۵ ستاره میدی؟";
					 Log.d("corona", "cafeBazaar remaining time :: " +difMilis + "," + milisTarget);
					 scheduleNotification(getNotification(notificationText, title, isMohitBan , "cafeBazaar"), notificationID, difMilis );
				}
   }
	 
	/**
	 * Returns the name of the first event whose 24-hour window contains the current time, or "0"
	 * if none does. Each check sets an event date at hour 20, adds one day, and accepts when 0 ≤
	 * target − now ≤ 86,400,000, that is, when now lies between the event's 20:00 and 20:00 the
	 * next day. Example: 2 hours after an event's 20:00, target − now is 79,200,000, which
	 * matches; 2 hours before it, the difference is 93,600,000, which does not.
	 */
	public String todayOrYesterdayEvent() {
				    // yalda check
				boolean result = false;
				int randHour= 20; 		
				  
				Calendar cal1 = Calendar.getInstance ();
			    Calendar cal2 = Calendar.getInstance();
                cal2.set(2015, 11, 21, randHour, 0);
				// Calendar.add carries over month and year boundaries. The third check, set on the
				// last day of a month, relies on this.
				cal2.add(Calendar.DATE, 1);
				long milisTarget = cal2.getTimeInMillis();
				long milisCurrent = cal1.getTimeInMillis();
				long difMilis = milisTarget - milisCurrent; 			
				Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
				// "0" is the no-match value the caller receives.
				String eventName = "0";
				if( difMilis >= 0 && difMilis <= 86400000 ) { eventName = "yalda"; result = true; }
				// end yalda check
				// zemestun check
				  if(!result) {
			       cal2 = Calendar.getInstance();
                 cal2.set(2015, 11, 24, randHour, 0);
				 cal2.add(Calendar.DATE, 1);
				 milisTarget = cal2.getTimeInMillis();
				milisCurrent = cal1.getTimeInMillis();
				difMilis = milisTarget - milisCurrent; 			
				Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
					
				if( difMilis >= 0 && difMilis <= 86400000 ) {	
					eventName = "zemestun";		
					result = true;
				}
			  	// end zemestun check
				  }
				
				if( !result ) { // does'nt coincide with yalda or zemestun
					 cal2 = Calendar.getInstance();
                    cal2.set(2015, 11, 31, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "fruit_no6";		
						result = true;
						}
				  }	
				
				// weekend checks
				if( !result) {
					 cal2 = Calendar.getInstance();
                    // Same hour and window as above. These dates and the weekend reminder dates
                    // must change together for the names to line up.
                    cal2.set(2016, 0, 8, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "lebas_no8";		
						result = true;
						}
				  }
				if(!result) {
					 cal2 = Calendar.getInstance();
                    cal2.set(2016, 0, 14, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "hat_no8";		
						result = true;
						}
				 }
				if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 0, 22, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "mustache_no3";		
						result = true;
						}
				      }
				  if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 0, 28, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "fruit_no7";		
						result = true;
						}
				     }	
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 1, 5, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "fruit_no8";		
						result = true;
						}
					}	
					// The blocks are kept in ascending date order, so first-match-wins also means
					// the earliest matching event is the one chosen.
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 1, 11, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "protein_no5";		
						result = true;
						}
					}	
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 1, 19, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "protein_no7";		
						result = true;
						}
					}	
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 1, 25, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "lebas_no7";		
						result = true;
						}
					}	
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 2, 4, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "drink_no6";		
						result = true;
						}
					}	
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 2, 10, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "hat_no7";		
						result = true;
						}
					}	
					// This is the last check. If it fails too, eventName is still "0".
					if(!result) {
					 cal2 = Calendar.getInstance();
                     cal2.set(2016, 2, 18, randHour, 0);
					 cal2.add(Calendar.DATE, 1);
					 milisTarget = cal2.getTimeInMillis();
					 milisCurrent = cal1.getTimeInMillis();
					 difMilis = milisTarget - milisCurrent; 			
					 Log.d("corona", difMilis + " , " + milisTarget + " , " + milisCurrent);
						
					if( difMilis >= 0 && difMilis <= 86400000 ) {	
						eventName = "mustache_no2";		
						result = true;
						}
					}			

				//end weekend checks
		return eventName;
	}
	
	
    /**
     * Lua calls this entry point. Argument 1 is the lowest-param name, or the string "null" to
     * skip the params reminders. Argument 2 is that param's value as a numeric string, and
     * argument 3 is the sleep delay in milliseconds as a long string. The call order fixes the
     * ids: 2 and 3 for the fixed dates, 501 to 504 for params, the next id for the random tip, and
     * 500 for sleep.
     */
    @Override
    public int invoke(LuaState luaState) {
        int numberOfReturnValues = 1;

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        // Without a running CoronaActivity, the process is ended through System.exit(0).
        if (activity == null) {
           System.exit(0);
            numberOfReturnValues= -1;
        }
        else {
        	
        	// Resetting here makes each run reuse the same ids, so its alarms replace those set by
        	// the previous run instead of adding to them.
        	notificationID  = 1;
        	 	
		registerMonasebatiNotificationsWithCoin();
		registerMonasebatiNotificationsNoCoin();
				 
			// The argument is compared case-insensitively against the literal text "null".
			// parseFloat and parseLong in the methods called below throw NumberFormatException if
			// argument 2 or 3 is not numeric.
			if( !luaState.toString(1).equalsIgnoreCase("null") )
					  registerParamsNotifications( luaState.toString(1) ,  luaState.toString(2) );
			registerRandomNotifications();
			// This runs last, so it overwrites notificationID with 500 only after the other
			// reminders have taken their ids.
			registerSleepNotifications(Long.parseLong(luaState.toString(3)));
                }

        // Declares one return value to the Lua runtime; the activity-null path sets -1 instead.
        return numberOfReturnValues;
    }
}
