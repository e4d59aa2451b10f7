/*
 * Drives the plug-in end to end in one Robolectric test, printing what comes back instead of
 * asserting it. It first makes the calls a game would make, then plays the system's part: boot,
 * the alarm firing, and a tap on a notification. Init must run before the other plug-in calls,
 * since the getters and HideSystemUI act on the activity it was given. The alarm and notifications
 * set up in the first half are what the boot, alarm and tap steps then act on.
 */
package net.selnolor.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: plays the game's part, then Android's, under Robolectric, and prints what the
 * plug-in gave back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
	/**
	 * Alarms and notifications are read from the application's services, even where the plug-in
	 * was handed the activity.
	 */
	private Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * This shadow lets the run list scheduled alarms and fire one on demand instead of waiting for
	 * its trigger time.
	 */
	private ShadowAlarmManager mAlarms = shadowOf(mApp.getSystemService(AlarmManager.class));
	private NotificationManager mNotificationManager = mApp.getSystemService(NotificationManager.class);

	@Test
	public void run() throws Exception
	{
		// - The game's part: its launcher activity, its device, its calls..
		// -
		NBGSNativeUtilTest.addLauncherActivity(mApp);
		// A created, started and resumed activity that plays the game's activity for every call
		// below.
		Activity activity = Robolectric.setupActivity(Activity.class);
		TelephonyManager tMgr = activity.getSystemService(TelephonyManager.class);
		// These telephony values should come back unchanged in the first printed line.
		shadowOf(tMgr).setLine1Number("+15551234567");
		shadowOf(tMgr).setSimCountryIso("us");
		shadowOf(tMgr).setNetworkCountryIso("ca");

		// Init comes first because the getters and HideSystemUI below work on the activity passed
		// here.
		NBGSNativeUtil.Init(activity);
		NBGSNativeUtil.HideSystemUI();
		System.out.println("GetPhoneNumber, GetSimCountryCode, GetNetCountryCode: " + NBGSNativeUtil.GetPhoneNumber() + ", "
				+ NBGSNativeUtil.GetSimCountryCode() + ", " + NBGSNativeUtil.GetNetCountryCode());
		System.out.println("GetSystemLanguage, GetSystemCountry: " + NBGSNativeUtil.GetSystemLanguage() + ", " + NBGSNativeUtil.GetSystemCountry());
		System.out.println("GetSDKVersion: " + NBGSNativeUtil.GetSDKVersion());
		// The flags print in hex so the immersive bits can be read off, and the action bar part
		// prints true when the bar is hidden.
		System.out.println("HideSystemUI: UI flags 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility())
				+ ", action bar hidden " + !activity.getActionBar().isShowing());
		NBGSNativeUtil.SetAlarm();
		// Prints the numeric PackageManager enabled-state constant, showing whether SetAlarm
		// switched the alarm receiver on.
		System.out.println("SetAlarm: receiver enabled state " + mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, NBGSAlarmReceiver.class)));
		printAlarms("SetAlarm");
		NBGSNativeUtil.SetNotification(activity, 1, "Daily reward", "Your coins are ready");
		NBGSNativeUtil.SetNotification(activity, 2, "Lives full", "Come back and play");
		printNotifications("SetNotification");

		// - Android's part: boot, the alarm, a tap on the last notification..
		// -
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		printAlarms("boot");
		printNotifications("boot");
		// Fires the daily alarm at once. After idling, a notification with ID 7777 appears only if
		// today's day of month divides by six, for example on the 18th but not on the 19th.
		mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		printNotifications("alarm");
		// Replays a tap on notification 2, whose PendingIntent starts NBGSNotiResult; Robolectric
		// records that start instead of performing it.
		shadowOf(mNotificationManager).getNotification(2).contentIntent.send();
		// Building the activity from the recorded Intent runs onCreate, which cancels notification
		// 2 by its ID extra and starts the launcher activity registered at the top.
		NBGSNotiResult result = Robolectric.buildActivity(NBGSNotiResult.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
		printNotifications("tap on 2");
		// Prints android.app.Activity, the class addLauncherActivity registered as the launcher.
		System.out.println("tap on 2: started " + shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	private void printAlarms(String _step)
	{
		ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
		// The trigger prints as a Date in the default time zone; an alarm is always scheduled
		// here, because SetAlarm runs before the first call.
		System.out.println(_step + ": " + mAlarms.getScheduledAlarms().size() + " alarm(s), next at " + new Date(alarm.getTriggerAtMs())
				+ ", every " + alarm.getIntervalMs() + " ms");
	}

	private void printNotifications(String _step)
	{
		// Only notifications that are still active are listed, so a cancelled one drops out of the
		// later steps' output.
		for(StatusBarNotification posted : mNotificationManager.getActiveNotifications())
		{
			System.out.println(_step + ": notification " + posted.getId() + " \"" + shadowOf(posted.getNotification()).getContentTitle()
					+ "\" \"" + shadowOf(posted.getNotification()).getContentText() + "\"");
		}
	}
}
