/*
 * Checks the NBGSNativeUtil entry points, NBGSNotiResult and the alarm and boot receivers under
 * Robolectric by reading back the shadowed alarm, notification, telephony and package-manager
 * state. Each test gets a fresh activity, and setUp hands it to Init before the test body runs.
 * Broadcasts and alarm firings reach their receivers only after the main looper is idled.
 * Notification taps are replayed through tap(), whose returned Intent is what builds the
 * NBGSNotiResult under test.
 */
package net.selnolor.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NBGSNativeUtilTest
{
	private Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so every test gets its own resumed activity for
	 * setUp to pass on.
	 */
	private Activity mActivity = Robolectric.setupActivity(Activity.class);
	private ShadowNotificationManager mNotifications = shadowOf(mApp.getSystemService(NotificationManager.class));
	private ShadowAlarmManager mAlarms = shadowOf(mApp.getSystemService(AlarmManager.class));

	@Before
	public void setUp()
	{
		// Hands this test's activity to the plug-in; the getters and HideSystemUI then act on it.
		NBGSNativeUtil.Init(mActivity);
	}

	@Test
	public void gettersReadTheInitActivitysDeviceAndTheLocale()
	{
		TelephonyManager tMgr = mActivity.getSystemService(TelephonyManager.class);
		shadowOf(tMgr).setLine1Number("5551234");
		shadowOf(tMgr).setSimCountryIso("kr");
		shadowOf(tMgr).setNetworkCountryIso("jp");
		assertEquals("5551234", NBGSNativeUtil.GetPhoneNumber());
		assertEquals("kr", NBGSNativeUtil.GetSimCountryCode());
		assertEquals("jp", NBGSNativeUtil.GetNetCountryCode());
		// The expected value is tied to the API level Robolectric emulates for this run.
		assertEquals(35, NBGSNativeUtil.GetSDKVersion());
		Locale.setDefault(Locale.US);
		// Expects the default locale's toString form here, and below its three-letter ISO country,
		// so US gives USA.
		assertEquals("en_US", NBGSNativeUtil.GetSystemLanguage());
		assertEquals("USA", NBGSNativeUtil.GetSystemCountry());
		// XZ has no three-letter ISO code, so the country getter must return an empty string
		// rather than fail.
		Locale.setDefault(new Locale("en", "XZ"));
		assertEquals("", NBGSNativeUtil.GetSystemCountry());
	}

	@Test
	public void notificationCarriesTitleTextIconAndTapIntent() throws Exception
	{
		NBGSNativeUtil.SetNotification(mApp, 5, "Title", "Text");

		Notification notification = mNotifications.getNotification(5);
		assertEquals("Title", shadowOf(notification).getContentTitle());
		assertEquals("Text", shadowOf(notification).getContentText());
		// The small icon must resolve to the app's nimble_noti_icon drawable, looked up here by
		// name.
		assertEquals(mApp.getResources().getIdentifier("nimble_noti_icon", "drawable", mApp.getPackageName()), notification.getSmallIcon().getResId());
		assertEquals(new ComponentName(mApp, NBGSNotiResult.class), tap(5).getComponent());
	}

	@Test
	public void tapClearsThatNotificationOpensTheGameAndCloses() throws Exception
	{
		ComponentName game = addLauncherActivity(mApp);
		NBGSNativeUtil.SetNotification(mApp, 1, "One", "first");
		NBGSNativeUtil.SetNotification(mApp, 2, "Two", "second");

		// Building the activity from the tapped Intent runs onCreate, which reads the ID extra and
		// cancels only that notification.
		NBGSNotiResult result = Robolectric.buildActivity(NBGSNotiResult.class, tap(1)).setup().get();

		assertNull(mNotifications.getNotification(1));
		assertNotNull(mNotifications.getNotification(2));
		assertEquals(game, shadowOf(result).getNextStartedActivity().getComponent());
		assertTrue(result.isFinishing());
	}

	@Test
	public void setAlarmTwiceLeavesOneDailyNoonAlarmAndEnablesTheReceiver()
	{
		NBGSNativeUtil.SetAlarm();
		// The second call, made through the context overload, must replace the first alarm rather
		// than add another.
		NBGSNativeUtil.SetAlarm(mApp);

		assertEquals(1, mAlarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// Formatted in the default time zone, so the trigger must fall at local noon on whatever
		// date it was set for.
		assertEquals("12:00", new SimpleDateFormat("HH:mm").format(alarm.getTriggerAtMs()));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				mApp.getPackageManager().getComponentEnabledSetting(new ComponentName(mApp, NBGSAlarmReceiver.class)));
	}

	@Test
	public void hideSystemUIHidesTheActionBarAndSetsStickyImmersiveFlags()
	{
		NBGSNativeUtil.HideSystemUI();

		int sticky = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Masking keeps only the three flags under test, so any other bits HideSystemUI sets don't
		// affect the comparison.
		assertEquals(sticky, mActivity.getWindow().getDecorView().getSystemUiVisibility() & sticky);
		assertFalse(mActivity.getActionBar().isShowing());
	}

	@Test
	public void bootRearmsTheDailyAlarm()
	{
		NBGSNativeUtil.SetAlarm(mApp);
		// Cancelling first means the single alarm counted afterwards can only come from the boot
		// receiver.
		mApp.getSystemService(AlarmManager.class).cancel(mAlarms.peekNextScheduledAlarm().operation);

		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast waits on the main looper until this idle delivers it to the receiver.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, mAlarms.getScheduledAlarms().size());
	}

	@Test
	public void alarmPostsABirdMessageExactlyOnDaysThatSixDivides()
	{
		NBGSNativeUtil.SetAlarm(mApp);

		// Fires immediately rather than at noon, and the idle below delivers the alarm to its
		// receiver.
		mAlarms.fireAlarm(mAlarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		Notification bird = mNotifications.getNotification(7777);
		// Depends on today's date: on the 12th, 12 % 6 is 0, so a notification with ID 7777 must
		// exist; on the 13th there must be none.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 6 == 0, bird != null);
		// When a notification is posted, its text must be one of these six messages.
		assertTrue(bird == null || Arrays.asList("caawwwwwwwwwwwwwwww", "tweew, tweew, tweew~", "chirp, chirp, chirp~", "Hey, buddy?",
				"Hey, what's up?", "The birds are waiting for you").contains(shadowOf(bird).getContentText().toString()));
	}

	// The game's launcher activity, as its own manifest would declare it.
	static ComponentName addLauncherActivity(Application _app)
	{
		// Registers plain Activity with a MAIN/LAUNCHER filter so that NBGSNotiResult's
		// getLaunchIntentForPackage finds a target; ExampleHost uses the same setup.
		ComponentName game = new ComponentName(_app, Activity.class);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(_app.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(_app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		return game;
	}

	private Intent tap(int _id) throws Exception
	{
		// Sends the notification's PendingIntent as a tap would; Robolectric records the resulting
		// start, and that Intent, with its ID extra, is returned.
		mNotifications.getNotification(_id).contentIntent.send();
		return shadowOf(mApp).getNextStartedActivity();
	}
}
