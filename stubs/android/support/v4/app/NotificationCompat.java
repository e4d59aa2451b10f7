// Stand-in for the support library's NotificationCompat, which no reachable registry serves at a
// version with Builder.build(): only the members that NBGSNativeUtil calls, each handed on to the
// framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Only the members NBGSNativeUtil calls exist here; the support library's class has many more.
 */
public class NotificationCompat
{
	public static class Builder
	{
		private final Notification.Builder mBuilder;

		public Builder(Context _context)
		{
			mBuilder = new Notification.Builder(_context);
		}

		public Builder setSmallIcon(int _icon)
		{
			mBuilder.setSmallIcon(_icon);
			return this;
		}

		public Builder setContentTitle(CharSequence _title)
		{
			mBuilder.setContentTitle(_title);
			return this;
		}

		public Builder setContentText(CharSequence _text)
		{
			mBuilder.setContentText(_text);
			return this;
		}

		public Builder setContentIntent(PendingIntent _intent)
		{
			mBuilder.setContentIntent(_intent);
			return this;
		}

		public Notification build()
		{
			return mBuilder.build();
		}
	}
}
