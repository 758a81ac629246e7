/*
 * Shows one ongoing download notification under a fixed id. The text of each message comes from
 * LocalizableStrings for the given country. createNotification must run first, because it sets the
 * manager and notification that progressUpdate and completed use.
 */
package jp.quatenex.SJLGBZLFR;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
	
	private Context mContext;
	private NotificationManager mNotificationManager;
	private android.app.Notification mNotification;
	private PendingIntent mContentIntent;
	private CharSequence mContentTitle;

	private int NOTIFICATION_ID = 1;
	
	private String mStrCountry;
	private LocalizableStrings mStrings;
	
	public NotificationHelper(Context c, String str)
	{ 

		mContext = c;
		mStrCountry = str;
		mStrings = new LocalizableStrings();
		mStrings.initialize();
	}
	
	@SuppressWarnings("deprecation")
	public void createNotification() { 
		String ns = Context.NOTIFICATION_SERVICE;   
		mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
		
		int icon = android.R.drawable.stat_sys_download;        
		// Strings are looked up by the enum constant's ordinal plus the country code.
		CharSequence tickerText = mStrings.getString(LocalizableStrings.TextIdx.TEXT_DOWNLOAD_IMAGE_FILE.ordinal(), mStrCountry);
		
		long when = System.currentTimeMillis();
		mNotification = new android.app.Notification(icon, tickerText, when);
				
		mContentTitle = "라인 버즐";
		// Starts at 0 followed by the localized complete text.
		CharSequence contentText = new StringBuilder().append(0).append(mStrings.getString(LocalizableStrings.TextIdx.TEXT_COMPLETE.ordinal(), mStrCountry)).toString();
		Intent notificationIntent = new Intent();
		mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		setLatestEventInfo(mNotification, mContentTitle, contentText, mContentIntent);

		// Replaces all flags, making the notification ongoing so the user cannot swipe it away.
		mNotification.flags = android.app.Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification); 
	}
	
	@SuppressWarnings("deprecation")
	public void progressUpdate(int percentageComplete) {
		// E.g. 42 gives "42" followed by the localized complete text, reposted under the same id
		// so it updates in place.
		CharSequence contentText = new StringBuilder().append(percentageComplete).append(mStrings.getString(LocalizableStrings.TextIdx.TEXT_COMPLETE.ordinal(), mStrCountry)).toString();
		setLatestEventInfo(mNotification, mContentTitle, contentText, mContentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	
	// Notification.setLatestEventInfo is gone from the framework; this sets the same fields.
	private static void setLatestEventInfo(android.app.Notification notification, CharSequence title, CharSequence text, PendingIntent intent) {
		// Title and text go into the extras bundle, and the tap action becomes the given intent.
		notification.extras.putCharSequence(android.app.Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(android.app.Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}

	public void completed() {
		// Cancelling by the same id removes the notification posted by createNotification.
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
