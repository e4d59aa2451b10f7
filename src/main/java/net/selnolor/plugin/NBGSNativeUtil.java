package net.selnolor.plugin;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;

public class NBGSNativeUtil
{
	/**
	 * Set only by Init. The no-argument overloads and the telephony getters dereference it, so
	 * Init must run before any of them.
	 */
	private static Activity mActivity = null;

	public static void Init(Activity _activity)
	{
		mActivity = _activity;
	}

	public static String GetPhoneNumber()
	{
		TelephonyManager tMgr =(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getLine1Number();
	}

	public static String GetSystemLanguage()
	{
		return Locale.getDefault().toString();
	}

	public static String GetSystemCountry()
	{
		String strCountry = "";

		try
		{
			// getISO3Country throws MissingResourceException when the locale has no three-letter
			// code. In that case the empty string is returned.
			strCountry = Locale.getDefault().getISO3Country();	
		}
		catch(MissingResourceException e) {}

		return strCountry;
	}

	public static String GetSimCountryCode()
	{
		TelephonyManager tMgr =(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getSimCountryIso();
	}

	public static String GetNetCountryCode()
	{
		TelephonyManager tMgr =(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getNetworkCountryIso();
	}

	public static int GetSDKVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static void SetNotification(Context _context, int _id, String _title, String _msg)
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(_context)
				.setSmallIcon(_context.getResources().getIdentifier("nimble_noti_icon", "drawable", _context.getPackageName()))
				.setContentTitle(_title)
				.setContentText(_msg);

		// Creates an Intent for the Activity
		Intent resultIntent = new Intent(_context, NBGSNotiResult.class);

		// Sets the Activity to start in a new, empty task
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// The id lets NBGSNotiResult tell which notification was tapped.
		resultIntent.putExtra("ID", _id);

		// The id as request code gives each notification its own PendingIntent, so posting a new
		// one leaves the ID extra of earlier ones as it was.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				_context,
				_id,
				resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
				);

		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager =
				(NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

		// _id allows you to update the notification later on.
		mNotificationManager.notify(_id, mBuilder.build());
	}

	public static void SetAlarm()
	{
		SetAlarm(mActivity);
	}

	public static void SetAlarm(Context _context) 
	{
		// - 
		// - Set BOOT_COMPLETED receiver.

		ComponentName mReceiver = new ComponentName(_context, NBGSAlarmReceiver.class);

		PackageManager pm = _context.getPackageManager();

		// Forces the receiver enabled so it gets BOOT_COMPLETED. DONT_KILL_APP keeps the running
		// process alive while the state changes.
		pm.setComponentEnabledSetting(mReceiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		// -
		// - SEt Alarm.
		AlarmManager alarmMgr = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(_context, NBGSAlarmReceiver.class);

		// The same request code and intent are used on every call, so re-registering replaces the
		// existing alarm instead of adding a second one.
		PendingIntent pIntent = PendingIntent.getBroadcast(_context, 0, intent, 0);

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(System.currentTimeMillis());
		// Seconds and milliseconds keep their current values. If noon has already passed today,
		// the first alarm is tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		if( calendar.getTimeInMillis() < System.currentTimeMillis() )
		{
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pIntent);
	}

	public static void HideSystemUI()
	{
		HideSystemUI(mActivity);
	}

	public static void HideSystemUI(Activity _activity)
	{
		//	hide status bar, action bar
		View decorView = _activity.getWindow().getDecorView();

		// - Hide the status bar.
		// - Hide action bar
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
		{
			// getActionBar can return null when the theme has no action bar.
			ActionBar actionBar = _activity.getActionBar();
			if( actionBar != null )
			{
				actionBar.hide();
			}
		}
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
		{
			// Below API 19 the status bar is hidden through the window flag.
			_activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN );
		}

		// - Sticky 
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
		{
			// Sticky immersive mode brings the bars back briefly on a swipe, then hides them again
			// without app code. The LAYOUT flags keep the content size from jumping when they
			// appear.
			int uiOptions =	View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION		// Hide navigation bars 
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;  // hide status bar
			//	All below API level 19 skip this part

			decorView.setSystemUiVisibility(uiOptions);
		}
	}
}
