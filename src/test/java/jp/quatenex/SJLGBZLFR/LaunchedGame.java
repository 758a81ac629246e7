/*
 * Gives every Robolectric test of BirzzleFriends the same start: launch() resets the static fields
 * of the HSP classes, HSPInterface and BirzzleFriends, clears the calls Engine recorded, then sets
 * up the activity and drains the main looper. stopTimer() calls onDestroy on the shared
 * hspInterface after each test. The helpers drive the paused main looper, fill the platform with
 * friends, install packages and read the shown text, dialog and surface.
 */
package jp.quatenex.SJLGBZLFR;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixrorio.hsp.HSPAchievement;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPGameMail;
import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.line.HSPLineProfile;
import com.ixrorio.hsp.payment.HSPPayment;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches BirzzleFriends as a device would, with the stand-ins' state cleared first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.Activity.class, Engine.Renderer.class, Engine.Surface.class, Engine.Loop.class, Engine.Platform.class})
public abstract class LaunchedGame {
	protected ActivityController<BirzzleFriends> controller;
	protected BirzzleFriends activity;

	@Before
	public void launch() {
		// Cleared first so that the calls tests read through Engine.of come only from this launch
		// on.
		Engine.calls.clear();
		// Static fields outlive a test, so each one a test may change is put back here, before
		// buildActivity creates the activity against them.
		HSPCore.memberNo = 1;
		HSPCore.failureCode = 0;
		HSPMyProfile.nickname = "me";
		HSPMyProfile.gameUserData = "";
		HSPLine.accountAuthorized = false;
		HSPLine.friends.clear();
		HSPLine.sent.clear();
		HSPGameMail.mails.clear();
		HSPRanking.scores.clear();
		HSPRanking.previousWeeklyScores.clear();
		HSPPayment.paid = false;
		HSPPayment.requested.clear();
		HSPUtil.crackedDevice = false;
		HSPUtil.cheating = false;
		HSPAchievement.unlocked.clear();
		HSPInterface.isInit = false;
		HSPInterface.isInitRequest = false;
		HSPInterface.m_profiles.clear();
		// PlatformTest expects this value to remain after HSP_SetInviteTerm(-1).
		HSPInterface.mInviteTerm = 604800;
		BirzzleFriends.mInitialize = false;
		BirzzleFriends.isResumable = false;
		// Taken from the same default locale that text() looks strings up with, so both agree on
		// the country.
		BirzzleFriends.mCountry = Locale.getDefault().getCountry();
		controller = Robolectric.buildActivity(BirzzleFriends.class).setup();
		activity = controller.get();
		// Runs what the launch posted; PlatformTest expects HSPInterface.isInit to be true right
		// after this.
		idle();
		BirzzleFriends.HSP_SetTimeInfo(0, 0);
	}

	@After
	public void stopTimer() {
		if (BirzzleFriends.hspInterface != null)
			BirzzleFriends.hspInterface.onDestroy();
	}

	protected static void idle() {
		// idle runs the tasks already due without moving the looper clock; idleFor below moves the
		// clock by millis and runs what comes due on the way.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Fills the platform with the given friends (member numbers; mid "mid"+n) and loads the profiles. */
	protected static void loadProfiles(long... friends) {
		// Authorized first: without it, HSP_GetProfiles(4) answers nativeProfileCallBack(2,4) in
		// PlatformTest.
		HSPLine.accountAuthorized = true;
		for (long n : friends)
			HSPLine.friends.add(new HSPLineProfile(n, "mid" + n, "friend" + n, "url" + n));
		// The 1 comes back as the second argument of nativeProfileCallBack.
		BirzzleFriends.HSP_GetProfiles(1);
		idle();
	}

	protected static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The text the game shows for idx in the device's country. */
	protected static String text(LocalizableStrings.TextIdx idx) {
		LocalizableStrings strings = new LocalizableStrings();
		strings.initialize();
		return strings.getString(idx.ordinal(), Locale.getDefault().getCountry());
	}

	protected static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected GameSurface surface() {
		// Casts the first child of the content view, so this throws ClassCastException if the
		// activity put something else there.
		return (GameSurface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
