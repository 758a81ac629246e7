/*
 * Robolectric tests, run on the game activity that LaunchedGame has started, of the static
 * BirzzleFriends calls that use device services. They work through the framework's shadow objects.
 * Alarms and notifications are read back from the shadow AlarmManager and NotificationManager.
 * Network state and the phone number are set on shadow services before the call under test.
 * Started intents are taken from the application's queue of started activities.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;

/** Notifications, device queries and sharing on a launched game. */
public class DeviceTest extends LaunchedGame {

	private Object service(String name) {
		return activity.getSystemService(name);
	}

	/**
	 * Each call removes and returns the oldest intent not yet read, so a test reads intents in the
	 * order they were started.
	 */
	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void notificationsAreScheduledReplacedAndRemoved() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) service(Context.ALARM_SERVICE));
		BirzzleFriends.CreateNotification(7, 3600, "title", "content", 0);
		// Scheduling the same id twice must leave one alarm, so a repeat replaces the earlier
		// alarm rather than adding a second one.
		BirzzleFriends.CreateNotification(7, 3600, "title", "content", 0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 3600 seconds become 3,600,000 ms after the current time; the 1000 ms delta allows for
		// time passing between the call and the check.
		assertEquals(ShadowSystem.currentTimeMillis() + 3600 * 1000, alarm.getTriggerAtMs(), 1000);
		assertEquals(BirzzleFriends.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The alarm's PendingIntent must carry the immutable flag.
		assertTrue(shadowOf(alarm.operation).isImmutable());

		BirzzleFriends.CreateNotification(8, 60, "title", "content", 0);
		NotificationManager manager = (NotificationManager) service(Context.NOTIFICATION_SERVICE);
		manager.notify(7, new Notification());
		manager.notify(8, new Notification());
		BirzzleFriends.RemoveNotification(7);
		// Removing 7 must cancel both its alarm and its posted notification, while removing 9,
		// which was never scheduled, must leave everything else in place.
		BirzzleFriends.RemoveNotification(9);
		assertNull(shadowOf(manager).getNotification(7));
		assertNotNull(shadowOf(manager).getNotification(8));
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(8, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
		// The progress notification from NotificationHelper is posted under id 1, and its content
		// intent must also be immutable.
		new NotificationHelper(activity, "US").createNotification();
		assertTrue(shadowOf(shadowOf(manager).getNotification(1).contentIntent).isImmutable());

		// The check reports false on a normal launch and true once the activity is set up with the
		// alarm's saved intent.
		assertFalse(BirzzleFriends.CheckLocalNotificationOnLoad());
		stopTimer();
		Robolectric.buildActivity(BirzzleFriends.class, shadowOf(alarm.operation).getSavedIntent()).setup();
		assertTrue(BirzzleFriends.CheckLocalNotificationOnLoad());
	}

	/**
	 * Marks each network type as both available and connected, or as neither, in the shadow
	 * ConnectivityManager.
	 */
	private void network(boolean wifi, boolean mobile) {
		ConnectivityManager manager = (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, wifi, wifi));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, mobile, mobile));
	}

	@Test
	public void deviceQueriesAnswerFromTheDevice() throws Exception {
		// State codes: a connected wifi gives 1 even when mobile is also up, mobile alone gives 2,
		// and neither gives 0.
		network(true, true);
		assertEquals(1, BirzzleFriends.Network_GetState());
		network(false, true);
		assertEquals(2, BirzzleFriends.Network_GetState());
		network(false, false);
		assertEquals(0, BirzzleFriends.Network_GetState());

		// Half a second must reach the vibrator as 500 ms.
		BirzzleFriends.VibrateDevice(0.5f);
		assertEquals(500, shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// Names ending in png or jpg, with case ignored, must be deleted, including the bare name
		// png, which has no dot; the .txt and .gif files must remain.
		for (String name : new String[] {"a.png", "b.JPG", "png", "c.txt", "d.gif"})
			assertTrue(new File(activity.getFilesDir(), name).createNewFile());
		BirzzleFriends.ClearImageCache();
		String[] left = activity.getFilesDir().list();
		Arrays.sort(left);
		assertEquals(List.of("c.txt", "d.gif"), Arrays.asList(left));

		TelephonyManager telephony = (TelephonyManager) service(Context.TELEPHONY_SERVICE);
		// The +82 prefix becomes a leading 0 and the dashes are dropped, so +82-10-9876-5432
		// becomes 01098765432; with no number the result is eleven zeros.
		shadowOf(telephony).setLine1Number("+82-10-9876-5432");
		assertEquals("01098765432", activity.GetDeviceID());
		shadowOf(telephony).setLine1Number(null);
		assertEquals("00000000000", activity.GetDeviceID());
		assertEquals("1.1.1", activity.GetAppVersion());
	}

	@Test
	public void sharingStartsTheIntentsItBuilds() {
		// SMS sharing goes through a chooser that wraps an sms: intent, with the text in the
		// sms_body extra.
		BirzzleFriends.sendSMS("come play");
		Intent chooser = started();
		Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals("come play", sms.getStringExtra("sms_body"));

		BirzzleFriends.sendEmail("Hi", "Body");
		// The mailto URI carries the subject and the body in its query.
		assertEquals("mailto:?subject=Hi&body=Body", started().getDataString());

		// The argument is not used: the store page for the game's own package opens whatever is
		// passed.
		BirzzleFriends.OpenURL("ignored");
		assertEquals("market://details?id=jp.quatenex.SJLGBZLFR", started().getDataString());
	}
}
