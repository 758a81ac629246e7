/*
 * Robolectric shadows that replace the native methods of BirzzleFriends, GameRenderer,
 * GameSurface, LoopHandler and HSPInterface, so tests run without the native library. Each
 * replacement only appends a text form of its call to the shared calls list, and tests read back
 * one method's calls with of. Nothing in this class clears the list, so it holds every call made
 * since a test last cleared it. CopyOnWriteArrayList lets calls from other threads be appended
 * while a test iterates over the list.
 */
package jp.quatenex.SJLGBZLFR;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGLSurfaceView;

/** Records what the Java side hands the native engine, as "name(arg,arg)". */
public class Engine {
	/**
	 * Entries look like nativeResize(600,400). Arguments are joined through string conversion, so
	 * null prints as null and floats print as 10.0.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	/**
	 * A comma goes before every argument except the first, and a call with no arguments gives
	 * name().
	 */
	static void call(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i > 0 ? "," : "").append(args[i]);
		calls.add(sb.append(')').toString());
	}

	/** The calls of one native method, in order. */
	public static List<String> of(String name) {
		// Matching on the name plus the opening parenthesis keeps one method from picking up
		// another whose name only starts with it, so nativeTakeGift( does not match
		// nativeTakeGiftAll(.
		List<String> result = new ArrayList<String>();
		for (String c : calls)
			if (c.startsWith(name + "("))
				result.add(c);
		return result;
	}

	@Implements(BirzzleFriends.class)
	public static class Activity extends ShadowActivity {
		@Implementation protected static void nativeAlertCallback(int result, int type) { call("nativeAlertCallback", result, type); }
		@Implementation protected static void nativePause() { call("nativePause"); }
		@Implementation protected static void nativeResume(boolean restart) { call("nativeResume", restart); }
		@Implementation protected static void nativeOtherMusicActive(boolean active) { call("nativeOtherMusicActive", active); }
	}

	@Implements(GameRenderer.class)
	public static class Renderer {
		@Implementation protected static void nativeDeviceInfo(String id, String version, String androidId, String model) { call("nativeDeviceInfo", id, version, androidId, model); }
		@Implementation protected static void nativeInit(String apk, int w, int h, String country) { call("nativeInit", apk, w, h, country); }
		@Implementation protected static void nativeResize(int w, int h) { call("nativeResize", w, h); }
		@Implementation protected static void nativeReload() { call("nativeReload"); }
		@Implementation protected static void nativeVersionInfo(String version) { call("nativeVersionInfo", version); }
		@Implementation protected static void nativeRender(float elapsed) { call("nativeRender"); }
	}

	@Implements(GameSurface.class)
	public static class Surface extends ShadowGLSurfaceView {
		@Implementation protected static void nativeTouchEvent(float x, float y, int type) { call("nativeTouchEvent", x, y, type); }
	}

	@Implements(LoopHandler.class)
	public static class Loop {
		/**
		 * The story loop keeps its elapsed time, so a test can check the value passed, as in
		 * nativeStoryLoop(0.0).
		 */
		@Implementation protected static void nativeStoryLoop(float elapsed) { call("nativeStoryLoop", elapsed); }
	}

	@Implements(HSPInterface.class)
	public static class Platform {
		@Implementation protected static void nativeinitializeRes(boolean ok) { call("nativeinitializeRes", ok); }
		@Implementation protected static void nativeLoginCallBack(int result, long tid) { call("nativeLoginCallBack", result, tid); }
		@Implementation protected static void nativeProfileCallBack(int result, long tid) { call("nativeProfileCallBack", result, tid); }
		@Implementation protected static void nativeRequestRanking(long tid) { call("nativeRequestRanking", tid); }
		@Implementation protected static void nativeRequestPrevRanking(long tid) { call("nativeRequestPrevRanking", tid); }
		@Implementation protected static void nativeSendGift(String memberNo, long time, long tid) { call("nativeSendGift", memberNo, time, tid); }
		@Implementation protected static void nativeRequestFriend(long tid, int invited) { call("nativeRequestFriend", tid, invited); }
		@Implementation protected static void nativeInviteFriend(int count, long tid) { call("nativeInviteFriend", count, tid); }
		@Implementation protected static void nativeCompletePurchase(String pid, long tid) { call("nativeCompletePurchase", pid, tid); }
		@Implementation protected static void nativeMessageCallBack(long tid) { call("nativeMessageCallBack", tid); }
		@Implementation protected static void nativeChangedLoginStatusCallBackFunc() { call("nativeChangedLoginStatusCallBackFunc"); }
		@Implementation protected static void nativeFindRootOrCheatApplication(boolean found) { call("nativeFindRootOrCheatApplication", found); }
		@Implementation protected static void nativeTakeGift(long mailNo, int pocket, long tid) { call("nativeTakeGift", mailNo, pocket, tid); }
		@Implementation protected static void nativeTakeGiftAll(int total, long tid) { call("nativeTakeGiftAll", total, tid); }
		@Implementation protected static void nativeGetGiftCount(int count, long tid) { call("nativeGetGiftCount", count, tid); }
		@Implementation protected static void nativePostRankingScore(int weekly, long tid) { call("nativePostRankingScore", weekly, tid); }
		@Implementation protected static void nativeStartRequestRanking() { call("nativeStartRequestRanking"); }
		/**
		 * A ranking row for member 42 named Ann, with score 300 and best 500, is recorded as
		 * nativeFillRequestRanking(42,Ann,300,500).
		 */
		@Implementation protected static void nativeFillRequestRanking(long memberNo, String name, String url, int score, int best, long gifttime) { call("nativeFillRequestRanking", memberNo, name, score, best); }
		@Implementation protected static void nativeGetGiftListItem(String giftNo, String memberNo, String name, String url, int days) { call("nativeGetGiftListItem", giftNo, memberNo, name, days); }
		@Implementation protected static void nativeGetGiftListEnd(long tid) { call("nativeGetGiftListEnd", tid); }
		@Implementation protected static void nativeFillRequestFriend(String mid, String name, String url) { call("nativeFillRequestFriend", mid, name); }
		@Implementation protected static void nativeFillRequestPrevRanking(long memberNo, String name, String url, int score, int best, long gifttime) { call("nativeFillRequestPrevRanking", memberNo, name, score, best); }
		@Implementation protected static void nativeSetTimestamp(long timestamp) { call("nativeSetTimestamp"); }
		@Implementation protected static void nativeGenedTimeout(int commandId) { call("nativeGenedTimeout", commandId); }
	}
}
