/*
 * Checks BirzzleFriends' static HSP_ entry points after the launch done by LaunchedGame. Each test
 * sets public static fields of the HSP classes to choose what the platform holds or whether it
 * fails, calls an entry point, drains the main looper, and compares the calls Engine recorded by
 * name and arguments, such as "nativeLoginCallBack(7,0)". Several tests set HSPCore.failureCode
 * before HSP_Login and then expect later queries to reach the engine no more. Gifts come from
 * giftFrom, whose content carries a time taken from the same clock now() reads.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPAchievement;
import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPGameMail;
import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPRanking.HSPRankingPeriod;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.payment.HSPPayment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The engine's HSP_ entry points against the platform stand-in. */
public class PlatformTest extends LaunchedGame {

	/**
	 * The clock the gift times and the expected nativeSendGift argument are built from, so both
	 * sides agree within the same second.
	 */
	private static long now() {
		return HSPInterface.getCurrentTime();
	}

	private static HSPGameMail giftFrom(long sender, long age) {
		// Content "HEART:1:TIME:<t>" with t = now() - age, mail type 1, addressed to the player;
		// lastMailNo is not reset by launch, so tests read mail numbers with getMailNo() instead
		// of fixing them.
		HSPGameMail mail = new HSPGameMail(sender, HSPCore.memberNo, 1, "HEART:1:TIME:" + (now() - age));
		HSPGameMail.mails.add(mail);
		return mail;
	}

	@Test
	public void initializeAnswersOnceCoreAndRequestAreBothIn() throws Exception {
		// Launch alone sets isInit but sends no nativeinitializeRes; only the explicit
		// HSP_Initialize plus idle gives exactly one.
		assertTrue(HSPInterface.isInit);
		assertTrue(Engine.of("nativeinitializeRes").isEmpty());
		assertTrue(BirzzleFriends.HSP_Initialize(10202, "game", "1.1.1", "ja"));
		idle();
		assertEquals(List.of("nativeinitializeRes(true)"), Engine.of("nativeinitializeRes"));
		// Sleeps on the real clock, not the looper's, before expecting nativeSetTimestamp.
		Thread.sleep(400);
		assertFalse(Engine.of("nativeSetTimestamp").isEmpty());
	}

	@Test
	public void loginFailureCodesReachTheEngine() {
		// Codes 61442 and 16389 together give a single nativeLoginCallBack(0,0), while 7 through
		// HSP_LoginRetry comes through as (7,0); each idleFor(300) lets delayed tasks of up to 300
		// ms run.
		HSPCore.failureCode = 61442;
		assertTrue(BirzzleFriends.HSP_Login(5));
		idleFor(300);
		HSPCore.failureCode = 16389;
		BirzzleFriends.HSP_TryLogin(6);
		idleFor(300);
		HSPCore.failureCode = 7;
		BirzzleFriends.HSP_LoginRetry();
		idleFor(300);
		assertEquals(List.of("nativeLoginCallBack(0,0)", "nativeLoginCallBack(7,0)"), Engine.of("nativeLoginCallBack"));
	}

	@Test
	public void profilesLoadFriendsOverPagesOrReportTheAccountUnauthorized() {
		// accountAuthorized is still false from launch, so the answer is status 2 with the id 4
		// echoed.
		BirzzleFriends.HSP_GetProfiles(4);
		idle();
		assertEquals(List.of("nativeProfileCallBack(2,4)"), Engine.of("nativeProfileCallBack"));

		long[] friends = new long[250];
		for (int i = 0; i < friends.length; i++)
			friends[i] = i % 200 == 0 ? -1 : 100 + i;
		loadProfiles(friends);
		// Index 1, because index 0 holds the (2,4) answer from the unauthorized call above.
		assertEquals("nativeProfileCallBack(1,1)", Engine.of("nativeProfileCallBack").get(1));
		assertEquals(251, HSPInterface.m_profiles.size());
		assertTrue(BirzzleFriends.isResumable);
	}

