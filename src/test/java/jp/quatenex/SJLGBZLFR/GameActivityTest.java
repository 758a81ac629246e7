/*
 * Robolectric tests of the launched BirzzleFriends activity and its GameSurface, which check what
 * reaches the native engine through the Engine shadows' call log. The GL thread's part is played
 * by calling the renderer's surface callbacks directly. idle runs the main looper, so work posted
 * there takes effect before the assertions. Tests cover launch, the data handed to nativeInit,
 * touch forwarding, pause and resume with the hacking-tool check, and the back key's exit prompt.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.ixrorio.hsp.HSPCore;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameActivityTest extends LaunchedGame {

	private void touch(int action, float x, float y) {
		// The down time, event time and meta state are all 0; only the action and the position
		// matter to the forwarding checked here.
		surface().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void launchShowsTheGameSurfaceAndCreatesThePlatformCore() {
		assertTrue(surface() instanceof GameSurface);
		assertTrue(HSPCore.getInstance() != null);
		assertTrue(HSPInterface.isInit);
		// Launch must report that no other music is active exactly twice.
		assertEquals(List.of("nativeOtherMusicActive(false)", "nativeOtherMusicActive(false)"), Engine.of("nativeOtherMusicActive"));
	}

	@Test
	public void surfaceHandsTheEngineApkSizeLanguageVersionAndDevice() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+82-10-1234-5678");
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameRenderer renderer = surface().mRenderer;

		renderer.onSurfaceCreated(null, null);
		// nativeInit receives the APK path, the display size in pixels and the language code,
		// which is en under the default test locale.
		assertEquals(List.of("nativeInit(" + activity.getApplicationInfo().sourceDir + "," + metrics.widthPixels + "," + metrics.heightPixels + ",en)"), Engine.of("nativeInit"));
		assertEquals(List.of("nativeVersionInfo(1.1.1)"), Engine.of("nativeVersionInfo"));
		// The device id is the reformatted phone number, 01012345678 from +82-10-1234-5678,
		// followed by the OS name.
		assertTrue(Engine.of("nativeDeviceInfo").get(0).startsWith("nativeDeviceInfo(01012345678,Android OS"));
		assertTrue(Engine.of("nativeReload").isEmpty());

		// A second onSurfaceCreated triggers nativeReload once.
		renderer.onSurfaceCreated(null, null);
		assertEquals(1, Engine.of("nativeReload").size());
		renderer.onSurfaceChanged(null, 600, 400);
		assertEquals(List.of("nativeResize(600,400)"), Engine.of("nativeResize"));
		renderer.onDrawFrame(null);
		// idle runs the main looper so that LoopHandler's step, with elapsed 0.0 here, has run
		// before the counts are checked.
		idle();
		assertEquals(1, Engine.of("nativeRender").size());
		assertEquals(List.of("nativeStoryLoop(0.0)"), Engine.of("nativeStoryLoop"));
	}

	@Test
	public void touchesReachTheEngineOnlyOnceTheSurfaceExistsAndWhileEnabled() {
		// This first touch comes before onSurfaceCreated and must be dropped.
		touch(MotionEvent.ACTION_DOWN, 1, 2);
		surface().mRenderer.onSurfaceCreated(null, null);
		touch(MotionEvent.ACTION_DOWN, 10, 20);
		touch(MotionEvent.ACTION_MOVE, 11, 21);
		touch(MotionEvent.ACTION_UP, 12, 22);
		// The press at (3,4) made while touch is disabled must also be dropped; the actions are
		// recorded as down 0, move 1 and up 2.
		BirzzleFriends.TouchEnable(false);
		touch(MotionEvent.ACTION_DOWN, 3, 4);
		BirzzleFriends.TouchEnable(true);
		touch(MotionEvent.ACTION_DOWN, 5, 6);
		assertEquals(List.of("nativeTouchEvent(10.0,20.0,0)", "nativeTouchEvent(11.0,21.0,1)", "nativeTouchEvent(12.0,22.0,2)",
				"nativeTouchEvent(5.0,6.0,0)"), Engine.of("nativeTouchEvent"));
	}

	@Test
	public void pauseAndResumeTheEngineButNotWithAHackingToolInstalled() {
		surface().mRenderer.onSurfaceCreated(null, null);
		Engine.calls.clear();
		BirzzleFriends.isResumable = true;
		controller.pause();
		// HSP_GetState reads 2 while the activity is paused and 1 after it resumes.
		assertEquals(2, BirzzleFriends.HSP_GetState());
		controller.resume();
		assertEquals(1, BirzzleFriends.HSP_GetState());
		// Only the first and last entries are compared, because other calls may come between them:
		// the pause must open the log and nativeResume(false) must close it.
		assertEquals(List.of("nativePause()", "nativeResume(false)"), List.of(Engine.calls.get(0), Engine.calls.get(Engine.calls.size() - 1)));
		assertFalse(surface().mPaused);

		controller.pause();
		// A hacking tool installed while paused is caught on resume: the engine is not resumed
		// again, the surface stays paused and the alert shows the hacking-program text.
		install("org.sbtools.gamehack");
		controller.resume();
		idle();
		assertEquals(1, Engine.of("nativeResume").size());
		assertTrue(surface().mPaused);
		assertEquals(text(LocalizableStrings.TextIdx.TEXT_FIND_HACKING_PROGRAM), alertMessage());
	}

	@Test
	public void backKeyAsksBeforeQuitting() {
		// Back must not quit at once; it shows a confirm and cancel prompt, and Cancel only
		// dismisses it.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_message), alertMessage());
		assertEquals(activity.getString(R.string.confirm), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}
}
