package net.selnolor.plugin;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a notification of NBGSNativeUtil.SetNotification. Clears that notification
 * (the builder sets no auto-cancel), opens the app's own launch activity and closes.
 */
public class NBGSNotiResult extends Activity
{
	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);

		// - Clear the tapped notification..
		// -
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A tap intent without an "ID" extra cancels notification 0, so the other notifications
		// stay posted.
		mNotificationManager.cancel(getIntent().getIntExtra("ID", 0));

		// - Open the game..
		// -
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// This is null when the package declares no launcher activity; then the activity only
		// closes.
		if( launchIntent != null )
		{
			startActivity(launchIntent);
		}

		finish();
	}
}