	@Test
	public void rankingsListThePlayerFirstThenKnownMembers() {
		// Total {1:700, 2:950}, weekly {1:500, 2:900, 3:300, 99:1000}, last week {1:100, 3:400};
		// only 2 and 3 become friends below.
		HSPRanking.scores.put(HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL, new java.util.HashMap<>(Map.of(1L, 700.0, 2L, 950.0)));
		HSPRanking.scores.put(HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, new java.util.HashMap<>(Map.of(1L, 500.0, 2L, 900.0, 3L, 300.0, 99L, 1000.0)));
		HSPRanking.previousWeeklyScores.putAll(Map.of(1L, 100.0, 3L, 400.0));
		loadProfiles(2, 3);

		BirzzleFriends.HSP_GetRanking(0, 8);
		idle();
		// Player first with weekly 500 and total 700, then friend2 (900, 950), then friend3 with
		// total 0 as it has none; member 99 is left out despite the best weekly score of 1000, as
		// no profile was loaded for it.
		assertEquals(List.of("nativeFillRequestRanking(1,me,500,700)", "nativeFillRequestRanking(2,friend2,900,950)",
				"nativeFillRequestRanking(3,friend3,300,0)"), Engine.of("nativeFillRequestRanking"));
		assertEquals(List.of("nativeRequestRanking(8)"), Engine.of("nativeRequestRanking"));

		BirzzleFriends.HSP_GetPrevRanking(0, 9);
		idle();
		// Member 2 has no score last week, so only the player (100, 700) and friend3 (400, 0) are
		// filled.
		assertEquals(List.of("nativeFillRequestPrevRanking(1,me,100,700)", "nativeFillRequestPrevRanking(3,friend3,400,0)"),
				Engine.of("nativeFillRequestPrevRanking"));
		assertEquals(List.of("nativeRequestPrevRanking(9)"), Engine.of("nativeRequestPrevRanking"));

		// The stub's HSPCore.login goes offline on a non-zero code, the ranking query then gets
		// 401, and no second nativeRequestPrevRanking is sent.
		HSPCore.failureCode = 5;
		BirzzleFriends.HSP_Login(10);
		BirzzleFriends.HSP_GetPrevRanking(0, 11);
		idle();
		assertEquals(1, Engine.of("nativeRequestPrevRanking").size());
	}

	@Test
	public void postedScoreKeepsTheBest() {
		// Loads no friends but puts the player into m_profiles, which the bestScore check below
		// reads.
		loadProfiles();
		assertTrue(BirzzleFriends.HSP_PostRankingScore(1, 123.9, 9));
		// Both posts reach the engine with their ids, but the stub keeps the maximum per member,
		// so 50 does not replace 123.9; the profile's bestScore holds 123.
		BirzzleFriends.HSP_PostRankingScore(1, 50, 10);
		assertEquals(List.of("nativePostRankingScore(1,9)", "nativePostRankingScore(1,10)"), Engine.of("nativePostRankingScore"));
		assertEquals(123.9, HSPRanking.scores.get(HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY).get(1L), 0);
		assertEquals(123, HSPInterface.m_profiles.get(1L).bestScore);
	}

