// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPUtil {
	/** False unless a test sets them. */
	public static boolean crackedDevice = false;
	public static boolean cheating = false;

	public interface HSPCheckCrackedDeviceCB {
		void onCrackedDeviceCheck(boolean isResult, HSPResult result);
	}

	public interface HSPCheckCheatingCB {
		void onCheatingCheck(boolean isResult, HSPResult result);
	}

	public static void checkCrackedDevice(HSPCheckCrackedDeviceCB cb) {
		cb.onCrackedDeviceCheck(crackedDevice, new HSPResult(0));
	}

	public static void checkCheating(HSPCheckCheatingCB cb) {
		cb.onCheatingCheck(cheating, new HSPResult(0));
	}
}
