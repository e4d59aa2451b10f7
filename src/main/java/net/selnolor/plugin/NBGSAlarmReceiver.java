/*
 * Handles the daily alarm broadcast that NBGSNativeUtil.SetAlarm schedules, and the boot
 * broadcast. On boot it schedules the alarm again, because alarms do not survive a reboot. It then
 * may post a notification chosen from the current date.
 */
package net.selnolor.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NBGSAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context _context, Intent _intent)
	{
		String strAction;

		// - Re-register the alarm after boot..
		// -
		if(_intent != null)
		{
			strAction = _intent.getAction();
			if(strAction != null)
			{
				// Only the boot broadcast re-registers; the daily alarm intent goes straight to
				// the date checks.
				if(strAction.equals("android.intent.action.BOOT_COMPLETED"))
				{
					NBGSNativeUtil.SetAlarm(_context);
				}
			}
		}
		
		// - Check Date..
		// - 
		Calendar rightNow = Calendar.getInstance();
		int iYear = rightNow.get(Calendar.YEAR);
		int iMonth = rightNow.get(Calendar.MONTH);
		// The interval check below passes only on days 6, 12, 18, 24 and 30.
		int iDay = rightNow.get(Calendar.DAY_OF_MONTH);

		if( iYear == 2014 && iMonth == Calendar.SEPTEMBER && iDay == 5 )
		{
			NBGSNativeUtil.SetNotification( _context, 8888, "New Message!", "New Update! Endless Mode!" );
		} 

		// - Check Interval date.. Chirpy birds.
		// -
		if( (iDay % 6) == 0 )
		{
			// Math.random() is in [0,1), so iRand is 1 to 10; for example, 0.25 gives 3.5, cast to
			// 3, which picks "chirp". Values 6 to 10 all fall to the last branch, so that message
			// gets half the draws.
			double dbRand = (Math.random()*10) + 1;
			int iRand = (int)dbRand;
			
			if( iRand <= 1 )
			{
				// Every bird message uses id 7777, so a new one replaces the last rather than
				// stacking.
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "caawwwwwwwwwwwwwwww" );
			}
			else if( iRand <= 2 )
			{
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "tweew, tweew, tweew~" );
			}
			else if( iRand <= 3 )
			{
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "chirp, chirp, chirp~" );
			}
			else if( iRand <= 4 )
			{
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "Hey, buddy?" );
			}
			else if( iRand <= 5 )
			{
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "Hey, what's up?" );
			}
			else
			{
				NBGSNativeUtil.SetNotification( _context, 7777, "New Message!", "The birds are waiting for you" );
			}
		}
	}
}