	@Test
	public void giftsAreSentListedAndTaken() {
		loadProfiles(2, 3);
		BirzzleFriends.HSP_sendGift("2", "gift!", "alt", 10);
		idle();
		// The friend number, now() and the id 10 are passed on; HSPLine.sent records the receivers
		// in brackets and the text.
		assertEquals(List.of("nativeSendGift(2," + now() + ",10)"), Engine.of("nativeSendGift"));
		assertEquals(List.of("[2]: gift!"), HSPLine.sent);

		// Ages 100000 and 345600 bound the cut-off for old gifts from both sides; sender 99 has no
		// loaded profile.
		HSPGameMail kept = giftFrom(2, 100000);
		HSPGameMail old = giftFrom(3, 4 * 86400);
		HSPGameMail stranger = giftFrom(99, 0);
		BirzzleFriends.HSP_GetGiftCount(11);
		BirzzleFriends.HSP_GetGiftList(12);
		// The count includes all three incoming gifts, but the list shows only kept and removes
		// old and stranger from the server.
		assertEquals(List.of("nativeGetGiftCount(3,11)"), Engine.of("nativeGetGiftCount"));
		assertEquals(List.of("nativeGetGiftListItem(" + kept.getMailNo() + ",2,friend2,2)"), Engine.of("nativeGetGiftListItem"));
		assertEquals(List.of("nativeGetGiftListEnd(12)"), Engine.of("nativeGetGiftListEnd"));
		assertFalse(HSPGameMail.mails.contains(old) || HSPGameMail.mails.contains(stranger));

		BirzzleFriends.HSP_TakeGift(String.valueOf(kept.getMailNo()), 4, 13);
		idle();
		assertEquals(List.of("nativeTakeGift(" + kept.getMailNo() + ",4,13)"), Engine.of("nativeTakeGift"));
		giftFrom(2, 0);
		giftFrom(3, 0);
		// The two new gifts are taken as nativeTakeGiftAll(2,14), leaving one mail on the server.
		BirzzleFriends.HSP_TakeAllGift(14);
		idle();
		assertEquals(List.of("nativeTakeGiftAll(2,14)"), Engine.of("nativeTakeGiftAll"));
		assertEquals(1, HSPGameMail.mails.size());

		// The expected (0,15) means this call sees the empty inbox, not the 501 gifts added right
		// after it without an idle; the 501 then give (500,16).
		BirzzleFriends.HSP_TakeAllGift(15);
		for (int i = 0; i < 501; i++)
			giftFrom(2, 0);
		BirzzleFriends.HSP_TakeAllGift(16);
		idle();
		assertEquals(List.of("nativeTakeGiftAll(2,14)", "nativeTakeGiftAll(0,15)", "nativeTakeGiftAll(500,16)"), Engine.of("nativeTakeGiftAll"));
		// After a failed login no fourth nativeTakeGiftAll arrives.
		HSPCore.failureCode = 5;
		BirzzleFriends.HSP_Login(17);
		BirzzleFriends.HSP_TakeAllGift(18);
		idle();
		assertEquals(3, Engine.of("nativeTakeGiftAll").size());
	}

	@Test
	public void giftListShowsAtMostFiftyAndDeletesTheRest() {
		loadProfiles(2);
		// 55 gifts give 50 listed items, and the server keeps 50, so 5 are deleted by listing.
		for (int i = 0; i < 55; i++)
			giftFrom(2, 0);
		BirzzleFriends.HSP_GetGiftList(12);
		assertEquals(50, Engine.of("nativeGetGiftListItem").size());
		assertEquals(50, HSPGameMail.mails.size());
	}

	@Test
	public void invitedFriendsAreCountedNotListedUntilTheTermEnds() {
		HSPRanking.scores.put(HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL, new java.util.HashMap<>(Map.of(2L, 10.0)));
		loadProfiles(2, 3, 4);
		// Friend 2 has a total score, friend 3 is invited here, and friend 4 has neither.
		BirzzleFriends.HSP_InviteFriend("mid3", "join", "alt", "[{\"Heart\":\"Yes\",\"Invite\":\"mid3:" + now() + "\"}]", 15);
		assertEquals(List.of("nativeInviteFriend(1,15)"), Engine.of("nativeInviteFriend"));
		assertEquals(List.of("[mid3]: join"), HSPLine.sent);
		// The stored game data is marked compressed and no longer holds "mid3" as plain text.
		assertTrue(HSPMyProfile.gameUserData.contains("\"IsCompressed\":\"Y\"") && !HSPMyProfile.gameUserData.contains("mid3"));

		BirzzleFriends.HSP_GetFriendList(16);
		idle();
		// Only mid4 is listed; the second argument of nativeRequestFriend is 1, matching the one
		// invited friend.
		assertEquals(List.of("nativeFillRequestFriend(mid4,friend4)"), Engine.of("nativeFillRequestFriend"));
		assertEquals(List.of("nativeRequestFriend(16,1)"), Engine.of("nativeRequestFriend"));

		// A negative term is ignored; a term of 0 below ends the invitation at once, so the count
		// drops to 0.
		BirzzleFriends.HSP_SetInviteTerm(-1);
		assertEquals(604800, HSPInterface.mInviteTerm);
		BirzzleFriends.HSP_SetInviteTerm(0);
		BirzzleFriends.HSP_GetFriendList(17);
		idle();
		assertEquals("nativeRequestFriend(17,0)", Engine.of("nativeRequestFriend").get(1));
	}

