// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.ui;

import android.content.Context;

public class ResourceUtil {
	private static Context context;

	/** The context HSPCore.createInstance was given. */
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
	}
}
