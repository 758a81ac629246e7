package jp.quatenex.SJLGBZLFR;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric as a player's device would (mvn test -Dtest=GameStart), then
 * plays the GL thread's part and one touch. The native engine is a no-op here; the log shows
 * what the Java side does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		BirzzleFriends activity = Robolectric.buildActivity(BirzzleFriends.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		GameSurface surface = (GameSurface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		surface.mRenderer.onSurfaceCreated(null, null);
		surface.mRenderer.onSurfaceChanged(null, BirzzleFriends.mDeviceWidth, BirzzleFriends.mDeviceHeight);
		for (int i = 0; i < 3; i++) {
			surface.mRenderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		System.out.println("BirzzleFriends started: " + activity.getClass().getName() + " showing " + surface);
	}
}