	@Test
	public void messagesAndTimelinePostsAreSent() {
		// The receivers "2:3" are split on the colon into [2, 3]; the timeline post joins title,
		// text and sub with spaces and ends with the image name.
		BirzzleFriends.HSP_Message("2:3", "hi", "alt", 17);
		BirzzleFriends.HSP_TimelineMessage(7000048, "obj", "title", "text", "sub");
		assertEquals(List.of("nativeMessageCallBack(17)"), Engine.of("nativeMessageCallBack"));
		assertEquals("[2, 3]: hi", HSPLine.sent.get(0));
		assertTrue(HSPLine.sent.get(1).startsWith("timeline 7000048: title text sub") && HSPLine.sent.get(1).endsWith("BZF_timeline01.png"));
	}

	@Test
	public void onlyAPaidPurchaseReachesTheEngine() {
		// Unpaid: the product is requested from the payment class, but no completion reaches the
		// engine.
		assertTrue(BirzzleFriends.HSP_Purchase("gem10", 18));
		idle();
		assertEquals(List.of("gem10"), HSPPayment.requested);
		assertTrue(Engine.of("nativeCompletePurchase").isEmpty());

		HSPPayment.paid = true;
		BirzzleFriends.HSP_Purchase("gem10", 19);
		idle();
		assertEquals(List.of("nativeCompletePurchase(gem10,19)"), Engine.of("nativeCompletePurchase"));

		assertFalse(BirzzleFriends.HSP_CheckProcessedPurchase());
		BirzzleFriends.HSP_RequestPurchasedProducts(true, "gem10");
		assertFalse(BirzzleFriends.HSP_CheckProcessedPurchase());
		// A stored "gem5" is replaced by the product passed in, "gem10".
		activity.savePref("productID", "gem5");
		BirzzleFriends.HSP_RequestPurchasedProducts(true, "gem10");
		assertEquals("gem10", activity.loadPref("productID"));
	}

	@Test
	public void unreleasedRequestsTimeOutAfterThirtySeconds() {
		// Consecutive ids; releasing the second cancels only it, and the first reports its 7 after
		// 30000 ms of looper time, not at 29000.
		long first = BirzzleFriends.HSP_TimeoutCheck(7);
		long second = BirzzleFriends.HSP_TimeoutCheck(8);
		assertEquals(first + 1, second);
		BirzzleFriends.HSP_ReleaseTimeout(second);
		idleFor(29000);
		assertTrue(Engine.of("nativeGenedTimeout").isEmpty());
		idleFor(1000);
		assertEquals(List.of("nativeGenedTimeout(7)"), Engine.of("nativeGenedTimeout"));
	}

	@Test
	public void guestAccountIsMappedUnlessThePlatformRefuses() {
		// With code 3 the mapping is refused: the game stays resumable and unauthorized; with 0
		// the stub sets accountAuthorized and only this call reports
		// nativeChangedLoginStatusCallBackFunc.
		HSPCore.failureCode = 3;
		BirzzleFriends.HSP_LoginLineFromGuestMode();
		assertTrue(BirzzleFriends.isResumable);
		assertFalse(BirzzleFriends.HSP_IsLineAuthorized());
		HSPCore.failureCode = 0;
		BirzzleFriends.HSP_LoginLineFromGuestMode();
		assertFalse(BirzzleFriends.isResumable);
		assertTrue(BirzzleFriends.HSP_IsLineAuthorized());
		assertEquals(List.of("nativeChangedLoginStatusCallBackFunc()"), Engine.of("nativeChangedLoginStatusCallBackFunc"));
	}

	@Test
	public void rootedOrCheatingDevicesAreReported() {
		// The three calls run with no flag set, with cheating, then with cheating and a cracked
		// device; each is expected to report true.
		BirzzleFriends.HSP_CheckJB();
		HSPUtil.cheating = true;
		BirzzleFriends.HSP_CheckJB();
		HSPUtil.crackedDevice = true;
		BirzzleFriends.HSP_CheckJB();
		assertEquals(List.of("nativeFindRootOrCheatApplication(true)", "nativeFindRootOrCheatApplication(true)",
				"nativeFindRootOrCheatApplication(true)"), Engine.of("nativeFindRootOrCheatApplication"));
	}

	@Test
	public void stateQueriesAnswerFromThePlatform() {
		assertEquals(0, BirzzleFriends.HSP_GetState());
		BirzzleFriends.HSP_Login(1);
		assertEquals(1, BirzzleFriends.HSP_GetState());
		assertEquals(0, BirzzleFriends.HSP_GetLaunchingState());
		assertEquals(1, BirzzleFriends.HSP_GetMemberNo());
		String ticket = BirzzleFriends.HSP_GetTicket();
		assertFalse(ticket.isEmpty());
		// The stub makes a new UUID ticket on each successful login, so a second login changes it.
		BirzzleFriends.HSP_Login(1);
		assertNotEquals(ticket, BirzzleFriends.HSP_GetTicket());
		assertEquals("http://127.0.0.1:10080/", BirzzleFriends.HSP_GetLaunchingServer());
		long start = BirzzleFriends.HSP_GetTimestamp();
		// 5000 ms of looper time move the timestamp by 5.
		idleFor(5000);
		assertEquals(start + 5, BirzzleFriends.HSP_GetTimestamp());
		// Server time 1000 taken 60 ticks ago gives a current time of about 1060, with 1 allowed
		// either way.
		BirzzleFriends.HSP_SetTimeInfo(1000, BirzzleFriends.HSP_GetTimestamp() - 60);
		assertEquals(1060, HSPInterface.getCurrentTime(), 1);
	}

	/**
	 * Depth-first search for the first WebView under view; null when there is none.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (webView(((ViewGroup) view).getChildAt(i)) != null)
				return webView(((ViewGroup) view).getChildAt(i));
		return null;
	}

	@Test
	public void platformPagesOpenAndReport() {
		BirzzleFriends.HSP_ShowEventPage();
		idle();
		String page = "http://alpha-m.event.sample.example/birzzle/main.nhn?plf=android";
		assertEquals(page, shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());
		// After login as member 1 the same page is loaded with "&sno=1" appended, in a
		// WebviewDialog.
		BirzzleFriends.HSP_Login(1);
		BirzzleFriends.HSP_ShowEventPage();
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebviewDialog);
		assertEquals(page + "&sno=1", shadowOf(webView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl());

		// The page opens in a started activity with the URL as its data, and the game surface is
		// paused.
		BirzzleFriends.HSP_ShowWebView("News", "http://127.0.0.1/news");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://127.0.0.1/news", intent.getDataString());
		assertTrue(surface().mPaused);

		assertTrue(BirzzleFriends.HSP_UnlockAchievement("a1"));
		assertTrue(BirzzleFriends.HSP_GetAchieveList());
		assertEquals(List.of("a1"), HSPAchievement.unlocked);
		int reports = HSPBip.connectedInfoReports;
		// Each report raises the stub's counter by exactly one.
		assertTrue(BirzzleFriends.HSP_ReportConnectedInfo());
		assertEquals(reports + 1, HSPBip.connectedInfoReports);
		// These two are checked only for not throwing.
		BirzzleFriends.HSP_LoadServiceProperties();
		BirzzleFriends.HSP_LoadMyProfile();
	}

	@Test
	public void deviceInfoReadsStorageAndMediaAfterLaunch() {
		// The card counts as usable only when mounted for writing; read-only gives false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(com.ixrorio.hsp.util.DeviceInfoUtil.isSdcardUsable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(com.ixrorio.hsp.util.DeviceInfoUtil.isSdcardUsable());
		assertFalse(com.ixrorio.hsp.util.DeviceInfoUtil.hasImages());
		// Images are found only once a provider on the "media" authority answers with a row.
		Robolectric.setupContentProvider(OneImage.class, "media");
		assertTrue(com.ixrorio.hsp.util.DeviceInfoUtil.hasImages());
	}

	/** A media store holding one image. */
	public static class OneImage extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
			cursor.addRow(new Object[] {1});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
